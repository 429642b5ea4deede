/*
 * An ICache that stores nothing: put discards its pair, and clear, remove and dispose do no work.
 * Every get misses by returning null.
 */
package com.bralalio.corona.commons.cache;

import com.bralalio.corona.commons.exceptions.CommonsException;

import java.util.Set;

public class EmptyCache implements ICache {

    @Override
    public void put(Object key, Object value) throws CommonsException {
        // Dont do anything
    }

    @Override
    public Object get(Object key) {
        return null;
    }

    @Override
    public void clear() {
        // Dont do anything
    }

    @Override
    public void remove(Object key) {
        // Dont do anything
    }

    @Override
    public void dispose() {
        // Dont do anything
    }

    /**
     * Returns null rather than an empty set, so callers that walk the key set must check for null.
     */
    @Override
    public Set<Object> getKeySet(String regionName) {
        return null;
    }
}
