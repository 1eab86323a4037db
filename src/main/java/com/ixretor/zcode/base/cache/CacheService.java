/*
 * Type-scoped key-value cache in which each entry is addressed by a class plus a string key.
 */
package com.ixretor.zcode.base.cache;

public interface CacheService {

    public <T> void put(Class<T> entityClass, String key, T value);

    /**
     * Both implementations read timeout as milliseconds.
     */
    public <T> void put(Class<T> entityClass, String key, T value, long timeout);

    public <T> void clear(Class<T> entityClass);

    public <T> T get(Class<T> clazz, String key);

    public <T> void clear(Class<T> entityClass, String key);
}
