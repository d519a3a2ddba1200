/*
 * JAXB binding of an address: a list of postal addresses followed by electronic addresses in that
 * fixed order, plus the locator of where it was read.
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
 * AddressType: postal and electronic addresses.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AddressType", propOrder = {
    "postalAddresses",
    "electronicAddress"
})
public class AddressType extends BaseClass
    implements Locatable {

  // required only shapes generated schemas; without a schema set on the unmarshaller, a missing
  // child leaves the field null.
  @XmlElement(name = "PostalAddresses", required = true)
  protected PostalAddressListType postalAddresses;
  @XmlElement(name = "ElectronicAddress", required = true)
  protected ElectronicAddressType electronicAddress;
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
