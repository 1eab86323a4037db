/*
 * Static access to a shared generic repository and a JdbcTemplate, for code that is not a Spring
 * bean. Both are fetched from the Spring context on first use and kept in static fields, so the
 * first call must come after the context is up. Most methods pass straight through to the
 * repository, naming the entity class or handing over an Example or Specification; a few add null
 * checks, empty-input shortcuts or paging logic.
 */
package com.ixretor.zcode.utils;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.extra.spring.SpringUtil;

import com.ixretor.zcode.jpa.CommonDao;
import com.ixretor.zcode.jpa.criteria.entity.JpaCriteria;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.jdbc.core.JdbcTemplate;

public class DaoUtil {

    private static CommonDao COMMON_DAO;

    private static JdbcTemplate jdbcTemplate;

    /**
     * The raw stored repository is returned with type arguments inferred at each call site, so
     * callers get typed results without casts; the conversion is unchecked.
     */
    private static <T, ID> CommonDao<T, ID> getCommonDao() {
        if (COMMON_DAO == null) {
            COMMON_DAO = SpringUtil.getBean(CommonDao.class);
        }

        return COMMON_DAO;
    }

    /**
     * Same lazy lookup as for the repository, kept for plain SQL access.
     */
    public static JdbcTemplate jdbcTemplate() {
        if (jdbcTemplate == null) {
            jdbcTemplate = SpringUtil.getBean(JdbcTemplate.class);
        }

        return jdbcTemplate;
    }

    public static <T> T save(T object) {
        // A null entity fails here with NullPointerException before reaching the repository;
        // delete and saveAndFlush check the same way.
        Objects.requireNonNull(object);
        return getCommonDao().save(object);
    }

    public static <T, ID> Optional<T> findById(Class<T> entityClass, ID id) {
        return getCommonDao().findById(entityClass, id);
    }

    public static <T, ID> boolean existsById(Class<T> entityClass, ID id) {
        return getCommonDao().existsById(entityClass, id);
    }

    public static <T> List<T> findAll(Class<T> entityClass) {
        return getCommonDao().findAll(entityClass);
    }

    public static <T> List<T> findAll(Class<T> entityClass, Sort sort) {
        return getCommonDao().findAll(entityClass, sort);
    }

    public static <T> Page<T> findAll(Class<T> entityClass, Pageable pageable) {
        return getCommonDao().findAll(entityClass, pageable);
    }

    public static <T, ID> List<T> findAllById(Class<T> entityClass, Iterable<ID> ids) {
        return getCommonDao().findAllById(entityClass, ids);
    }

    public static <T> long count(Class<T> entityClass) {
        return getCommonDao().count(entityClass);
    }

    public static <T, ID> void deleteById(Class<T> entityClass, ID id) {
        getCommonDao().deleteById(entityClass, id);
    }

    public static <T> void delete(T object) {
        Objects.requireNonNull(object);
        getCommonDao().delete(object);
    }

    public static <T> void deleteAll(Iterable<T> entities) {
        // Null or empty input returns without touching the repository, as deleteInBatch does too.
        if (ObjectUtil.isEmpty(entities)) {
            return;
        }

        getCommonDao().deleteAll(entities);
    }

    public static <T> void deleteAll(Class<T> entityClass) {
        getCommonDao().deleteAll(entityClass);
    }

    public static <T> void flush(Class<T> entityClass) {
        getCommonDao().flush(entityClass);
    }

    public static <T> void deleteInBatch(Iterable<T> entities) {
        if (ObjectUtil.isEmpty(entities)) {
            return;
        }
        getCommonDao().deleteInBatch(entities);
    }

    private static <T> Class<T> getEntityClass(Iterable<T> entities) {
        Iterator<T> iterator = entities.iterator();
        Class<T> entityClass = null;
        while (iterator.hasNext()) {
            T object = iterator.next();
            entityClass = (Class<T>) object.getClass();
        }

        return entityClass;
    }

    public static <T> void deleteAllInBatch(Class<T> entityClass) {
        getCommonDao().deleteAllInBatch(entityClass);
    }

    public static <T, ID> T getOne(Class<T> entityClass, ID id) {
        return getCommonDao().getOne(entityClass, id);
    }

    public static <T> List<T> findAll(Example<T> example, Sort sort) {
        return getCommonDao().findAll(example, sort);
    }

    public static <T> List<T> findAll(Example<T> example) {
        return getCommonDao().findAll(example);
    }

    public static <T> T saveAndFlush(T object) {
        Objects.requireNonNull(object);
        return getCommonDao().saveAndFlush(object);
    }

    public static <T> List<T> saveAll(Iterable<T> entities) {

        // Null or empty input yields a new empty mutable list instead of calling the repository.
        if (ObjectUtil.isEmpty(entities)) {
            return new ArrayList<>();
        }

        return getCommonDao().saveAll(entities);
    }

    public static <T> Optional<T> findOne(Class<T> entityClass, Specification<T> specification) {
        return getCommonDao().findOne(entityClass, specification);
    }

    public static <T> List<T> findAll(Class<T> entityClass, Specification<T> specification) {
        return getCommonDao().findAll(entityClass, specification);
    }

    public static <T, ID> Page<T> findAll(Class<T> entityClass, Specification<T> specification, Pageable pageable) {
        // Binding to a typed local fixes ID for this call, since no argument names it; findOne and
        // the Example paging method do the same.
        CommonDao<T, ID> commonDao = getCommonDao();
        return commonDao.findAll(entityClass, specification, pageable);
    }

    public static <T> List<T> findAll(Class<T> entityClass, Specification<T> specification, Sort sort) {
        return getCommonDao().findAll(entityClass, specification, sort);
    }

    public static <T> long count(Class<T> entityClass, Specification<T> specification) {
        return getCommonDao().count(entityClass, specification);
    }

    public static <T, ID> Optional<T> findOne(Example<T> example) {
        CommonDao<T, ID> commonDao = getCommonDao();
        return commonDao.findOne(example);
    }

    public static <T, ID> Page<T> findAll(Example<T> example, Pageable pageable) {
        CommonDao<T, ID> commonDao = getCommonDao();
        return commonDao.findAll(example, pageable);
    }

    public static <T> long count(Example<T> example) {
        return getCommonDao().count(example);
    }

    public static <T> boolean exists(Example<T> example) {
        return getCommonDao().exists(example);
    }

    public static <T, ID> Page<T> findByCriteria(Class<T> entityClass, JpaCriteria criteria) {
        CommonDao<T, ID> commonDao = getCommonDao();
        // A criteria with no page returns every match wrapped in a single PageImpl whose total
        // equals the list size, so callers always get a Page: with 7 matches and no page they see
        // one page of 7. Otherwise the repository pages the query.
        Pageable pageable = criteria.buildPage();
        if (pageable == null) {
            List<T> items = commonDao.findAll(entityClass, criteria.build());
            return new PageImpl<>(items);
        } else {
            return commonDao.findAll(entityClass, criteria.build(), criteria.buildPage());
        }
    }


}
