package com.evlavel.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Vector;

/**
 * A very simple extension filter that's easily configurable. Very simple
 * implementation.
 */
public class ExtensionFilter implements FilenameFilter {
	protected Vector extensions = null;

	/**
	 * This will make sure that a file ends with the extension specified.
	 * 
	 * @param extension
	 *            specified as 'xxx' or '.xxx'(xxx is extension)
	 */
	public ExtensionFilter(String extension) {
		extensions = new Vector();
		addExtension( extension );
	}

	/**
	 * Add an extension to be filtered by.
	 * 
	 * @param ext
	 *            extension to be added.
	 */
	public void addExtension(String ext) {
		// Adding the leading dot makes "xml" match only names ending in ".xml", not "fooxml". A
		// null extension throws NullPointerException.
		if (!ext.startsWith(".")) {
			ext = "." + ext;
		}
		extensions.add( ext );
	}

	/**
	 * Accepts the file if it ends in one of the extensions specified
	 */
	public boolean accept(File dir, String name) {
		boolean ok = false;

		for (int i = 0; i < extensions.size(); ++i) {
			String ext = (String) extensions.get( i );
			// The suffix match is case-sensitive, and any single match accepts. The directory
			// argument is ignored.
			if (name.endsWith( ext )) {
				ok = true;
			}
		}

		return ok;
	}
}
