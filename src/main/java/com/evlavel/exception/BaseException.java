package com.evlavel.exception;

import com.evlavel.util.TextFormatter;

/**
* BaseException.
* 
* When a resource bundle is given, the message is expanded with TextFormatter.
*/
public class BaseException extends Exception {
    
    private Object[] objs              = null;
    private String   resourceBundle    = null;
    /**
     * Kept apart from the Throwable cause. Constructors taking a Throwable pass it to super as the
     * cause, so getLinkedException returns only what setLinkedException stored.
     */
    private Throwable linkedException  = null;
    
    /** Don't instantiate this Exception */
    protected BaseException() {
        super();
    } // End BaseException()
    
    
    protected BaseException(String message) {
        super(message);
    } // End BaseException(String)
    
    
    protected BaseException(String message, Throwable linkedException) {
        super(message, linkedException);
    } // End BaseException(String, Throwable)

    protected BaseException(String resourceBundle, String message, Throwable linkedException) {
        super(message, linkedException);
	this.resourceBundle = resourceBundle;
    } // End BaseException(String, String, Throwable)

    protected BaseException(String res, String msg) {
	super(msg);
	this.resourceBundle = res;
    }

    protected BaseException(String res, String msg, Object obj) {
	super(msg);
	this.resourceBundle = res;
	// Wraps the single argument in an array so getMessage can pass it to TextFormatter.
	this.objs = new Object[] { obj } ;
    }

    protected BaseException(String msg, Object[] objs) {
	super(msg);
	this.objs = objs;
    }

    protected BaseException(String res, String msg, Object[] objs) {
        super(msg);
	this.objs = objs;
	this.resourceBundle = res;
    }

    public Throwable getLinkedException() {
        return linkedException;
    } // End getLinkedException()
    
    
    public void setLinkedException(Throwable linkedException) {
        this.linkedException = linkedException;
    } // End setLinkedException(Throwable)

    /**
     * Overrides <code>Exception.getMessage()</code> by using <code>TextFormatter</code>
     * to expand the message string when a resource bundle is set.  Otherwise
     * <code>super.getMessage()</code> (as per usual JDK) will be returned.
     *
     * @see com.evlavel.util.TextFormatter
     * @see java.lang.Exception
     */
    public String getMessage() {
	String msg = null;
	// With no bundle, objs are ignored and the raw message is returned. With one, the unexpanded
	// message and objs, which may be null, go to TextFormatter.
	if (resourceBundle == null) {
	    msg = super.getMessage();
	} else {
	    msg = TextFormatter.format(resourceBundle, super.getMessage(), objs);
	}
	return msg;
    } // End getMessage()
    
} // End class BaseException
