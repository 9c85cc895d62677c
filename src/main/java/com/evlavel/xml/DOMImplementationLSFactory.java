/*
 * Obtains a W3C DOM Load and Save implementation. It points the DOM implementation registry at the
 * Xerces implementation source, then asks the registry for an implementation that supports XML
 * 1.0, Traversal and Events 2.0.
 */
package com.evlavel.xml;

import com.evlavel.exception.XMLException;

import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.xerces.dom3.DOMImplementationRegistry;
import org.w3c.dom.ls.DOMImplementationLS;

public class DOMImplementationLSFactory implements Serializable {
	private static final long serialVersionUID = -2531340282222128814L;
	private static final String CLASS_NAME = "evlavel.DOMImplementationLSFactory";

	public static DOMImplementationLS getDOMImplementationLS()
			throws Exception {
		DOMImplementationLS impl = null;

		// This is a JVM-wide system property, so every later registry lookup in the process also
		// sees this source list.
		System.setProperty("org.w3c.dom.DOMImplementationSourceList",
				"org.apache.xerces.dom.DOMImplementationSourceImpl");

		try {
			DOMImplementationRegistry registry = DOMImplementationRegistry
					.newInstance();

			// If no registered implementation supports these features, the registry returns null,
			// and that null is what the method returns.
			impl = (DOMImplementationLS) registry
					.getDOMImplementation("XML 1.0 Traversal Events 2.0");
		} catch (NoClassDefFoundError ex) {
			String msg = "NoClassDefFoundError: " + ex.getMessage()
					+ ". Check your xercesImpl.jar version";
			Logger.getLogger(CLASS_NAME).log(Level.WARNING, msg, ex);
			throw new XMLException(msg, ex);
		}

		return impl;
	}
}
