/*
 * Registry that JAXB reads to learn the global elements of the trusted-list namespaces. Each
 * @XmlElementDecl method maps one qualified name to a value type and wraps a value into a
 * JAXBElement with that name. The root wrapper lets a TrustStatusListType be marshalled as the
 * TrustServiceStatusList document element. Because AnyType unmarshals laxly, children of
 * OtherInformation that match a declaration here arrive as JAXBElements of the declared type
 * instead of DOM elements. Each QName constant must equal the namespace and name in its matching
 * annotation.
 */
package iaik.xml.crypto.tsl.gen;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * The global elements of the trusted list schema that the code needs: the root, the elements
 * written on their own, and those that lax unmarshalling of OtherInformation turns into
 * JAXBElements.
 */
@XmlRegistry
public class ObjectFactory {

  /**
   * Main trusted-list namespace, used by both the annotations and the QName constants so that the
   * two name the same element.
   */
  private static final String TSL_NS = "http://uri.etsi.org/02231/v2#";
  /**
   * Namespace of the additional types; only MimeType is declared in it here.
   */
  private static final String TSL_X_NS = "http://uri.etsi.org/02231/v2/additionaltypes#";

  /**
   * Built once and shared by every JAXBElement this factory creates for the root element.
   */
  private static final QName _TrustServiceStatusList_QNAME = new QName(TSL_NS, "TrustServiceStatusList");
  private static final QName _SchemeInformation_QNAME = new QName(TSL_NS, "SchemeInformation");
  private static final QName _TSPInformation_QNAME = new QName(TSL_NS, "TSPInformation");
  private static final QName _ServiceInformation_QNAME = new QName(TSL_NS, "ServiceInformation");
  private static final QName _ServiceHistoryInstance_QNAME = new QName(TSL_NS, "ServiceHistoryInstance");
  private static final QName _TSLType_QNAME = new QName(TSL_NS, "TSLType");
  private static final QName _SchemeTerritory_QNAME = new QName(TSL_NS, "SchemeTerritory");
  private static final QName _SchemeOperatorName_QNAME = new QName(TSL_NS, "SchemeOperatorName");
  private static final QName _SchemeTypeCommunityRules_QNAME = new QName(TSL_NS, "SchemeTypeCommunityRules");
  private static final QName _MimeType_QNAME = new QName(TSL_X_NS, "MimeType");

  /**
   * Scope null marks a global element; the JAXBElement holds the passed object itself, and a null
   * value is wrapped as is.
   */
  @XmlElementDecl(namespace = TSL_NS, name = "TrustServiceStatusList")
  public JAXBElement<TrustStatusListType> createTrustServiceStatusList(TrustStatusListType value) {
    return new JAXBElement<TrustStatusListType>(_TrustServiceStatusList_QNAME, TrustStatusListType.class, null, value);
  }

  @XmlElementDecl(namespace = TSL_NS, name = "SchemeInformation")
  public JAXBElement<TSLSchemeInformationType> createSchemeInformation(TSLSchemeInformationType value) {
    return new JAXBElement<TSLSchemeInformationType>(_SchemeInformation_QNAME, TSLSchemeInformationType.class, null, value);
  }

  @XmlElementDecl(namespace = TSL_NS, name = "TSPInformation")
  public JAXBElement<TSPInformationType> createTSPInformation(TSPInformationType value) {
    return new JAXBElement<TSPInformationType>(_TSPInformation_QNAME, TSPInformationType.class, null, value);
  }

  @XmlElementDecl(namespace = TSL_NS, name = "ServiceInformation")
  public JAXBElement<TSPServiceInformationType> createServiceInformation(TSPServiceInformationType value) {
    return new JAXBElement<TSPServiceInformationType>(_ServiceInformation_QNAME, TSPServiceInformationType.class, null, value);
  }

  @XmlElementDecl(namespace = TSL_NS, name = "ServiceHistoryInstance")
  public JAXBElement<ServiceHistoryInstanceType> createServiceHistoryInstance(ServiceHistoryInstanceType value) {
    return new JAXBElement<ServiceHistoryInstanceType>(_ServiceHistoryInstance_QNAME, ServiceHistoryInstanceType.class, null, value);
  }

  @XmlElementDecl(namespace = TSL_NS, name = "TSLType")
  public JAXBElement<String> createTSLType(String value) {
    return new JAXBElement<String>(_TSLType_QNAME, String.class, null, value);
  }

  @XmlElementDecl(namespace = TSL_NS, name = "SchemeTerritory")
  public JAXBElement<String> createSchemeTerritory(String value) {
    // For example, createSchemeTerritory("AT") yields an element named SchemeTerritory in the main
    // namespace, with declared type String and value "AT". The String declared type is why lax
    // unmarshalling gives JAXBElement<String> for these simple elements.
    return new JAXBElement<String>(_SchemeTerritory_QNAME, String.class, null, value);
  }

  @XmlElementDecl(namespace = TSL_NS, name = "SchemeOperatorName")
  public JAXBElement<InternationalNamesType> createSchemeOperatorName(InternationalNamesType value) {
    return new JAXBElement<InternationalNamesType>(_SchemeOperatorName_QNAME, InternationalNamesType.class, null, value);
  }

  @XmlElementDecl(namespace = TSL_NS, name = "SchemeTypeCommunityRules")
  public JAXBElement<NonEmptyMultiLangURIListType> createSchemeTypeCommunityRules(NonEmptyMultiLangURIListType value) {
    return new JAXBElement<NonEmptyMultiLangURIListType>(_SchemeTypeCommunityRules_QNAME, NonEmptyMultiLangURIListType.class, null, value);
  }

  /** MimeType of the namespace http://uri.etsi.org/02231/v2/additionaltypes#. */
  @XmlElementDecl(namespace = TSL_X_NS, name = "MimeType")
  public JAXBElement<String> createMimeType(String value) {
    // A MimeType element inside OtherInformation therefore unmarshals to a JAXBElement<String>
    // whose getValue() is the element's text.
    return new JAXBElement<String>(_MimeType_QNAME, String.class, null, value);
  }
}
