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
 * <p>Java class for ElectronicAddressType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="ElectronicAddressType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="URI" type="{http://uri.etsi.org/02231/v2#}NonEmptyMultiLangURIType" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ElectronicAddressType", propOrder = {
    "uri"
})
public class ElectronicAddressType extends BaseClass
implements Locatable {


  // The required flag only shapes the generated schema; JAXB does not reject input that lacks a
  // URI element. The list may therefore be empty, and callers must not assume at least one entry.
  @XmlElement(name = "URI", required = true)
  protected List<NonEmptyMultiLangURIType> uri;
  // JAXB sets the element's source position here on unmarshal. It is transient, so it is never
  // written out, and it stays null for instances created in code.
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
     *  <p>Objects of the following type(s) are allowed in the list {@link NonEmptyMultiLangURIType }
     *
     *
     */
    public List<NonEmptyMultiLangURIType> getURI() {
      // The list is created on first access, so the returned list is never null and edits to it
      // are marshalled.
      if (uri == null) {
        uri = new ArrayList<NonEmptyMultiLangURIType>();
      }
      return this.uri;
    }

   
    @Override
    public Locator sourceLocation() {
      return locator;
    }
    
    // JAXB may call this while parsing. The value is only positional metadata for reporting.
    @Override
    public void setSourceLocation(Locator locator) {
      this.locator = locator;
    }

}
