/*
 * Binds one postal address in one language as plain text: street, locality, optional state or
 * province, optional postal code and country name, in that element order. It also holds xml:lang
 * and the read position.
 */
package iaik.xml.crypto.tsl.gen;

import com.sun.xml.bind.Locatable;
import com.sun.xml.bind.annotation.XmlLocation;

import iaik.xml.crypto.tsl.BaseClass;

import javax.xml.XMLConstants;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

import org.xml.sax.Locator;

/**
 * PostalAddressType: one postal address in one language.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PostalAddressType", propOrder = {
    "streetAddress",
    "locality",
    "stateOrProvince",
    "postalCode",
    "countryName"
})
public class PostalAddressType extends BaseClass
    implements Locatable {

  @XmlElement(name = "StreetAddress", required = true)
  protected String streetAddress;
  @XmlElement(name = "Locality", required = true)
  protected String locality;
  // Optional parts stay null when absent; the required ones are null only if unvalidated input
  // leaves them out.
  @XmlElement(name = "StateOrProvince")
  protected String stateOrProvince;
  @XmlElement(name = "PostalCode")
  protected String postalCode;
  @XmlElement(name = "CountryName", required = true)
  protected String countryName;
  // xml:lang tags the whole address, so an address given in two languages comes as two separate
  // instances.
  @XmlAttribute(name = "lang", namespace = XMLConstants.XML_NS_URI, required = true)
  protected String lang;
  @XmlLocation
  @XmlTransient
  protected Locator locator;

  @Override
  public Locator sourceLocation() {
    return locator;
  }

  @Override
  public void setSourceLocation(Locator locator) {
    this.locator = locator;
  }
}
