/*
 * Binds a pointer to another trusted list. It holds where the list is, optionally the identities
 * that sign it, and optional additional information, written in that order. The locator keeps
 * where the pointer was read.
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

import org.xml.sax.Locator;

/**
 * OtherTSLPointerType: where another list is, the identities that sign it and what is known of it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OtherTSLPointerType", propOrder = {
    "serviceDigitalIdentities",
    "tslLocation",
    "additionalInformation"
})
public class OtherTSLPointerType extends BaseClass
    implements Locatable {

  // Optional, so this is null when the pointer names no identities.
  @XmlElement(name = "ServiceDigitalIdentities")
  protected ServiceDigitalIdentityListType serviceDigitalIdentities;
  // Kept as the text read, not parsed into a URI; marked required, yet null if unvalidated input
  // omits it.
  @XmlElement(name = "TSLLocation", required = true)
  @XmlSchemaType(name = "anyURI")
  protected String tslLocation;
  @XmlElement(name = "AdditionalInformation")
  protected AdditionalInformationType additionalInformation;
  @XmlLocation
  @XmlTransient
  protected Locator locator;

  public ServiceDigitalIdentityListType getServiceDigitalIdentities() {
    return serviceDigitalIdentities;
  }

  public String getTSLLocation() {
    return tslLocation;
  }

  public AdditionalInformationType getAdditionalInformation() {
    return additionalInformation;
  }

  // Replaces the whole AdditionalInformation block; passing null drops the element from later
  // marshalling.
  public void setAdditionalInformation(AdditionalInformationType value) {
    this.additionalInformation = value;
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
