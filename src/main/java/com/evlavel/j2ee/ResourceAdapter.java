/*
 * Holds the outbound connection settings of a resource adapter and moves them between JDOM
 * elements and fields. The JCA version given at construction decides both layouts: for 1.0 every
 * setting sits directly under resourceadapter, while for 1.5 the connection classes and config
 * properties sit in outbound-resourceadapter/connection-definition and the transaction and
 * authentication settings in outbound-resourceadapter. Parsing runs in the constructor after
 * configProperties is created, because the loaders append to it. Writing rebuilds that nesting
 * through shared helpers that branch on the same version.
 */
package com.evlavel.j2ee;

import com.evlavel.xml.XMLSerializable;
import com.evlavel.xml.XMLUtil;

import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

import org.jdom.Element;

public class ResourceAdapter implements XMLSerializable
{
	private String CLASS_NAME = "ResourceAdapter";
	private Logger logger = Logger.getLogger(CLASS_NAME);
	
	private JCAVersion jcaVersion = null;
	private String managedConnectionFactoryClass = null;
	private String connectionFactoryInterface = null;
	private String connectionFactoryImpl = null;
	private String connectionInterface = null;
	private String connectionImpl = null;
	private String transactionSupport = null;
	private String authenticationMechanismType = null;
	private String credentialInterface = null;
	private String reauthenticationSupport = null;
	
	/**
	 * RAConfigProperty objects in document order; addConfigProperty appends without checking for
	 * duplicates.
	 */
	private Vector configProperties;
	
	public ResourceAdapter(JCAVersion jcaVersion, Element e) {
		this.jcaVersion = jcaVersion;
		
		// Must exist before fillFromElement, whose loaders add each config-property to it.
		configProperties = new Vector();
		
		fillFromElement(e);
	}
	
	public RAConfigProperty[] getConfigProperties() {
		// Returns a new array, so changing the array itself does not alter the list.
		return ((RAConfigProperty[])configProperties.toArray(new RAConfigProperty[0]));
	}
	
	public void addConfigProperty(RAConfigProperty cp) {
		logger.entering(CLASS_NAME, "addConfigProperty",cp);
		configProperties.add(cp);
	}
	
	public String getRootElementName() {
		return "resourceadapter";
	}
	
	public void fillFromElement(Element e) {
		logger.entering(CLASS_NAME,"fillFromElement",e);
		Element obra = null, connd = null;
		// For 1.0 every field is read from e itself, without a namespace.
		if (jcaVersion.is10()) {
			obra = e.getChild("outbound-resourceadapter");
			
			setJcaVersion(JCAVersion.JCA_1_0);
			
			loadConnProps(e);
			
			loadOtherProps(e);
		} else {
			setJcaVersion(JCAVersion.JCA_1_5);
			
			// Both outbound-resourceadapter and its connection-definition are required here: if
			// either is missing, getChild returns null and the next call throws
			// NullPointerException.
			obra = e.getChild("outbound-resourceadapter",e.getNamespace());
			
			connd = obra.getChild("connection-definition",obra.getNamespace());
			
			loadConnProps15(connd);
			
			loadOtherProps15(obra);
		}
	}
	
	private void loadConnProps15(Element e) {
		logger.entering(CLASS_NAME, "loadConnProps", e);
		managedConnectionFactoryClass = e.getChildTextTrim("managedconnectionfactory-class",e.getNamespace());
		connectionFactoryInterface = e.getChildTextTrim("connectionfactory-interface",e.getNamespace());
		connectionFactoryImpl = e.getChildTextTrim("connectionfactory-impl-class",e.getNamespace());
		connectionInterface = e.getChildTextTrim("connection-interface",e.getNamespace());
		connectionImpl = e.getChildTextTrim("connection-impl-class",e.getNamespace());
		
		// Only config properties inside connection-definition are collected, each through the
		// namespace-aware RAConfigProperty constructor.
		List cps = e.getChildren("config-property",e.getNamespace());
		for (int i = 0; i < cps.size(); i++) {
			Object o = cps.get(i);
			if (o instanceof Element)
				addConfigProperty(new RAConfigProperty(((Element)o), true));
		}
	}
	
	private void loadOtherProps15(Element e) {
		logger.entering(CLASS_NAME,"loadOtherProps",e);
		transactionSupport = e.getChildTextTrim("transaction-support",e.getNamespace());
		
		// authentication-mechanism is required; without it am is null and the next line throws
		// NullPointerException.
		Element am = e.getChild("authentication-mechanism",e.getNamespace());
		authenticationMechanismType = am.getChildTextTrim("authentication-mechanism-type",am.getNamespace());
		credentialInterface = am.getChildTextTrim("credential-interface",am.getNamespace());
		
		reauthenticationSupport = e.getChildTextTrim("reauthentication-support",e.getNamespace());
	}
	
