/*
 * Exercises the project's DOM helpers on a small W3C document built in memory: LS serialization,
 * copying a dom4j tree into a W3C document, and the string form of an XMLDocument paired with a
 * schema.
 */
package com.evlavel.xml;

import static org.junit.Assert.*;

import javax.xml.parsers.DocumentBuilderFactory;

import org.dom4j.DocumentHelper;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.evlavel.castor.SchemaFactory;

public class DOMTest {

    private static Document w3cDoc() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = doc.createElement("greeting");
        root.appendChild(doc.createTextNode("hello"));
        doc.appendChild(root);
        return doc;
    }

    @Test
    public void lsSerializerWritesDocument() throws Exception {
        // The factory's LS implementation serializes the greeting document, which is expected to
        // contain the element with its text unchanged.
        String xml = DOMImplementationLSFactory.getDOMImplementationLS().createLSSerializer().writeToString(w3cDoc());
        assertTrue(xml, xml.contains("<greeting>hello</greeting>"));
    }

    @Test
    public void readerCopiesDom4jIntoW3cDocument() {
        org.dom4j.Document d4j = DocumentHelper.createDocument();
        // Builds order with an id attribute and an item child, so the copy must carry attributes,
        // child elements and text.
        d4j.addElement("order").addAttribute("id", "42").addElement("item").setText("pen");
        Document doc = new DOMDocumentReader().read(d4j);
        Element root = doc.getDocumentElement();
        assertEquals("order", root.getTagName());
        assertEquals("42", root.getAttribute("id"));
        assertEquals("pen", root.getElementsByTagName("item").item(0).getFirstChild().getNodeValue());
    }

    @Test
    public void xmlDocumentToStringShowsDocumentAndSchema() throws Exception {
        String s = new XMLDocument(w3cDoc(), SchemaFactory.getInstance("xsd", "http://www.w3.org/2001/XMLSchema")).toString();
        // toString is expected to print an XMLDocument section before an XSDDocument section;
        // splitting at the second marker checks that each part holds its own content.
        int xsd = s.indexOf(":XSDDocument=");
        assertTrue(s, s.indexOf(":XMLDocument=") >= 0 && xsd > 0);
        assertTrue(s, s.substring(0, xsd).contains("<greeting>hello</greeting>"));
        assertTrue(s, s.substring(xsd).contains("schema"));
    }
}
