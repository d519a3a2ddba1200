/*
 * Unmarshals the model-tsl.xml resource with JAXB into the generated TSL binding classes and
 * checks what the BaseClass layer adds: parent links, source line numbers, element names of
 * fields, and rewrapping as JAXBElements. Before each test, an unmarshaller listener collects
 * every BaseClass as JAXB finishes it, and the grandparent of each DigitalIdentityType. The tests
 * filter that list by type with all(). The last test marshals SchemeInformation back to DOM. It
 * then compares a whitespace-insensitive description of that output with the source element.
 */
package iaik.xml.crypto.tsl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import iaik.xml.crypto.tsl.gen.AdditionalInformationType;
import iaik.xml.crypto.tsl.gen.AnyType;
import iaik.xml.crypto.tsl.gen.DigitalIdentityType;
import iaik.xml.crypto.tsl.gen.ExtensionsListType;
import iaik.xml.crypto.tsl.gen.ObjectFactory;
import iaik.xml.crypto.tsl.gen.TSPServiceInformationType;
import iaik.xml.crypto.tsl.gen.TrustStatusListType;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBIntrospector;
import javax.xml.bind.Unmarshaller;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.dom.DOMResult;

import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Reads model-tsl.xml into the binding model of iaik.xml.crypto.tsl.gen.
 */
public class ModelTest {

  private static final String XML = "model-tsl.xml";
  private static final String NS = TSLConstants.TSL_NS;
  /**
   * Static so the context is built once for the whole class. JUnit makes a new instance for each
   * test, so the two lists below start empty every time.
   */
  private static JAXBContext jaxb;

  private final List<BaseClass> elements = new ArrayList<BaseClass>();
  private final List<BaseClass> digitalIdGrandparents = new ArrayList<BaseClass>();
  private TrustStatusListType tsl;

  @Before
  public void read() throws Exception {
    if (jaxb == null)
      jaxb = JAXBContext.newInstance(ObjectFactory.class);
    Unmarshaller u = jaxb.createUnmarshaller();
    u.setListener(new BaseClass.UnmarshallerListenerForParenting() {
      @Override
      public void afterUnmarshal(Object target, Object parent) {
        // The superclass handling runs first, before target's getParent() chain is read below.
        super.afterUnmarshal(target, parent);
        if (target instanceof BaseClass)
          elements.add((BaseClass) target);
        // what TSLListener relies on: the owner is known when a DigitalId is complete
        if (target instanceof DigitalIdentityType)
          digitalIdGrandparents.add(((BaseClass) target).getParent().getParent());
      }
    });
    // JAXBIntrospector.getValue unwraps a JAXBElement if unmarshal returned one, and otherwise
    // returns the object as it is.
    tsl = (TrustStatusListType) JAXBIntrospector.getValue(u.unmarshal(getClass().getResource(XML)));
  }

  /**
   * Keeps the order of elements, which is the order in which the unmarshaller finished the
   * objects; the root tsl comes last.
   */
  private <T> List<T> all(Class<T> c) {
    List<T> l = new ArrayList<T>();
    for (BaseClass b : elements)
      if (c.isInstance(b))
        l.add(c.cast(b));
    return l;
  }

