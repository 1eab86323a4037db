/*
 * Implements the generic DAO by fetching, on each call, the repository for the entity's class and
 * passing the operation through to it unchanged. The class comes from an explicit argument, the
 * entity's runtime class, the last element of an entity collection, or an Example's probe type. An
 * unregistered class gets a DefaultEntityRepository built on the Spring EntityManager; its
 * constructor adds it to repositoryMap, so later calls reuse it. Methods that write carry
 * javax.transaction.Transactional, which Spring applies through this bean's proxy.
 */
package com.ixretor.zcode.jpa;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.extra.spring.SpringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.transaction.Transactional;

import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.support.JpaRepositoryImplementation;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.stereotype.Component;

/**
 * 通用Dao实现，按实体类找到对应的repository来执行操作
 *
 * @param <T>  实体类
 * @param <ID> 实体类id
 */
@Component
@NoRepositoryBean
public class CommonDaoImpl<T, ID> implements CommonDao<T, ID> {

    /**
     * 登记实体类对应的repository
     *
     * @param entityClass
     * @param jpaRepository
     */
    public static void addRepository(Class<?> entityClass, JpaRepositoryImplementation<?, ?> jpaRepository) {
        // Overwrites any repository already kept for the class, so the latest registration wins.
        repositoryMap.put(entityClass, jpaRepository);
    }

    public static <T, ID> JpaRepositoryImplementation<T, ID> getRepository(Class<T> entityClass) {
        JpaRepositoryImplementation<T, ID> jpaRepository = (JpaRepositoryImplementation<T, ID>) repositoryMap.get(entityClass);
        //没有登记的实体类，创建默认的repository
        if (jpaRepository == null) {
            // Built on the EntityManager bean fetched through Hutool's SpringUtil, so the Spring
            // context must be up; the constructor stores the new repository in repositoryMap.
            // Example: the first findAll(Order.class) builds and registers one, and the second
            // finds it in the map.
            jpaRepository = new DefaultEntityRepository<>(entityClass, SpringUtil.getBean(EntityManager.class));
        }
        return jpaRepository;
    }

    @Override
    @Transactional
    public <T> T save(T object) {
        // The repository is picked by the object's runtime class, so a null object fails here with
        // a NullPointerException before any repository is reached.
        Class<T> tClass = (Class<T>) object.getClass();
        return getRepository(tClass).save(object);
    }


    @Override
    public <T, ID> Optional findById(Class<T> entityClass, ID id) {
        return getRepository(entityClass).findById(id);
    }


    @Override
    public <T, ID> boolean existsById(Class<T> entityClass, ID id) {
        return getRepository(entityClass).existsById(id);
    }

    @Override
    public <T> List<T> findAll(Class<T> entityClass) {
        return getRepository(entityClass).findAll();
    }

    @Override
    public <T> List<T> findAll(Class<T> entityClass, Sort sort) {
        return getRepository(entityClass).findAll(sort);
    }

    @Override
    public <T> Page<T> findAll(Class<T> entityClass, Pageable pageable) {
        return getRepository(entityClass).findAll(pageable);
    }

    @Override
    public <T, ID> List<T> findAllById(Class<T> entityClass, Iterable<ID> ids) {
        JpaRepositoryImplementation<T, ID> repository = getRepository(entityClass);
        return repository.findAllById(ids);
    }

    @Override
    public <T> long count(Class<T> entityClass) {
        return getRepository(entityClass).count();
    }

    @Override
    @Transactional
    public <T, ID> void deleteById(Class<T> entityClass, ID id) {
        getRepository(entityClass).deleteById(id);
    }

    @Override
    @Transactional
    public <T> void delete(T object) {
        Class<T> entityClass = (Class<T>) object.getClass();
        getRepository(entityClass).delete(object);
    }

    @Override
    @Transactional
    public <T> void deleteAll(Iterable<T> entities) {
        // Null or empty input returns without a lookup, which also keeps getEntityClass from
        // returning null.
        if (ObjectUtil.isEmpty(entities)) {
            return;
        }
        getRepository(getEntityClass(entities)).deleteAll(entities);
    }

