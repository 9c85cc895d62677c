package com.evlavel.ant;

import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPListParseEngine;

/**
 * This utility determines the next "version" directory for uploading a build on the FTP server.
 * 
 */
public class FTPUtil {
    
    public static void main(String[] args) {
        try {
            logln("nextVersion: " + getNextVersion(true));
        } catch(Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Get the version of the directory to use for uploading a build to. If createDir is true, the directory
     * will be created and the return value will be the same as the created directory.
     */
    public static String getNextVersion(boolean createDir) throws IOException {
        // Stays null when no directory has a numeric name above zero, and no directory is created
        // then.
        String nextVersion = null;
        
        FTPClient f = new FTPClient();
        f.connect(System.getProperty("evlavel.ftp.host", "ftp.vendorsoft.example"), Integer.getInteger("evlavel.ftp.port", 21).intValue());
        // Logs in with fixed credentials to the host of the evlavel.ftp.host and evlavel.ftp.port
        // settings. The connection is opened and used only within this call.
        if(!f.login("versions", "<password>")) {
            throw new IOException("FTP login refused: " + f.getReplyString().trim());
        }
        
        FTPListParseEngine engine = f.initiateListParsing("/");
        int dirNumber = 0;
        int maxValue = 0;

        FTPFile[] files = null;
        int i = 0;
        while(engine.hasNext()) {
            // Reads the root listing in pages of 25 entries until the engine runs out.
            files = engine.getNext(25);
            for(i=0; i<files.length; i++) {
                if(files[i].isDirectory()) {
                    try {
                        // Names that are not integers throw and are skipped, so only numeric
                        // directories count toward the maximum.
                        dirNumber = Integer.parseInt(files[i].getName());
                        if(dirNumber > maxValue) {
                            maxValue = dirNumber;
                        }
                    } catch(NumberFormatException ne) {}
                }
            }
        }
        
        // compute the next version, zero-padded to six digits, and optionally create its directory
        if(maxValue > 0) {
            maxValue++;
            nextVersion = "" + maxValue;
            // Left-pads with zeros to six digits, so 41 becomes 42 and then "000042". Values of
            // seven or more digits are left as they are.
            while(nextVersion.length() < 6) {
                nextVersion = "0" + nextVersion;
            }

            if(createDir) {
                // The directory is made under the root, where the scan looked, so the next call
                // returns one higher.
                if(!f.makeDirectory("/" + nextVersion)) {
                    throw new IOException("could not create directory /" + nextVersion + ": " + f.getReplyString().trim());
                }
            }
        }
        
        f.disconnect();
        return nextVersion;
    }
    
    private static void logln(String msg) {
        System.out.println("[GetUploadVersion] " + msg);
    }
    
}
