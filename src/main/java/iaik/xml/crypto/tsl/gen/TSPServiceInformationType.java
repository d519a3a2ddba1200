/*
 * JAXB binding for the current state of one trust service. Field access maps the nine elements in
 * propOrder order, and a Locatable locator keeps the parse position. Callers read the type,
 * status, starting time and extensions through the getters; the remaining fields are reachable
 * only by JAXB or subclasses.
 */
package iaik.xml.crypto.tsl.gen;

import com.sun.xml.bind.Locatable;
import com.sun.xml.bind.annotation.XmlLocation;

import iaik.xml.crypto.tsl.BaseClass;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

import org.xml.sax.Locator;

/**
 * TSPServiceInformationType: the current information of a service.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TSPServiceInformationType", propOrder = {
    "serviceTypeIdentifier",
    "serviceName",
    "serviceDigitalIdentity",
    "serviceStatus",
    "statusStartingTime",
    "schemeServiceDefinitionURI",
    "serviceSupplyPoints",
    "tspServiceDefinitionURI",
    "serviceInformationExtensions"
})
public class TSPServiceInformationType extends BaseClass
    implements Locatable {

  // Kept as the raw anyURI text with no URI parsing, so comparisons against known identifiers are
  // plain string comparisons and are sensitive to exact spelling.
  @XmlElement(name = "ServiceTypeIdentifier", required = true)
  @XmlSchemaType(name = "anyURI")
  protected String serviceTypeIdentifier;
  @XmlElement(name = "ServiceName", required = true)
  protected InternationalNamesType serviceName;
  @XmlElement(name = "ServiceDigitalIdentity", required = true)
  protected DigitalIdentityListType serviceDigitalIdentity;
  // Also raw anyURI text. Being required does not stop unmarshalling a document without it unless
  // a schema is applied, so null is possible.
  @XmlElement(name = "ServiceStatus", required = true)
  @XmlSchemaType(name = "anyURI")
  protected String serviceStatus;
  // A schema dateTime becomes an XMLGregorianCalendar, whose timezone field may be undefined when
  // the source omits one. Convert with care before comparing instants.
  @XmlElement(name = "StatusStartingTime", required = true)
  @XmlSchemaType(name = "dateTime")
  protected XMLGregorianCalendar statusStartingTime;
  // The optional elements from here on stay null when the document omits them.
  @XmlElement(name = "SchemeServiceDefinitionURI")
  protected NonEmptyMultiLangURIListType schemeServiceDefinitionURI;
  @XmlElement(name = "ServiceSupplyPoints")
  protected ServiceSupplyPointsType serviceSupplyPoints;
  @XmlElement(name = "TSPServiceDefinitionURI")
  protected NonEmptyMultiLangURIListType tspServiceDefinitionURI;
  @XmlElement(name = "ServiceInformationExtensions")
  protected ExtensionsListType serviceInformationExtensions;
  // Filled by the JAXB runtime through @XmlLocation and excluded from the mapping by
  // @XmlTransient.
  @XmlLocation
  @XmlTransient
  protected Locator locator;

  // Returns the identifier string exactly as it appeared in the XML.
  public String getServiceTypeIdentifier() {
    return serviceTypeIdentifier;
  }

  public String getServiceStatus() {
    return serviceStatus;
  }

  // Returns the same calendar object the field holds, so changes made through it affect this
  // instance.
  public XMLGregorianCalendar getStatusStartingTime() {
    return statusStartingTime;
  }

  public ExtensionsListType getServiceInformationExtensions() {
    return serviceInformationExtensions;
  }

  // Null unless the unmarshaller or setSourceLocation supplied a locator.
  @Override
  public Locator sourceLocation() {
    return locator;
  }

  @Override
  public void setSourceLocation(Locator locator) {
    this.locator = locator;
  }
}
