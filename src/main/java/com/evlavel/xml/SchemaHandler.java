/*
 * Callback contract for walking an XML Schema tree. A traverser reports the chosen root by name,
 * and each complex type, element and attribute it meets with its nesting depth and XPath. For
 * complex types and elements it also passes the W3C DOM element and an index.
 */
package com.evlavel.xml;

import org.w3c.dom.Element;

/**
 * a callback interface for schema traversal.
 * when an item of interest is found in
 * the schema tree,
 * the item is passed to the SchemaHandler
 * by a call to the appropriate method.
 */
public interface SchemaHandler {

    public void foundRootElement(String name);

    public void foundComplexType(int depth, String name,
       String xpath, Element element, int index);

    public void foundAttribute(int depth, String name,
       String attrVal, String xpath);

    public void foundElement(int depth, String name,
        String defaultVal, String xpath, Element element,
        int index);
}
