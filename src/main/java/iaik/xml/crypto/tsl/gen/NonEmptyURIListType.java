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
 * <p>Java class for NonEmptyURIListType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="NonEmptyURIListType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="URI" type="{http://www.w3.org/2001/XMLSchema}anyURI" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NonEmptyURIListType", propOrder = {
    "uri"
})
public class NonEmptyURIListType extends BaseClass
    implements Locatable {


  // The entries are plain anyURI strings and are not checked as URIs here. The required flag is
  // not enforced on unmarshal, so the list may be empty, or null until the getter is first called.
  @XmlElement(name = "URI", required = true)
  protected List<String> uri;
  // JAXB stores the parse location of the element here. @XmlTransient excludes it from output, and
  // it stays null for instances not produced by unmarshalling.
  @XmlLocation
  @XmlTransient
  protected Locator locator;


  /**
     * Gets the value of the uri property.
     *
     * <p>This accessor method returns a reference to the live list, not a snapshot.
     * Therefore any modification you make to the returned list will be present inside the JAXB
     * object. This is why there is not a <CODE>set</CODE> method for the uri property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getURI().add(newItem);
     * </pre>
     *
     *
     *  <p>Objects of the following type(s) are allowed in the list {@link String }
     *
     *
     */
    public List<String> getURI() {
      // The list is created on first access, so callers always receive the live, non-null list.
      if (uri == null) {
        uri = new ArrayList<String>();
      }
      return this.uri;
    }
   
    @Override
    public Locator sourceLocation() {
      return locator;
    }
    
    // JAXB may call this while parsing; it does not affect the element's content.
    @Override
    public void setSourceLocation(Locator locator) {
      this.locator = locator;
    }
}