  @Test
  public void parentsAndLineNumbersAreSet() throws Exception {
    assertNull(tsl.getParent());
    assertSame(tsl, tsl.getSchemeInformation().getParent());
    for (BaseClass b : elements) {
      assertTrue(b.sourceLocation().getLineNumber() > 1);
      if (b != tsl)
        assertNotNull("held by its parent: " + b, b.getParent().getElementNameOfField(b));
    }
    assertEquals(3, digitalIdGrandparents.size());
    assertTrue(digitalIdGrandparents.get(1) instanceof TSPServiceInformationType);

    // Counts lines starting at 1 until the first one containing the ServiceInformation start tag.
    // If that tag is on the 40th line, the loop increments 39 times and line ends at 40.
    BufferedReader r = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream(XML), "UTF-8"));
    int line = 1;
    while (!r.readLine().contains("<tsl:ServiceInformation>"))
      line++;
    r.close();
    assertEquals(line, all(TSPServiceInformationType.class).get(0).sourceLocation().getLineNumber());
  }

  @Test
  public void elementNameOfFieldNamesDigitalIds() {
    List<QName> names = new ArrayList<QName>();
    for (DigitalIdentityType d : all(DigitalIdentityType.class)) {
      if (d.getX509SKI() != null)
        names.add(d.getElementNameOfField(d.getX509SKI()));
      if (d.getX509Certificate() != null)
        names.add(d.getElementNameOfField(d.getX509Certificate()));
    }
    // Two names in all: across every DigitalId of the file, one X509SKI and one X509Certificate
    // are met, in that order.
    assertEquals(Arrays.asList(new QName(NS, "X509SKI"), new QName(NS, "X509Certificate")), names);
  }

  @Test
  public void asJAXBElementNamesExtensionsAsTheyStood() {
    List<String> names = new ArrayList<String>();
    for (ExtensionsListType e : all(ExtensionsListType.class)) {
      // ExtensionsListType is read under three different element names. The name in the wrapper
      // must therefore come from where this object stood, not from its type.
      JAXBElement<? extends BaseClass> j = e.asJAXBElement();
      assertSame(e, j.getValue());
      assertEquals(NS, j.getName().getNamespaceURI());
      names.add(j.getName().getLocalPart());
    }
    assertEquals(Arrays.asList("SchemeExtensions", "TSPInformationExtensions", "ServiceInformationExtensions"), names);
  }

  @Test
  public void otherInformationGivesStringElements() {
    Map<QName, Object> values = new HashMap<QName, Object>();
    for (AnyType a : all(AnyType.class)) {
      // Only AnyType content under AdditionalInformation is checked. Each item must be a
      // JAXBElement declared as String; a repeated name overwrites the earlier value.
      if (!(a.getParent() instanceof AdditionalInformationType))
        continue;
      for (Object o : a.getContent()) {
        JAXBElement<?> j = (JAXBElement<?>) o;
        assertEquals(String.class, j.getDeclaredType());
        values.put(j.getName(), j.getValue());
      }
    }
    assertEquals("http://uri.etsi.org/TrstSvc/TrustedList/TSLType/EUgeneric", values.get(TSLConstants.TSL_TYPE));
    assertEquals("DE", values.get(TSLConstants.SCHEME_TERRITORY));
    assertEquals("application/vnd.etsi.tsl+xml", values.get(TSLConstants.TSL_X_MIME));
  }

  @Test
  public void schemeInformationWrittenBackKeepsItsElements() throws Exception {
    DOMResult out = new DOMResult();
    // Wrapped by the object factory as a JAXBElement so the marshaller has a root element name to
    // write.
    jaxb.createMarshaller().marshal(TSLConstants.TSL_OF.createSchemeInformation(tsl.getSchemeInformation()), out);
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    // Without namespace awareness, getElementsByTagNameNS finds nothing and describe's
    // getLocalName gives null.
    f.setNamespaceAware(true);
    Document in = f.newDocumentBuilder().parse(getClass().getResource(XML).toString());
    Element read = (Element) in.getElementsByTagNameNS(NS, "SchemeInformation").item(0);
    assertEquals(describe(read), describe(((Document) out.getNode()).getDocumentElement()));
  }

  /** Names, attributes and texts of e and its descendants; whitespace around elements is ignored. */
  private static String describe(Element e) {
    // Attributes are sorted in a TreeSet so their order doesn't matter, and xmlns declarations are
    // left out because prefixes may be declared differently after marshalling. Only text nodes
    // count: whitespace-only ones are dropped and others are trimmed. For example, <a x="1">
    // <b>t</b> </a> in namespace ns gives {ns}a[{null}x=1]({ns}b[]("t")).
    StringBuilder s = new StringBuilder("{" + e.getNamespaceURI() + "}" + e.getLocalName());
    TreeSet<String> attrs = new TreeSet<String>();
    NamedNodeMap m = e.getAttributes();
    for (int i = 0; i < m.getLength(); i++) {
      Attr a = (Attr) m.item(i);
      if (!"http://www.w3.org/2000/xmlns/".equals(a.getNamespaceURI()))
        attrs.add("{" + a.getNamespaceURI() + "}" + a.getLocalName() + "=" + a.getValue());
    }
    s.append(attrs).append('(');
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element)
        s.append(describe((Element) n));
      else if (n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().trim().length() > 0)
        s.append('"').append(n.getNodeValue().trim()).append('"');
    }
    return s.append(')').toString();
  }
}
