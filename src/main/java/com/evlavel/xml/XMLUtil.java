/*
 * Static helpers over JDOM and W3C DOM. They check that an element matches the object that will
 * read it, add text children, build an outputter, parse a file, and write a value along a
 * slash-separated path. setValue walks the JDOM tree from the root, one path segment per level,
 * and stops at the first attribute segment or at the first element it cannot find when create is
 * false.
 */
package com.evlavel.xml;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.xml.sax.SAXException;

/**
 * Helpers shared by the XML descriptors and the schema handlers.
 */
public class XMLUtil {

    /**
     * Refuses an element whose name is not the root element name of the object to fill.
     */
    public static void verify(XMLSerializable s, Element e) {
        // The check is exact and case-sensitive and uses only the element's local name, so a
        // namespace prefix on e does not matter.
        if (e == null || !s.getRootElementName().equals(e.getName())) {
            throw new IllegalArgumentException("expected element '" + s.getRootElementName()
                    + "' but got '" + (e == null ? null : e.getName()) + "'");
        }
    }

    /**
     * Appends a child element holding the text; a null text gives an empty child.
     */
    public static void addChild(Element parent, String name, String text) {
        Element child = new Element(name);
        if (text != null) {
            child.setText(text);
        }
        parent.addContent(child);
    }

    /**
     * An outputter for the encoding, indented with line breaks when newlines is true.
     */
    public static XMLOutputter getJDOMXMLOutputter(String indent, boolean newlines, String encoding) {
        // indent is used only in the pretty branch, where it replaces the default indent string;
        // compact output ignores it.
        Format format = newlines ? Format.getPrettyFormat().setIndent(indent) : Format.getCompactFormat();
        format.setEncoding(encoding);
        return new XMLOutputter(format);
    }

    /**
     * Parses the file into a namespace-unaware W3C DOM document, keeping prefixed tag names.
     */
    public static org.w3c.dom.Document getDocument(File file)
            throws ParserConfigurationException, SAXException, IOException {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
    }

    public static void setValue(Document doc, String xpath, String value) {
        setValue(doc, xpath, value, false);
    }

    /**
     * Sets the text of the element, or the value of the attribute, at a path of element names
     * separated by "/": the first names the root, "name#n" is the n-th child of that name counted
     * from 1, and a last segment "@name" is an attribute. With create, missing elements are made;
     * without it, a missing element leaves the document unchanged. Null is written as "".
     */
    public static void setValue(Document doc, String xpath, String value, boolean create) {
        if (value == null) value = "";
        Element current = null;
        // StringTokenizer skips empty tokens, so a leading slash or a double slash changes
        // nothing: "/a//b" walks a and then b.
        StringTokenizer st = new StringTokenizer(xpath, "/");
        while (st.hasMoreTokens()) {
            String segment = st.nextToken();
            // An attribute segment ends the walk at once, and any segments after it are ignored;
            // if it comes before any element segment, nothing is written.
            if (segment.startsWith("@")) {
                if (current != null) current.setAttribute(segment.substring(1), value);
                return;
            }
            String name = segment;
            int index = 1;
            int hash = segment.indexOf('#');
            if (hash != -1) {
                name = segment.substring(0, hash);
                // Example: "item#3" gives name item and index 3. An index that is not a number
                // throws NumberFormatException.
                index = Integer.parseInt(segment.substring(hash + 1));
            }
            // The first element segment is only checked against the root's name; its index is
            // never used, so "root#2" still matches the single root.
            if (current == null) {
                current = doc.getRootElement();
                if (!current.getName().equals(name)) return;
                continue;
            }
            // getChildren returns only the direct children with that name, in document order, so
            // the index counts among those alone.
            List children = current.getChildren(name);
            // Example with create: there are two item children and the segment is "item#4", so two
            // empty item elements are appended and the walk moves into the fourth.
            if (children.size() < index) {
                if (!create) return;
                for (int i = children.size(); i < index; i++) {
                    current.addContent(new Element(name));
                }
                children = current.getChildren(name);
            }
            // An index of 0 or below passes the size check above and makes get throw
            // IndexOutOfBoundsException.
            current = (Element) children.get(index - 1);
        }
        // This is reached only when the path ends on an element. setText replaces all of that
        // element's content, child elements included, and an empty path writes nothing.
        if (current != null) current.setText(value);
    }
}
