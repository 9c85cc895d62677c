/*
 * Stand-in for the DOM Level 3 draft registry of old xercesImpl releases, written for this project:
 * the only served release that holds it fails on Java 17. It hands on to the JDK's
 * org.w3c.dom.bootstrap.DOMImplementationRegistry, which reads the same
 * org.w3c.dom.DOMImplementationSourceList property.
 */
package org.apache.xerces.dom3;

import org.w3c.dom.DOMImplementation;

/**
 * Unlike the xerces registry it imitates, this one has no addSource, so sources can be registered
 * only through the property.
 */
public class DOMImplementationRegistry {

    private org.w3c.dom.bootstrap.DOMImplementationRegistry registry;

    private DOMImplementationRegistry(org.w3c.dom.bootstrap.DOMImplementationRegistry registry) {
        this.registry = registry;
    }

    public static DOMImplementationRegistry newInstance()
            throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        return new DOMImplementationRegistry(org.w3c.dom.bootstrap.DOMImplementationRegistry.newInstance());
    }

    public DOMImplementation getDOMImplementation(String features) {
        return registry.getDOMImplementation(features);
    }
}
