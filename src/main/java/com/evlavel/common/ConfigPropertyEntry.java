package com.evlavel.common;

import java.util.Properties;
import java.util.Vector;
import java.util.logging.Logger;

import org.jdom.Element;

/**
 * Config property entry
 * 
 * 
 */
public class ConfigPropertyEntry {
  
  private final static String CLASS_NAME = "com.evlavel.common.ConfigPropertyEntry";
  
  private final static Logger logger = Logger.getLogger(CLASS_NAME);
  
  /** type */
  private String type;

  /** name */
  private String name;

  /** value */
  private String value;

  /** generic toString() */
  public String toString() {
    return new StringBuffer(CLASS_NAME + "(").append("type: ")
    .append(this.type).append(", name: ")
    .append(this.name).append(", value: ").append(this.value).append(")")
    .toString();
  }

  /**
   * Constructor
   * 
   * @param type
   *          element type name
   * @param name
   *          property name
   * @param value
   *          property value
   */
  public ConfigPropertyEntry(String type, String name, String value) {
    // No field is checked here.
    this.type = type;
    this.name = name;
    this.value = value;
  }

  /** gets as XML element */
  public Element toElement() {
    
    logger.entering(CLASS_NAME, "toElement", "this: " + this);

    // The type becomes the element name, so it must be a legal XML name. The value goes in as
    // text.
    Element root = new Element(this.type);
    root.setAttribute("name", this.name);
    root.setText(this.value);

    return root;
  } // end toElement()

  /**
   * converts a array of ConfigPropertyEntry to Properties
   * 
   * @param v
   *          list of ConfigPropertyEntry objects
   * @return Properties
   */
  public static Properties getPropertyEntriesAsProperties(Vector v) {
    // Every element of v must be a ConfigPropertyEntry. A repeated name keeps the last value, and
    // Properties rejects a null name or value with NullPointerException.
    int numProps = v.size();
    Properties props = new Properties();
    for (int i = 0; i < numProps; i++) {
      ConfigPropertyEntry entry = (ConfigPropertyEntry) v.get(i);
      props.setProperty(entry.name, entry.value);
    }
    return props;
  } // end getPropertyEntriesAsProperties() method

  /**
   * gets the name
   * 
   * @return name
   */
  public String getName() {
    return this.name;
  } // end getName() method

  /**
   * gets the value
   * 
   * @return value
   */
  public String getValue() {
    return this.value;
  } // end getValue() method

} // end ConfigPropertyEntry class
