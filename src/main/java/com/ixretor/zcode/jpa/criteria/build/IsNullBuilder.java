/*
 * Builds an IS NULL predicate on the attribute named in the where clause. It implements
 * PredicateBuilder directly and never reads the clause's value, so it has no conversion service.
 */
package com.ixretor.zcode.jpa.criteria.build;

import com.ixretor.zcode.jpa.criteria.MetaData;
import com.ixretor.zcode.jpa.criteria.PredicateBuilder;
import com.ixretor.zcode.jpa.criteria.entity.Where;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.stereotype.Component;

@Component
public class IsNullBuilder implements PredicateBuilder{

    @Override
    public String supportType() {
        return Type.IS_NULL.getValue();
    }

    @Override
    public Predicate build(MetaData metaData) {
        Root root = metaData.getRoot();
        Where where = metaData.getWhere();
        String name = where.getName();
        // An attribute name the entity lacks makes root.get throw here, rather than giving an
        // empty predicate.
        Path path = root.get(name);
        CriteriaBuilder criteriaBuilder = metaData.getCriteriaBuilder();
        return criteriaBuilder.isNull(path);
    }
}
