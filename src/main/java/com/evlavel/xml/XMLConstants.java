/*
 * Names shared by the XML object format. XMLDecoder matches attribute keys and element names
 * against these, and VALUE names both an attribute and the value child of a map item.
 */
package com.evlavel.xml;

/**
 * define XML Constants.
 */
public interface XMLConstants {
    public static String CLASS = "class";
    public static String COLLECTION = "Collection";
    public static String VALUE = "value";
    public static String TYPE = "type";
    public static String NAME = "name";
    public static String ARRAY = "Array";
    public static String MAP = "Map";
    public static String ITEM = "Item";
    public static String KEY = "Key";
    public static String NULL = "Null";
}
