/*
 * Builds a strict less-than predicate for the named attribute. It compares against another
 * attribute of the same root when the value is flagged as a field, and otherwise against a literal
 * converted to the attribute type.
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
public class LessThanBuilder extends AbstractBuilder{

    @Override
    public String supportType() {
        return Type.LESS_THAN.getValue();
    }

    @Override
    public Predicate build(MetaData metaData) {
        Root root = metaData.getRoot();
        CriteriaBuilder criteriaBuilder = metaData.getCriteriaBuilder();
        Where where = metaData.getWhere();
        Path path = root.get(where.getName());
        if(where.getValueIsField()){
            return criteriaBuilder.lessThan(path, root.get(String.valueOf(where.getValue())));
        }
        // For example, an Integer 3 on an Integer attribute passes through unchanged because of
        // the exact-class check in getTargetValue.
        Class<? extends Comparable> javaType = path.getJavaType();
        return criteriaBuilder.lessThan(path, getTargetValue(where.getValue(), javaType));
    }
}
