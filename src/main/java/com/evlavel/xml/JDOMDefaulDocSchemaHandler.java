/*
 * Builds a JDOM document of default values from schema callbacks. The root callback creates the
 * document, and each complex-type, element and attribute callback then writes its value at the
 * given XPath through XMLUtil.setValue. foundRootElement must be called first, since every other
 * callback writes into doc.
 */
package com.evlavel.xml;

import org.jdom.Document;
import org.jdom.Element;

public class JDOMDefaulDocSchemaHandler implements SchemaHandler {
	Document doc = null;

	public void foundRootElement(String rootElementName) {
		doc = new Document( new Element( rootElementName ) );
	}
	public void foundComplexType(int depth, String name, String xpath, 
			org.w3c.dom.Element element, int index) {
		XMLUtil.setValue(doc, xpath, "", true);
	}	
	public void foundAttribute(int depth,String name,String attrVal, String xpath) {
		XMLUtil.setValue(doc,xpath,attrVal);
	}
	public void foundElement(int depth, String name, String defaultVal,
			String xpath, org.w3c.dom.Element element, int index) {
			XMLUtil.setValue(doc, xpath, defaultVal, true);
	}
	public Document getDefaultDoc() {
		return doc;
	}	
}