	private void loadConnProps(Element e) {
		logger.entering(CLASS_NAME,"loadConnProps",e);
		managedConnectionFactoryClass = e.getChildTextTrim("managedconnectionfactory-class");
		connectionFactoryInterface = e.getChildTextTrim("connectionfactory-interface");
		connectionFactoryImpl = e.getChildTextTrim("connectionfactory-impl-class");
		connectionInterface = e.getChildTextTrim("connection-interface");
		connectionImpl = e.getChildTextTrim("connection-impl-class");
		
		List cps = e.getChildren("config-property");
		for (int i = 0; i < cps.size(); i++) {
			Object o = cps.get(i);
			if (o instanceof Element)
				addConfigProperty(new RAConfigProperty((Element)o));
		}
	}
	
	private void loadOtherProps(Element e) {
		logger.entering(CLASS_NAME,"loadOtherProps",e);
		transactionSupport = e.getChildTextTrim("transaction-support");
		
		// Same requirement as the 1.5 loader, matched without a namespace.
		Element am = e.getChild("authentication-mechanism");
		authenticationMechanismType = am.getChildTextTrim("authentication-mechanism-type");
		credentialInterface = am.getChildTextTrim("credential-interface");
		
		reauthenticationSupport = e.getChildTextTrim("reauthentication-support");
	}
	
	public Element toElement() {
		Element e = new Element(getRootElementName());
		
		if (jcaVersion.is10()) {
			addRAFields(e);
		} else {
			// The 1.5 output always names this fixed adapter class, not a value read from the
			// input.
			XMLUtil.addChild(e,"resourceadapter-class","com.evlavel.ra.spi.BaseResourceAdapterImpl");
			
			Element obra = new Element("outbound-resourceadapter");
			Element connd = new Element("connection-definition");
			addRAFields(connd);
			obra.addContent(connd);
			e.addContent(obra);
			// The final fields go into outbound-resourceadapter after connection-definition, in
			// the order transaction-support, authentication-mechanism, reauthentication-support.
			if (jcaVersion.is15())
				addFinalFields(obra);
		}
		
		return e;
	}
	
	/**
	 * Called for 1.0 on resourceadapter and for 1.5 on outbound-resourceadapter. For 1.0
	 * transaction-support was already written by addRAFields, so it is skipped here; for 1.5 the
	 * credential interface written is the fixed PasswordCredential class, not the parsed one.
	 */
	private void addFinalFields(Element e) {
		if (jcaVersion.is15())
			XMLUtil.addChild(e,"transaction-support",transactionSupport);
		
		Element am = new Element("authentication-mechanism");
		XMLUtil.addChild(am,"authentication-mechanism-type",authenticationMechanismType);
		if (jcaVersion.is10()) {
			XMLUtil.addChild(am,"credential-interface",credentialInterface);
		} else {
			XMLUtil.addChild(am,"credential-interface",
				"javax.resource.spi.security.PasswordCredential");
		}
		e.addContent(am);
		
		XMLUtil.addChild(e,"reauthentication-support",reauthenticationSupport);
	}
	
	/**
	 * Child order differs by version: 1.0 writes managedconnectionfactory-class, the four
	 * connection fields, transaction-support, config properties, then the final fields; 1.5 writes
	 * the class, config properties, then the connection fields.
	 */
	private void addRAFields(Element e) {
		XMLUtil.addChild(e,"managedconnectionfactory-class",managedConnectionFactoryClass);
		
		if (jcaVersion.is10()) {
			addConnFields(e);
			XMLUtil.addChild(e,"transaction-support",transactionSupport);
			addConfigProperties(e);
			
			addFinalFields(e);
				
		} else {
			addConfigProperties(e);
			addConnFields(e);
		}
	}
	
	private void addConfigProperties(Element e) {
		RAConfigProperty[] cps = getConfigProperties();
		for (int i = 0; i < cps.length; i++) {
			e.addContent(cps[i].toElement());
		}
	}
	
	private void addConnFields(Element e) {
		XMLUtil.addChild(e,"connectionfactory-interface",connectionFactoryInterface);
		XMLUtil.addChild(e,"connectionfactory-impl-class",connectionFactoryImpl);
		XMLUtil.addChild(e,"connection-interface",connectionInterface);
		XMLUtil.addChild(e,"connection-impl-class",connectionImpl);
	}
	
	public Object getConnectionImplObject()
		throws InstantiationException, IllegalAccessException, ClassNotFoundException
	{
		logger.entering(CLASS_NAME,"getConnectionImplObject");
		// Needs a parsed connection-impl-class naming a class with an accessible no-argument
		// constructor; loading or instantiation failures reach the caller as the declared
		// exceptions.
		return Class.forName(connectionImpl).newInstance();
	}
	
	public JCAVersion getJcaVersion() {
		return this.jcaVersion;
	}
	
	/**
	 * Only changes how toElement writes; fields already parsed are not re-read.
	 */
	public void setJcaVersion(JCAVersion jcaVersion) {
		this.jcaVersion = jcaVersion;
	}
	
	/**
	 * localtx takes precedence: (true, true) gives LocalTransaction, (false, true) XATransaction,
	 * and (false, false) NoTransaction.
	 */
	public void setTransactionSupport(boolean localtx, boolean xatx) {
		if (localtx) {
			transactionSupport = "LocalTransaction";
		} else if (xatx) {
			transactionSupport = "XATransaction";
		} else {
			transactionSupport = "NoTransaction";
		}
	}
	
	public String getTransactionSupport() {
		return transactionSupport;
	}
}
