/*
 * Reads system configuration entities by query-by-example through DaoUtil and caches the results
 * in the systemConfig cache. The single and list lookups use distinct keys, and clear() evicts
 * every entry, so both kinds are dropped together.
 */
package com.ixretor.zcode.base.config.service;

import com.ixretor.zcode.base.config.entity.SystemConfigEntity;
import com.ixretor.zcode.utils.DaoUtil;

import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.domain.Example;
import org.springframework.stereotype.Service;

@Service
@CacheConfig(cacheNames = "systemConfig")
public class SystemConfigServiceImpl implements SystemConfigService {
    private static final Logger log = LoggerFactory.getLogger(SystemConfigServiceImpl.class);

    /**
     * The cache key joins type and name; for example, type db and name url give type.db&name.url.
     */
    @Override
    @Cacheable(key = "'type.'+#type+'&name.'+#name")
    public SystemConfigEntity get(String type, String name) {
        // Fields left null on the probe are ignored by default Example matching.
        SystemConfigEntity systemConfigEntity = new SystemConfigEntity();
        systemConfigEntity.setType(type);
        systemConfigEntity.setName(name);
        Optional<SystemConfigEntity> one = DaoUtil.findOne(Example.of(systemConfigEntity));
        if (one.isPresent()) {
            return one.get();
        }
        // No match gives null rather than an Optional.
        return null;
    }

    @Override
    @Cacheable(key = "'type.'+#type")
    public List<SystemConfigEntity> get(String type) {
        SystemConfigEntity systemConfigEntity = new SystemConfigEntity();
        systemConfigEntity.setType(type);
        return DaoUtil.findAll(Example.of(systemConfigEntity));
    }

    /**
     * The body only logs; eviction of all systemConfig entries comes from the annotation.
     */
    @Override
    @CacheEvict(allEntries = true)
    public void clear() {
        log.info("clear cache: systemConfig");
    }
}
