package com.evlavel.util;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.velocity.runtime.RuntimeServices;
import org.apache.velocity.runtime.log.LogSystem;

/**
 * This logger class uses the default logging capabilities of the JDK logger
 * framework.
 *
 * By default instances of this class log using a logger named
 * com.evlavel.util.JDKLogSystem; another logger name can be passed in.
 *
 */
public class JDKLogSystem implements LogSystem {

    private Logger logger = null;
    private RuntimeServices services = null;

    public JDKLogSystem() {
        this( "com.evlavel.util.JDKLogSystem" );
    }

    public JDKLogSystem(String className) {
        this.logger = Logger.getLogger( className );
    }

    /**
     * Init the logger services - not currently used.
     */
    public void init(RuntimeServices services) throws Exception {
        // The services are only stored and handed back by getRuntimeServices.
        this.services = services;
    }

    /**
     * Log a message. A log message is output to the log.
     *
     * @param level debug level
     * @param message message to write to the log.
     */
    public void logVelocityMessage(int level, String message) {
        // Levels map as debug to FINEST, info to INFO, warn to WARNING and error to SEVERE. An
        // unknown level is logged as two warnings, so the message is still kept.
        switch (level) {
            case DEBUG_ID:
                if (logger.isLoggable( Level.FINEST )) {
                    logger.finest( message );
                }
                break;
            case INFO_ID:
                logger.info( message );
                break;
            case WARN_ID:
                logger.warning( message );
                break;
            case ERROR_ID:
                logger.severe( message );
                break;
            default:
                logger.warning( "invalid_log_level:" + level );
                logger.warning( "message:" + message );
        }
    }

    /**
     * Returns the CVS version of this class.
     *
     * @return the CVS version id
     */
    public String getCVSVersion() {
        return "$Id: JDKLogSystem.java,v 1.2 2005/10/14 17:39:35 dev.user Exp $";
    }

    public RuntimeServices getRuntimeServices() {
        return services;
    }
}
