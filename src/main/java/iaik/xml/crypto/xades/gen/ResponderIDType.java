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
 *
 * <pre>
 * &lt;complexType name="ResponderIDType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;choice>
 *         &lt;element name="ByName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ByKey" type="{http://www.w3.org/2001/XMLSchema}base64Binary"/>
 *       &lt;/choice>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResponderIDType", propOrder = { "byName", "byKey" })
public class ResponderIDType extends BaseClass implements Locatable {

    // One branch of the schema's choice between ByName and ByKey. The class does not enforce the
    // choice: if both fields are set, both are marshalled in propOrder, ByName first.
    @XmlElement(name = "ByName")
    protected String byName;
    // The bytes appear in the XML as base64 text (xs:base64Binary). A null array means no ByKey
    // element is written.
    @XmlElement(name = "ByKey")
    protected byte[] byKey;
    // Set with the parse position by JAXB on unmarshalling. It is excluded from output and null
    // for objects made by hand.
    @XmlLocation
    @XmlTransient
    protected Locator locator;

    /**
     * Gets the value of the byName property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getByName() {
        return this.byName;
    }

    /**
     * Sets the value of the byName property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setByName(String value) {
        this.byName = value;
    }

    /**
     * Gets the value of the byKey property.
     *
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getByKey() {
        // Returns the stored array itself, so changing its contents changes this object.
        return this.byKey;
    }

    /**
     * Sets the value of the byKey property.
     *
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setByKey(byte[] value) {
        // Stores the caller's array reference itself, not a copy, so later changes to that array
        // show up in this object.
        byKey = value;
    }

    // Null unless the object was unmarshalled or given a locator.
    public Locator sourceLocation() {
        return this.locator;
    }

    public void setSourceLocation(Locator newLocator) {
        this.locator = newLocator;
    }

}
