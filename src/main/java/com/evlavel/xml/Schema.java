/*
 * Parses an XML Schema DOM into two lookup maps, one of named top-level declarations and one of
 * named simple and complex types, and loads at once, as child Schema objects, every schema named
 * by a schemaLocation attribute. Parsing happens in the constructors, so handle(rootName) can be
 * called right after construction. Starting from a named top-level declaration, handle walks the
 * schema recursively, resolving refs, base types and extensions through this schema and its
 * included ones, and reports elements, attributes and complex types to the SchemaHandler with
 * XPath strings built from "name#n/" steps. When a JDOM values instance is given, schema nodes are
 * paired with same-named instance elements, so repeated elements get their own callbacks,
 * occurrence numbers and text. renderedTypes holds the types on the current walk path and stops
 * recursion into a type already being expanded.
 */
package com.evlavel.xml;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Generic schema class for parsing schemas
 *
 */
public class Schema
{
	/** DOM document for schema */
	private Document doc = null;
	
	/** keys are schema objects, values are location strings */
	private Map includedSchemas = null;
	
	/** keys are element reference names, values are Element objects */
	private Map rootElements = null;
	
	/** keys are element type names, values are Element objects */
	private Map types = null;

	/** hold XML namespace prefix defined for XMLSchema */
	private String xsdns = "";

	/**
	 * File this schema was read from; null when built from a Document. It is the base for
	 * resolving schemaLocation and is what toString prints.
	 */
	private File schemaFile = null;
	/** canonical files of the schemas on the include path to this one, this one's included */
	private Set includeChain = new HashSet();
	/**
	 * Receives every callback during handle; the same handler is passed to each included schema.
	 */
	private SchemaHandler handler = null;
	/**
	 * Optional instance document supplying element text; when null every element is reported once
	 * with empty text.
	 */
	private org.jdom.Document valuesInstance = null;

	/**
	 * Static switch for logln; while false nothing is printed.
	 */
	private static boolean debug = false;
	
	/** logging Logger */
	private Logger logger = Logger.getLogger("com.evlavel.xml.Schema");

	/**
	 * Reads and parses the file at once; included schemas are loaded during that parse.
	 */
	public Schema(File file, SchemaHandler handler) {
		includedSchemas = new HashMap();
		rootElements = new HashMap();
		types = new HashMap();
		init(file, handler, null);
	}

	public Schema(File file, SchemaHandler handler, org.jdom.Document valuesInstance) {
		includedSchemas = new HashMap();
		rootElements = new HashMap();
		types = new HashMap();
		init(file, handler, valuesInstance);
	}
	
	/**
	 * Builds from an already parsed DOM; schemaFile stays null and includeChain starts empty.
	 */
	public Schema(Document doc, SchemaHandler handler, org.jdom.Document valuesInstance) {
		includedSchemas = new HashMap();
		rootElements = new HashMap();
		types = new HashMap();
		this.doc = doc;
		init(doc, handler, valuesInstance);
	}

	public Schema(Document schema, SchemaHandler handler) {
		includedSchemas = new HashMap();
		rootElements = new HashMap();
		types = new HashMap();
		this.doc = schema;
		init(schema, handler, null);
	}

	/**
	 * Used only for includes. It receives a copy of the including schema's chain, so each include
	 * branch tracks its own path and a schema reached by two separate branches is parsed in each.
	 */
	private Schema(File file, SchemaHandler handler, org.jdom.Document valuesInstance, Set includeChain) {
		includedSchemas = new HashMap();
		rootElements = new HashMap();
		types = new HashMap();
		this.includeChain = includeChain;
		init(file, handler, valuesInstance);
	}

