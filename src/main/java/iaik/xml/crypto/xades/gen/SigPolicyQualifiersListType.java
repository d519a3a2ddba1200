package iaik.xml.crypto.xades.gen;

import com.sun.xml.bind.Locatable;
import com.sun.xml.bind.annotation.XmlLocation;

import iaik.xml.crypto.tsl.BaseClass;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

import org.xml.sax.Locator;

/**
 *
 * <pre>
 * &lt;complexType name="SigPolicyQualifiersListType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="SigPolicyQualifier" type="{http://uri.etsi.org/01903/v1.3.2#}AnyType" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SigPolicyQualifiersListType", propOrder = { "sigPolicyQualifier" })
public class SigPolicyQualifiersListType extends BaseClass implements Locatable {

    // Required, with at least one SigPolicyQualifier per the schema. The field is null until first
    // access or unmarshalling, and nothing here enforces the minimum when marshalling.
    @XmlElement(name = "SigPolicyQualifier", required = true)
    protected List<AnyType> sigPolicyQualifier;
    // JAXB stores the element's source position here on unmarshalling. It is not marshalled and is
    // null otherwise.
    @XmlLocation
    @XmlTransient
    protected Locator locator;

    /**
     * Gets the value of the sigPolicyQualifier property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the sigPolicyQualifier property.</p>
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSigPolicyQualifier().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AnyType }
     *
     *
     */
    public List<AnyType> getSigPolicyQualifier() {
        // Created lazily so callers never receive null. Later calls return the same live list, so
        // anything added to it becomes part of this object.
        if (this.sigPolicyQualifier == null) {
            this.sigPolicyQualifier = new ArrayList<AnyType>();
        }
        return this.sigPolicyQualifier;
    }

    // Returns null for objects that were not parsed and had no locator set.
    public Locator sourceLocation() {
        return this.locator;
    }

    public void setSourceLocation(Locator newLocator) {
        this.locator = newLocator;
    }

}
