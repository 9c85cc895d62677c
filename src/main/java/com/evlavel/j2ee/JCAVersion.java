/*
 * Two fixed JCA version values; the private constructor allows no others, and is10 and is15
 * compare the stored version string.
 */
package com.evlavel.j2ee;

public class JCAVersion
{
	public static JCAVersion JCA_1_0 = new JCAVersion("1.0");
	public static JCAVersion JCA_1_5 = new JCAVersion("1.5");
	
	private String version = null;
	
	private JCAVersion(String v) {
		version = v;
	}
	
	public String toString() {
		return version;
	}
	
	public boolean is10() {
		return "1.0".equals(version);
	}
	
	public boolean is15() {
		return "1.5".equals(version);
	}
}
