/*
 * Maps a sequence of ServiceDigitalIdentity elements onto a list of DigitalIdentityListType by
 * direct field access. It also holds the SAX Locator that JAXB records while reading, so the
 * element's source position can be read back through sourceLocation.
 */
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
 * <p>Java class for ServiceDigitalIdentityListType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="ServiceDigitalIdentityListType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ServiceDigitalIdentity" type="{http://uri.etsi.org/02231/v2#}DigitalIdentityListType" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ServiceDigitalIdentityListType", propOrder = {
    "serviceDigitalIdentity"
})
public class ServiceDigitalIdentityListType extends BaseClass 
    implements Locatable {


  // The name must match the schema's ServiceDigitalIdentity element, because field access makes
  // JAXB fill this list directly during unmarshalling.
  @XmlElement(name = "ServiceDigitalIdentity", required = true)
  protected List<DigitalIdentityListType> serviceDigitalIdentity;
  // The JAXB runtime sets this while parsing, and XmlTransient keeps it from being mapped to XML.
  @XmlLocation
  @XmlTransient
  protected Locator locator;
  
  public List<DigitalIdentityListType> getServiceDigitalIdentity() {
    // Creates the list lazily, so callers never get null and can add items; an input with no
    // elements yields an empty list.
    if (serviceDigitalIdentity == null) {
      serviceDigitalIdentity = new ArrayList<DigitalIdentityListType>();
    }
    return this.serviceDigitalIdentity;
  }
  
  @Override
  public Locator sourceLocation() {
    // Returns null for objects built in code unless setSourceLocation was called.
    return locator;
  }
  
  @Override
  public void setSourceLocation(Locator locator) {
    this.locator = locator;
  }
}
