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
 * <p>Java class for ServiceHistoryType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="ServiceHistoryType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ServiceHistoryInstance" type="{http://uri.etsi.org/02231/v2#}ServiceHistoryInstanceType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ServiceHistoryType", propOrder = {
    "serviceHistoryInstance"
})
public class ServiceHistoryType extends BaseClass 
implements Locatable {


  // No instance is required, so an element with no history is valid and yields an empty list, or
  // null until the getter runs. JAXB fills the field directly in document order, and this code
  // never sorts the entries.
  @XmlElement(name = "ServiceHistoryInstance")
  protected List<ServiceHistoryInstanceType> serviceHistoryInstance;
  // JAXB stores the parse position of the element here on unmarshal. @XmlTransient keeps it out of
  // marshalled output, and it stays null for instances created in code.
  @XmlLocation
  @XmlTransient
  protected Locator locator;
  /**
     * Gets the value of the serviceHistoryInstance property.
     *
     * <p>This accessor method returns a reference to the live list, not a snapshot.
     * Therefore any modification you make to the returned list will be present inside the JAXB
     * object. This is why there is not a <CODE>set</CODE> method for the serviceHistoryInstance
     * property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getServiceHistoryInstance().add(newItem);
     * </pre>
     *
     *
     *  <p>Objects of the following type(s) are allowed in the list
     *  {@link ServiceHistoryInstanceType }
     *
     *
     */
    public List<ServiceHistoryInstanceType> getServiceHistoryInstance() {
      // The list is created on first access, so callers never see null and always get the live
      // list that JAXB marshals.
      if (serviceHistoryInstance == null) {
        serviceHistoryInstance = new ArrayList<ServiceHistoryInstanceType>();
      }
      return this.serviceHistoryInstance;
    }
   
    @Override
    public Locator sourceLocation() {
      return locator;
    }
    
    // JAXB may call this while parsing; it is metadata only and does not affect content.
    @Override
    public void setSourceLocation(Locator locator) {
      this.locator = locator;
    }
}
