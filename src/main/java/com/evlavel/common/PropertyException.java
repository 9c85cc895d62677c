/*
 * Error raised while converting a Property to or from XML, carrying only a message.
 */
package com.evlavel.common;

import com.evlavel.exception.BaseException;

/**
 * Thrown when a Property cannot be turned into an element or read from one.
 */
public class PropertyException extends BaseException {

    public PropertyException(String message) {
        super(message);
    }
}
