package iaik.xml.crypto.tsl.gen;

import com.sun.xml.bind.Locatable;
import com.sun.xml.bind.annotation.XmlLocation;

import iaik.xml.crypto.tsl.BaseClass;
import iaik.xml.crypto.xmldsig.gen.KeyValueType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

import org.xml.sax.Locator;

/**
 * DigitalIdentityType: one of X509Certificate, X509SubjectName, ds:KeyValue, X509SKI or Other; the
 * others stay null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DigitalIdentityType", propOrder = {
    "x509Certificate",
    "x509SubjectName",
    "keyValue",
    "x509SKI",
    "other"
})
public class DigitalIdentityType extends BaseClass
    implements Locatable {

  @XmlElement(name = "X509Certificate")
  protected byte[] x509Certificate;
  @XmlElement(name = "X509SubjectName")
  protected String x509SubjectName;
  @XmlElement(name = "KeyValue", namespace = "http://www.w3.org/2000/09/xmldsig#")
  protected KeyValueType keyValue;
  @XmlElement(name = "X509SKI")
  protected byte[] x509SKI;
  @XmlElement(name = "Other")
  protected AnyType other;
  @XmlLocation
  @XmlTransient
  protected Locator locator;

  /**
   * @return the field itself (no copy), so that {@link #getElementNameOfField(Object)} finds it
   */
  public byte[] getX509Certificate() {
    return x509Certificate;
  }

  public void setX509Certificate(byte[] value) {
    this.x509Certificate = value;
  }

  public String getX509SubjectName() {
    return x509SubjectName;
  }

  public KeyValueType getKeyValue() {
    return keyValue;
  }

  /**
   * @return the field itself (no copy), so that {@link #getElementNameOfField(Object)} finds it
   */
  public byte[] getX509SKI() {
    return x509SKI;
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
