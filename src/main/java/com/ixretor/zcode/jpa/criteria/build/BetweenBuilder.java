/*
 * Builds a BETWEEN predicate from a where clause whose value is an iterable of bounds. The first
 * two elements become the lower and upper bound, and each is coerced to the attribute's Java type
 * through getTargetValue.
 */
package com.ixretor.zcode.jpa.criteria.build;

import cn.hutool.core.collection.IterUtil;
import cn.hutool.core.util.ObjectUtil;

import com.ixretor.zcode.jpa.criteria.MetaData;
import com.ixretor.zcode.jpa.criteria.entity.Where;

import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.stereotype.Component;

@Component
public class BetweenBuilder extends AbstractBuilder{

    @Override
    public String supportType() {
        return Type.BETWEEN.getValue();
    }

    @Override
    public Predicate build(MetaData metaData) {
        Root root = metaData.getRoot();
        CriteriaBuilder criteriaBuilder = metaData.getCriteriaBuilder();
        Where where = metaData.getWhere();
        String name = where.getName();
        Object value = where.getValue();
        if(ObjectUtil.isNotEmpty(value) && value instanceof Iterable){
            Iterable iterable =  (Iterable)value;
            List<Object> list = IterUtil.toList(iterable);
            Path path = root.get(name);
            // Elements after the second are ignored. For example, ["1", "10", "20"] on an Integer
            // attribute becomes between 1 and 10 when the service converts String to Integer. A
            // one-element list gives no restriction.
            if(list.size() >= 2){
                Class<? extends Comparable> javaType = path.getJavaType();
                return criteriaBuilder.between(path, getTargetValue(list.get(0), javaType), getTargetValue(list.get(1), javaType));
            }
        }
        // and() with no arguments is an always-true conjunction, so an empty, non-iterable or
        // too-short value skips the filter instead of failing.
        return criteriaBuilder.and();
    }
}
