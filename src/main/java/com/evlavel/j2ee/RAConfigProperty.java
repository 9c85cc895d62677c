/*
 * One resource adapter config property: a name, type and value taken from config-property
 * children. fillFromElement matches those children without a namespace, fillFromElement15 matches
 * them in the element's own namespace, and toElement passes all three to addChild in name, type,
 * value order.
 */
package com.evlavel.j2ee;

import com.evlavel.xml.XMLSerializable;
import com.evlavel.xml.XMLUtil;

import org.jdom.Element;

public class RAConfigProperty implements XMLSerializable
{
	private String name = null;
	
	private String type = null;
	
	private String value = null;
	
	public String toString() {
		return "RAConfigProperty(name: " + name + ", type: " + type + ", value: " + value + ")";
	}
	
	public RAConfigProperty(Element e) {
		fillFromElement(e);
	}
	
	/**
	 * Reads through fillFromElement15, matching children in e's namespace, whichever flag is
	 * passed.
	 */
	public RAConfigProperty(Element e, boolean isJca15) {
		fillFromElement15(e);
	}
	
	public void fillFromElement15(Element e) {
		name = e.getChildTextTrim("config-property-name",e.getNamespace());
		type = e.getChildTextTrim("config-property-type",e.getNamespace());
		value = e.getChildTextTrim("config-property-value",e.getNamespace());
	}
	
	public String getRootElementName() {
		return "config-property";
	}
	
	/**
	 * Matches children with no namespace, so in a namespaced descriptor all three fields come back
	 * null.
	 */
	public void fillFromElement(Element e) {
		name = e.getChildTextTrim("config-property-name");
		type = e.getChildTextTrim("config-property-type");
		value = e.getChildTextTrim("config-property-value");
	}
	
	public Element toElement() {
		Element e = new Element(getRootElementName());
		
		XMLUtil.addChild(e,"config-property-name",name);
		XMLUtil.addChild(e,"config-property-type",type);
		XMLUtil.addChild(e,"config-property-value",value);
		
		return e;
	}
	
	public String getName() {
		return this.name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getType() {
		return this.type;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public String getValue() {
		return this.value;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
}
