/*
 * Static helpers over W3C DOM nodes. They map a node type code to a short label, collect direct
 * child elements by tag name, and dump a doctype or a named node map. Every dump line goes through
 * logln to standard output with a "[NodeUtil]" prefix.
 */
package com.evlavel.xml;

import java.util.Vector;

import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NodeUtil {

	/**
	 * Covers the twelve standard DOM node type constants; any other code falls to the default
	 * label, e.g. 13 gives "unknown node type:13".
	 */
	public static String getNodeTypeName(short nodeType) {
		switch (nodeType) {
		case Node.ELEMENT_NODE:
			return "element";
		case Node.ATTRIBUTE_NODE:
			return "attribute";
		case Node.TEXT_NODE:
			return "text";
		case Node.CDATA_SECTION_NODE:
			return "cdata";
		case Node.ENTITY_REFERENCE_NODE:
			return "entity ref";
		case Node.ENTITY_NODE:
			return "entity";
		case Node.PROCESSING_INSTRUCTION_NODE:
			return "processing instruction";
		case Node.COMMENT_NODE:
			return "comment";
		case Node.DOCUMENT_NODE:
			return "doc";
		case Node.DOCUMENT_TYPE_NODE:
			return "doc type";
		case Node.DOCUMENT_FRAGMENT_NODE:
			return "doc fragment";
		case Node.NOTATION_NODE:
			return "notation";
		default:
			return "unknown node type:" + nodeType;
		}
	}
	/**
	 * Looks only at immediate children, not deeper descendants, and compares tag names exactly
	 * with equals; when nothing matches, the result is an empty array rather than null.
	 */
	public static Element[] getElementsWithTagName( org.w3c.dom.Node node, String tagName ){
		Element[] returnElements = null;
		Vector nodesV = new Vector();
		NodeList nodes = node.getChildNodes();
		if( nodes!=null && nodes.getLength() >0){
			for(int i=0; i<nodes.getLength(); i++){
				org.w3c.dom.Node item = nodes.item(i);
				short type = item.getNodeType();
				
				if( type == Node.ELEMENT_NODE ){				
					Element e = (Element)item;
					String childTagName = e.getTagName();
					if( tagName.equals( childTagName ) ){
						nodesV.add( e );
					}
				}
			}	
		}
		// The array is sized from the vector and filled with copyInto, so matches keep their
		// document order.
		returnElements = new Element[ nodesV.size() ];
		nodesV.copyInto( returnElements );
		return returnElements;
	}

	/**
	 * A null doctype logs only the first line. Otherwise the entities are logged, then the
	 * internal subset, the name and the notations.
	 */
	public static void toText(DocumentType doctype) {
		NodeUtil.logln("doctype:" + doctype);
		if (doctype != null) {
			NamedNodeMap entities = doctype.getEntities();
			String internalSubset = doctype.getInternalSubset();
			String name = doctype.getName();
			NamedNodeMap notations = doctype.getNotations();
			for (int i = 0; i < entities.getLength(); i++) {
				org.w3c.dom.Node entity = entities.item(i);
				NodeUtil.logln("entity[" + i + "]:" + entity);
			}

			NodeUtil.logln("internalSubset:" + internalSubset);
			NodeUtil.logln("name:" + name);
			for (int i = 0; i < notations.getLength(); i++) {
				org.w3c.dom.Node notation = notations.item(i);
				NodeUtil.logln("notation[" + i + "]:" + notation);
			}
		}
	}

	public static void toText(NamedNodeMap nnm) {
		toText("node", nnm);
	}

	/**
	 * Each item is logged with its index under the given label, e.g. "attr[0]:...".
	 */
	public static void toText(String itemName, NamedNodeMap nnm) {
		for (int i = 0; i < nnm.getLength(); i++) {
			org.w3c.dom.Node n = nnm.item(i);
			NodeUtil.logln(itemName + "[" + i + "]:" + n);
		}
	}

	private static void logln(String msg) {
		System.out.println("[NodeUtil] " + msg);
	}
}
