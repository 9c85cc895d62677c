/*
 * Implementations pair toElement and fillFromElement on the element named by getRootElementName,
 * and XMLUtil.verify checks that name.
 */
package com.evlavel.xml;

import org.jdom.Element;

/**
 * An object that is written to and read from a JDOM element whose name is getRootElementName().
 */
public interface XMLSerializable {

    public String getRootElementName();

    public Element toElement();

    public void fillFromElement(Element e);
}
