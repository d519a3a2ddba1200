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
 * <p>Java class for OtherTSLPointersType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="OtherTSLPointersType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="OtherTSLPointer" type="{http://uri.etsi.org/02231/v2#}OtherTSLPointerType" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OtherTSLPointersType", propOrder = {
    "otherTSLPointer"
})
public class OtherTSLPointersType extends BaseClass 
implements Locatable {


  // Field access lets JAXB fill this list directly, keeping document order. The required flag is
  // not checked when reading, so a pointers element without children unmarshals to an empty list,
  // or to null until the getter runs.
  @XmlElement(name = "OtherTSLPointer", required = true)
  protected List<OtherTSLPointerType> otherTSLPointer;
  // This holds the source position of the element, set by JAXB on unmarshal. @XmlTransient keeps
  // it out of the XML, and it stays null for objects built in code.
  @XmlLocation
  @XmlTransient
  protected Locator locator;

  /**
     * Gets the value of the otherTSLPointer property.
     *
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any
     * modification you make to the returned list will be present inside the JAXB object. This is why
     * there is not a <CODE>set</CODE> method for the otherTSLPointer property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getOtherTSLPointer().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list {@link OtherTSLPointerType }
     *
     *
     */
    public List<OtherTSLPointerType> getOtherTSLPointer() {
      // Lazy creation means the getter never returns null, and additions through it are
      // marshalled.
      if (otherTSLPointer == null) {
        otherTSLPointer = new ArrayList<OtherTSLPointerType>();
      }
      return this.otherTSLPointer;
    }
   
    @Override
    public Locator sourceLocation() {
      return locator;
    }
    
    // JAXB may call this during unmarshal. It affects only position reporting, never content.
    @Override
    public void setSourceLocation(Locator locator) {
      this.locator = locator;
    }

}
