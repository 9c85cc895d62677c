/*
 * Message-driven bean descriptor: the inherited EnterpriseBean handling reads and writes the
 * common bean fields, and this class adds an optional message-driven-destination child on both
 * paths.
 */
package com.evlavel.j2ee;

import com.evlavel.xml.XMLSerializable;

import org.jdom.Element;

public class MessageDrivenBean extends EnterpriseBean implements XMLSerializable
{
	private MessageDrivenDestination destination = null;
	
	public String toString() {
		return "MessageDrivenBean(destination: " + destination + ")";
	}
	
	public MessageDrivenBean(Element e) {
		fillFromElement(e);
	}
	
	public String getRootElementName() {
		return "message-driven";
	}
	
	public MessageDrivenDestination getMessageDrivenDestination() {
		return destination;
	}
	
	public void setMessageDrivenDestination(MessageDrivenDestination dest) {
		this.destination = dest;
	}
	
	public Element toElement() {
		Element e = super.toElement();
		
		if (destination != null) e.addContent(destination.toElement());
		
		return e;
	}
	
	public void fillFromElement(Element e) {
		super.fillFromElement(e);
		
		// Looked up without a namespace; when absent the destination stays null and toElement
		// omits it.
		Element dest = e.getChild("message-driven-destination");
		if (dest != null) {
			this.destination = new MessageDrivenDestination(dest);
		}
	}
}
