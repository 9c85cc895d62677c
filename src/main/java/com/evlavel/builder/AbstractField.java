package com.evlavel.builder;

import java.io.Serializable;

/**
 * Base class of the beans that ClassBuilder generates for elements with child elements.
 */
public abstract class AbstractField implements Serializable {
}
