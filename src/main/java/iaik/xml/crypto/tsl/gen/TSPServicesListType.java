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
 * <p>Java class for TSPServicesListType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="TSPServicesListType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="TSPService" type="{http://uri.etsi.org/02231/v2#}TSPServiceType" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TSPServicesListType", propOrder = {
    "tspService"
})
public class TSPServicesListType extends BaseClass 
implements Locatable {


  // JAXB sets this list directly through field access, in document order. The required flag only
  // shapes the schema, so unmarshalled input may still give an empty list, and callers must handle
  // that.
  @XmlElement(name = "TSPService", required = true)
  protected List<TSPServiceType> tspService;
  // This holds where the element was found in the parsed source, set by JAXB. @XmlTransient keeps
  // it out of the XML, and it stays null for objects built in code.
  @XmlLocation
  @XmlTransient
  protected Locator locator;

  /**
     * Gets the value of the tspService property.
     *
     * <p>This accessor method returns a reference to the live list, not a snapshot.
     * Therefore any modification you make to the returned list will be present inside the JAXB
     * object. This is why there is not a <CODE>set</CODE> method for the tspService property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getTSPService().add(newItem);
     * </pre>
     *
     *
     *  <p>Objects of the following type(s) are allowed in the list {@link TSPServiceType }
     *
     *
     */
    public List<TSPServiceType> getTSPService() {
      // The list is created on first access, so the result is never null and is the same list that
      // is marshalled.
      if (tspService == null) {
        tspService = new ArrayList<TSPServiceType>();
      }
      return this.tspService;
    }
    
    @Override
    public Locator sourceLocation() {
      return locator;
    }
    
    // JAXB may call this while parsing; only position metadata changes.
    @Override
    public void setSourceLocation(Locator locator) {
      this.locator = locator;
    }

}
