/*
 * Collects a query description (selected fields, filter conditions, orderings, grouping and an
 * optional page) and turns it into a Spring Data JPA Specification and Pageable. Each filter
 * helper funnels into where(), which appends one Where holding the field name, the operator's
 * string value and the operand. where() returns that Where so the caller can hang nested or/and
 * conditions on it. build() hands the whole object to QueryBuilder, so every condition must be
 * added before it is called.
 */
package com.ixretor.zcode.jpa.criteria.entity;

import cn.hutool.core.util.ObjectUtil;

import com.ixretor.zcode.jpa.criteria.PredicateBuilder;
import com.ixretor.zcode.jpa.criteria.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.Data;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;

@Data
public class JpaCriteria {

    private List<String> select = new ArrayList<>();
    private List<Where> where = new ArrayList<>();
    private List<Order> order = new ArrayList<>();
    private PageInfo page;
    private List<String> groupByList = new ArrayList<>();


    public <T> Specification<T> build() {
        return QueryBuilder.build(this);
    }

    /**
     * Returns null when no page is set, so callers must treat null as unpaged. The index goes to
     * PageRequest unchanged, which Spring Data treats as zero-based and rejects if it is negative
     * or if the size is below one.
     */
    public Pageable buildPage() {
        if (ObjectUtil.isNotEmpty(this.page)) {
            return PageRequest.of(page.getPageIndex(), page.getPageSize());
        }
        return null;
    }

    public void select(String... fieldNames) {
        // A null array throws here, because unlike groupBy there is no emptiness check.
        for (String fieldName : fieldNames) {
            select.add(fieldName);
        }
    }

    public void select(List<String> fieldNames) {
        select.addAll(fieldNames);
    }


    public void groupBy(List<String> groupBys) {
        // A null or empty list adds nothing.
        if (ObjectUtil.isNotEmpty(groupBys)) {
            for (String groupBy : groupBys) {
                groupByList.add(groupBy);
            }
        }
    }

    public void groupBy(String... groupBys) {
        if (ObjectUtil.isNotEmpty(groupBys)) {
            for (String groupBy : groupBys) {
                groupByList.add(groupBy);
            }
        }
    }

    public Where notIn(String name, List<Object> values) {
        return where(name, PredicateBuilder.Type.NOT_IN, values);
    }

    public Where notIn(String name, Object... values) {
        return where(name, PredicateBuilder.Type.NOT_IN, values);
    }

    public Where in(String name, List<Object> values) {
        return where(name, PredicateBuilder.Type.IN, values);
    }

    public Where in(String name, Object... values) {
        return where(name, PredicateBuilder.Type.IN, values);
    }

    public Where notLike(String name, Object value) {
        return where(name, PredicateBuilder.Type.NOT_LIKE, value);
    }

    public Where like(String name, Object value) {
        return where(name, PredicateBuilder.Type.LIKE, value);
    }

    public Where lessThan(String name, Object value) {
        return where(name, PredicateBuilder.Type.LESS_THAN, value);
    }

    public Where lessThanOrEq(String name, Object value) {
        return where(name, PredicateBuilder.Type.LESS_THAN_OR_EQUAL, value);
    }

    public Where greaterThanOrEq(String name, Object value) {
        return where(name, PredicateBuilder.Type.GREATER_THAN_OR_EQUAL, value);
    }

    public Where greaterThan(String name, Object value) {
        return where(name, PredicateBuilder.Type.GREATER_THAN, value);
    }

    public Where between(String name, List<Object> values) {
        return where(name, PredicateBuilder.Type.BETWEEN, values);
    }

    public Where between(String name, Object[] values) {
        return where(name, PredicateBuilder.Type.BETWEEN, values);
    }

    /**
     * Wraps the bounds as a two-element list to match the list and array forms, e.g.
     * between("age", 18, 30) stores [18, 30].
     */
    public Where between(String name, Object min, Object max) {
        return where(name, PredicateBuilder.Type.BETWEEN, Arrays.asList(min, max));
    }

    public Where notNull(String name) {
        // These operators take no operand, so the stored value stays null.
        return where(name, PredicateBuilder.Type.NOT_NULL, null);
    }

    public Where isNull(String name) {
        return where(name, PredicateBuilder.Type.IS_NULL, null);
    }

    public Where notEqual(String name, Object value) {
        return where(name, PredicateBuilder.Type.NOT_EQUAL, value);
    }

    public Where equal(String name, Object value) {
        return where(name, PredicateBuilder.Type.EQUAL, value);
    }

    public Where where(String name, PredicateBuilder.Type expType, Object value) {
        // Arrays, including varargs, become lists so every multi-value operator stores a List,
        // e.g. in("status", 1, 2) stores [1, 2].
        if (value instanceof Object[]) {
            value = Arrays.asList((Object[]) value);
        }
        Where where = new Where();
        where.setName(name);
        where.setExpr(expType.getValue());
        where.setValue(value);
        // Conditions keep insertion order, and adding the same one twice keeps both.
        this.where.add(where);
        return where;
    }

}
