package com.evlavel.common;

import java.util.logging.Logger;

/**
 *   Utility class for dealing with Property, Radio, etc. objects.
 */
public class PropertyUtil 
{
    public static final String CLASS_NAME =
        "com.evlavel.common.PropertyUtil";
    
    public static final Logger logger = Logger.getLogger( CLASS_NAME );
    
    
    
    /**
     * Gets the index of the value of the desired item from the given radio property.
     *
     * @param radio Radio object to get value for
     * @param value value to retrieve index for
     * @return int index of the given value in the given radio,
     *  or -1 if the given value cannot be found.
     */
    public static int getIndexFromValue(Radio radio, String value) {
		
		// Null arguments are rejected up front, each with its own message.
		if (radio == null) throw new NullPointerException("cannot find index of null radio");
		if (value == null) throw new NullPointerException("cannot find null value");
		
		int index = -1;
		Item[] items = radio.getItems();
		Item item;
		// Returns the position of the first item whose value equals the given value. Null entries
		// are skipped with a warning but still count toward the index, so the result matches
		// getItems().
		if (items != null && items.length > 0) {
			for (int i =0; i < items.length; i++) {
				item = items[i];
				if (item == null) {
					logger.warning("item["+i+"] for is null in radio: "+radio);
				}
				else if (value.equals( item.getValue() )) {
					 index = i;
					 break;
				}
			}
		} else {
			logger.fine("no items found in Radio: "+radio);
		}
		return index;
    }
    
} // End class PropertyUtil
