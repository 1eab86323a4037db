/*
 * Builds a strict greater-than predicate for the named attribute. It compares either with another
 * attribute of the same root or with a literal coerced to the attribute's type.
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
public class GreaterThanBuilder extends AbstractBuilder{

    @Override
    public String supportType() {
        return Type.GREATER_THAN.getValue();
    }

    @Override
    public Predicate build(MetaData metaData) {
        Root root = metaData.getRoot();
        CriteriaBuilder criteriaBuilder = metaData.getCriteriaBuilder();
        Where where = metaData.getWhere();
        Path path = root.get(where.getName());
        if(where.getValueIsField()){
            return criteriaBuilder.greaterThan(path, root.get(String.valueOf(where.getValue())));
        }
        // The attribute type drives conversion. For example, a String "5" against a Long attribute
        // becomes 5L if the conversion service supports it, and null if it does not.
        Class<? extends Comparable> javaType = path.getJavaType();
        return criteriaBuilder.greaterThan(path, getTargetValue(where.getValue(), javaType));
    }
}
