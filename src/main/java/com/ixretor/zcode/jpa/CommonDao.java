/*
 * Declares a generic DAO that routes each JPA operation to a repository chosen by entity type,
 * taken from a Class argument, the entity's runtime class, or an Example's probe type.
 * repositoryMap is an interface field, so it is static and shared by every implementation, and its
 * concurrent map lets threads register and look up repositories at the same time. Most methods
 * declare their own T and ID, so one DAO instance serves any entity.
 */
package com.ixretor.zcode.jpa;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.support.JpaRepositoryImplementation;

/**
 * jpa优化
 *
 * @param <T>  实体类
 * @param <ID> 实体类ID
 */
public interface CommonDao<T, ID> {

    //用类存放repository，这样也不需要指定泛型
    Map<Class<?>, JpaRepositoryImplementation<?, ?>> repositoryMap = new ConcurrentHashMap<>();

    <T> T save(T t);

    <T, ID> Optional findById(Class<T> entityClass, ID id);


    <T, ID> boolean existsById(Class<T> entityClass, ID id);

    <T> List<T> findAll(Class<T> entityClass);

    <T> List<T> findAll(Class<T> entityClass, Sort sort);

    <T> Page<T> findAll(Class<T> entityClass, Pageable pageable);

    <T, ID> List<T> findAllById(Class<T> entityClass, Iterable<ID> ids);

    <T> long count(Class<T> entityClass);

    <T, ID> void deleteById(Class<T> entityClass, ID id);

    <T> void delete(T object);

    <T> void deleteAll(Iterable<T> entities);

    <T> void deleteAll(Class<T> entityClass);


    <T> void flush(Class<T> entityClass);

    <T> void deleteInBatch(Iterable<T> entities);

    <T> void deleteAllInBatch(Class<T> entityClass);

    <T, ID> T getOne(Class<T> entityClass, ID id);

    <T> List<T> findAll(Example<T> example, Sort sort);

    <T> List<T> findAll(Example<T> example);


    <T> T saveAndFlush(T object);

    <T> List<T> saveAll(Iterable<T> entities);

    <T> Optional<T> findOne(Class<T> entityClass, Specification<T> spec);

    <T> List<T> findAll(Class<T> entityClass, Specification<T> spec);

    /**
     * This overload and the Example-based findOne and paged findAll below declare no type
     * parameter of their own, so T is the interface's T and the caller's entity type must fit how
     * the DAO itself is typed.
     */
    Page<T> findAll(Class<T> entityClass, Specification<T> spec, Pageable pageable);

    <T> List<T> findAll(Class<T> entityClass, Specification<T> spec,
                        Sort sort);

    <T> long count(Class<T> entityClass, Specification<T> spec);


    /**
     * Returns an empty Optional when no row matches the probe; the underlying Spring Data call
     * throws if more than one row does.
     */
    Optional<T> findOne(Example<T> example);


    /**
     * Uses the same class-level T as findOne above.
     */
    Page<T> findAll(Example<T> example, Pageable pageable);


    <T> long count(Example<T> example);

    <T> boolean exists(Example<T> example);

}
