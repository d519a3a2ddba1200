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
 * &lt;complexType name="OtherCertStatusValuesType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="OtherValue" type="{http://uri.etsi.org/01903/v1.3.2#}AnyType" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OtherCertStatusValuesType", propOrder = { "otherValue" })
public class OtherCertStatusValuesType extends BaseClass implements Locatable {

    // Required, with one or more OtherValue entries per the schema. The field is null until the
    // getter or unmarshalling fills it, so an untouched instance gives output that breaks the
    // schema.
    @XmlElement(name = "OtherValue", required = true)
    protected List<AnyType> otherValue;

    // JAXB fills this with the element's position in the source document. It is not written out
    // and stays null for objects built in code.
    @XmlLocation
    @XmlTransient
    protected Locator locator;

    /**
     * Gets the value of the otherValue property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the otherValue property.</p>
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getOtherValue().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AnyType }
     *
     *
     */
    public List<AnyType> getOtherValue() {
        // Lazy creation avoids returning null. Every later call returns the same list, so edits to
        // it are marshalled with this object.
        if (this.otherValue == null) {
            this.otherValue = new ArrayList<AnyType>();
        }
        return this.otherValue;
    }

    // Returns null unless the object was parsed or a locator was set.
    public Locator sourceLocation() {
        return this.locator;
    }

    public void setSourceLocation(Locator newLocator) {
        this.locator = newLocator;
    }

}
