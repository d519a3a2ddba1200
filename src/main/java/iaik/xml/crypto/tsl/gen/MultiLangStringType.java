/*
 * Binds a text element with its language: the text content is value, the xml:lang attribute is
 * lang, and the unmarshaller stores the element's position through the Locatable methods.
 */
package iaik.xml.crypto.tsl.gen;

import com.sun.xml.bind.Locatable;
import com.sun.xml.bind.annotation.XmlLocation;

import iaik.xml.crypto.tsl.BaseClass;

import javax.xml.XMLConstants;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

import org.xml.sax.Locator;

/**
 * MultiLangStringType: a non-empty string with its language in xml:lang.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MultiLangStringType", propOrder = {
    "value"
})
public class MultiLangStringType extends BaseClass
    implements Locatable {

  @XmlValue
  protected String value;
  // Marked required, but only a schema check rejects an element without xml:lang; plain
  // unmarshalling leaves lang null.
  @XmlAttribute(name = "lang", namespace = XMLConstants.XML_NS_URI, required = true)
  protected String lang;
  @XmlLocation
  @XmlTransient
  protected Locator locator;

  @Override
  public Locator sourceLocation() {
    return locator;
  }

  @Override
  public void setSourceLocation(Locator locator) {
    this.locator = locator;
  }
}
