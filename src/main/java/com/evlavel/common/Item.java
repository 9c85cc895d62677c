/*
 * Immutable pair of a display name and a stored value; both are set once in the constructor and
 * may be null.
 */
package com.evlavel.common;

import java.io.Serializable;

/**
 * One option of a property: the name is shown, the value is stored.
 */
public class Item implements Serializable {

    private String name = null;

    private String value = null;

    public Item(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
