/*
 * Turns any Throwable into a ResourceException, taking its message from the throwable and handing
 * the original on when it is an Exception.
 */
package com.evlavel.util;

import com.evlavel.exception.ExceptionTool;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.resource.ResourceException;

/**
 * <p>Factory methods for creating common exceptions.</p>
 *
 */
public class ExceptionFactory {

    public static final String CLASS_NAME = "ExceptionFactory";
    public static final Logger logger = Logger.getLogger( CLASS_NAME );

    public static ResourceException makeResourceException( Throwable t ) {
        logger.log( Level.FINER, "making resource exception from throwable", t );

        ResourceException re = null;

        // The message is chosen in this order: a fixed text for null, then the throwable's own
        // message if it is non-empty, else its class name. For example, a NullPointerException
        // without a message yields "java.lang.NullPointerException".
        if( t == null ) {
            logger.severe( "can't make exception from null throwable" );
            re = new ResourceException( "null throwable specified" );
        }
        else if ( !"".equals( t.getMessage() ) 
                && ( t.getMessage() != null ) ) {
            re = new ResourceException( t.getMessage() );
        }
        else if ( (t != null) && (t.getClass() != null) ) {
            re = new ResourceException( "" + t.getClass().getName() );
        } 
        else {
            re = new ResourceException( "Cause: " + t );
        }

        // Only Exception subclasses are passed along, so an Error keeps just its message or class
        // name.
        if ( t instanceof Exception ) {
            ExceptionTool.setLinkedException(re, (Exception) t);
        }

        return re;
    }
    
}