    @Override
    @Transactional
    public <T> void deleteAll(Class<T> entityClass) {
        getRepository(entityClass).deleteAll();
    }

    @Override
    public <T> void flush(Class<T> entityClass) {
        // Flushes the EntityManager behind that repository, so pending changes of every entity it
        // manages are written, not only those of entityClass.
        getRepository(entityClass).flush();
    }

    @Override
    @Transactional
    public <T> void deleteInBatch(Iterable<T> entities) {
        if (ObjectUtil.isEmpty(entities)) {
            return;
        }
        getRepository(getEntityClass(entities)).deleteInBatch(entities);
    }

    /**
     * Walks the whole collection and returns the class of the last element, so all elements are
     * taken to share one class; for a list of a User then an Order, the Order repository receives
     * both. Returns null on an empty collection, which callers rule out by checking first.
     */
    private <T> Class<T> getEntityClass(Iterable<T> entities) {
        Iterator<T> iterator = entities.iterator();
        Class<T> entityClass = null;
        while (iterator.hasNext()) {
            entityClass = (Class<T>) iterator.next().getClass();
        }
        return entityClass;
    }

    @Override
    @Transactional
    public <T> void deleteAllInBatch(Class<T> entityClass) {
        // Unlike deleteAll(Class), which Spring Data runs by loading each entity and removing it,
        // this issues one bulk delete query without loading entities.
        getRepository(entityClass).deleteAllInBatch();
    }

    @Override
    public <T, ID> T getOne(Class<T> entityClass, ID id) {
        // Spring Data answers getOne with an EntityManager reference, so a missing row may only
        // surface when the returned object is first used.
        return getRepository(entityClass).getOne(id);
    }

    @Override
    public <T> List<T> findAll(Example<T> example, Sort sort) {
        // The repository is chosen by the probe's class, as in the other Example methods below.
        return getRepository(example.getProbeType()).findAll(example, sort);
    }

    @Override
    public <T> List<T> findAll(Example<T> example) {
        return getRepository(example.getProbeType()).findAll(example);
    }


    @Override
    @Transactional
    public <T> T saveAndFlush(T object) {
        Class<T> entityClass = (Class<T>) object.getClass();
        return getRepository(entityClass).saveAndFlush(object);
    }

    @Override
    @Transactional
    public <T> List<T> saveAll(Iterable<T> entities) {
        // Null or empty input gives a new empty list instead of a repository call.
        if (ObjectUtil.isEmpty(entities)) {
            return new ArrayList<>();
        }
        return getRepository(getEntityClass(entities)).saveAll(entities);
    }

    @Override
    public <T> Optional<T> findOne(Class<T> entityClass, Specification<T> spec) {
        return getRepository(entityClass).findOne(spec);
    }

    @Override
    public <T> List<T> findAll(Class<T> entityClass, Specification<T> spec) {
        return getRepository(entityClass).findAll(spec);
    }

    @Override
    public Page<T> findAll(Class<T> entityClass, Specification<T> spec, Pageable pageable) {
        return getRepository(entityClass).findAll(spec, pageable);
    }

    @Override
    public <T> List<T> findAll(Class<T> entityClass, Specification<T> spec, Sort sort) {
        return getRepository(entityClass).findAll(spec, sort);
    }

    @Override
    public <T> long count(Class<T> entityClass, Specification<T> spec) {
        return getRepository(entityClass).count(spec);
    }

    @Override
    public Optional<T> findOne(Example<T> example) {
        return getRepository(example.getProbeType()).findOne(example);
    }

    @Override
    public Page<T> findAll(Example<T> example, Pageable pageable) {
        return getRepository(example.getProbeType()).findAll(example, pageable);
    }

    @Override
    public <T> long count(Example<T> example) {
        return getRepository(example.getProbeType()).count(example);
    }

    @Override
    public <T> boolean exists(Example<T> example) {
        return getRepository(example.getProbeType()).exists(example);
    }

}
