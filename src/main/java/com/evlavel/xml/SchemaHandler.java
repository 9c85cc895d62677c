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

    public void foundComplexType(int schemaObjectCode, String ctname,
       String basetype, Element body, int nest_level);

    public void foundAttribute(int schemaObjectCode, String attrname,
       String attrtype, String scalarValue);

    public void foundElement(int schemaObjectCode, String elementName,
        String collectionType, String scalarValue, Element ctypeval,
        int nest_level);
}
