/*
 * Hands out JDK loggers and attaches a resource bundle only when that bundle's name was registered
 * through addBundleName. If a registered bundle then fails to load, it is dropped from the shared
 * registry, so later requests get a plain logger without retrying.
 */
package com.evlavel.util;

import java.io.Serializable;
import java.util.MissingResourceException;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LoggerFactory implements Serializable {
	
	private static boolean bundleAvailable = false;
	
	/**
	 * Shared by every caller. Because a TreeSet rejects null, passing a null bundle name to
	 * getLogger throws NullPointerException.
	 */
	private static Set bundleSet = new TreeSet();
	
    public static Logger getLogger( String name ) {
        return Logger.getLogger( name );
    }
    
    public static Logger getLogger( String name, String bundle ) {
        Logger logger = null;
        
            if(bundleSet.contains(bundle)) {
                try {
                	logger = Logger.getLogger( name, bundle );
                } catch( MissingResourceException me ) {
                    logger = getLogger( name );
                    String message = "could not load bundle: '" + bundle + "' for logger: '" 
                            + name + " even though it was found earlier";
                    logger.log( Level.FINE, message, me );
                    // remove it from the bundle set so we don't get another exception for it
                    bundleSet.remove( bundle );
                }
            } else {
                logger = getLogger( name );
            }
        
        return logger;
    }

	public boolean isBundleAvailable() {
		return bundleAvailable;
	}

	public static void setBundleAvailable(boolean flag) {
		bundleAvailable = flag;
	}
	
	public static void addBundleName( String bundleName ) {
		bundleSet.add( bundleName );
	}
	
}
