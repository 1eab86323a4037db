/*
 * Registers an in-memory CacheService fallback. As a bean post-processor, it also switches every
 * RedisTemplate bean to JSON key serialization using the application's ObjectMapper.
 */
package com.ixretor.zcode.base.cache;

import com.fasterxml.jackson.databind.ObjectMapper;

import javax.annotation.Resource;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.Jackson2JsonRedisSerializer;

@Configuration
public class CacheConfig implements BeanPostProcessor {

    @Resource
    ObjectMapper objectMapper;

    /**
     * Backs off when another CacheService bean is defined, such as RedisCacheServiceImpl under
     * spring.cache.type=redis.
     */
    @Bean
    @ConditionalOnMissingBean(CacheService.class)
    public CacheService cacheService() {
        return new CacheServiceImpl();
    }

    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {

        // Runs for each bean after initialization and changes only RedisTemplate instances. Only
        // their key and hash-key serializers change; value serializers are left as they are.
        if (bean instanceof RedisTemplate) {
            RedisTemplate redisTemplate = (RedisTemplate) bean;
            // Keys are written as JSON, so a String key com.a.User:42 is stored with surrounding
            // quotes.
            Jackson2JsonRedisSerializer jsonRedisSerializer = new Jackson2JsonRedisSerializer(Object.class);
            jsonRedisSerializer.setObjectMapper(objectMapper);
            redisTemplate.setKeySerializer(jsonRedisSerializer);
            redisTemplate.setHashKeySerializer(jsonRedisSerializer);
        }

        return bean;
    }
}
