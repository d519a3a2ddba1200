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
 *  Specifies an internationalisation
 * of a commercial trade name or public entity name of the CSP (which is
 * specified by mean of a tag TrustServiceProvider.TSPInformation.TSPName.Name).
 *
 * <p>Java class for InternationalNamesType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="InternationalNamesType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Name" type="{http://uri.etsi.org/02231/v2#}MultiLangNormStringType" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InternationalNamesType", propOrder = {
    "name"
})
public class InternationalNamesType extends BaseClass
    implements Locatable {


  // JAXB fills this field directly on unmarshal. The required flag is not enforced when reading,
  // so a Name-less element yields an empty list. Each entry keeps its own language attribute, so
  // duplicates across languages are allowed by the type.
  @XmlElement(name = "Name", required = true)
  protected List<MultiLangNormStringType> name;
  // This holds the location of the element in the parsed source, supplied by JAXB. @XmlTransient
  // keeps it out of the XML, and it stays null for objects built by hand.
  @XmlLocation
  @XmlTransient
  protected Locator locator;

  /**
   * Gets the value of the name property.
   *
   * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any
   * modification you make to the returned list will be present inside the JAXB object. This is why
   * there is not a <CODE>set</CODE> method for the name property.
   *
   * <p>For example, to add a new item, do as follows:
   * <pre>
   *    getName().add(newItem);
   * </pre>
   *
   *
   * <p>Objects of the following type(s) are allowed in the list {@link MultiLangNormStringType }
   *
   *
   */
  public List<MultiLangNormStringType> getName() {
    // The list is created on first access, so the result is never null and is the same live list
    // JAXB marshals.
    if (name == null) {
      name = new ArrayList<MultiLangNormStringType>();
    }
    return this.name;
  }
  
  @Override
  public Locator sourceLocation() {
    return locator;
  }
  
  // JAXB may call this while parsing; it changes only the reported position.
  @Override
  public void setSourceLocation(Locator locator) {
    this.locator = locator;
  }

}
