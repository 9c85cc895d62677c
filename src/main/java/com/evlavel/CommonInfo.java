package com.evlavel;

import java.util.logging.Logger;

/**
 * A utility that prints the version and configuration info.
 * <br><br>
 *
 */
public class CommonInfo {
    
    private static final String CLASS_NAME = "com.evlavel.CommonInfo";
    
    /**
     * Named by the literal class name so this logger matches the source class passed to
     * entering().
     */
    private static final Logger logger = Logger.getLogger(CLASS_NAME);
    
    public static void main(String[] args) {
        logger.entering(CLASS_NAME, "main", args);
        // Concatenation calls LVersion.toString(), which yields the version string and not the
        // timestamp.
        logger.info("version: " + new LVersion());
        logger.info("isWebServerOnly: " + LConfig.isWebServerOnly());
    }
}
