package com.bralalio.corona.commons.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Set;

import org.junit.jupiter.api.Test;

class JCSCacheTest {

    @Test
    void storesFindsAndRemovesValuesInItsRegion() throws Exception {
        ICache cache = new JCSCache("nodes");
        cache.put("a", 1);
        cache.put("b", 2);
        cache.remove("b");

        assertEquals(1, cache.get("a"));
        assertNull(cache.get("b"));
        assertEquals(Set.of("a"), cache.getKeySet("nodes"));
        cache.clear();
        assertNull(cache.get("a"));
    }

    @Test
    void theEmptyCacheKeepsNothing() throws Exception {
        ICache cache = new EmptyCache();
        cache.put("a", 1);
        assertNull(cache.get("a"));
        assertNull(cache.getKeySet("nodes"));
    }
}
