/*
 * Defines a Property subtype whose only code forwards a name and value to the superclass
 * constructor.
 */
package com.evlavel.common;

public class LCombo extends Property {

  /** constructor */
  public LCombo(String name, String value) {
    super(name, value);
  }

}
