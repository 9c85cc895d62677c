package com.evlavel.xml;

import java.io.Serializable;

import org.dom4j.Document;
import org.dom4j.dom.DOMDocument;

/**
 * Holds no fields, so serialization stores nothing beyond the type.
 */
public class DOMDocumentReader implements Serializable {

  /** 
   	@todo improve this code 
	*/
  public DOMDocument read( Document jDoc ) {
	DOMDocument ret = null;
	
	
	return ret;
  }
  

}
