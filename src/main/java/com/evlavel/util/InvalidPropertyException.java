/*
 * Carries only a message, which it hands to BaseException; it adds no fields or behaviour of its
 * own.
 */
package com.evlavel.util;

import com.evlavel.exception.BaseException;

/**
 * Thrown by ObjectFiller when a property cannot be written to the object.
 */
public class InvalidPropertyException extends BaseException {

    public InvalidPropertyException(String message) {
        super(message);
    }
}
