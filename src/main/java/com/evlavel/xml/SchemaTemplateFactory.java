/*
 * Builds a skeleton JDOM document from a W3C DOM XML Schema. A fresh JDOMSchemaTemplateHandler is
 * handed to a Schema wrapper, handle walks the schema from the named root element, and the
 * handler's document is returned afterwards. Each call builds its own handler and Schema, so calls
 * share no state apart from the logger.
 */
package com.evlavel.xml;

import java.util.logging.Logger;

import org.jdom.Document;

/**
 * uses a Schema object to create a
 * JDOM Document object containing a 
 * skeleton Object tree 
 * based on the XML Schema
 */
public class SchemaTemplateFactory {

    private static final String CLASS_NAME =
            "com.evlavel.xml.SchemaTemplateFactory";

    private static final Logger logger =
            Logger.getLogger(CLASS_NAME);

    /**
     * passes the schema document and the rootElement name
     * to a Schema object to be processed
     * using a JDOMSchemaTemplateHandler callback instance to build a JDOM tree.
     *
     * the rootElement param is case sensitive
     *
     * @param schemadoc a W3C DOM document
     * @param rootElement an element name in the document to use as the root node
     * @return a JDOM document containing the template
     */
    public static Document getTemplateFromSchema(
            org.w3c.dom.Document schemadoc, String rootElement) {
        final String METHOD_NAME = "getTemplateFromSchema";

        logger.entering(CLASS_NAME, METHOD_NAME,
                "rootElement: " + rootElement);

        JDOMSchemaTemplateHandler templatehandler =
                new JDOMSchemaTemplateHandler();

        // The handler is given to Schema before handle runs, and getDefaultDoc is read only after
        // handle has returned.
        Schema schema = new Schema(schemadoc, templatehandler);

        schema.handle(rootElement);

        return templatehandler.getDefaultDoc();

    }
}
