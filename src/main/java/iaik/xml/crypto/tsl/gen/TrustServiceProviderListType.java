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
 * <p>Java class for TrustServiceProviderListType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="TrustServiceProviderListType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="TrustServiceProvider" type="{http://uri.etsi.org/02231/v2#}TSPType" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TrustServiceProviderListType", propOrder = {
    "trustServiceProvider"
})
public class TrustServiceProviderListType  extends BaseClass 
implements Locatable {


  // JAXB fills this list directly, keeping document order. The required flag is not enforced on
  // unmarshal, so a list without providers yields an empty list, and callers should not assume any
  // entry exists.
  @XmlElement(name = "TrustServiceProvider", required = true)
  protected List<TSPType> trustServiceProvider;
  // JAXB records the element's parse location here. @XmlTransient keeps it out of marshalled XML,
  // and it stays null for instances not produced by unmarshalling.
  @XmlLocation
  @XmlTransient
  protected Locator locator;

  /**
     * Gets the value of the trustServiceProvider property.
     *
     * <p>This accessor method returns a reference to the live list, not a snapshot.
     * Therefore any modification you make to the returned list will be present inside the JAXB
     * object. This is why there is not a <CODE>set</CODE> method for the trustServiceProvider
     * property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getTrustServiceProvider().add(newItem);
     * </pre>
     *
     *
     *  <p>Objects of the following type(s) are allowed in the list {@link TSPType }
     *
     *
     */
    public List<TSPType> getTrustServiceProvider() {
      // Lazy creation means the getter never returns null, and any edits become part of the
      // marshalled content.
      if (trustServiceProvider == null) {
        trustServiceProvider = new ArrayList<TSPType>();
      }
      return this.trustServiceProvider;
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
