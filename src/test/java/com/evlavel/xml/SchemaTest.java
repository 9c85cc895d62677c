/*
 * Tests how the schema code turns XSD declarations into template documents. Schemas are either
 * parsed from strings into namespace-unaware W3C DOMs and passed to SchemaTemplateFactory, or
 * written to temporary files and read by Schema, which sends its output to a
 * JDOMDefaulDocSchemaHandler. The cases cover inline and named types, element references, includes
 * and include cycles, recursive types, value documents and unknown root names.
 */
package com.evlavel.xml;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.jdom.Document;
import org.jdom.Element;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SchemaTest {

    /**
     * Binds the xs prefix; the xsd helper wraps a body between this head and the closing tag.
     */
    private static final String HEAD = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'>";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File xsd(String name, String body) throws Exception {
        File f = new File(tmp.getRoot(), name);
        Files.write(f.toPath(), (HEAD + body + "</xs:schema>").getBytes(StandardCharsets.UTF_8));
        return f;
    }

    @Test
    public void templateHasElementsRefsAndAttribute() throws Exception {
        // Mixes an inline nested type, a reference to note declared further down, a reference to
        // the undeclared missing, and a simple type whose base uses the unbound tns prefix; the
        // test asserts only that the known parts appear, so the two unresolved names must not
        // abort building the template.
        String xsd = HEAD
            + "<xs:element name='order'><xs:complexType><xs:sequence>"
            + "<xs:element name='customer'><xs:complexType><xs:sequence>"
            + "<xs:element name='name' type='xs:string'/></xs:sequence></xs:complexType></xs:element>"
            + "<xs:element ref='note'/><xs:element ref='missing'/><xs:element name='code' type='Code'/></xs:sequence>"
            + "<xs:attribute name='id' type='xs:string'/><xs:attribute name='partNum' type='SKU'/>"
            + "<xs:attribute name='skus' type='SKUs'/></xs:complexType></xs:element>"
            + "<xs:simpleType name='SKU'><xs:restriction base='xs:string'/></xs:simpleType>"
            + "<xs:simpleType name='SKUs'><xs:list itemType='xs:string'/></xs:simpleType>"
            + "<xs:simpleType name='Code'><xs:restriction base='tns:Base'/></xs:simpleType>"
            + "<xs:element name='note' type='xs:string'/></xs:schema>";
        org.w3c.dom.Document dom = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new ByteArrayInputStream(xsd.getBytes(StandardCharsets.UTF_8)));
        Element order = SchemaTemplateFactory.getTemplateFromSchema(dom, "order").getRootElement();
        assertEquals("order", order.getName());
        // All three attributes appear with empty values whether typed as xs:string, as a
        // restricted named type or as a list type.
        assertEquals(3, order.getAttributes().size());
        assertEquals("", order.getAttributeValue("id"));
        assertEquals("", order.getAttributeValue("partNum"));
        assertEquals("", order.getAttributeValue("skus"));
        assertNotNull(order.getChild("customer").getChild("name"));
        assertNotNull(order.getChild("note"));
        assertNotNull(order.getChild("code"));
    }

    @Test
    public void defaultNamespaceSchemaExpandsPrefixedTypes() throws Exception {
        // Here XSD is the default namespace and po is the target prefix, so po:OrderType must be
        // resolved to the complexType named OrderType.
        String xsd = "<schema xmlns='http://www.w3.org/2001/XMLSchema' xmlns:po='urn:po' targetNamespace='urn:po'>"
            + "<element name='order' type='po:OrderType'/><complexType name='OrderType'><sequence>"
            + "<element name='item' type='string'/></sequence></complexType></schema>";
        org.w3c.dom.Document dom = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new ByteArrayInputStream(xsd.getBytes(StandardCharsets.UTF_8)));
        Element order = SchemaTemplateFactory.getTemplateFromSchema(dom, "order").getRootElement();
        assertNotNull(order.getChild("item"));
    }

    @Test
    public void includesFromDocumentAndIncludeCycles() throws Exception {
        // a includes b and b includes a, so include handling must stop at a schema it has already
        // read instead of looping.
        File a = xsd("a.xsd", "<xs:include schemaLocation='b.xsd'/><xs:element name='order' type='xs:string'/>");
        File b = xsd("b.xsd", "<xs:include schemaLocation='a.xsd'/><xs:element name='extra'><xs:complexType>"
            + "<xs:sequence><xs:element name='x' type='xs:string'/></xs:sequence></xs:complexType></xs:element>");
        JDOMDefaulDocSchemaHandler handler = new JDOMDefaulDocSchemaHandler();
        // extra is declared only in b.xsd, so finding its x child proves the include was followed
        // from a.
        new Schema(a, handler).handle("extra");
        assertNotNull(handler.getDefaultDoc().getRootElement().getChild("x"));

        // A schema parsed from bytes has no file location, so the include names b.xsd by absolute
        // path.
        String xsd = HEAD + "<xs:include schemaLocation='" + b.getAbsolutePath() + "'/></xs:schema>";
        org.w3c.dom.Document dom = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new ByteArrayInputStream(xsd.getBytes(StandardCharsets.UTF_8)));
        assertNotNull(SchemaTemplateFactory.getTemplateFromSchema(dom, "extra").getRootElement().getChild("x"));
    }

    @Test
    public void defaultDocTakesValuesAndRecursiveIncludedAndUnknownRoots() throws Exception {
        File main = xsd("main.xsd", "<xs:include schemaLocation='other.xsd'/>"
            + "<xs:element name='order'><xs:complexType><xs:sequence>"
            + "<xs:element name='item' type='xs:string' maxOccurs='unbounded'/>"
            + "</xs:sequence></xs:complexType></xs:element>"
            + "<xs:element name='tree' type='nodeType'/>"
            + "<xs:complexType name='nodeType'><xs:sequence>"
            + "<xs:element name='node' type='nodeType' minOccurs='0'/></xs:sequence></xs:complexType>");
        xsd("other.xsd", "<xs:element name='extra'><xs:complexType><xs:sequence>"
            + "<xs:element name='x' type='xs:string'/></xs:sequence></xs:complexType></xs:element>");
        // The values document supplies the text for the generated elements; it holds two item
        // elements although the schema declares item only once with maxOccurs unbounded.
        Document values = new Document(new Element("order"));
        values.getRootElement().addContent(new Element("item").setText("a"));
        values.getRootElement().addContent(new Element("item").setText("b"));

        JDOMDefaulDocSchemaHandler handler = new JDOMDefaulDocSchemaHandler();
        Schema schema = new Schema(main, handler, values);
        schema.handle("order");
        List items = handler.getDefaultDoc().getRootElement().getChildren("item");
        // The output repeats item once for each value, in the order of the values document, giving
        // a then b.
        assertEquals(2, items.size());
        assertEquals("a", ((Element) items.get(0)).getText());
        assertEquals("b", ((Element) items.get(1)).getText());

        // nodeType contains an optional node of its own type, so generation must end while still
        // emitting at least one node child.
        schema.handle("tree");
        assertNotNull(handler.getDefaultDoc().getRootElement().getChild("node"));

        // The same Schema object also finds roots declared in the included other.xsd.
        schema.handle("extra");
        assertNotNull(handler.getDefaultDoc().getRootElement().getChild("x"));

        // A root declared nowhere is expected to raise IllegalArgumentException.
        try {
            schema.handle("missing");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void getNodeFindsDeclaration() throws Exception {
        Schema schema = new Schema(xsd("s.xsd", "<xs:element name='order' type='xs:string'/>"),
            new JDOMDefaulDocSchemaHandler());
        // the schema DOM is namespace-unaware: prefixed steps match nothing, unprefixed ones work
        org.w3c.dom.Node node = schema.getNode("/schema/element[@name='order']");
        assertTrue(node instanceof org.w3c.dom.Element);
        // The match is the declaring element itself, so its name attribute reads order.
        assertEquals("order", ((org.w3c.dom.Element) node).getAttribute("name"));
    }
}
