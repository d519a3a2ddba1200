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
 * &lt;complexType name="OCSPRefsType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="OCSPRef" type="{http://uri.etsi.org/01903/v1.3.2#}OCSPRefType" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OCSPRefsType", propOrder = { "ocspRef" })
public class OCSPRefsType extends BaseClass implements Locatable {

    // Required, with at least one OCSPRef per the schema. The field is null until the getter or
    // unmarshalling runs, so an untouched instance marshals without the mandatory element.
    @XmlElement(name = "OCSPRef", required = true)
    protected List<OCSPRefType> ocspRef;

    // JAXB stores the element's source position here while unmarshalling. It is excluded from
    // output and null otherwise.
    @XmlLocation
    @XmlTransient
    protected Locator locator;

    /**
     * Gets the value of the ocspRef property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ocspRef property.</p>
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getOCSPRef().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link OCSPRefType }
     *
     *
     */
    public List<OCSPRefType> getOCSPRef() {
        // Created on first call so the getter never returns null. The returned list is live and
        // shared by all later calls, so edits to it change this object.
        if (this.ocspRef == null) {
            this.ocspRef = new ArrayList<OCSPRefType>();
        }
        return this.ocspRef;
    }

    // Null unless the object was parsed or given a locator.
    public Locator sourceLocation() {
        return this.locator;
    }

    public void setSourceLocation(Locator newLocator) {
        this.locator = newLocator;
    }

}
