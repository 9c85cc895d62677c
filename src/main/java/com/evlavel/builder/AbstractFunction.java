package com.evlavel.builder;

import java.io.Serializable;

/**
 * Base class of the function bean that ClassBuilder generates.
 */
public abstract class AbstractFunction implements Serializable {
}
