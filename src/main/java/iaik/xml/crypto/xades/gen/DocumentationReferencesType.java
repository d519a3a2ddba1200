package iaik.xml.crypto.xades.gen;

import com.sun.xml.bind.Locatable;
import com.sun.xml.bind.annotation.XmlLocation;

import iaik.xml.crypto.tsl.BaseClass;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

import org.xml.sax.Locator;

/**
 *
 * <pre>
 * &lt;complexType name="DocumentationReferencesType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="DocumentationReference" type="{http://www.w3.org/2001/XMLSchema}anyURI" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentationReferencesType", propOrder = { "documentationReference" })
public class DocumentationReferencesType extends BaseClass implements Locatable {

    // Each entry is a plain String that is treated as an xs:anyURI. The URI syntax is not checked
    // here. The schema requires at least one entry, but the field stays null until the getter or
    // unmarshalling creates it.
    @XmlElement(name = "DocumentationReference", required = true)
    @XmlSchemaType(name = "anyURI")
    protected List<String> documentationReference;
    // Filled with the parse position by JAXB. It is never written to XML and is null for instances
    // made by hand.
    @XmlLocation
    @XmlTransient
    protected Locator locator;

    /**
     * Gets the value of the documentationReference property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the documentationReference property.</p>
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDocumentationReference().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     *
     *
     */
    public List<String> getDocumentationReference() {
        // Creating the list on first access means the getter never returns null. Later calls
        // return the same live list, so adding a String changes what gets marshalled.
        if (this.documentationReference == null) {
            this.documentationReference = new ArrayList<String>();
        }
        return this.documentationReference;
    }

    // Null unless unmarshalled or set explicitly.
    public Locator sourceLocation() {
        return this.locator;
    }

    public void setSourceLocation(Locator newLocator) {
        this.locator = newLocator;
    }

}
