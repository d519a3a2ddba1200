package iaik.xml.crypto.tsl.gen;

import com.sun.xml.bind.Locatable;
import com.sun.xml.bind.annotation.XmlLocation;

import iaik.xml.crypto.tsl.BaseClass;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

import org.xml.sax.Locator;

/**
 *  Contains a list of 1 or more elements each being a representation of an
 *  identity used by the CSP.
 *
 * <p>Java class for DigitalIdentityListType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="DigitalIdentityListType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="DigitalId" type="{http://uri.etsi.org/02231/v2#}DigitalIdentityType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DigitalIdentityListType", propOrder = {
    "digitalId"
})
public class DigitalIdentityListType extends BaseClass
    implements Locatable {


  // Field access means JAXB reads and writes this list directly and never calls the getter. It
  // stays null until a DigitalId element is unmarshalled or the getter is first called. No element
  // is required here, so an empty list marshals to no children, which the schema allows.
  @XmlElement(name = "DigitalId")
  protected List<DigitalIdentityType> digitalId;
  // JAXB fills this with the parse position of the element on unmarshal, and @XmlTransient keeps
  // it out of the XML. It stays null for objects built in code.
  @XmlLocation
  @XmlTransient
  protected Locator locator;

  /**
   * Gets the value of the digitalId property.
   *
   * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any
   * modification you make to the returned list will be present inside the JAXB object. This is why
   * there is not a <CODE>set</CODE> method for the digitalId property.
   *
   * <p>For example, to add a new item, do as follows:
   * <pre>
   *    getDigitalId().add(newItem);
   * </pre>
   *
   *
   * <p>Objects of the following type(s) are allowed in the list {@link DigitalIdentityType }
   *
   *
   */
  public List<DigitalIdentityType> getDigitalId() {
    // The list is created lazily, so callers never see null and always add to the same live list
    // that JAXB marshals.
    if (digitalId == null) {
      digitalId = new ArrayList<DigitalIdentityType>();
    }
    return this.digitalId;
  }

  @Override
  public Locator sourceLocation() {
    return locator;
  }
  
  // JAXB may call this with the element's position while parsing. Later callers may overwrite it.
  @Override
  public void setSourceLocation(Locator locator) {
    this.locator = locator;
  }
}
