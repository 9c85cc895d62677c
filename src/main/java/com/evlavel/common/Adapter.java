package com.evlavel.common;

import com.evlavel.xml.XMLSerializable;
import com.evlavel.xml.XMLUtil;

import java.util.logging.Logger;

import org.jdom.Element;

/**
 * This is the J2EE connector selected by the user, this is expected to be
 * compliant with the JCA and JMX versions of the selected app server
 */
public class Adapter implements XMLSerializable {

  private final static String CLASS_NAME = "com.evlavel.common.Adapter";

  private final static Logger logger = Logger.getLogger(CLASS_NAME);

  /** adapter's id (for XML code generation) */
  private String id = null;

  /** adapter's display name */
  private String displayName = null;

  /** adapter's connection factory jndi name */
  private String jndiName = null;

  /** adapter's services factory */
  private String servicesFactory = null;

  /** generic toString() */
  public String toString() {
    // The id is left out of this text.
    return new StringBuffer(CLASS_NAME + "(").append("displayName: ")
        .append(this.displayName).append(", jndiName: ").append(this.jndiName)
        .append(", servicesFactory: ").append(this.servicesFactory).append(")")
        .toString();
  }

  /** gets the ROOT element name - adapter */
  public String getRootElementName() {
    // Kept equal to the literal element name used in toElement.
    return "adapter";
  }

  /** blank Adapert instance */
  public Adapter() {
  }

  /** constructor */
  public Adapter(Element root) {
    // All fields come from the element. See fillFromElement for how missing children are handled.
    fillFromElement(root);
  }

  /** constructor */
  public Adapter(String displayName) {
    setDisplayName(displayName);
  }

  /** constructor */
  public Adapter(String displayName, String jndiName, String servicesFactory) {
    setDisplayName(displayName);
    setJndiName(jndiName);
    setServicesFactory(servicesFactory);
  }

  /** gets the displayName */
  public String getDisplayName() {
    return displayName;
  }

  /** sets the displayName */
  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  /** gets the jndiName */
  public String getJndiName() {
    return jndiName;
  }

  /** sets the jndi name */
  public void setJndiName(String jndiName) {
    this.jndiName = jndiName;
  }

  /** gets the servicesFactory */
  public String getServicesFactory() {
    return servicesFactory;
  }

  /** sets the servicesFactory */
  public void setServicesFactory(String servicesFactory) {
    this.servicesFactory = servicesFactory;
  }

  /** gets the adapter's ID */
  public String getId() {
    return id;
  }

  /** sets the adapter's ID */
  public void setId(String id) {
    this.id = id;
  }

  /** populates adapter from XML */
  public void fillFromElement(Element element) {

    logger.entering(CLASS_NAME, "fillFromElement", element);

    // make sure this is adapter
    XMLUtil.verify(this, element);

    // getChildTextTrim returns null for a missing child, so each absent child resets its field to
    // null rather than keeping an earlier value. Present values are trimmed.
    setId(element.getChildTextTrim("id"));

    setDisplayName(element.getChildTextTrim("display-name"));

    setJndiName(element.getChildTextTrim("jndi-name"));

    setServicesFactory(element
        .getChildTextTrim("services-factory"));

  } // end fillFromElement() method

  /** gets adapter as XML element */
  public Element toElement() {

    // Logs through toString, so the id does not appear in the entry record.
    logger.entering(CLASS_NAME, "toElement", "this: " + this);

    // Children are written under the same four names that fillFromElement reads.
    Element root = new Element("adapter");

    // add id
    XMLUtil.addChild(root, "id", getId());

    // add display-name
    XMLUtil.addChild(root, "display-name", getDisplayName());

    // add jndi-name
    XMLUtil.addChild(root, "jndi-name", getJndiName());

    // add services-factory
    XMLUtil
        .addChild(root, "services-factory", getServicesFactory());

    return root;

  } // end toElement()

} // end Adapter
