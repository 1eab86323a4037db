/*
 * Builds a NOT IN predicate by filling an IN expression with every element of an iterable value,
 * each converted to the attribute's type, and then negating it.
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
public class NotInBuilder extends AbstractBuilder {

    @Override
    public String supportType() {
        return Type.NOT_IN.getValue();
    }

    @Override
    public Predicate build(MetaData metaData) {
        Root root = metaData.getRoot();
        CriteriaBuilder criteriaBuilder = metaData.getCriteriaBuilder();
        Where where = metaData.getWhere();
        String name = where.getName();
        Object value = where.getValue();
        Path path = root.get(name);
        CriteriaBuilder.In in = criteriaBuilder.in(path);
        // A value that is not iterable, null included, gives the always-true empty conjunction,
        // and the IN built above is discarded.
        if (value instanceof Iterable) {
            for (Object val : (Iterable) value) {
                in.value(getTargetValue(val, path.getJavaType()));
            }
            // The negation wraps the whole IN, so the result excludes rows that match any listed
            // value.
            return criteriaBuilder.not(in);
        }
        return criteriaBuilder.and();
    }

}
