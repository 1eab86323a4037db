/*
 * Builds an IS NOT NULL predicate on the attribute named in the where clause. It ignores the
 * clause's value, so it implements PredicateBuilder directly without the conversion base.
 */
package com.ixretor.zcode.jpa.criteria.build;

import com.ixretor.zcode.jpa.criteria.MetaData;
import com.ixretor.zcode.jpa.criteria.PredicateBuilder;
import com.ixretor.zcode.jpa.criteria.entity.Where;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.stereotype.Component;

@Component
public class NotNullBuilder implements PredicateBuilder{

    @Override
    public String supportType() {
        return Type.NOT_NULL.getValue();
    }

    @Override
    public Predicate build(MetaData metaData) {
        Root root = metaData.getRoot();
        CriteriaBuilder criteriaBuilder = metaData.getCriteriaBuilder();
        Where where = metaData.getWhere();
        // The attribute is resolved and tested in a single call, and an unknown name makes
        // root.get throw.
        return criteriaBuilder.isNotNull(root.get(where.getName()));
    }

}
