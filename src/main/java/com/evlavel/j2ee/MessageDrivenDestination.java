/*
 * Holds a message-driven destination's type and subscription durability, read from and written
 * back to a message-driven-destination element.
 */
package com.evlavel.j2ee;

import com.evlavel.xml.XMLSerializable;
import com.evlavel.xml.XMLUtil;

import org.jdom.Element;

public class MessageDrivenDestination implements XMLSerializable
{
	private String destinationType = null;
	private String subscriptionDurability = null;
	
	public String toString() {
		return "MessageDrivenDestination(destinationType: " + destinationType +
		", subscriptionDurability: " + subscriptionDurability + ")";
	}
	
	public MessageDrivenDestination(Element e) {
		fillFromElement(e);
	}
	
	public String getRootElementName() {
		return "message-driven-destination";
	}
	
	public String getDestinationType() {
		return destinationType;
	}
	
	public void setDestinationType(String destinationType) {
		this.destinationType = destinationType;
	}
	
	public String getSubscriptionDurability() {
		return subscriptionDurability;
	}
	
	public void setSubscriptionDurability(String subscriptionDurability) {
		this.subscriptionDurability = subscriptionDurability;
	}
	
	public void fillFromElement(Element e) {
		XMLUtil.verify(this,e);
		
		// getChildText keeps surrounding whitespace, unlike the trimmed reads in the other classes
		// here, and yields null for a missing child.
		setDestinationType(e.getChildText("destination-type"));
		setSubscriptionDurability(e.getChildText("subscription-durability"));
	}
	
	public Element toElement() {
		Element e = new Element(getRootElementName());
		XMLUtil.addChild(e,"destination-type",destinationType);
		// Durability is written only when set, while destination-type is always passed to
		// addChild, even when null.
		if (this.subscriptionDurability != null) 
			XMLUtil.addChild(e,"subscription-durability",subscriptionDurability);
			
		return e;
	}
}
