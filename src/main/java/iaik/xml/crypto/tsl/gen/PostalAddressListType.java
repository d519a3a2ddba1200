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
 * <p>Java class for PostalAddressListType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="PostalAddressListType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="PostalAddress" type="{http://uri.etsi.org/02231/v2#}PostalAddressType" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PostalAddressListType", propOrder = {
    "postalAddress"
})
public class PostalAddressListType  extends BaseClass 
implements Locatable {


  // JAXB writes this list directly in document order. The required flag shapes only the schema, so
  // callers must not assume at least one postal address after unmarshalling. The list may be
  // empty.
  @XmlElement(name = "PostalAddress", required = true)
  protected List<PostalAddressType> postalAddress;
  // JAXB records here where the element appeared in the parsed input. It is transient, so it is
  // never marshalled, and it stays null for instances not created by unmarshalling.
  @XmlLocation
  @XmlTransient
  protected Locator locator;


  /**
     * Gets the value of the postalAddress property.
     *
     * <p>This accessor method returns a reference to the live list, not a snapshot.
     * Therefore any modification you make to the returned list will be present inside the JAXB
     * object. This is why there is not a <CODE>set</CODE> method for the postalAddress property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getPostalAddress().add(newItem);
     * </pre>
     *
     *
     *  <p>Objects of the following type(s) are allowed in the list {@link PostalAddressType }
     *
     *
     */
    public List<PostalAddressType> getPostalAddress() {
      // The list is created on first access, so the result is never null and stays the live
      // marshalled list.
      if (postalAddress == null) {
        postalAddress = new ArrayList<PostalAddressType>();
      }
      return this.postalAddress;
    }

    @Override
    public Locator sourceLocation() {
      return locator;
    }
    
    // JAXB may call this while parsing; it changes only location metadata.
    @Override
    public void setSourceLocation(Locator locator) {
      this.locator = locator;
    }
}
