/*
 * Shared string constants: a resource bundle name, three system property keys, and server product
 * names, each followed by the version strings defined for it. The interface extends Serializable,
 * so any class that implements it to reach these constants becomes serializable.
 */
package com.evlavel.util;

import java.io.Serializable;

public interface CommonConstants extends Serializable {

    public static final String RESOURCE_BUNDLE = "common";
    
    public static final String APP_SERVER_PROP = "evlavel.application.server";
    
    public static final String JCA_VERSION = "evlavel.jca.version";
	
	public static final String EVLAVEL_HOME = "evlavel.home";

    public static final String JBOSS = "JBoss";
    public static final String JBOSS32x = "3.2.x";
    public static final String JBOSS40x = "4.0.x";

    public static final String WEBLOGIC = "WebLogic";
    public static final String WEBLOGIC8x = "8.x";
    public static final String WEBLOGIC91 = "9.1";

    public static final String WEBSPHERE = "WebSphere";
    public static final String WEBSPHERE510 = "5.1.0";
    public static final String WEBSPHERE60x = "6.0.x";

    public static final String ORACLE = "Oracle";
    public static final String ORACLE90x = "9.0.x";
    public static final String ORACLE1013 = "10.1.3";

    /**
     * Each equals a product-name constant above, then a hyphen, then one of that product's version
     * constants.
     */
    public static final String APLLICATION_SERVER_WEBSPHERE_6_0_X = "WebSphere-6.0.x";
    public static final String APLLICATION_SERVER_ORACLE_10_1_3 = "Oracle-10.1.3";

}
