/*
 * JAXB binding for the root of a trusted list: scheme information, an optional provider list and
 * two attributes. Field access makes the field annotations the whole mapping, and a locator keeps
 * the parse position.
 */
package iaik.xml.crypto.tsl.gen;

import com.sun.xml.bind.Locatable;
import com.sun.xml.bind.annotation.XmlLocation;

import iaik.xml.crypto.tsl.BaseClass;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

import org.xml.sax.Locator;

/**
 * TrustStatusListType, the type of the root element TrustServiceStatusList. Its ds:Signature is not
 * mapped: it is skipped when read and not written.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TrustStatusListType", propOrder = {
    "schemeInformation",
    "trustServiceProviderList"
})
public class TrustStatusListType extends BaseClass
    implements Locatable {

  // Required in the schema sense only, so it may be null after unmarshalling without validation.
  @XmlElement(name = "SchemeInformation", required = true)
  protected TSLSchemeInformationType schemeInformation;
  // Null when the list has no TrustServiceProviderList element.
  @XmlElement(name = "TrustServiceProviderList")
  protected TrustServiceProviderListType trustServiceProviderList;
  // Mapped as an attribute, not an element, so it takes no place in propOrder. It is kept as raw
  // anyURI text.
  @XmlAttribute(name = "TSLTag", required = true)
  @XmlSchemaType(name = "anyURI")
  protected String tslTag;
  // Of schema type ID, so its value must be unique within the document and may be the target of
  // same-document references.
  @XmlAttribute(name = "Id")
  @XmlSchemaType(name = "ID")
  protected String id;
  @XmlLocation
  @XmlTransient
  protected Locator locator;

  // Returns the nested scheme information itself.
  public TSLSchemeInformationType getSchemeInformation() {
    return schemeInformation;
  }

  @Override
  public Locator sourceLocation() {
    return locator;
  }

  @Override
  public void setSourceLocation(Locator locator) {
    this.locator = locator;
  }
}
