package com.evlavel.cache;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

/**
 * a simple cache implementation
 */
public class Cache {
    
    /** milliseconds in 1 minute */
    public static final long MINUTE = 1000 * 60;
    
    /** milliseconds in 1 hour */
    public static final long HOUR = MINUTE * 60;
    
    /** milliseconds in 1 day */
    public static final long DAY = HOUR * 24;
    
    /** hash table that holds the objects */
    private HashMap objects = null;
    
    /** 
     * creates a new Cache 
     */
    public Cache() {
         // The backing HashMap is unsynchronized, so callers sharing one cache across threads must
         // lock around it.
         objects = new HashMap();
     
    } // end constructor
    
    /** 
     * updates an object with a new value in the system 
     * @param key lookup key
     * @param obj object
     * @return any object that was previously under the key
     */
    public Object updateObject( Object key, Object obj ) {
        // Each entry records the current time as its save time. The return value is the object
        // previously stored under the key, or null when the key was new.
        CacheObject old = (CacheObject)objects.put( key, new CacheObject( System.currentTimeMillis(), obj ) );
        return ( old != null ) ? old.getObject() : null;
    } // end updateObject()

    /** 
     * returns an object if its age exceeds the given time
     * @param key lookup key
     * @param TTL time in milliseconds the object's age is compared against
     * @return the requested object if it is older than TTL, otherwise null
     */
    public Object getObject( Object key, long TTL  ) {
        CacheObject ret = null;
        if( objects.containsKey( key ) ) {
            CacheObject object = (CacheObject)objects.get( key );
            if( object != null ) {
                // Age is now minus save time and must exceed TTL strictly. Saved at 1000 and read
                // at 1500, a TTL of 400 returns the object and a TTL of 500 returns null.
                if( System.currentTimeMillis() - object.getSavedTime() > TTL ) {
                    ret = object;
                }
            }
        }
        // A null result covers a missing key, an entry not yet old enough, and a stored null
        // object alike.
        return ( ret != null ) ? ret.getObject() : null;
    } // end getObject()
    
    /** 
     * returns an object if it is still valid 
     * @param key lookup key
     * @return return the requested object  or null if it's not there
     */
    public Object getObject(Object key) {
    	// With a TTL of 0, any entry at least 1 ms old is returned. One read in the same
    	// millisecond it was stored yields null.
    	return getObject(key, 0);
    }
    
    
    /**
     * removes an object from the cache
     * @param key lookup key
     */
    public void removeObject(Object key) {
        objects.remove(key);
    } // end removeObject() method
    
    /**
     * gets the key set for the cache
     * @return the set of keys for the cached objects
     */
    public Set getKeySet() {
       
        if(objects != null) {
            // This is the live key view of the current map. Removing through it removes entries,
            // and after clearCache it still shows the discarded map.
            return objects.keySet();
        }
        return null;
    } // end getKeySet() method
    
    /**
     * gets the values set for the cache
     * @return the set of values for the cached objects
     */
    public Collection values() {
        Collection values = null;
        if(objects != null) {
            Collection cValues = objects.values();
            if(cValues != null) {
                // Values are copied, unwrapped, into a new list. Later cache changes do not show
                // in it, and no age check is applied.
                values = new LinkedList();
                Iterator iterator = cValues.iterator();
                while(iterator.hasNext()) {
                    values.add(((CacheObject) iterator.next()).getObject());
                }
            }
        }
        return values;
    } // end values() method
    
    /** clear cached objects */
    public void clearCache( )
    {
        // Replacing the map instead of clearing it leaves key sets obtained earlier holding the
        // old entries.
        objects = new HashMap();
        
    } // end clearCache() method

    /** inner class representing the objects that are stored in the cache */
    class CacheObject {
        
        /** the time the object was saved */
        private long savedTime = 0;
        
        /** the object */
        private Object object;

        /** 
         * creates a new CacheObject 
         * @param savedTime time the object was saved
         * @param object a cached object
         */
        public CacheObject(long savedTime, Object object) {
            this.savedTime = savedTime;
            this.object = object;
            
        } // end constructor()
        
        
        /** 
         * gets the time the object was saved
         * @return savedTime 
         */
        public long getSavedTime() { return savedTime; }
        
        
        /** 
         * gets the object 
         * @return the object
         */
        public Object getObject() { return object; }
        
    } // end CacheObject inner class
    
} // end Cache class
