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
 * &lt;complexType name="CRLRefsType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="CRLRef" type="{http://uri.etsi.org/01903/v1.3.2#}CRLRefType" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CRLRefsType", propOrder = { "crlRef" })
public class CRLRefsType extends BaseClass implements Locatable {

    // Required by the schema, yet the field stays null until the getter runs or unmarshalling
    // fills it, so a freshly built object has no CRLRef entries. Marshalling it as it is would
    // break the schema's one-or-more rule.
    @XmlElement(name = "CRLRef", required = true)
    protected List<CRLRefType> crlRef;

    // Filled by JAXB during unmarshalling with the element's position in the source document. It
    // is not marshalled, and it stays null for objects built in code.
    @XmlLocation
    @XmlTransient
    protected Locator locator;

    /**
     * Gets the value of the crlRef property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the crlRef property.</p>
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCRLRef().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CRLRefType }
     *
     *
     */
    public List<CRLRefType> getCRLRef() {
        // Lazy creation means callers never see null. Every call after the first returns the same
        // list, so edits made through it go straight into this object.
        if (this.crlRef == null) {
            this.crlRef = new ArrayList<CRLRefType>();
        }
        return this.crlRef;
    }

    // Returns null unless the object came from parsing or setSourceLocation was called.
    public Locator sourceLocation() {
        return this.locator;
    }

    public void setSourceLocation(Locator newLocator) {
        this.locator = newLocator;
    }

}
