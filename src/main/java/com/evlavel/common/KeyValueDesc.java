package com.evlavel.common;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * A key, description, occurs object
 * 
 * 
 */
public class KeyValueDesc implements Serializable {

  /** key/name**/
  private String key;

  /** value **/
  private String value;

  /** description **/
  private String description;

  /** occurs **/
  private String occurs;

  /**
   * Constructor
   * 
   * @param key key
   * @param value value
   * @param description description
   */
  public KeyValueDesc(String key, String value, String description) {
    this.key = key;
    this.value = value;
    this.description = description;
  }

  /**
   * Constructor
   * 
   * @param key key
   * @param value value
   * @param description description
   * @param occurs occurs
   */
  public KeyValueDesc(String key, String value, String description, 
      String occurs) {
    this.key = key;
    this.value = value;
    this.description = description;
    this.occurs = occurs;
  }

/** 
 * creates KVD from tab-delimited string 
 * @param tdstring tab delimited string
 * @return the created KVD
 */
public static KeyValueDesc fromTabDelimitedString(String tdstring) {
	// Tabs are returned as tokens, so a tab where a field is expected means that field is empty
	// and becomes null. Otherwise the next token is the separating tab and is skipped. "k\t\td\to"
	// gives tokens k, tab, tab, d, tab, o, hence key k, value null, desc d, occurs o.
	StringTokenizer st = new StringTokenizer(tdstring, "\t", true);

	String key = st.nextToken();
	if ("\t".equals(key)){
		key = null;
	} else {
		st.nextToken();
	}
	
	String value = st.nextToken();
	if ("\t".equals(value)){
		value = null;
	} else {
		st.nextToken();
	}
	
	// The text must hold at least two tabs. "k\tv\td" has no tab after d, and it yields occurs null
	// as "k\tv\td\t" does.
	String desc = st.nextToken();
	if ("\t".equals(desc))
		desc = null;
	else if (st.hasMoreElements())
		st.nextToken();
	
	String occurs = null;
	
	// Only the next token is taken, so anything after a fourth field is ignored.
	if (st.hasMoreElements())
		occurs = st.nextToken();
	
	return new KeyValueDesc(key, value, desc, occurs);
}

  /**
   * sets the key
   * 
   * @param key
   *          key
   */
  public void setKey(String key) {
    this.key = key;
  } // end setKey() method

  /**
   * gets the key
   * 
   * @return key
   */
  public String getKey() {
    return this.key;
  } // end getKey() method

  /**
   * sets the value
   * 
   * @param value
   *          value
   */
  public void setValue(String value) {
    this.value = value;
  } // end setValue() method

  /**
   * gets the value
   * 
   * @return value
   */
  public String getValue() {
    return this.value;
  } // end getValue() method

  /**
   * sets the description
   * 
   * @param description
   *          description
   */
  public void setDescription(String description) {
    this.description = description;
  } // end setDescription() method

  /**
   * gets the description
   * 
   * @return description
   */
  public String getDescription() {
    return this.description;
  } // end getDescription() method

  /**
   * sets the occurs
   * 
   * @param occurs occurs
   */
  public void setOccurs(String occurs) {
    this.occurs = occurs;
  } // end setOccurs() method

  /**
   * gets the occurs
   * 
   * @return occurs
   */
  public String getOccurs() {
    return this.occurs;
  } // end getOccurs() method

  /**
   * gets string representation
   * 
   * @return string that represents KeyValueDesc
   */
  public String toString() {
    StringBuffer sb = new StringBuffer("KeyValueDesc(key=");
    sb.append(this.key);
    sb.append(", value=");
    sb.append(this.value);
    sb.append(", desc=");
    sb.append(this.description);
    sb.append(", occrs=");
    sb.append(this.occurs);
    sb.append(")");
    return sb.toString();
  } // end toString() method

/**
 * prints the parsing results of a few sample strings
 * @param args unused
 */
public static void main(String[] args) {
	// Each sample exercises one pattern of empty fields. The last three print null for their empty
	// fields.
	String test = "k\tv\td\to";
	System.out.println("kvd: "+fromTabDelimitedString(test));
	test = "k\t\td\to";
	System.out.println("kvd: "+fromTabDelimitedString(test));
	test = "\t\t\to";
	System.out.println("kvd: "+fromTabDelimitedString(test));
	test = "k\t\t\to";
	System.out.println("kvd: "+fromTabDelimitedString(test));
}
} // end KeyValueDesc class
