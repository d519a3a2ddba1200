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
 * &lt;complexType name="ClaimedRolesListType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ClaimedRole" type="{http://uri.etsi.org/01903/v1.3.2#}AnyType" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ClaimedRolesListType", propOrder = { "claimedRole" })
public class ClaimedRolesListType extends BaseClass implements Locatable {

    // Required, with at least one ClaimedRole per the schema. The field is null until first access
    // or unmarshalling, so an untouched object marshals without the mandatory element.
    @XmlElement(name = "ClaimedRole", required = true)
    protected List<AnyType> claimedRole;

    // Populated by JAXB with the element's source location during unmarshalling. It is not part of
    // the XML and is null otherwise.
    @XmlLocation
    @XmlTransient
    protected Locator locator;

    /**
     * Gets the value of the claimedRole property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the claimedRole property.</p>
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getClaimedRole().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AnyType }
     *
     *
     */
    public List<AnyType> getClaimedRole() {
        // Created lazily so the getter never yields null. Repeated calls share one live list, so
        // anything added there is part of this object.
        if (this.claimedRole == null) {
            this.claimedRole = new ArrayList<AnyType>();
        }
        return this.claimedRole;
    }

    // Null unless the object was unmarshalled or given a locator.
    public Locator sourceLocation() {
        return this.locator;
    }

    public void setSourceLocation(Locator newLocator) {
        this.locator = newLocator;
    }

}
