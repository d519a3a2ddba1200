/*
 * Binds the SchemeInformation block of a trusted list: seventeen children in fixed schema order.
 * They run from version and sequence number, through operator, scheme, territory and policy data,
 * to issue time, next update, distribution points and extensions. Numbers stay BigInteger, URIs
 * and the territory stay Strings, and dates stay XMLGregorianCalendar. Getters cover only sequence
 * number, territory, history period, issue time, next update and extensions. The pointers to other
 * lists and the extensions can also be replaced.
 */
package iaik.xml.crypto.tsl.gen;

import com.sun.xml.bind.Locatable;
import com.sun.xml.bind.annotation.XmlLocation;

import iaik.xml.crypto.tsl.BaseClass;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

import org.xml.sax.Locator;

/**
 * TSLSchemeInformationType: the scheme information of a trusted list.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TSLSchemeInformationType", propOrder = {
    "tslVersionIdentifier",
    "tslSequenceNumber",
    "tslType",
    "schemeOperatorName",
    "schemeOperatorAddress",
    "schemeName",
    "schemeInformationURI",
    "statusDeterminationApproach",
    "schemeTypeCommunityRules",
    "schemeTerritory",
    "policyOrLegalNotice",
    "historicalInformationPeriod",
    "pointersToOtherTSL",
    "listIssueDateTime",
    "nextUpdate",
    "distributionPoints",
    "schemeExtensions"
})
public class TSLSchemeInformationType extends BaseClass
    implements Locatable {

  @XmlElement(name = "TSLVersionIdentifier", required = true)
  protected BigInteger tslVersionIdentifier;
  // positiveInteger is not checked by plain unmarshalling, and BigInteger holds any size, so a
  // huge sequence number reads fine, but intValue() on it keeps only the low 32 bits.
  @XmlElement(name = "TSLSequenceNumber", required = true)
  @XmlSchemaType(name = "positiveInteger")
  protected BigInteger tslSequenceNumber;
  @XmlElement(name = "TSLType", required = true)
  @XmlSchemaType(name = "anyURI")
  protected String tslType;
  @XmlElement(name = "SchemeOperatorName", required = true)
  protected InternationalNamesType schemeOperatorName;
  @XmlElement(name = "SchemeOperatorAddress", required = true)
  protected AddressType schemeOperatorAddress;
  @XmlElement(name = "SchemeName", required = true)
  protected InternationalNamesType schemeName;
  @XmlElement(name = "SchemeInformationURI", required = true)
  protected NonEmptyMultiLangURIListType schemeInformationURI;
  @XmlElement(name = "StatusDeterminationApproach", required = true)
  @XmlSchemaType(name = "anyURI")
  protected String statusDeterminationApproach;
  @XmlElement(name = "SchemeTypeCommunityRules")
  protected NonEmptyMultiLangURIListType schemeTypeCommunityRules;
  // Kept as written, e.g. "EL" rather than "GR". Countries uses the same spelling, so
  // Countries.valueOf matches it, throwing IllegalArgumentException for a code it lacks and
  // NullPointerException when the element is absent.
  @XmlElement(name = "SchemeTerritory")
  protected String schemeTerritory;
  @XmlElement(name = "PolicyOrLegalNotice")
  protected PolicyOrLegalnoticeType policyOrLegalNotice;
  // nonNegativeInteger in the schema; like the sequence number, it is not range-checked when read.
  @XmlElement(name = "HistoricalInformationPeriod", required = true)
  @XmlSchemaType(name = "nonNegativeInteger")
  protected BigInteger historicalInformationPeriod;
  @XmlElement(name = "PointersToOtherTSL")
  protected OtherTSLPointersType pointersToOtherTSL;
  @XmlElement(name = "ListIssueDateTime", required = true)
  @XmlSchemaType(name = "dateTime")
  protected XMLGregorianCalendar listIssueDateTime;
  // Required, yet the element itself can hold no dateTime.
  @XmlElement(name = "NextUpdate", required = true)
  protected NextUpdateType nextUpdate;
  @XmlElement(name = "DistributionPoints")
  protected NonEmptyURIListType distributionPoints;
  @XmlElement(name = "SchemeExtensions")
  protected ExtensionsListType schemeExtensions;
  @XmlLocation
  @XmlTransient
  protected Locator locator;

  public BigInteger getTSLSequenceNumber() {
    return tslSequenceNumber;
  }

  public String getSchemeTerritory() {
    return schemeTerritory;
  }

  public BigInteger getHistoricalInformationPeriod() {
    return historicalInformationPeriod;
  }

  // Replaces the whole pointer block; null leaves PointersToOtherTSL out of later marshalling.
  public void setPointersToOtherTSL(OtherTSLPointersType value) {
    this.pointersToOtherTSL = value;
  }

  // Returned without copying; a caller changing it changes this object.
  public XMLGregorianCalendar getListIssueDateTime() {
    return listIssueDateTime;
  }

  public NextUpdateType getNextUpdate() {
    return nextUpdate;
  }

  public ExtensionsListType getSchemeExtensions() {
    return schemeExtensions;
  }

  public void setSchemeExtensions(ExtensionsListType value) {
    this.schemeExtensions = value;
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
