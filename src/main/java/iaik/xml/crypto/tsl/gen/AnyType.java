package iaik.xml.crypto.tsl.gen;

import com.sun.xml.bind.Locatable;
import com.sun.xml.bind.annotation.XmlLocation;

import iaik.xml.crypto.tsl.BaseClass;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

import org.xml.sax.Locator;

/**
 * AnyType: mixed content of any elements, processed laxly. Text stays String, elements declared in
 * {@link ObjectFactory} become JAXBElements, all others DOM Elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AnyType", propOrder = {
    "content"
})
@XmlSeeAlso({
    ExtensionType.class
})
public class AnyType extends BaseClass
    implements Locatable {

  @XmlMixed
  @XmlAnyElement(lax = true)
  protected List<Object> content;
  @XmlLocation
  @XmlTransient
  protected Locator locator;

  /**
   * @return the live list of String, JAXBElement and org.w3c.dom.Element entries
   */
  public List<Object> getContent() {
    if (content == null) {
      content = new ArrayList<Object>();
    }
    return this.content;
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
