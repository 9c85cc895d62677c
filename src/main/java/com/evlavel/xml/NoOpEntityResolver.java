/*
 * Supplies a SAX EntityResolver whose answer for any public or system ID is empty input, so the
 * parser reads nothing from the entity's location.
 */
package com.evlavel.xml;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Resolves every external entity to empty content.
 */
public class NoOpEntityResolver implements EntityResolver {
	public NoOpEntityResolver() {
		
	}
	public InputSource resolveEntity(String publicId, String systemId) {
		// A new reader is created on each call, because a reader can only be consumed once.
		return new InputSource(new StringReader(""));
	}
}
