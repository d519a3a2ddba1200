/*
 * Binds the NextUpdate element, whose optional dateTime child becomes an XMLGregorianCalendar.
 * Callers test getDateTime for null to tell the two cases apart.
 */
package iaik.xml.crypto.tsl.gen;

import com.sun.xml.bind.Locatable;
import com.sun.xml.bind.annotation.XmlLocation;

import iaik.xml.crypto.tsl.BaseClass;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

import org.xml.sax.Locator;

/**
 * NextUpdateType: the time of the next update; no dateTime means the list is closed.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NextUpdateType", propOrder = {
    "dateTime"
})
public class NextUpdateType extends BaseClass
    implements Locatable {

  @XmlElement(name = "dateTime")
  @XmlSchemaType(name = "dateTime")
  protected XMLGregorianCalendar dateTime;
  @XmlLocation
  @XmlTransient
  protected Locator locator;

  // Returns the stored calendar itself, so changes made by a caller alter this object; null when
  // the child element is absent.
  public XMLGregorianCalendar getDateTime() {
    return dateTime;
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
