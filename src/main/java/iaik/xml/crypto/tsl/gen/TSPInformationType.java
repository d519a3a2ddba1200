/*
 * JAXB binding for the information block of a trust service provider. Field access is set, so the
 * field annotations alone define the mapping, and the five elements are read and written in
 * propOrder order. The locator records where in the source the element was parsed.
 */
package iaik.xml.crypto.tsl.gen;

import com.sun.xml.bind.Locatable;
import com.sun.xml.bind.annotation.XmlLocation;

import iaik.xml.crypto.tsl.BaseClass;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

import org.xml.sax.Locator;

/**
 * TSPInformationType: names, address and information of a trust service provider.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TSPInformationType", propOrder = {
    "tspName",
    "tspTradeName",
    "tspAddress",
    "tspInformationURI",
    "tspInformationExtensions"
})
public class TSPInformationType extends BaseClass
    implements Locatable {

  // Required only in the schema sense: unmarshalling without schema validation does not reject a
  // document that lacks it, so this can still be null.
  @XmlElement(name = "TSPName", required = true)
  protected InternationalNamesType tspName;
  // Optional element, so this stays null when the document omits it.
  @XmlElement(name = "TSPTradeName")
  protected InternationalNamesType tspTradeName;
  @XmlElement(name = "TSPAddress", required = true)
  protected AddressType tspAddress;
  @XmlElement(name = "TSPInformationURI", required = true)
  protected NonEmptyMultiLangURIListType tspInformationURI;
  @XmlElement(name = "TSPInformationExtensions")
  protected ExtensionsListType tspInformationExtensions;
  // @XmlLocation lets the JAXB runtime store the parse position here. @XmlTransient keeps the
  // field out of the XML mapping itself.
  @XmlLocation
  @XmlTransient
  protected Locator locator;

  // Returns null when the optional extensions element was absent.
  public ExtensionsListType getTSPInformationExtensions() {
    return tspInformationExtensions;
  }

  public void setTSPInformationExtensions(ExtensionsListType value) {
    this.tspInformationExtensions = value;
  }

  // Returns whatever the unmarshaller or setSourceLocation stored; for an object built in code it
  // stays null until set.
  @Override
  public Locator sourceLocation() {
    return locator;
  }

  @Override
  public void setSourceLocation(Locator locator) {
    this.locator = locator;
  }
}
