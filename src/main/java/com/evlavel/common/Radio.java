/*
 * Adds nothing to Property beyond its type; the constructor passes both names straight to the
 * superclass.
 */
package com.evlavel.common;

/**
 * A property whose items are rendered as radio buttons; Property writes them under "radio".
 */
public class Radio extends Property {

  /** constructor */
  public Radio(String name, String displayName) {
    super(name, displayName);
  }

}
