/*
 * Builds a NOT LIKE predicate by negating a LIKE between the named attribute and either another
 * attribute or the literal value converted to String.
 */
package com.ixretor.zcode.jpa.criteria.build;

import com.ixretor.zcode.jpa.criteria.MetaData;
import com.ixretor.zcode.jpa.criteria.entity.Where;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.stereotype.Component;

@Component
public class NotLikeBuilder extends AbstractBuilder {

    @Override
    public String supportType() {
        return Type.NOT_LIKE.getValue();
    }

    @Override
    public Predicate build(MetaData metaData) {
        Root root = metaData.getRoot();
        CriteriaBuilder criteriaBuilder = metaData.getCriteriaBuilder();
        Where where = metaData.getWhere();
        Path path = root.get(where.getName());
        if (where.getValueIsField()) {
            return criteriaBuilder.not(criteriaBuilder.like(path, root.get(String.valueOf(where.getValue()))));
        }
        // The pattern is used as given, so "%x" excludes values ending in x. A value the service
        // cannot turn into a String becomes null.
        return criteriaBuilder.not(criteriaBuilder.like(path, getTargetValue(where.getValue(), String.class)));
    }

}
