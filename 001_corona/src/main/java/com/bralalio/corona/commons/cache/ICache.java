/*
 * Cache contract shared by the JCS-backed cache and the no-op cache; only put declares the checked
 * CommonsException.
 */
package com.bralalio.corona.commons.cache;

import com.bralalio.corona.commons.exceptions.CommonsException;

import java.util.Set;

public interface ICache {
    public void put(Object key, Object value) throws CommonsException;

    public Object get(Object key);

    public void clear();

    public void remove(Object key);

    public void dispose();

    public Set<Object> getKeySet(String regionName);
}
