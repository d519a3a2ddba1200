package iaik.xml.crypto.tsl;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;
import org.xml.sax.Locator;

/**
 * Superclass of the binding classes. JAXB maps none of its members: it only carries the parent
 * link, the element's {@link Scheduler.Starter} and the id of its database row. JAXB inlines the
 * fields of a transient superclass with the access type of the subclass, so each one is
 * {@code @XmlTransient} itself.
 */
@XmlTransient
@XmlAccessorType(XmlAccessType.NONE)
public abstract class BaseClass {

  private static final String DEFAULT = "##default";

  // Set by UnmarshallerListenerForParenting when the element is unmarshalled.
  @XmlTransient
  private volatile BaseClass parent_;

  @XmlTransient
  private final Scheduler.Starter starter_ = new Scheduler.Starter();

  // Written by the insert task, read by other tasks after they joined this element's starter.
  @XmlTransient
  private volatile Number objectId_;

  /**
   * Links each unmarshalled element to the element it stands in. The link is made when the element
   * starts, so it is there while its children are finished.
   */
  public static class UnmarshallerListenerForParenting extends Unmarshaller.Listener {

    @Override
    public void beforeUnmarshal(Object target, Object parent) {
      link(target, parent);
    }

    @Override
    public void afterUnmarshal(Object target, Object parent) {
      link(target, parent);
    }

    private static void link(Object target, Object parent) {
      // Inside JAXBElements or wildcard content the parent may be no BaseClass; it stays unlinked.
      if (target instanceof BaseClass && parent instanceof BaseClass)
        ((BaseClass) target).parent_ = (BaseClass) parent;
    }
  }

  /**
   * @return the element this one stands in, null for the root or if not unmarshalled
   */
  public BaseClass getParent() {
    return parent_;
  }

  public Scheduler.Starter getStarter() {
    return starter_;
  }

  /**
   * @return the id of this element's database row, null before it is inserted
   */
  @XmlTransient
  public Number getObjectId() {
    return objectId_;
  }

  public void setObjectId(Number objectId) {
    objectId_ = objectId;
  }

  /**
   * @return where the element was read, null if it was not unmarshalled
   */
  public abstract Locator sourceLocation();

  public abstract void setSourceLocation(Locator locator);

  /**
   * Returns the element name under which this element holds value, found by identity among its
   * fields (and list entries), or null if no field holds it.
   */
  public QName getElementNameOfField(Object value) {
    if (value == null)
      return null;
    for (Class<?> c = getClass(); c != BaseClass.class && c != null; c = c.getSuperclass()) {
      for (Field f : c.getDeclaredFields()) {
        if (Modifier.isStatic(f.getModifiers()) || f.isAnnotationPresent(XmlTransient.class)
            || f.isAnnotationPresent(XmlAttribute.class) || f.isAnnotationPresent(XmlValue.class))
          continue;
        f.setAccessible(true);
        Object v;
        try {
          v = f.get(this);
        } catch (IllegalAccessException e) {
          throw new IllegalStateException(e);
        }
        if (v == value)
          return nameOf(f, value);
        if (v instanceof List) {
          for (Object item : (List<?>) v) {
            if (item == value)
              return nameOf(f, value);
            if (item instanceof JAXBElement && ((JAXBElement<?>) item).getValue() == value)
              return ((JAXBElement<?>) item).getName();
          }
        }
      }
    }
    return null;
  }

  /**
   * Returns this element as a JAXBElement under the name its parent holds it by.
   *
   * @throws IllegalStateException
   *           if it has no parent or the parent does not hold it
   */
  public JAXBElement<? extends BaseClass> asJAXBElement() {
    QName name = parent_ == null ? null : parent_.getElementNameOfField(this);
    if (name == null)
      throw new IllegalStateException("No element name known for " + getClass().getName());
    return wrap(name, this);
  }

  @SuppressWarnings("unchecked")
  private static <T extends BaseClass> JAXBElement<T> wrap(QName name, T value) {
    return new JAXBElement<T>(name, (Class<T>) value.getClass(), value);
  }

  private static QName nameOf(Field f, Object value) {
    if (value instanceof JAXBElement)
      return ((JAXBElement<?>) value).getName();
    if (value instanceof Element) {
      Element e = (Element) value;
      return new QName(e.getNamespaceURI() == null ? "" : e.getNamespaceURI(), e.getLocalName());
    }
    XmlElement xe = f.getAnnotation(XmlElement.class);
    XmlElements xes = f.getAnnotation(XmlElements.class);
    if (xes != null) {
      // a choice: the entry of the value's own class, else the first one it is an instance of
      xe = null;
      for (XmlElement e : xes.value()) {
        if (e.type() == value.getClass()) {
          xe = e;
          break;
        }
        if (xe == null && e.type().isInstance(value))
          xe = e;
      }
    } else if (xe == null && f.isAnnotationPresent(XmlAnyElement.class)) {
      return null;
    }
    String name = xe == null || DEFAULT.equals(xe.name()) ? f.getName() : xe.name();
    String ns = xe == null ? DEFAULT : xe.namespace();
    if (DEFAULT.equals(ns)) {
      XmlSchema s = f.getDeclaringClass().getPackage().getAnnotation(XmlSchema.class);
      ns = s != null && s.elementFormDefault() == XmlNsForm.QUALIFIED ? s.namespace() : "";
    }
    return new QName(ns, name);
  }
}
