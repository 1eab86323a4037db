/*
 * In-memory CacheService backed by one Hutool timed cache, which can also be emptied wholesale
 * through CacheClearService. Every key is the class name, a colon and the caller's key, so
 * clear(Class) drops one class's entries by prefix.
 */
package com.ixretor.zcode.base.cache;

import cn.hutool.cache.CacheUtil;
import cn.hutool.cache.impl.TimedCache;

import java.util.ArrayList;
import java.util.List;

public class CacheServiceImpl implements CacheService, CacheClearService {

    /**
     * With Hutool's timed cache, a zero default timeout means entries put without their own
     * timeout do not expire.
     */
    TimedCache<String, Object> timeCache = CacheUtil.newTimedCache(0);

    @Override
    public void clear() {
        timeCache.clear();
    }

    @Override
    public <T> void put(Class<T> entityClass, String key, T value) {
        // Stored key is class name, ":" and key, e.g. com.a.User and "42" give com.a.User:42.
        timeCache.put(entityClass.getName() + ":" + key, value);
    }

    @Override
    public <T> void put(Class<T> entityClass, String key, T value, long timeout) {
        // This per-entry timeout, in milliseconds, overrides the zero default.
        timeCache.put(entityClass.getName() + ":" + key, value, timeout);
    }

    @Override
    public <T> void clear(Class<T> entityClass) {
        // Matching keys are gathered first and removed after the walk, so the cache is not changed
        // while its iterator is in use.
        List<String> clearKeys = new ArrayList<>();
        timeCache.cacheObjIterator().forEachRemaining(item -> {
            String key = item.getKey();
            // The ":" keeps other classes whose names start with this one, e.g. com.a.UserRole, out.
            if (key.startsWith(entityClass.getName() + ":")) {
                clearKeys.add(key);
            }
        });
        for (String clearKey : clearKeys) {
            timeCache.remove(clearKey);
        }
    }

    @Override
    public <T> T get(Class<T> clazz, String key) {
        // Unchecked cast; a missing or expired key gives null.
        return (T) timeCache.get(clazz.getName() + ":" + key);
    }

    @Override
    public <T> void clear(Class<T> entityClass, String key) {
        timeCache.remove(entityClass.getName() + ":" + key);
    }
}
