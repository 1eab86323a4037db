/*
 * Builds an inclusive greater-than-or-equal predicate for the named attribute. It compares against
 * a sibling attribute when the value is flagged as a field name, and otherwise against a literal
 * coerced to the attribute's type.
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
public class GreaterThanOrEqualBuilder extends AbstractBuilder{

    @Override
    public String supportType() {
        return Type.GREATER_THAN_OR_EQUAL.getValue();
    }

    @Override
    public Predicate build(MetaData metaData) {
        Root root = metaData.getRoot();
        CriteriaBuilder criteriaBuilder = metaData.getCriteriaBuilder();
        Where where = metaData.getWhere();
        Path path = root.get(where.getName());
        // String.valueOf is applied to the value, so any object is read as an attribute name
        // through its toString.
        if(where.getValueIsField()){
            return criteriaBuilder.greaterThanOrEqualTo(path, root.get(String.valueOf(where.getValue())));
        }
        Class<? extends Comparable> javaType = path.getJavaType();
        return criteriaBuilder.greaterThanOrEqualTo(path, getTargetValue(where.getValue(), javaType));
    }

}
