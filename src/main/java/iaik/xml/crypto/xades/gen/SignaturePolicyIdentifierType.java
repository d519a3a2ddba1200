package iaik.xml.crypto.xades.gen;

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
 * Type to use signature policy ID or no policy ID.
 *
 * <pre>
 * &lt;complexType name="SignaturePolicyIdentifierType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;choice>
 *           &lt;element name="SignaturePolicyId" type="{http://uri.etsi.org/01903/v1.3.2#}SignaturePolicyIdType"/>
 *           &lt;element name="SignaturePolicyImplied">
 *             &lt;complexType>
 *               &lt;complexContent>
 *                 &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;/restriction>
 *               &lt;/complexContent>
 *             &lt;/complexType>
 *           &lt;/element>
 *         &lt;/choice>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignaturePolicyIdentifierType", propOrder = { "signaturePolicyId", "signaturePolicyImplied" })
public class SignaturePolicyIdentifierType extends BaseClass implements Locatable {

    /**
     * Signature policy ID.
     */
    @XmlElement(name = "SignaturePolicyId")
    protected SignaturePolicyIdType signaturePolicyId;

    /**
     * Implied signature policy ID. No value is used.
     */
    @XmlElement(name = "SignaturePolicyImplied")
    protected Object signaturePolicyImplied;

    // Records the parse location during JAXB unmarshalling. It is transient for XML and null for
    // instances built in code.
    @XmlLocation
    @XmlTransient
    protected Locator locator;

    /**
     * Gets the value of the signaturePolicyId property.
     *
     * @return
     *     possible object is
     *     {@link SignaturePolicyIdType }
     *     
     */
    public SignaturePolicyIdType getSignaturePolicyId() {
        return this.signaturePolicyId;
    }

    /**
     * Sets the value of the signaturePolicyId property.
     *
     * @param value
     *     allowed object is
     *     {@link SignaturePolicyIdType }
     *     
     */
    public void setSignaturePolicyId(SignaturePolicyIdType value) {
        // The schema allows exactly one of SignaturePolicyId or SignaturePolicyImplied, but the
        // setters do not enforce this. The caller must leave the other field null, or both
        // elements will be marshalled in propOrder.
        this.signaturePolicyId = value;
    }

    /**
     * Gets the value of the signaturePolicyImplied property.
     *
     * @return
     *     possible object is
     *     {@link Object }
     *     
     */
    public Object getSignaturePolicyImplied() {
        // Only whether this field is null matters. Any non-null object makes the
        // SignaturePolicyImplied element appear, and the schema gives that element no content.
        return this.signaturePolicyImplied;
    }

    /**
     * Sets the value of the signaturePolicyImplied property.
     *
     * @param value
     *     allowed object is
     *     {@link Object }
     *     
     */
    public void setSignaturePolicyImplied(Object value) {
        // Setting null removes SignaturePolicyImplied from the output. Any non-null value makes it
        // appear, but what gets written for a given object depends on how JAXB handles that
        // object's runtime type.
        this.signaturePolicyImplied = value;
    }

    // Null unless the object was unmarshalled or a locator was set.
    public Locator sourceLocation() {
        return this.locator;
    }

    public void setSourceLocation(Locator newLocator) {
        this.locator = newLocator;
    }

}
