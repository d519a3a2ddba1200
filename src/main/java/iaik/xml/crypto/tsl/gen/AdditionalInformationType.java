/*
 * JAXB binding for the AdditionalInformation element. One mixed list holds the TextualInformation
 * and OtherInformation children in the order they appear. The unmarshaller records where the
 * element was read through the Locatable methods. Callers read and extend the entries through the
 * getter, which hands out the same list the binding reads and writes.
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
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

import org.xml.sax.Locator;

/**
 * AdditionalInformationType: TextualInformation ({@link MultiLangStringType}) and OtherInformation
 * ({@link AnyType}) entries in document order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdditionalInformationType", propOrder = {
    "textualInformationOrOtherInformation"
})
public class AdditionalInformationType extends BaseClass
    implements Locatable {

  // The runtime class of each entry picks its element name when marshalling, and the element name
  // picks the class when unmarshalling.
  @XmlElements({
    @XmlElement(name = "TextualInformation", type = MultiLangStringType.class),
    @XmlElement(name = "OtherInformation", type = AnyType.class)
  })
  protected List<BaseClass> textualInformationOrOtherInformation;
  @XmlLocation
  @XmlTransient
  protected Locator locator;

  /**
   * @return the live list of {@link MultiLangStringType} and {@link AnyType} entries
   */
  public List<BaseClass> getTextualInformationOrOtherInformation() {
    // Created on first access, so the getter never returns null; an element without children
    // leaves the field null until then.
    if (textualInformationOrOtherInformation == null) {
      textualInformationOrOtherInformation = new ArrayList<BaseClass>();
    }
    return this.textualInformationOrOtherInformation;
  }

  @Override
  public Locator sourceLocation() {
    return locator;
  }

  @Override
  public void setSourceLocation(Locator locator) {
    this.locator = locator;
  }
}
