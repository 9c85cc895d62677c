package com.evlavel;

/**
 * This class is used to determine how a Liberator should be configured.
 * <br><br>
 * 
 */
public class LConfig {
    
    /*
     * If true, this Liberator will be configured as a WebServerOnly
     */
    public static boolean isWebServerOnly() {
        // Always false, so callers never take the web-server-only setup.
        return false;
    }
}
