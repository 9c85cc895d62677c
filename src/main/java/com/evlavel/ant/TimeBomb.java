package com.evlavel.ant;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * This Task is used to create a 'timebomb' for specified dates.
 * 
 * Before compiling a build, this Task will set a property value to
 * contain the timebomb info.
 * <br><br>
 *
 */
public class TimeBomb extends Task {
    
    /** Date for the timebomb */
    private String date = null;
              
    /** Property to set */
    private String property = null;
    
    /** Number of days to use from current date */
    private String numberOfDays = null;
    
    /** Date or Number of Days to use from current date */
    private String dateOrDays = null;
    
    /** Execute this task. */
    public void execute() throws BuildException {
        
        long tbdate = 0;
        long current = System.currentTimeMillis();
        
        // determine the timebomb date
        {
            // dateOrDays overrides both date and numberOfDays. A '/' or '\' marks it as a date,
            // and anything else is taken as a day count.
            if(dateOrDays != null) {
                if(dateOrDays.indexOf('/') != -1 || dateOrDays.indexOf('\\') != -1) {
                    log("autodetected date: " + dateOrDays);
                    date = dateOrDays;
                } else {
                    log("autodetected numberOfDays: " + dateOrDays);
                    numberOfDays = dateOrDays;
                }
            }
            
            // A day count wins over an explicit date when both are set.
            if(numberOfDays != null) {
                long days = 0;
                try {
                    days = Long.parseLong(numberOfDays);
                } catch(Throwable t) {
                    throw new BuildException(
                        "could not parse numberOfDays value: '" + numberOfDays + "'");
                }
                
                // days is a long, so the product does not overflow int. For example, 30 days gives
                // 2,592,000,000 ms, which is above the int maximum.
                tbdate = System.currentTimeMillis() + (days*24*60*60*1000);
            } else {
                if(property == null) {
                    throw new BuildException("property attribute is required");
                }
                
                if(date == null) {
                    throw new BuildException("date is required. format is mm/dd/yyyy");
                }
                
                // Year letters "yyyy" parse "05" literally as year 5, so a two-digit year lands
                // far in the past.
                SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
                log("setting timebomb for: " + date);
                tbdate = df.parse(date, new ParsePosition(0)).getTime();
            }
        }
        
        // Negative when the target lies before the current time.
        long diff = tbdate - current;
        
        // calculated duration
        long minutes = diff / 60000;
        // Splits the whole minutes into days, hours and minutes. For example, 90,061,000 ms is
        // 1501 minutes, which gives 1 day, 1 hour, 1 minute.
        long days = minutes / 1440;
        minutes = minutes % 1440;
        long hours = minutes / 60;
        minutes = minutes % 60;
        log("duration: " + days + " days, " + hours + " hours, " + minutes + " minutes");
        
        // Rejects past dates and anything under 24 hours, which catches the two-digit-year case.
        if(diff < 24 * 60 * 60 * 1000) {
            throw new BuildException("timebomb is set for less than one day! " + 
                "make sure the year format is 4 digits (i.e. 2005 not 05)");
        }
        
        // The property holds a Java statement fragment with CRLF line breaks, meant to go into
        // source before compiling. That code exits with status 1 if run before this build time or
        // after tbdate.
        getProject().setProperty(property, "\r\n" + 
            "      if(System.currentTimeMillis() < " + current + ".\r\n" + 
            "         || System.currentTimeMillis() > " + tbdate + ".)\r\n" + 
            "         System.exit(1);\r\n");
    }
    
    /** Get the date for the timebomb. */
    public String getDate() {
        return date;
    }
    
    /** Set the date for the timebomb. */
    public void setDate(String date) {
        this.date = date;
    }
    
    /** Get the property to set. */
    public String getProperty() {
        return property;
    }
    
    /** Set the property to set. */
    public void setProperty(String property) {
        this.property = property;
    }

    public String getNumberOfDays() {
        return numberOfDays;
    }

    public void setNumberOfDays(String numberOfDays) {
        this.numberOfDays = numberOfDays;
    }

    public String getDateOrDays() {
        return dateOrDays;
    }

    public void setDateOrDays(String dateOrDays) {
        this.dateOrDays = dateOrDays;
    }

}
