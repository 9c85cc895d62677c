/*
 * Checks Cache's age-based lookup, where getObject returns an entry only once it is older than the
 * given number of milliseconds. It also checks values, updateObject returning the value it
 * replaced, and clearCache.
 */
package com.evlavel.cache;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class CacheTest {

    @Test
    public void entryIsReturnedOnlyOnceOlderThanTtl() throws Exception {
        Cache cache = new Cache();
        cache.updateObject("k", "v");
        // The entry was just stored and is younger than 100 ms, so the result is null; after
        // sleeping 150 ms the same call returns "v".
        assertNull(cache.getObject("k", 100));
        Thread.sleep(150);
        assertEquals("v", cache.getObject("k", 100));
        assertNull(cache.getObject("missing", 0));
    }

    @Test
    public void valuesUnwrapsAndClearCacheEmpties() {
        Cache cache = new Cache();
        cache.updateObject("a", "1");
        cache.updateObject("b", "2");
        assertEquals(new HashSet(Arrays.asList("1", "2")), new HashSet(cache.values()));
        // Replacing "b" returns the earlier value "2".
        assertEquals("2", cache.updateObject("b", "3"));
        cache.clearCache();
        assertTrue(cache.values().isEmpty());
        // After clearing, even an age limit of -1 finds nothing, because the key itself is gone.
        assertNull(cache.getObject("a", -1));
    }
}
