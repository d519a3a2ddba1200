/*
 * Binds PolicyOrLegalNotice as two lists, one per alternative, in propOrder sequence. The class
 * offers no accessors, so the lists are reached through the protected fields from this package or
 * from subclasses.
 */
package iaik.xml.crypto.tsl.gen;

import com.sun.xml.bind.Locatable;
import com.sun.xml.bind.annotation.XmlLocation;

import iaik.xml.crypto.tsl.BaseClass;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

import org.xml.sax.Locator;

/**
 * PolicyOrLegalnoticeType: a choice of TSLPolicy URIs or TSLLegalNotice texts; only one of the two
 * lists is filled.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PolicyOrLegalnoticeType", propOrder = {
    "tslPolicy",
    "tslLegalNotice"
})
public class PolicyOrLegalnoticeType extends BaseClass
    implements Locatable {

  // Nothing creates these lists lazily: an alternative absent from the input leaves its list null,
  // not empty, so readers test for null.
  @XmlElement(name = "TSLPolicy")
  protected List<NonEmptyMultiLangURIType> tslPolicy;
  @XmlElement(name = "TSLLegalNotice")
  protected List<MultiLangStringType> tslLegalNotice;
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
