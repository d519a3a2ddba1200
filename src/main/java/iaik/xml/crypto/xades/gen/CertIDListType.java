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
 * &lt;complexType name="CertIDListType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Cert" type="{http://uri.etsi.org/01903/v1.3.2#}CertIDType" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertIDListType", propOrder = { "cert" })
public class CertIDListType extends BaseClass implements Locatable {

    // Required, with at least one Cert entry per the schema. The field is still null until the
    // getter or unmarshalling creates it, so an empty object gives output that breaks the schema.
    @XmlElement(name = "Cert", required = true)
    protected List<CertIDType> cert;

    // JAXB fills this with the source position on unmarshalling. It is never written out, and it
    // stays null for instances made in code.
    @XmlLocation
    @XmlTransient
    protected Locator locator;

    /**
     * Gets the value of the cert property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the cert property.</p>
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCert().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CertIDType }
     *
     *
     */
    public List<CertIDType> getCert() {
        // Lazy initialisation keeps the return value non-null. Later calls hand back the same
        // list, so changes to it are changes to this object.
        if (this.cert == null) {
            this.cert = new ArrayList<CertIDType>();
        }
        return this.cert;
    }

    // Null unless parsed from XML or set explicitly.
    public Locator sourceLocation() {
        return this.locator;
    }

    public void setSourceLocation(Locator newLocator) {
        this.locator = newLocator;
    }

}
