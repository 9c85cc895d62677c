/*
 * Checks that ZipUtil.addDocumentToZip stores a JDOM document as a named zip entry whose bytes
 * parse back into the same tree. The document is built in memory and zipped into a byte array,
 * then read back with ZipInputStream and SAXBuilder and compared as compact strings.
 */
package com.evlavel.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.junit.Test;

public class ZipUtilDocumentTest {

    @Test
    public void documentWrittenToZipEntryParsesBack() throws Exception {
        Element root = new Element("connector");
        root.setAttribute("version", "1.5");
        // The accented letter and the angle brackets make the round trip depend on correct
        // character encoding and escaping.
        root.addContent(new Element("display-name").setText("Caf\u00e9 <adapter>"));
        root.addContent(new Element("license").addContent(new Element("license-required").setText("false")));
        Document doc = new Document(root);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zos = new ZipOutputStream(bytes);
        ZipUtil.addDocumentToZip("META-INF/ra.xml", doc, zos);
        // Closing writes the zip's central directory, so the bytes only form a complete archive
        // after this call.
        zos.close();

        ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        assertEquals("META-INF/ra.xml", zis.getNextEntry().getName());
        Document back = new SAXBuilder().build(zis);
        // Compact output drops layout whitespace, so only names, attributes and text decide
        // equality.
        XMLOutputter out = new XMLOutputter(Format.getCompactFormat());
        assertEquals(out.outputString(root), out.outputString(back.getRootElement()));
    }
}
