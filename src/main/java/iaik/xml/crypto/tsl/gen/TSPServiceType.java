/*
 * JAXB binding that pairs a service's current information with its optional history, in that
 * element order. A locator records where the element was parsed.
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
 * TSPServiceType: a service, its current information and its history.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TSPServiceType", propOrder = {
    "serviceInformation",
    "serviceHistory"
})
public class TSPServiceType extends BaseClass
    implements Locatable {

  // Required in the schema sense only; without validation this can be null.
  @XmlElement(name = "ServiceInformation", required = true)
  protected TSPServiceInformationType serviceInformation;
  // Null when the service has no ServiceHistory element.
  @XmlElement(name = "ServiceHistory")
  protected ServiceHistoryType serviceHistory;
  @XmlLocation
  @XmlTransient
  protected Locator locator;

  // Returns the nested current-information object itself, not a copy.
  public TSPServiceInformationType getServiceInformation() {
    return serviceInformation;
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
