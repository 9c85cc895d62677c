/*
 * Holds the settings for one adapter call: two names, input and output XML file names, a debug
 * flag and two mapping tables. Every field is public, so the getters and setters are just one way
 * to reach the same state, and none of them checks or copies its argument.
 */
package com.evlavel.util;

import java.util.HashMap;

public class AdapterDocument {

	public String icName = null;
	public String methodName = null;
	public String inputXmlFileName = null;
	public String outputXmlFileName = null;
	public boolean debugMode;

	/**
	 * Both maps start empty, and the setters below swap in the given reference, so passing null
	 * makes the matching getter return null.
	 */
	public HashMap inputMappings = new HashMap();
	public HashMap outputMappings = new HashMap();

	public AdapterDocument() {
	// for now no members init needed
	}

	public void setIcName( String name ) {
		this.icName = name;
	}

	public String getIcName() {
		return this.icName;
	}

	public void setMethodName( String name ) {
		this.methodName = name;
	}

	public String getMethodName() {
		return this.methodName;
	}

	public void setInputXmlFileName( String name ) {
		this.inputXmlFileName = name;
	}

	public String getInputXmlFileName() {
		return this.inputXmlFileName;
	}

	public void setOutputXmlFileName( String name ) {
		this.outputXmlFileName = name;
	}

	public String getOutputXmlFileName() {
		return this.outputXmlFileName;
	}

	public void setDebugMode( boolean debug ) {
		this.debugMode = debug;
	}

	public boolean isDebugMode() {
		return this.debugMode;
	}

	public void setInputMappings( HashMap inputMap ) {
		this.inputMappings = inputMap;
	}

	public HashMap getInputMappings() {
		return this.inputMappings;
	}

	public void setOutputMappings( HashMap outputMap ) {
		this.outputMappings = outputMap;
	}

	public HashMap getOutputMappings() {
		return this.outputMappings;
	}
}
