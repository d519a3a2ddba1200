/*
 * Binds an extension as AnyType's mixed content plus the Critical attribute.
 */
package iaik.xml.crypto.tsl.gen;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * ExtensionType: an {@link AnyType} with the required attribute Critical.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExtensionType")
public class ExtensionType extends AnyType {

  /**
   * Being a primitive, this reads false when unmarshalled input lacks the attribute.
   */
  @XmlAttribute(name = "Critical", required = true)
  protected boolean critical;
}
