package com.evlavel.ant;

import com.evlavel.LVersion;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * This Task is used to get the information contained within LVersion.
 * 
 */
public class LVersionTask extends Task {
    
    /** Property to set */
    private String property = null;
    
    /** Execute this task. */
    public void execute() throws BuildException {
        // The property attribute must be present and non-empty.
        if(property == null || "".equals(property)) {
            throw new BuildException("property attribute is required");
        }

        log("setting property: '" + property + "' to: " + LVersion.getTimestamp());
        // Sets the property to the build timestamp, not to the MAJOR.MINOR version.
        getProject().setProperty(property, LVersion.getTimestamp());
    }
    
    /** Get the property to set. */
    public String getProperty() {
        return property;
    }
    
    /** Set the property to set. */
    public void setProperty(String property) {
        this.property = property;
    }
}
