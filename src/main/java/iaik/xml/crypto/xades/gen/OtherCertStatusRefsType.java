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
 * &lt;complexType name="OtherCertStatusRefsType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="OtherRef" type="{http://uri.etsi.org/01903/v1.3.2#}AnyType" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OtherCertStatusRefsType", propOrder = { "otherRef" })
public class OtherCertStatusRefsType extends BaseClass implements Locatable {

    // Required, with at least one OtherRef per the schema. The field remains null until the getter
    // or unmarshalling creates it, so an empty object would marshal without the mandatory element.
    @XmlElement(name = "OtherRef", required = true)
    protected List<AnyType> otherRef;
    // Records the source position during JAXB unmarshalling. It is transient for XML and null on
    // objects created directly.
    @XmlLocation
    @XmlTransient
    protected Locator locator;

    /**
     * Gets the value of the otherRef property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the otherRef property.</p>
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getOtherRef().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AnyType }
     *
     *
     */
    public List<AnyType> getOtherRef() {
        // Created on demand so callers always get a list. The same live list is returned each
        // time, and changes to it change this object.
        if (this.otherRef == null) {
            this.otherRef = new ArrayList<AnyType>();
        }
        return this.otherRef;
    }

    // Null unless unmarshalled or set explicitly.
    public Locator sourceLocation() {
        return this.locator;
    }

    public void setSourceLocation(Locator newLocator) {
        this.locator = newLocator;
    }

}
