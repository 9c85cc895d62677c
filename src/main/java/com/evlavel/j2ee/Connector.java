package com.evlavel.j2ee;

import com.evlavel.xml.XMLSerializable;
import com.evlavel.xml.XMLUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Logger;

import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class Connector implements XMLSerializable
{
	private Logger logger = Logger.getLogger(CLASS_NAME);
	private static final String CLASS_NAME = "Connector";
	
	/**
	 * Null until fillFromElement or setJcaVersion runs; toElement replaces a null with JCA_1_0.
	 */
	private JCAVersion jcaVersion = null;
	public ResourceAdapter resourceAdapter = null;
	public String displayName = null;
	public String description = null;
	public String vendorName = null;
	public String specVersion = null;
	public String eisType = null;
	public String version = null;
	public String licenseDescription = null;
	public String licenseRequired = null;
	
	public String toString() {
		return "Connector(jcaVersion: " + jcaVersion + ", displayName: " + displayName +
		", description: " + description + ", vendorName: " + vendorName +
		", specVersion: " + specVersion + ", eisType: " + eisType + ", version: " + version +
		", licenseDescription: " + licenseDescription + ", licenseRequired: " + licenseRequired + ")";
	}
	
	/**
	 * Every field is filled from e during construction.
	 */
	public Connector(Element e) {
		fillFromElement(e);
	}
	
	public String getRootElementName() {
		return "connector";
	}

	public void fillFromElement(Element e)
	{
		XMLUtil.verify(this, e);
		
		// Only the exact string 1.5 selects JCA 1.5; a missing attribute or any other value, such
		// as 1.6, falls back to 1.0.
		if ("1.5".equals(e.getAttributeValue("version"))) {
			jcaVersion = JCAVersion.JCA_1_5;
		} else {
			jcaVersion = JCAVersion.JCA_1_0;
		}
		logger.finer("detected jca version: " + jcaVersion);
		
		// The adapter's own version, which toElement writes back under the same child name.
		version = e.getChildTextTrim(jcaVersion.is10() ? "version" : "resourceadapter-version", e.getNamespace());
		
		displayName = e.getChildTextTrim("display-name",e.getNamespace());
		
		description = e.getChildTextTrim("description",e.getNamespace());
		
		vendorName = e.getChildTextTrim("vendor-name",e.getNamespace());
		
		specVersion = e.getChildTextTrim("spec-version");
		
		eisType = e.getChildTextTrim("eis-type",e.getNamespace());
		
		// The license child is optional: without it both license fields stay null.
		Element l = e.getChild("license",e.getNamespace());
		if (l != null) {
			licenseDescription = l.getChildTextTrim("description",l.getNamespace());
			licenseRequired = l.getChildTextTrim("license-required",l.getNamespace());
		}
		
		// The adapter gets the version detected above, so it parses the same layout; it receives
		// the resourceadapter child matched in the root's namespace.
		resourceAdapter = new ResourceAdapter(jcaVersion,e.getChild("resourceadapter",e.getNamespace()));
	}
	
	public Element toElement() {
		Element e = new Element("connector");
		
		// Defaulting here goes through setJcaVersion, which also pushes 1.0 down to the resource
		// adapter before it is serialized below.
		if (getJcaVersion() == null) {
			logger.info("no JCA version specified. defaulting to 1.0");
			setJcaVersion(JCAVersion.JCA_1_0);
		}
		
		if (getJcaVersion().is15()) e.setAttribute("version","1.5");
		
		// The license element is built first but appended only after the version-specific fields,
		// so it follows them in the output.
		Element license = new Element("license");
		XMLUtil.addChild(license,"description",licenseDescription);
		XMLUtil.addChild(license,"license-required",licenseRequired);
		
		// The layouts differ in order and names: 1.0 puts display-name before description and
		// writes spec-version and version, while 1.5 leads with description, drops spec-version
		// and writes the adapter version as resourceadapter-version.
		if (jcaVersion.is10()) {
			XMLUtil.addChild(e,"display-name",displayName);
			XMLUtil.addChild(e,"description",description);
			XMLUtil.addChild(e,"vendor-name",vendorName);
			XMLUtil.addChild(e,"spec-version",specVersion);
			XMLUtil.addChild(e,"eis-type",eisType);
			XMLUtil.addChild(e,"version",version);
		} else {
			XMLUtil.addChild(e,"description",description);
			XMLUtil.addChild(e,"display-name",displayName);
			XMLUtil.addChild(e,"vendor-name",vendorName);
			XMLUtil.addChild(e,"eis-type",eisType);
			XMLUtil.addChild(e,"resourceadapter-version",version);
		}
		
		e.addContent(license);
		
		if (resourceAdapter != null) {
			e.addContent(resourceAdapter.toElement());
		}
		
		return e;
	}
	
	public Document toDocument() {
		logger.entering(CLASS_NAME, "toDocument", "jcaVersion: " + jcaVersion);
		// toElement must run before the version checks below, because it replaces a null
		// jcaVersion with 1.0.
		Document doc = new Document(toElement());
		
		if (jcaVersion.is10()) {
			DocType dt = new DocType("connector","-//Sun Microsystems, Inc.//DTD Connector 1.0//EN",
										"http://java.sun.com/dtd/connector_1_0.dtd");
			doc.setDocType(dt);
		} else {
			// JCA 1.5: serialize the document, insert the J2EE namespace and schema
			// location into the root element text, then parse it back
			try {
				XMLOutputter xmlout = new XMLOutputter();
				StringBuffer strBuf = new StringBuffer();
				// Both scratch files are created in the current working directory and are removed
				// only when the JVM exits, through deleteOnExit.
				File fOut = new File("tempra.xml");
				FileOutputStream fsOut = new FileOutputStream(fOut);
				xmlout.output(doc, fsOut);
				fsOut.flush();
				fsOut.close();
				FileInputStream fsIn = new FileInputStream(fOut);
				int c;
				while ( (c = fsIn.read()) != -1) {
					strBuf.append((char)c);
				}
				fsIn.close();
				fOut.deleteOnExit();
				// offsetConn points just past the root tag name; with <connector at index 38 it is
				// 38 + 10 = 48, where the xmlns attribute goes.
				int offsetConn = strBuf.indexOf("<connector") + "<connector".length();
				strBuf.insert(offsetConn, " xmlns=\"http://java.sun.com/xml/ns/j2ee\"");
				offsetConn += " xmlns=\"http://java.sun.com/xml/ns/j2ee\"".length();
				strBuf.insert(offsetConn, 
					" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
				offsetConn += " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance \"".length();
				strBuf.insert(offsetConn, " xsi:schemaLocation=\"http://java.sun.com/xml/ns/j2ee ");
				offsetConn += " xsi:schemaLocation=\"http://java.sun.com/xml/ns/j2ee ".length();
				strBuf.insert(offsetConn,"http://java.sun.com/xml/ns/j2ee/connector_1_5.xsd\"");
				offsetConn += "http://java.sun.com/xml/ns/j2ee/connector_1_5.xsd\"".length();
				strBuf.insert(offsetConn, " ");
				File fOut1 = new File("tempra1.xml");
				fsOut = new FileOutputStream(fOut1);
				for (int i = 0; i < strBuf.length(); i++) {
					fsOut.write(strBuf.charAt(i));
				}
				fsOut.close();
				fsIn = new FileInputStream(fOut1);
				// Reparsing turns the edited text back into a Document whose root carries the J2EE
				// namespace; doc is replaced only if this build succeeds.
				SAXBuilder sBuilder = new SAXBuilder();
				doc = sBuilder.build(fsIn);
				fsIn.close();
				fOut1.deleteOnExit();
			} catch (IOException ex) {
				System.out.println(ex.getMessage());
			} catch (JDOMException ex) {
				System.out.println(ex.getMessage());
			}
		}
		
		return doc;
	}
	
	public JCAVersion getJcaVersion() {
		return this.jcaVersion;
	}
	
	/**
	 * Keeps the connector and its adapter on one version; an adapter set later through
	 * setResourceAdapter keeps its own.
	 */
	public void setJcaVersion(JCAVersion jcaVersion) {
		logger.entering(CLASS_NAME, "setJcaVersion", jcaVersion);
		this.jcaVersion = jcaVersion;
		
		if (this.resourceAdapter != null) {
			this.resourceAdapter.setJcaVersion(jcaVersion);
		}
	}
	
	public String getDescription() {
		return this.description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getDisplayName() {
		return this.displayName;
	}
	
	public void setDisplayName(String displayName) {
		logger.entering(CLASS_NAME,"setDisplayName",displayName);
		this.displayName = displayName;
	}
	
	public String getEisType() {
		return this.eisType;
	}
	
	public void setEisType(String eisType) {
		this.eisType = eisType;
	}
	
	public String getLicenseDescription() {
		return this.licenseDescription;
	}
	
	public void setLicenseDescription(String licenseDescription) {
		this.licenseDescription = licenseDescription;
	}
	
	public String getLicenseRequired() {
		return this.licenseRequired;
	}
	
	public void setLicenseRequired(String licenseRequired) {
		this.licenseRequired = licenseRequired;
	}
	
	public ResourceAdapter getResourceAdapter() {
		return this.resourceAdapter;
	}
	
	public void setResourceAdapter(ResourceAdapter resourceAdapter) {
		this.resourceAdapter = resourceAdapter;
	}
	
	public String getSpecVersion() {
		return this.specVersion;
	}
	
	public void setSpecVersion(String specVersion) {
		this.specVersion = specVersion;
	}
	
	public String getVendorName() {
		return this.vendorName;
	}
	
	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}
	
	public String getVersion() {
		return this.version;
	}
	
	public void setVersion(String version) {
		this.version = version;
	}
}
