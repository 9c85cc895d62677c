/*
 * Builds a JDOM template document from schema callbacks. foundRootElement creates the document,
 * and each later callback writes into it at a cleaned XPath. The cleaning removes positional "#"
 * markers from the path and, for elements and complex types, a trailing character.
 */
package com.evlavel.xml;

import org.jdom.Document;
import org.jdom.Element;

public class JDOMSchemaTemplateHandler implements SchemaHandler {
	Document doc = null;
	
	public void foundRootElement(String rootElementName) {
		doc = new Document( new Element( rootElementName ) );
	}
	public void foundComplexType(int depth, String name, String xpath, 
			org.w3c.dom.Element element, int index) {
		xpath= xpath==null ?"":xpath;
		// Removes every '#' followed by digits, e.g. "root/item#2/name#1/" becomes
		// "root/item/name/".
		xpath= xpath.replaceAll("#([0-9])+", "");
		// Drops the final character, which is expected to be '/', so "root/item/" becomes
		// "root/item"; an empty or null path throws StringIndexOutOfBoundsException here.
		xpath = xpath.substring(0,xpath.length()-1);
		XMLUtil.setValue(doc, xpath, "", true);
	}	
	public void foundAttribute(int depth,String name,String attrVal, String xpath) {
		xpath= xpath==null ?"":xpath;
		// Attribute paths end in "@name" with no trailing "/", so nothing is dropped here.
		xpath= xpath.replaceAll("#([0-9])+", "");
		XMLUtil.setValue(doc,xpath,attrVal);
	}
	public void foundElement(int depth, String name, String defaultVal,
			String xpath, org.w3c.dom.Element element, int index) {
		xpath= xpath==null ?"":xpath;
		xpath= xpath.replaceAll("#([0-9])+", "");
		xpath = xpath.substring(0,xpath.length()-1);
		XMLUtil.setValue(doc, xpath, defaultVal, true);
	}
	public Document getDefaultDoc() {
		return doc;
	}	
}
