/*
 * Tests three small XML helpers: NodeUtil's lookup of child elements by tag, class loading through
 * Sequences, and an entity resolver that answers every request with empty content.
 */
package com.evlavel.xml;

import static org.junit.Assert.*;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class XmlUtilitiesTest {

    @Test
    public void getElementsWithTagNameFindsDirectChildrenOnly() throws Exception {
        Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
                new InputSource(new StringReader("<r><a id='1'><a id='2'/></a><b/><a id='3'/></r>")));
        // The nested a with id 2 is not returned, so only direct children match, in document
        // order.
        Element[] found = NodeUtil.getElementsWithTagName(d.getDocumentElement(), "a");
        assertEquals(2, found.length);
        assertEquals("1", found[0].getAttribute("id"));
        assertEquals("3", found[1].getAttribute("id"));
        assertEquals(0, NodeUtil.getElementsWithTagName(d.getDocumentElement(), "c").length);
    }

    @Test
    public void sequencesFindClassWithoutNativeLibrary() throws Exception {
        Sequences s = new Sequences();
        // findClass returns the very Class object for a known name and throws
        // ClassNotFoundException for an unknown one.
        assertSame(String.class, s.findClass("java.lang.String"));
        try {
            s.findClass("com.evlavel.NoSuchClass");
            fail();
        } catch (ClassNotFoundException expected) {
        }
    }

    @Test
    public void noOpEntityResolverGivesEmptyContent() throws Exception {
        NoOpEntityResolver resolver = new NoOpEntityResolver();
        // The system id points at an unreachable host; the resolver still returns a source whose
        // stream is empty at once.
        InputSource empty = resolver.resolveEntity(null, "http://example.invalid/r.dtd");
        assertEquals(-1, empty.getCharacterStream().read());
        DocumentBuilder b = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        b.setEntityResolver(resolver);
        // With the resolver installed the DOCTYPE's external DTD is answered with empty content,
        // so parsing succeeds without fetching it.
        Document d = b.parse(new InputSource(new StringReader(
                "<!DOCTYPE r SYSTEM 'http://example.invalid/r.dtd'><r/>")));
        assertEquals("r", d.getDocumentElement().getTagName());
    }
}
