package com.evlavel.util;

/**
 * Marker for the JMS publish and subscribe classes; it declares no members.
 */
public interface JMSNames {
}
