/*
 * Wraps a failure of the XML layer, passing the underlying exception on to BaseException.
 */
package com.evlavel.exception;

/**
 * Thrown when an XML implementation cannot be set up or used.
 */
public class XMLException extends BaseException {

    public XMLException(String message, Throwable linkedException) {
        super(message, linkedException);
    }
}
