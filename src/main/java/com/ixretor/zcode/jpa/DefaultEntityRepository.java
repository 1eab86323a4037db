/*
 * SimpleJpaRepository subclass that puts itself into CommonDaoImpl's shared repository map as soon
 * as it is constructed, keyed by its entity class.
 */
package com.ixretor.zcode.jpa;

import javax.persistence.EntityManager;

import org.springframework.data.jpa.repository.support.JpaEntityInformation;
import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.data.repository.NoRepositoryBean;

/**
 * 给通用dao用的，创建时会登记到CommonDaoImpl
 *
 * @param <T>  实体类
 * @param <ID> 实体类id
 */
@NoRepositoryBean
public class DefaultEntityRepository<T, ID> extends SimpleJpaRepository<T, ID> {
    /**
     * 实体
     */
    private Class<T> entityClass;

    public DefaultEntityRepository(JpaEntityInformation<T, ID> entityInformation, EntityManager entityManager) {
        super(entityInformation, entityManager);
        // Takes the class from the entity information; the other constructor keys the map by its
        // class argument directly, and either way a later repository for the same class replaces
        // this one in the map.
        this.entityClass = getDomainClass();
        CommonDaoImpl.addRepository(entityClass, this);
    }

    public DefaultEntityRepository(Class<T> entityClass, EntityManager entityManager) {
        super(entityClass, entityManager);
        CommonDaoImpl.addRepository(entityClass, this);
    }
}
