/*
 * Escapes names that clash with Java reserved words so that element names can serve as generated
 * identifiers. A fixed set is built once at class load and consulted on each lookup.
 */
package com.evlavel.builder;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Turns a name that is a Java reserved word into a legal variable name.
 */
public class KeywordLookup {

    /**
     * Besides the keywords it holds the literals true, false and null. Matching is exact and
     * case-sensitive, so "Class" passes through unchanged.
     */
    private static final Set keywords = new HashSet(Arrays.asList(new String[] {
        "abstract", "assert", "boolean", "break", "byte", "case", "catch", "char", "class",
        "const", "continue", "default", "do", "double", "else", "enum", "extends", "false",
        "final", "finally", "float", "for", "goto", "if", "implements", "import", "instanceof",
        "int", "interface", "long", "native", "new", "null", "package", "private", "protected",
        "public", "return", "short", "static", "strictfp", "super", "switch", "synchronized",
        "this", "throw", "throws", "transient", "true", "try", "void", "volatile", "while" }));

    /**
     * A reserved word gets a leading underscore ("class" gives "_class"); any other name is
     * returned unchanged.
     */
    public static String lookup(String name) {
        // A null name is simply not found and comes back as null.
        if (keywords.contains(name)) {
            return "_" + name;
        }
        return name;
    }
}
