/*
 * Signals a failure of ClassBuilder. Both constructors hand CommonConstants.RESOURCE_BUNDLE to
 * BaseException, so the key or message is looked up in that one bundle.
 */
package com.evlavel.builder;

import com.evlavel.exception.BaseException;
import com.evlavel.util.CommonConstants;

/**
 * Thrown when ClassBuilder cannot generate its classes. The message is a key of the common
 * resource bundle, or a text that is shown as it is.
 */
public class BuildException extends BaseException {

    public BuildException(String key) {
        super(CommonConstants.RESOURCE_BUNDLE, key);
    }

    public BuildException(String message, Throwable linkedException) {
        super(CommonConstants.RESOURCE_BUNDLE, message, linkedException);
    }
}
