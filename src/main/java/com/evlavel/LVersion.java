/*
 * Holds fixed build and branding constants and exposes them through static getters. The netmanage
 * flag chooses between two sets of branding values: company name, website, logo path and logo
 * size. Because netmanage is a compile-time false constant, every branding getter returns its
 * second value. main prints a summary to standard output, and toString lets an instance print as
 * its version string.
 */
package com.evlavel;

/**
 * This class contains the complete Liberator Version
 * in Major.Minor format.
 * <br><br>
 *
 */
public class LVersion {
    public static final String timestamp = "01-05-2007_11-06";
    public static final String version = "0.0 (01-05-2007_11-06)";
    public static final int MAJOR = 0;
    public static final int MINOR = 0;
    public static final boolean netmanage = false;
    public static final String crnumber = "12529595";
    public static final String customerName = "Sample Customer";
    public static final String jdk = "1.4";
    public static final String jca = "1.0";
    public static final String jdom = "0.9";
    
    /**
     * Builds one multi-line string with the company name and website first, then the version, CR
     * number, customer name and JDK, JCA and JDOM versions, each on its own line.
     */
    public static void main(String[] args) {
        System.out.println(getCompanyName() + " (" + getCompanyWebsiteURL() +
            ")\nVersion number: " + version + "\nCR number: " + crnumber + 
            "\nCustomer name: " + customerName + "\nJDK version: " + jdk + 
            "\nJCA version: " + jca + "\nJDOM version: " + jdom );
    }
       
    /**
     * Returns the version field, so concatenating an instance such as "version: " + new LVersion()
     * prints that field.
     */
    public String toString() {
        return version;
    }
    
    public static String getTimestamp() {
        return timestamp;
    }
    
    public static boolean isNetManage() {
        return netmanage;
    }
    
    /**
     * Each branding getter branches on isNetManage(); while netmanage is false, only the final
     * return in each is reached.
     */
    public static String getCompanyName() {
        if(isNetManage()) {
            return "Partnersoft";
        }
        return "Vendorsoft";
    }
    
    public static String getCustomerName() {
        return customerName;
    }
    
    public static String getCompanyWebsiteURL() {
        if(isNetManage()) {
            return "http://www.partnersoft.example/";
        }
        return "http://www.vendorsoft.example/";
    }
    
    public static String getCompanyLogoURL() {
        if(isNetManage()) {
            return "/images/netmanage.gif";
        }
        return "/images/evlavel.gif";
    }
    
    /**
     * The logo width and height are returned as strings, not ints.
     */
    public static String getCompanyLogoWidth() {
        if(isNetManage()) {
            return "219";
        }
        
        return "230";
    }
    
    public static String getCompanyLogoHeight() {
        if(isNetManage()) {
            return "55";
        }
        
        return "46";
    }
    
}
