/*
 * Shared base for EJB descriptor entries: toElement writes ejb-name and ejb-class as children of a
 * subclass-named element, and fillFromElement reads them back after XMLUtil.verify has run.
 */
package com.evlavel.j2ee;

import com.evlavel.xml.XMLSerializable;
import com.evlavel.xml.XMLUtil;

import org.jdom.Element;

/**
 * Fields that every EJB descriptor element carries: ejb-name and ejb-class. Subclasses name the
 * element through getRootElementName.
 */
public abstract class EnterpriseBean implements XMLSerializable
{
	private String ejbName = null;
	private String ejbClass = null;
	
	public EnterpriseBean() {
	}
	
	public String getEjbName() {
		return ejbName;
	}
	
	public void setEjbName(String ejbName) {
		this.ejbName = ejbName;
	}
	
	public String getEjbClass() {
		return ejbClass;
	}
	
	public void setEjbClass(String ejbClass) {
		this.ejbClass = ejbClass;
	}
	
	public Element toElement() {
		// Children are added in the order ejb-name, then ejb-class.
		Element e = new Element(getRootElementName());
		XMLUtil.addChild(e,"ejb-name",ejbName);
		XMLUtil.addChild(e,"ejb-class",ejbClass);
		return e;
	}
	
	public void fillFromElement(Element e) {
		XMLUtil.verify(this,e);
		
		// getChildTextTrim trims the text, and a missing child yields null, which then becomes the
		// field's value.
		setEjbName(e.getChildTextTrim("ejb-name"));
		setEjbClass(e.getChildTextTrim("ejb-class"));
	}
}
