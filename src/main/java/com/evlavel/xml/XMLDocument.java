/*
 * Holds a W3C DOM document and an optional Castor XML Schema side by side, with plain accessors
 * for each. toString serializes whichever parts are present. The document is converted to dom4j by
 * DOMReader and written by XMLWriter, the schema is written by Castor's SchemaWriter, and each
 * output is appended after its own prefix.
 */
package com.evlavel.xml;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringWriter;

import org.dom4j.io.DOMReader;
import org.dom4j.io.XMLWriter;
import org.exolab.castor.xml.schema.writer.SchemaWriter;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * A wrapper for the XML Document object.  The wrapper is used in XML encoding and decoding of XML Documents.
 */
public class XMLDocument implements Serializable {

    protected Document document = null;
    protected org.exolab.castor.xml.schema.Schema xsdSchema = null;

    public XMLDocument() {}

    public XMLDocument(Document document) {
        this.document = document;
    }

    public XMLDocument(Document document,
                       org.exolab.castor.xml.schema.Schema xsdSchema) {
        this.document = document;
        this.xsdSchema = xsdSchema;
    }

    public Document getDOMDocument() {
        return(document);
    }

    public void setDOMDocument(Document document) {
        this.document = document;
    }

    public org.exolab.castor.xml.schema.Schema getXSDSchema() {
        return(xsdSchema);
    }

    public void setXSDSchema(org.exolab.castor.xml.schema.Schema xsdSchema) {
        this.xsdSchema = xsdSchema;
    }

    /**
     * @return a String representation of the XMLDocument
     */
    public String toString() {

        StringBuffer sb = new StringBuffer();

        // A null document or schema leaves its part out, so an empty wrapper gives an empty
        // string.
        if (document != null) {
            StringWriter stringWriter = null;
            try {
                stringWriter = new StringWriter();
                XMLWriter xmlWriter = new XMLWriter(stringWriter);
    xmlWriter.write(new DOMReader().read(document));

                // If writing fails, the document part is left out and nothing is printed, unlike
                // the schema part below, whose errors are printed.
                sb.append(":XMLDocument=" +
                    stringWriter.toString());
            } catch (IOException ie) {
            } finally {
                // Closing the StringWriter comes after its text was already copied into sb, so a
                // failed close changes nothing in the result.
                if (stringWriter != null) {
                    try {stringWriter.close();} catch(IOException ie) {}
                }
            }
        }

        // The order is fixed, with the document part first and then the schema, for example
        // ":XMLDocument=...:XSDDocument=...".
        if (xsdSchema != null) {
            StringWriter stringWriter = null;
            try {
                stringWriter = new StringWriter();
                SchemaWriter schemaWriter =
                    new SchemaWriter(stringWriter);
                schemaWriter.write(xsdSchema);
                sb.append(":XSDDocument=" +
                    stringWriter.toString());
            } catch (IOException ie) {
                ie.printStackTrace();
            } catch (SAXException se) {
                se.printStackTrace();
            } finally {
                if (stringWriter != null) {
                    try {stringWriter.close();} catch(IOException ie) {}
                }
            }
        }

        return(sb.toString());
     }
}
