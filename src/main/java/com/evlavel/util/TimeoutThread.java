/*
 * A thread that sleeps for the given number of milliseconds. isAsleep is true from start until the
 * sleep ends or is interrupted, and it stays true for good when millis is zero or negative.
 */
package com.evlavel.util;

public class TimeoutThread extends Thread
{
    private volatile boolean asleep;
    private long    millis;

    public TimeoutThread( long millis )
    {
        this.millis = millis;
    }

    public void start()
    {
        asleep = true;
        super.start();
    }

    public void run()
    {
        if( millis > 0 )
        {
            try
            {
                sleep( millis );
            }
            catch( InterruptedException ie )
            {
            }

            asleep = false;
        }
    }

    public boolean isAsleep()
    {
        return asleep;
    }
}
