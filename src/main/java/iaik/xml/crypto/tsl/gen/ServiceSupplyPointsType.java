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
 * <p>Java class for ServiceSupplyPointsType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="ServiceSupplyPointsType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ServiceSupplyPoint" type="{http://www.w3.org/2001/XMLSchema}anyURI" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ServiceSupplyPointsType", propOrder = {
    "serviceSupplyPoint"
})
public class ServiceSupplyPointsType extends BaseClass 
implements Locatable {


  // Entries are anyURI values held as plain strings, and nothing here checks their syntax. The
  // required flag is not enforced when reading, so the list may be empty. Document order is kept.
  @XmlElement(name = "ServiceSupplyPoint", required = true)
  protected List<String> serviceSupplyPoint;
  // JAXB fills this with the source position of the element. It is transient, so it is not written
  // out, and it stays null when the object is built in code.
  @XmlLocation
  @XmlTransient
  protected Locator locator;
  /**
     * Gets the value of the serviceSupplyPoint property.
     *
     * <p>This accessor method returns a reference to the live list, not a snapshot.
     * Therefore any modification you make to the returned list will be present inside the JAXB
     * object. This is why there is not a <CODE>set</CODE> method for the serviceSupplyPoint
     * property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getServiceSupplyPoint().add(newItem);
     * </pre>
     *
     *
     *  <p>Objects of the following type(s) are allowed in the list {@link String }
     *
     *
     */
    public List<String> getServiceSupplyPoint() {
      // Lazy creation guarantees a non-null live list whose changes are marshalled.
      if (serviceSupplyPoint == null) {
        serviceSupplyPoint = new ArrayList<String>();
      }
      return this.serviceSupplyPoint;
    }
   
    @Override
    public Locator sourceLocation() {
      return locator;
    }
    
    // JAXB may call this during unmarshal; it affects only location reporting.
    @Override
    public void setSourceLocation(Locator locator) {
      this.locator = locator;
    }
}
