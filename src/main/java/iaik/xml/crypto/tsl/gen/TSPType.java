/*
 * JAXB binding for one trust service provider: its information block, followed by its list of
 * services. A locator records the parse position.
 */
package iaik.xml.crypto.tsl.gen;

import com.sun.xml.bind.Locatable;
import com.sun.xml.bind.annotation.XmlLocation;

import iaik.xml.crypto.tsl.BaseClass;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

import org.xml.sax.Locator;

/**
 * TSPType: a trust service provider and its services.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TSPType", propOrder = {
    "tspInformation",
    "tspServices"
})
public class TSPType extends BaseClass
    implements Locatable {

  // Required in the schema sense only; unmarshalling without validation may leave this null.
  @XmlElement(name = "TSPInformation", required = true)
  protected TSPInformationType tspInformation;
  // Has no getter here, so only JAXB and subclasses reach it.
  @XmlElement(name = "TSPServices", required = true)
  protected TSPServicesListType tspServices;
  @XmlLocation
  @XmlTransient
  protected Locator locator;

  // Returns the nested information object itself, not a copy.
  public TSPInformationType getTSPInformation() {
    return tspInformation;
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
