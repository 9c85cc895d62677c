/*
 * Reports a failed decryption, with a plain message or with the underlying exception passed on to
 * BaseException.
 */
package com.evlavel.jce;

import com.evlavel.exception.BaseException;

/**
 * Thrown when a value cannot be decrypted.
 */
public class JCEException extends BaseException {

    public JCEException(String message) {
        super(message);
    }

    public JCEException(String message, Throwable linkedException) {
        super(message, linkedException);
    }
}