	/**
	 * A null file throws NullPointerException. Any exception inside the try, including the one
	 * init(Document) throws for a null document, is printed and not rethrown, leaving this Schema
	 * with whatever the maps hold.
	 */
	private void init(File file, SchemaHandler handler, org.jdom.Document valuesInstance) {
		if (file == null)
			throw new NullPointerException("Schema file not found.");

		try {
			// Set before the chain check, so a schema skipped as already on the path still reports
			// its file through getFile and toString, while its maps stay empty.
			this.schemaFile = file;
			this.doc = null;
			logln("schema from file:" + file);
			logln("-----------------------");

			// A schema already on the include path is not parsed again, so schemas that include
			// each other terminate.
			if (!includeChain.add(file.getCanonicalFile()))
				return;

			doc = XMLUtil.getDocument(file);

			init(doc, handler, valuesInstance);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Stores handler and values instance before parsing, because parse creates included schemas
	 * from these fields.
	 */
	private void init(Document doc, SchemaHandler handler, org.jdom.Document valuesInstance) {
		this.handler = handler;
		this.valuesInstance = valuesInstance;
		
		long start = System.currentTimeMillis();
		if(doc != null){
			parse(doc);
		} else {
			throw new NullPointerException("cannot build schema from null document");
		}
		long finish = System.currentTimeMillis();
		logln("schema parse time: " + (finish-start) + "ms");
	}

	public File getFile() {
		return this.schemaFile;
	}

	/**
	 * Looks the root up in this schema, then in included ones. It throws IllegalArgumentException
	 * before any callback if none is found, otherwise it starts the walk with empty xpath, depth 0
	 * and the instance's root element as parent.
	 */
	public void handle(String rootName)
	throws IllegalArgumentException
	{
		logln("---------------------------------");
		logln("   handling schema with handler: " + this.handler);
		logln("---------------------------------");
		logln("xsdns: '" + this.xsdns +"'");
		
		Element root = getRootElement(rootName);
		Vector renderedTypes = new Vector();

		if(root == null){
			throw new IllegalArgumentException("No root element found named: '" + rootName + "'");
		}
		handler.foundRootElement(rootName);
		handle(root,"",0,renderedTypes, (valuesInstance == null ? null : valuesInstance.getRootElement()));
	}
	
	public void handle(Element e, String xpath, int depth, Vector renderedTypes, org.jdom.Element parent)
	{
		String tagName = e.getTagName();
		String name = e.getAttribute("name");
		String type = e.getAttribute("type");
		String ref = e.getAttribute("ref");
		String value = null;
		boolean isAttribute = false;

		if (tagName.equals(this.xsdns + "annotation")
				|| tagName.equals(this.xsdns + "documentation")
		) {
			logln("skipping element: " + tagName);
		} else {
			
			if (notEmpty(name) && ! notEmpty(ref)) {
				if ((this.xsdns + "element").equals(tagName)
						|| (this.xsdns + "complexType").equals(tagName)
				)
					xpath += name + "#1/";
				if ((this.xsdns + "attribute").equals(tagName))
				{
					isAttribute = true;
					xpath += "@" + name;
				}
			}
			
			logln("--->");
			logln("1. tag   : '" + tagName + "'");
			logln("   name  : '" + name + "'");
			logln("   type  : '" + type + "'");
			logln("   xpath : " + xpath);
			
			// DOM getAttribute returns "" for an absent attribute; it is turned into null so the
			// value pushed onto renderedTypes is null rather than "".
			if ("".equals(type)) {
				type = null;
			}
			String base = null;
			// A ref is replaced by the top-level declaration of that name found here or in
			// included schemas, and from then on its tag, name and type drive the walk. If the
			// lookup fails, e and its own attributes are kept.
			if(notEmpty(ref)){
				logln("   looking up ref:" + ref);
				Element refElement = getRootElement(ref);
				if(refElement == null){
					logln("----- error, ref not found as root element:" + ref);
				} else {
					e = refElement;
					tagName = e.getTagName();
					name = e.getAttribute("name");
					type = e.getAttribute("type");
				}
				
				if(tagName != null)
					xpath += name + "#1/";
				logln("   ref tag  : '" + tagName + "'");
				logln("   ref name : '" + name + "'");
				logln("   ref type : '" + type + "'");
			}
			
			// An inline simpleType, or a simpleContent or complexContent extension, found by
			// getBaseType overrides the type attribute. For example, an inline restriction with
			// base "xs:string" makes the element render as a simple leaf.
			base = getBaseType(e);
			if(notEmpty(base)){
				logln("   reassigning type to base type:" + base);
				type = base;
			}
	
			// Only named declarations produce callbacks and raise depth; unnamed ones such as
			// sequence or choice just pass their children on at the same depth.
			if(notEmpty(name)){
				// A type in the XML Schema namespace that does not start with "this:" is treated as
				// a built-in simple type.
				if (notEmpty(type) && isXsdType(type) && !type.startsWith("this:")) {
					// simple type
					// render element
					logln("2. rendering type:" + type);
					// depth counts named levels, so the root declaration is reported at depth 1.
					depth++;
					if (isAttribute)
						handler.foundAttribute(depth,name, value, xpath);
					else
						handleFoundElement(depth,name, xpath, e, parent);
				} else if(notEmpty(type)){
					// complex type
					depth++;
					
					logln("2. getting type:" + type);
					// Strips the namespace prefix, e.g. "this:". A bare prefix is looked up as it
					// stands.
					if(type.indexOf(':') > 0 && type.length() > type.indexOf(':') + 1)
						type = type.substring(type.indexOf(':') + 1);
					// Looked up by local name in this schema first, then in included schemas.
					Element te = getTypeElement(type);
					if(te == null){
						logln("   ----- no type found named:" + type);
					} else {
						logln("   te tag  : " + te.getTagName());
						logln("   te name : " + te.getAttribute("name"));
						logln("   te type : " + te.getAttribute("type"));
						
						// The type is already being expanded on this path. It is reported once
						// with "*" appended to the name and index 0 and not descended into, so a
						// type Node with a child of type Node produces "child*" at the second
						// level.
						if (renderedTypes.contains(type)) {
							logln("3. type already rendered:" + type);
							// simple type
							// render element
							handler.foundComplexType(depth,name + "*", xpath, e, 0);
						} else {
							base = getBaseType(te);
							Element extensionType = getExtensionType(te);
	
							logln("-----------------");
							logln("   extensionType:" + extensionType);
							logln("-----------------");
							
							// A type that resolves to a base, such as a complexType with
							// simpleContent, is reported as a leaf, and so is any attribute. A
							// complexContent extension also gives getBaseType a base, so it takes
							// this branch too and its added content is walked below.
							if ((notEmpty(base) || isAttribute) && notEmpty(name)) {
								logln("3. base type found:" + base);
								// simple type
								// render element
								if (isAttribute)
									handler.foundAttribute(depth,name, value, xpath);
								else
									handleFoundElement(depth,name, xpath,e, parent);
							} else {
								// Only a type with no base is expanded into separate occurrences
								// by handleFoundComplex.
								handleFoundComplex(e, type, te, depth, name, xpath, renderedTypes, parent);
							}
							// Walks the children of the extension element with this type marked on
							// the path, then unmarks it so sibling branches can still expand it.
							if (extensionType != null) {
								NodeList extensionNodes = extensionType.getChildNodes();
								renderedTypes.add(type);
								handle(extensionNodes,xpath, depth, renderedTypes, parent);
								renderedTypes.remove(type);					
							}
						}
					}
				} else {
					
					depth++;
					logln("2. should render empty line");
					handler.foundComplexType(depth,name, xpath, e, 0);
				}
			}
			
			// The children of the declaration itself, or of the referenced one, are walked in
			// every named case and also for unnamed elements; for a named complex type these are
			// its inline children, while the named type's children were walked in
			// handleFoundComplex.
			logln("5. calling handle for children of element: '" + tagName + "' name: '" + name + "'");
			// Vector allows null here and remove drops only the first equal entry, so each add is
			// balanced by exactly one remove.
			renderedTypes.add(type);
			NodeList nodes = e.getChildNodes();
			handle(nodes,xpath, depth, renderedTypes, name, parent);
			renderedTypes.remove(type);
			logln("<---");
		}
	}
	
	/**
	 * Picks the instance element for one schema node. Each child of parent named name gets its own
	 * walk of node; for example, two item children under order walk the item declaration twice.
	 * With a null or childless parent, or no match, node is walked once with parent unchanged.
	 */
	public void handle(Node node, String xpath, int depth, Vector renderedTypes, String name, org.jdom.Element parent)
	{
		List children = parent == null ? null : parent.getChildren();
		if (children != null && children.size() == 0) children = null;
		
		boolean found = false;
		
		logln("handle " + node.getNodeName() + " xpath " + xpath + " element name " + name + " parent " + parent + "/children" + children);
		
		if (children != null) {
			for (int nChild = 0; nChild < children.size(); nChild++) {
				org.jdom.Element child = (org.jdom.Element) children.get(nChild);
				
				if (child.getName().equals(name)) {
					logln(" ---> handle with child " + child);
					handle(node,xpath, depth, renderedTypes, child);
					found = true;
				}
			}
		}
		
		if (!found) {
			logln(" ---> handle with parent");
			handle(node,xpath, depth, renderedTypes, parent);
		}		
	}
	
	/**
	 * Requires the xpath to end with the "#1/" added for this name. That suffix is cut off and
	 * replaced by "#1/", "#2/" and so on, one per matching instance child, and the type's children
	 * are walked once per occurrence with that child as the new parent.
	 */
	public void handleFoundComplex(Element e, String type, Element te, int depth, String name, String xpath, Vector renderedTypes, org.jdom.Element parent) {
		logln("4. handleComplex: type " + type + " name " + name + " xpath " + xpath + " parent " + parent);

		List children = parent == null ? null : parent.getChildren();
		ArrayList callChildren = new ArrayList();
		
		if (children != null) {
			for (int nChild = 0; nChild < children.size(); nChild++) {
				org.jdom.Element child = (org.jdom.Element) children.get(nChild);
				
				if (child.getName().equals(name)) {
					logln(" ---> foundComplex with child ");
					callChildren.add(child);
				}
			}
		}
		
		// With no matching child, the parent itself is used when it carries this name, which is
		// the case at the instance root. Otherwise a single null occurrence is walked, so
		// descendants see no instance values.
		if (callChildren.size() == 0) {
			logln(" ---> foundComplex with parent");
			// look if the parent should be added as the child
			if (parent != null && parent.getName().equals(name))
				callChildren.add(parent);
			else
				callChildren.add(null);
		}
		
		logln("4. calling handle for (" + callChildren.size() + ") children of element:" + te.getTagName() + " name:" + te.getAttribute("name") + " type:" + te.getAttribute("type"));
		xpath = xpath.substring(0, xpath.length()-3);
				
		for (int i = 0; i < callChildren.size(); i++) {
			org.jdom.Element callChild = (org.jdom.Element) callChildren.get(i);
			String newxpath = xpath + "#"  + Integer.toString(i + 1) + "/";
			handler.foundComplexType(depth,name, newxpath, e, i);

			NodeList teNodes = te.getChildNodes();
			renderedTypes.add(type);
			handle(teNodes, newxpath, depth, renderedTypes, callChild);
			renderedTypes.remove(type);
		}
	}	
	
	/**
	 * Each instance child named name is reported with its text, its 1-based number among
	 * same-named siblings in the xpath, and its index among all of parent's children. For children
	 * [a, b, a] and name a, this gives xpaths "a#1/" and "a#2/" with indices 0 and 2. With no
	 * match, there is one callback with "" text, the unchanged xpath and index 0.
	 */
	public void handleFoundElement(int depth, String name, String xpath, Element element, org.jdom.Element parent) {
		logln("handle foundElement name: " + name + (parent == null ? "" : " parent " + parent.getName()));
		List children = parent == null ? null : parent.getChildren();		
		if (children != null && children.size() == 0) children = null;
		
		boolean found = false;
		
		if (children != null) {
			String stripxpath = xpath.substring(0, xpath.length()-3);
			int nOurChild = 0;
			
			for (int nChild = 0; nChild < children.size(); nChild++) {
				org.jdom.Element child = (org.jdom.Element) children.get(nChild);
				
				if (child.getName().equals(name)) {
					nOurChild++;
					String newxpath = stripxpath + "#"  + Integer.toString(nOurChild) + "/";			
					logln(" ---> foundElement with child,  newxpath = " + newxpath);
					handler.foundElement(depth,name, child.getText(), newxpath, element, nChild);
					found = true;
				}
			}
		}
		
		if (!found) {
			logln(" ---> foundElement with parent, xpath = " + xpath);
		    handler.foundElement(depth,name, "", xpath, element, 0);		
		}
	}
	
	/**
	 * Routes each node through the name-matching overload, using the same name for every node in
	 * the list.
	 */
	public void handle(NodeList nodes, String xpath, int depth, Vector renderedTypes, String name, org.jdom.Element parent)
    {
		for(int i=0; i<nodes.getLength(); i++){
			handle(nodes.item(i),xpath, depth, renderedTypes, name, parent);
		}
    }
	
	/**
	 * Two passes over the same list, so the handler always receives a type's attributes before its
	 * other child elements, whatever their order in the document. Each node is matched against the
	 * instance by its own name attribute.
	 */
	public void handle(NodeList nodes, String xpath, int depth, Vector renderedTypes, org.jdom.Element parent)
    {
		Node node = null;
		
		// process all attributes
		for(int i=0; i<nodes.getLength(); i++){
			node = nodes.item(i);
			if(node.getNodeType() == Node.ELEMENT_NODE){
				String tagName = ((Element)node).getTagName();
				if ((this.xsdns + "attribute").equals(tagName))
					handle((Element)node, xpath,depth, renderedTypes, ((Element)node).getAttribute("name"), parent);
			}
		}		
		
		// then process all other elements
		for(int i=0; i<nodes.getLength(); i++){
			node = nodes.item(i);
			if(node.getNodeType() == Node.ELEMENT_NODE){
			 	String tagName = ((Element)node).getTagName();
			 	logln("XPath: " + xpath + ", Node: " + tagName + ", count: " + nodes.getLength());
			 	if (!(this.xsdns + "attribute").equals(tagName))
			 		handle((Element)node, xpath,depth, renderedTypes, ((Element)node).getAttribute("name"), parent);
			}
		}
    }
	
	/**
	 * Text and comment nodes carry nothing for the walk; other node kinds are only logged.
	 */
	public void handle(Node node, String xpath, int depth, Vector renderedTypes, org.jdom.Element parent)
	{
		switch(node.getNodeType()){
			case Node.ELEMENT_NODE:
				handle((Element)node,xpath,depth, renderedTypes, parent);
				break;
			case Node.TEXT_NODE:
			case Node.COMMENT_NODE:
				break;
			default:
				logln("----- no handler for handle nodes of type: " + NodeUtil.getNodeTypeName(node.getNodeType()));
		}
	}

	/**
	 * Checks each element child with NodeUtil.getElementsWithTagName for extension elements and
	 * keeps the last one with a non-empty base, or null if there is none.
	 */
	public Element getExtensionType(Element e) {
		Element extensionElement = null;
		String name = e.getAttribute("name");
		logln("   should be building extended type:" + name);
		
		NodeList nodes = e.getChildNodes();
		for(int i=0; i<nodes.getLength(); i++){
			Node node = nodes.item(i);
			if(node != null && node.getNodeType() == Node.ELEMENT_NODE){
				Element child = (Element)node;
				
				/* look for:
				 * 	<xs:complexContent>
				 * 		<xs:extension base="ClinicalDocumentType">
				 */
				
				Element[] extensions = NodeUtil.getElementsWithTagName(child,this.xsdns + "extension");
				for(int j=0; j<extensions.length; j++){
					Element extension = extensions[j];
					String base = extension.getAttribute("base");
					logln("   extension base:" + base);
					if(notEmpty(base)){
						extensionElement = extension;
					}
				}
			}
		}
		
		logln("   extensionElement:" + extensionElement);
		return extensionElement;
	}
	
	/**
	 * Tries the sources in a fixed order and stops at the first that yields a type. That order is
	 * this element as a simpleType, simpleTypes found under it, simpleContent extensions, then
	 * complexContent extensions. Within one source a later match overwrites an earlier one.
	 */
	public String getBaseType(Element e) {
		String type = null;
		String tagName = e.getTagName();
		boolean hasType = false;

		if(tagName.equals(this.xsdns + "simpleType")){
			// if this is a simple type get the base 
			type = getSimpleTypeBaseType(e);
			hasType = true;		
		}
		
		if(!hasType){
			Element[] simpleTypes = NodeUtil.getElementsWithTagName(e,this.xsdns + "simpleType");
			for(int i=0; i<simpleTypes.length; i++){
				Element simpleType = simpleTypes[i];
				String base = getSimpleTypeBaseType(simpleType);
				if(base != null && base.length() > 0){
					type = base;
					hasType = true;
				} else {
					logln("   ----- error, could not parse simple type:" + type);
				}
			}
		}
		
		if(!hasType){
			// look for:
			// <xs:simpleContent><xs:extension base="nameType">
			Element[] simpleContents = NodeUtil.getElementsWithTagName(e,this.xsdns + "simpleContent");
			for(int i=0; i<simpleContents.length; i++){
				Element simpleContent = simpleContents[i];
	
				Element[] extensions = NodeUtil.getElementsWithTagName(simpleContent,this.xsdns + "extension");
				for(int j=0; j<extensions.length; j++){
					Element extension = extensions[j];
					String base = extension.getAttribute("base");
					logln("   simpleContent extension base:" + base);
					if(base != null && base.length() > 0){
						type = base;
						hasType = true;
					}
				}
			}
		}

		if(!hasType){
			Element[] complexContents = NodeUtil.getElementsWithTagName(e,this.xsdns + "complexContent");
			for(int i=0; i<complexContents.length; i++){
				Element complexContent = complexContents[i];
	
				Element[] extensions = NodeUtil.getElementsWithTagName(complexContent,this.xsdns + "extension");
				for(int j=0; j<extensions.length; j++){
					Element extension = extensions[j];
					String base = extension.getAttribute("base");
					logln("   complexContent extension base:" + base);
					if(base != null && base.length() > 0){
						type = base;
						hasType = true;
					}
				}
			}
		}
		
		// if the element has a type, we need to check
		// to see if that type has a base type
		if(hasType && notEmpty(type) && !isXsdType(type)){
			Element te = getTypeElement(type);
			String base = te == null ? null : getBaseType(te);
			if(base != null && base.length() > 0){
				type = base;
				hasType = true;
			}
		}
			
		return type;
	}
	
	/**
	 * Returns the base of the last restriction found, which may be "" when that restriction has
	 * none. Failing a restriction base, any union makes the result the XSD string type, for
	 * example "xs:string"; otherwise the result is null or "".
	 */
	private String getSimpleTypeBaseType(Element simpleType) {
		String base = null;
		
		Element[] restrictions = NodeUtil.getElementsWithTagName(simpleType,this.xsdns + "restriction");
		for(int j=0; j<restrictions.length; j++){
			Element restriction = restrictions[j];
			base = restriction.getAttribute("base");
			if(base != null && base.length() > 0){
				logln("   found simpleType restiction base:" + base);
			}
		}
		
		// if the type was not found as the base for a restriction
		// then look for a union
		if(base == null || base.length() < 1){
			Element[] unions = NodeUtil.getElementsWithTagName(simpleType,this.xsdns + "union");
			if(unions != null && unions.length > 0){
				logln("   found union definiton for simpleType:" + simpleType.getAttribute("name"));
				base = this.xsdns + "string";
			}
		}
		
		return base;
	}

	/**
	 * Recursive: each included schema searches its own includes in turn. Included schemas sit in a
	 * HashMap keyed by Schema, so when two of them define the same name, which one wins is not
	 * fixed.
	 */
	public Element getTypeElement(String typeName){
		Element te = (Element)types.get(typeName);
		if(te == null){
			Schema foundIn = null;
			Iterator it = includedSchemas.keySet().iterator();
			while(it != null && it.hasNext() && te == null){
				Schema schema = (Schema)it.next();
				te = schema.getTypeElement(typeName);
				if (te != null)
					foundIn = schema;
			}
			if(te != null){
				logln("   found type:" + typeName + " in schema:" + foundIn);
			}
		}
		return te;
	}

	/**
	 * Returns the map field itself, holding only this schema's own top-level declarations and not
	 * those of included schemas.
	 */
	public Map getRootElements(){
		return this.rootElements;
	}

	/**
	 * Names come from this schema only, in HashMap key order.
	 */
	public String[] getRootElementNames(){
		String[] names = new String[rootElements.size()];
		names = (String[])rootElements.keySet().toArray(names);
		return names;
	}

	/**
	 * Searched the same way as getTypeElement; the schema named in the log is the last one
	 * searched.
	 */
	public Element getRootElement(String name){
		Element refElement = (Element)rootElements.get(name);
		if(refElement == null){
			Schema schema = null;
			Iterator it = includedSchemas.keySet().iterator();
			while(it != null && it.hasNext()
					&& refElement == null
			){
				schema = (Schema)it.next();
				logln("  looking in schema:" + schema);
				refElement = schema.getRootElement(name);
			}
			if(refElement != null){
				logln("   found rootElement:" + name + " in schema:" + schema);
			}
		}
		return refElement;
	}

	/**
	 * The node of the schema document at the XPath, or null where none matches.
	 */
	public Node getNode(String xpath) {
		Node node = null;
		try {
			// A new XPath object is built on every call. An invalid expression is logged as a
			// warning and yields null.
			node = (Node) XPathFactory.newInstance().newXPath().evaluate(xpath, doc, XPathConstants.NODE);
		} catch (XPathExpressionException xe) {
			logger.warning("cannot evaluate xpath '" + xpath + "': " + xe.getMessage());
		}
		return node;
	}

	/**
	 * The XSD prefix is read first, because every tag comparison during the walk concatenates it;
	 * only the schema root's direct children are treated as top-level.
	 */
	private void parse(Document doc) {
		Element root = doc.getDocumentElement();
		this.getXMLNS(root);
		NodeList nodes = root.getChildNodes();
		parse(nodes,"", true);
	}

	/**
	 * Only prefixed declarations count: for "xmlns:xs", substring(6) drops "xmlns:" and leaves
	 * "xs:". A default "xmlns" has length 5 and is skipped, leaving xsdns "" so tags are compared
	 * unprefixed. If several prefixes bind an accepted namespace, the last in attribute order
	 * wins.
	 */
	private void getXMLNS(Element e) {
		NamedNodeMap attributes = e.getAttributes();
		for(int i=0; i<attributes.getLength(); i++){
			Attr attr = (Attr)attributes.item(i);
			if(attr.getName().startsWith("xmlns")
					&& attr.getName().length() > 5){
				if("http://www.w3.org/2001/XMLSchema".equals(attr.getValue())
						|| "http://www.w3c.org/2001/XMLSchema".equals(attr.getValue())
						|| "http://www.w3.org/2000/10/XMLSchema".equals(attr.getValue())) {
					this.xsdns = attr.getName().substring(6) + ":";
					logln("xsdns:" + this.xsdns);
				}
			}
		}
	}

	private void parse(NodeList nodes, String xpath, boolean isRootNodeList)
    {
	for(int i=0; i<nodes.getLength(); i++){
		Node node = nodes.item(i);
		parse(node,xpath, isRootNodeList);
	}
    }

	private void parse(Node node, String xpath, boolean isRootNode)
	{
	   switch(node.getNodeType()){
		case Node.ELEMENT_NODE:
			parse((Element)node,xpath, isRootNode);
			break;
		case Node.TEXT_NODE:
		case Node.COMMENT_NODE:
			break;
		default:
			logln("----- no handler for parsing nodes of type: " + NodeUtil.getNodeTypeName(node.getNodeType()));
	   }
	}
	private void parse(Element e, String xpath, boolean isRootElement)
	{
		String tagName = e.getTagName();
		String name = e.getAttribute("name");
		String schemaLocation = e.getAttribute("schemaLocation");

		// Any element carrying schemaLocation loads another Schema at once. The location is
		// resolved against the directory of schemaFile, or the working directory where there is
		// none (a Schema built from a Document, a bare file name). Keys are Schema objects, so every
		// such element adds its own entry.
		if(schemaLocation != null && schemaLocation.length() > 0){
			String parent = schemaFile == null ? null : schemaFile.getParent();
			File includedSchemaFile = new File(parent, schemaLocation);
			String location = includedSchemaFile.getPath();

			Schema includedSchema = new Schema(includedSchemaFile,this.handler,this.valuesInstance,new HashSet(includeChain));
			includedSchemas.put(includedSchema,location);
		}
		
		if(name != null && name.length() > 0)
			xpath+= name + "#1/";
		// On a name clash a type always wins over an element, in either order. An element arriving
		// second is not added, and a simpleType or complexType arriving second replaces the entry.
		// Any other clashing tag is dropped without a log line.
		if(isRootElement && notEmpty(name)){
			logln("rootElement(" + name + "," + e.getAttribute("type") + ")");
			if(rootElements.containsKey(name)){
				if ((this.xsdns + "element").equals(tagName)){
					logln("----- not adding root element:" + name + ", already defined by simple or complex type");
				} else if ((this.xsdns + "simpleType").equals(tagName) || (this.xsdns + "complexType").equals(tagName)) {
					logln("----- overriding element definition:" + name + " with element named:" + tagName);
					rootElements.put(name,e);
				}
			} else {
				rootElements.put(name, e);
			}
		}
		// Named types are registered at any depth, not only at top level. Simple and complex types
		// share one map, so a later definition of the same name replaces the earlier one after the
		// clash is logged.
		if(name != null && name.length() > 0){
			if((this.xsdns + "complexType").equals(tagName)){
				logln("adding complex type:" + name);
				if(types.containsKey(name)) {
					logger.warning("Name clash adding complex text: '" + name + "'");
					logln("----- ERROR: type clash adding complex type:" + name);
				}
				types.put(name, e);
			}
			if((this.xsdns + "simpleType").equals(tagName)){
				logln("adding simple type:" + name);
				if(types.containsKey(name)) {
					logln("----- ERROR: type clash adding simple type:" + name);
				}
				types.put(name, e);
			}
		}
		NodeList nodes = e.getChildNodes();
		parse(nodes, xpath, false);
	}
	
	/**
	 * A type in the XML Schema namespace: with the XSD prefix, or with no prefix where the schema
	 * binds none.
	 */
	private boolean isXsdType(String type)
	{
	   // With xsdns "xs:", "xs:int" is true and "int" false; with xsdns "", "int" is true and
	   // "tns:int" false.
	   return notEmpty(this.xsdns) ? type.startsWith(this.xsdns) : type.indexOf(':') < 0;
	}

	private boolean notEmpty(String s)
	{
	   if(s != null && s.length() > 0) return true;
	   return false;
	}

	public String toString() {
		// Prints "null" for a schema built from a Document, since it has no file.
		return String.valueOf(this.schemaFile);
	}
	
    /**
     * Writes to standard output, separately from logger, and only while debug is true.
     */
    private static void logln(String msg)
    {
	if (debug)
    System.out.println("[Schema] " + msg);
	}
    
}
