/*
 * Adapts one named JCS cache region to ICache. The constructor binds that region's CacheAccess,
 * and each operation forwards to it. A JCS CacheException raised during construction or put is
 * rethrown as CommonsException. Key listing goes through the global cache manager instead of the
 * bound access.
 */
package com.bralalio.corona.commons.cache;

import com.bralalio.corona.commons.exceptions.CommonsException;

import java.util.Set;

import org.apache.commons.jcs.JCS;
import org.apache.commons.jcs.access.CacheAccess;
import org.apache.commons.jcs.access.exception.CacheException;
import org.apache.commons.jcs.engine.control.CompositeCacheManager;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JCSCache implements ICache {

    private static Logger logger = LogManager.getLogger(JCSCache.class);

    private CacheAccess<Object, Object> cache;
    private String region;

    public JCSCache(String region) throws CommonsException {
        this.region = region;
        try {
            cache = JCS.getInstance(region);
        } catch (CacheException e) {
            throw new CommonsException(e);
        }
    }

    @Override
    public void put(Object key, Object value) throws CommonsException {
        try {
            cache.put(key, value);
        } catch (CacheException e) {
            throw new CommonsException(e);
        }
    }

    @Override
    public Object get(Object key) {
        Object obj = cache.get(key);
        // A hit is traced only when trace logging is on and the region is not "analyser", which
        // keeps that region's lookups out of the trace log. Misses are never logged.
        if (obj != null && logger.isTraceEnabled() && !StringUtils.equals(region, "analyser")) {
            logger.trace(region + ": Cache hit");
        }
        return obj;
    }
    
    @Override
    public void clear() {
        cache.clear();
    }

    @Override
    public void remove(Object key) {
        cache.remove(key);
    }

    @Override
    public void dispose() {
        cache.dispose();
    }

    /**
     * The regionName argument is separate from the region this instance was built with, so the
     * keys of another region can be listed by name.
     */
    @Override
    public Set<Object> getKeySet(String regionName) {
        // Keys held in the memory cache of the given region
        return CompositeCacheManager.getInstance().getCache(regionName).getMemoryCache().getKeySet();
    }
}
