/*
 * Maps the short type codes kept in ElementMetaData to the Java type names written into generated
 * classes, through one shared instance.
 */
package com.evlavel.builder;

import java.io.Serializable;

/**
 * The Java type codes of ElementMetaData and the type name the class template writes for each.
 */
public class JavaTypes implements Serializable {

    public static final short TEXT = 1;
    public static final short DATE = 2;
    public static final short COLLECTION = 3;

    /**
     * Created once when the class loads; the class has no fields besides constants, so every
     * caller of getInstance gets the same stateless object.
     */
    private static final JavaTypes instance = new JavaTypes();

    public static JavaTypes getInstance() {
        return instance;
    }

    /**
     * Date and Collection for their codes, String for text and any other code.
     */
    public String getTypeName(int javaType) {
        switch (javaType) {
            case DATE:
                return "Date";
            case COLLECTION:
                return "Collection";
            default:
                return "String";
        }
    }
}
