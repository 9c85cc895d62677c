package com.evlavel.xml;

import java.io.Serializable;

import org.dom4j.Document;
import org.dom4j.dom.DOMDocument;
import org.dom4j.dom.DOMDocumentFactory;
import org.dom4j.io.SAXContentHandler;
import org.dom4j.io.SAXWriter;
import org.xml.sax.SAXException;

/**
 * Holds no fields, so serialization stores nothing beyond the type.
 */
public class DOMDocumentReader implements Serializable {

  /** 
   	Copies the document into a DOMDocument, a W3C DOM document, by replaying it as SAX events.
	*/
  public DOMDocument read( Document jDoc ) {
	SAXContentHandler handler = new SAXContentHandler(DOMDocumentFactory.getInstance());
	try {
		new SAXWriter(handler).write(jDoc);
	} catch (SAXException se) {
		throw new IllegalStateException(se.getMessage());
	}
	return (DOMDocument) handler.getDocument();
  }
  

}
