/*
 * Schema version value with predefined 1.0 and 1.1 constants; the public constructor allows
 * others, and is10 and is11 compare the version string.
 */
package com.evlavel.j2ee;

public class SchemaVersion
{
	public static SchemaVersion SCHEMA_1_0 = new SchemaVersion("1.0");
	public static SchemaVersion SCHEMA_1_1 = new SchemaVersion("1.1");
	
	private String version = null;
	
	public SchemaVersion(String v) {
		version = v;
	}
	
	public String toString() {
		return version;
	}
	
	public boolean is10() {
		return "1.0".equals(version);
	}
	
	public boolean is11() {
		return "1.1".equals(version);
	}
}
