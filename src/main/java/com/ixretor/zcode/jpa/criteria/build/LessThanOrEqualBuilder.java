/*
 * Builds an inclusive less-than-or-equal predicate on the named attribute. It compares field to
 * field when the value names an attribute, and otherwise field to literal after type coercion.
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
public class LessThanOrEqualBuilder extends AbstractBuilder{

    @Override
    public String supportType() {
        return Type.LESS_THAN_OR_EQUAL.getValue();
    }

    @Override
    public Predicate build(MetaData metaData) {
        Root root = metaData.getRoot();
        CriteriaBuilder criteriaBuilder = metaData.getCriteriaBuilder();
        Where where = metaData.getWhere();
        Path path = root.get(where.getName());
        if(where.getValueIsField()){
            return criteriaBuilder.lessThanOrEqualTo(path, root.get(String.valueOf(where.getValue())));
        }
        // The raw Class from getJavaType is narrowed to Comparable for the typed criteria call. A
        // value the service cannot convert arrives as null.
        Class<? extends Comparable> javaType = path.getJavaType();
        return criteriaBuilder.lessThanOrEqualTo(path, getTargetValue(where.getValue(), javaType));
    }

}
