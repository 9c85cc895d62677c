package com.evlavel.ant;

import java.io.IOException;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * This Task is used to determine the next "version" directory for uploading a build on the FTP server.
 * 
 */
public class GetUploadVersion extends Task {
    
    /** Property to set */
    private String property = null;
    
    /** Execute this task. */
    public void execute() throws BuildException {
        // An empty name is refused just like a missing one, before any FTP connection is opened.
        if(property == null || "".equals(property)) {
            throw new BuildException("property attribute is required");
        }

        String nextVersion = null;
        try {
            // Passing true means every run of this task creates a new directory on the server.
            nextVersion = FTPUtil.getNextVersion(true);
            if(nextVersion == null) {
                throw new BuildException("no numeric version directory found on the ftp server");
            }
            log("created directory and setting property: '" + property + 
                "' to: " + nextVersion);
            getProject().setProperty(property, nextVersion);
        } catch(IOException ioe) {
            log("exception creating directory: " + ioe.getMessage());
            // Any IOException from connecting, listing or creating fails the build, and the cause
            // is kept.
            throw new BuildException("error talking to ftp.vendorsoft.example", ioe);
        }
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
