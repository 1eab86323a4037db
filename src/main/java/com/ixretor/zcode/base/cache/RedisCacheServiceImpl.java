/*
 * Redis-backed CacheService, active only when spring.cache.type is redis. It uses the same
 * class-name, colon and key layout as the in-memory version. Values go through the template's
 * value serializer, while CacheConfig makes keys JSON.
 */
package com.ixretor.zcode.base.cache;

import cn.hutool.core.util.ObjectUtil;

import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
@ConditionalOnProperty(prefix = "spring.cache", name = "type", havingValue = "redis")
public class RedisCacheServiceImpl implements CacheService {

    /**
     * Injected template whose key and hash-key serializers CacheConfig replaces with a JSON
     * serializer.
     */
    @Resource
    RedisTemplate<String, Object> redisTemplate;

    @Override
    public <T> void put(Class<T> entityClass, String key, T value) {
        redisTemplate.opsForValue().set(entityClass.getName() + ":" + key, value);
    }

    @Override
    public <T> void put(Class<T> entityClass, String key, T value, long timeout) {
        // The timeout is taken as milliseconds, matching the in-memory implementation.
        redisTemplate.opsForValue().set(entityClass.getName() + ":" + key, value, timeout, TimeUnit.MILLISECONDS);
    }

    @Override
    public <T> void clear(Class<T> entityClass) {
        // KEYS walks the whole keyspace; any key beginning with the class name and ":" matches.
        Set<String> keys = redisTemplate.keys(entityClass.getName() + ":*");
        // Skips the delete call when keys returned null or matched nothing.
        if (ObjectUtil.isNotEmpty(keys)) {
            redisTemplate.delete(keys);
        }
    }

    @Override
    public <T> T get(Class<T> clazz, String key) {
        // Unchecked cast of whatever the value serializer yields; an absent or expired key gives
        // null.
        return (T) redisTemplate.opsForValue().get(clazz.getName() + ":" + key);
    }

    @Override
    public <T> void clear(Class<T> entityClass, String key) {
        // Removes one entry; other keys of the same class stay.
        redisTemplate.delete(entityClass.getName() + ":" + key);
    }
}
