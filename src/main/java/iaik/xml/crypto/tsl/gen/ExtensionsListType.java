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
 * <p>Java class for ExtensionsListType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="ExtensionsListType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Extension" type="{http://uri.etsi.org/02231/v2#}ExtensionType" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExtensionsListType", propOrder = {
    "extension"
})
public class ExtensionsListType extends BaseClass 
implements Locatable {


  // With field access, JAXB fills this list directly. The required flag affects only the schema,
  // so a document without Extension elements still unmarshals, and the list is then empty or null
  // until the getter runs.
  @XmlElement(name = "Extension", required = true)
  protected List<ExtensionType> extension;
  // JAXB records the parse location of the element here. @XmlTransient keeps it out of marshalled
  // XML, and it stays null when the object is not unmarshalled.
  @XmlLocation
  @XmlTransient
  protected Locator locator;


  /**
     * Gets the value of the extension property.
     *
     * <p>This accessor method returns a reference to the live list, not a snapshot.
     * Therefore any modification you make to the returned list will be present inside the JAXB
     * object. This is why there is not a <CODE>set</CODE> method for the extension property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getExtension().add(newItem);
     * </pre>
     *
     *
     *  <p>Objects of the following type(s) are allowed in the list {@link ExtensionType }
     *
     *
     */
    public List<ExtensionType> getExtension() {
      // The list is created lazily so that callers never get null, and additions through the
      // returned list go into the marshalled content.
      if (extension == null) {
        extension = new ArrayList<ExtensionType>();
      }
      return this.extension;
    }
    
    @Override
    public Locator sourceLocation() {
      return locator;
    }
    
    // JAXB may call this during unmarshal; it does not affect content or marshalling.
    @Override
    public void setSourceLocation(Locator locator) {
      this.locator = locator;
    }
}
