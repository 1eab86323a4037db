/*
 * Loads languages and per-language items through DaoUtil and caches both in the langConfig cache.
 * clear() evicts the whole cache, dropping both kinds.
 */
package com.ixretor.zcode.base.languages.service;

import com.ixretor.zcode.base.languages.entity.ItemEntity;
import com.ixretor.zcode.base.languages.entity.LanguagesEntity;
import com.ixretor.zcode.utils.DaoUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.domain.Example;
import org.springframework.stereotype.Service;

@Service
@CacheConfig(cacheNames = "langConfig")
public class LangServiceImpl implements LangService{

    public LangServiceImpl() {
    }

    private static final Logger log = LoggerFactory.getLogger(LangServiceImpl.class);

    /**
     * All languages share the fixed key lang, so changes reach callers only after clear().
     */
    @Override
    @Cacheable(key = "'lang'")
    public List<LanguagesEntity> langs() {
        return DaoUtil.findAll(LanguagesEntity.class);
    }

    @Override
    @Cacheable(key = "'lang'.#code")
    public List<ItemEntity> listByLang(String code) {
        // The probe carries only the language code; fields left null are ignored by default
        // Example matching.
        ItemEntity itemEntity = new ItemEntity();
        itemEntity.setLang(code);
        return DaoUtil.findAll(Example.of(itemEntity));
    }

    /**
     * The body only logs; the annotation performs the eviction.
     */
    @Override
    @CacheEvict(allEntries = true)
    public void clear() {
        log.info("clear cache:langConfig");
    }
}
