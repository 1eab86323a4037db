/*
 * Builds an equality predicate for the attribute named in the where clause. It compares against
 * either another attribute of the same root or a literal value coerced to the attribute's Java
 * type.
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
public class EqualBuilder extends AbstractBuilder {

    @Override
    public String supportType() {
        return Type.EQUAL.getValue();
    }

    @Override
    public Predicate build(MetaData metaData) {
        Root root = metaData.getRoot();
        CriteriaBuilder criteriaBuilder = metaData.getCriteriaBuilder();
        Where where = metaData.getWhere();
        Path path = root.get(where.getName());
        // When the flag is set, the value is read as an attribute name, so this compares two
        // columns of the same row.
        if (where.getValueIsField()) {
            return criteriaBuilder.equal(path, root.get(String.valueOf(where.getValue())));
        }
        return criteriaBuilder.equal(path, getTargetValue(where.getValue(), path.getJavaType()));
    }

}
