package com.evlavel.builder;

import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedList;

/**
 * This class contains the meta data used for ClassBuilder.
 * <br><br>
 *
 */
public class ElementMetaData implements Serializable {

    /** name of the element */
    private String name = null;

    /** the name used by the EIS to get the values */
    private String EISName = null;

    /** the EIS type */
    private short EISType = -1;

    /** the Java type. @see com.evlavel.builder.JavaTypes */
    private short javaType = -1;

    /** Class name for this element */
    private String className = null;

    /** Description for this element */
    private String description = null;

    /** Collection of child elements */
    private Collection childElements = null;

    /** Default constructor */
    public ElementMetaData() {
    }

    /** Constructor with properties */
    public ElementMetaData(String name, String EISName, short javaType, short EISType, String className) {
        // javaType comes before EISType in the parameter list, which is the opposite of the field
        // order, so watch argument order at call sites.
        this();
        this.name = name;
        this.EISName = EISName;
        this.EISType = EISType;
        this.javaType = javaType;
        this.className = className;
    }

    /** Constructor with properties */
    public ElementMetaData(String name, String EISName, short javaType, short EISType, String className,
            String description) {
        this();
        this.name = name;
        this.EISName = EISName;
        this.EISType = EISType;
        this.javaType = javaType;
        this.className = className;
        this.description = description;
    }

    /** Return the name. */
    public String getName() {
        return name;
    }

    /** Set the name. */
    public void setName(String name) {
        this.name = name;
    }

    /** Return the EISType. */
    public int getEISType() {
        // Widens the stored short to int, while getJavaType keeps short.
        return EISType;
    }

    /** Set the EISType. */
    public void setEISType(short EISType) {
        this.EISType = EISType;
    }

    /** Return the Java Type. */
    public short getJavaType() {
        // ClassBuilder reads 3 and 2 from this value to decide which java.util imports a generated
        // class needs.
        return javaType;
    }

    /** Set the Java Type. */
    public void setJavaType(short javaType) {
        this.javaType = javaType;
    }

    /** Return the name used to retrieve the EISValues. */
    public String getEISName() {
        return EISName;
    }

    /** Set the name used to retrieve the EISValues. */
    public void setEISName(String EISName) {
        this.EISName = EISName;
    }

    /** Return the class name for this element data. */
    public String getClassName() {
        return className;
    }

    /** Set the class name for this element data. */
    public void setClassName(String className) {
        this.className = className;
    }

    /** Return the description for this element data. */
    public String getDescription() {
        return description;
    }

    /** Set the description for this element data. */
    public void setDescription(String description) {
        this.description = description;
    }

    /** Return the Collection of child element data. */
    public Collection getChildElements() {
        return childElements;
    }

    /** Set the Collection of child element data. */
    public void setChildElements(Collection collection) {
        // Replaces the list by reference, and a null argument makes hasChildElements false.
        childElements = collection;
    }

    /** Add a ElementMetaData to the current ChildElements. */
    public void addChildElement(ElementMetaData childElement) {
        if (childElements == null) {
            // Created lazily, so the list exists only after the first child is added.
            childElements = new LinkedList();
        }

        childElements.add(childElement);
    }

    /** Has this ElementMetaData any childElements? */
    public boolean hasChildElements() {
        // True whenever a collection is set, even an empty one, so ClassBuilder still writes a
        // class for it.
        return childElements != null;
    }

    /**
     * Return a valid java variable name for 
     * this element.
     */
    public String getJavaVariableName() {
        StringBuffer sb = new StringBuffer();

        // Lowercases the whole name, so "FirstName" becomes "firstname" before the lookup. A null
        // name throws here.
        sb.append(name.toLowerCase());

        String varName = sb.toString();
        return KeywordLookup.lookup(varName);
    }

    /**
     * Return a valid java method name for 
     * this element.
     */
    public String getMethodName() {
        String methodName = getJavaVariableName();
        // Needs a non-empty variable name. "firstname" becomes "Firstname", and only the first
        // character is raised.
        methodName = Character.toString(methodName.charAt(0)).toUpperCase() + methodName.substring(1);

        return methodName;
    }
}
