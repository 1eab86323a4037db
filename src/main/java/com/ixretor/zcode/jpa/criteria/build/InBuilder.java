/*
 * Builds an IN predicate whose candidates are the elements of an iterable value. getTargetValue
 * coerces each element to the attribute's Java type one at a time.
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
public class InBuilder extends AbstractBuilder {

    @Override
    public String supportType() {
        return Type.IN.getValue();
    }

    @Override
    public Predicate build(MetaData metaData) {
        Root root = metaData.getRoot();
        CriteriaBuilder criteriaBuilder = metaData.getCriteriaBuilder();
        Where where = metaData.getWhere();
        String name = where.getName();
        Object value = where.getValue();
        Path path = root.get(name);
        // The type is read once, outside the loop, and reused for every element.
        Class javaType = path.getJavaType();
        CriteriaBuilder.In in = criteriaBuilder.in(path);
        // A non-iterable value, including null, gives the always-true empty conjunction. An empty
        // iterable still returns the IN expression with no candidates.
        if (value instanceof Iterable) {
            for (Object val : (Iterable) value) {
                in.value(getTargetValue(val, javaType));
            }
            return in;
        }
        return criteriaBuilder.and();
    }

}
