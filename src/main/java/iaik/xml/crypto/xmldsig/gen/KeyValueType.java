package iaik.xml.crypto.xmldsig.gen;

import com.sun.xml.bind.Locatable;
import com.sun.xml.bind.annotation.XmlLocation;

import iaik.xml.crypto.tsl.BaseClass;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

import org.xml.sax.Locator;

/**
 * KeyValueType of XML Signature: its mixed content (text, DSAKeyValue, RSAKeyValue or any other
 * element) is kept as String and DOM Element entries.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KeyValueType", propOrder = {
    "content"
})
public class KeyValueType extends BaseClass
    implements Locatable {

  @XmlMixed
  @XmlAnyElement(lax = true)
  protected List<Object> content;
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
