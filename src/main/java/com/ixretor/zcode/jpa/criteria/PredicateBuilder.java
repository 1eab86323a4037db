/*
 * Contract for condition handlers: each one builds a Predicate from a MetaData and names, through
 * supportType, the expr it handles, which QueryBuilder lowercases to key its handler map. The
 * nested enums list the condition codes with their symbol values, the sort directions and the
 * AND/OR connectives.
 */
package com.ixretor.zcode.jpa.criteria;

import javax.persistence.criteria.Predicate;

/**
 * 谓词 where条件拼接类
 */
public interface PredicateBuilder {
    /** 拼接方法
     * @param metaData 拼接信息
     * @return 谓词
     */
    Predicate build(MetaData metaData);

    /**
     * 实现类支持的类型
     */
    String supportType();

    /**
     * 条件类型
     * equal notEq
     * greaterThan greaterThanOrEqualTo lessThan lessThanOrEqualTo
     * like notLike
     * in notIn between
     * isNotNull isNull
     *
     */
    enum Type {
        /**
         * QueryBuilder uses EQUAL's value "=" as its default key, so the handler whose supportType
         * is "=" serves conditions with a missing or unmatched expr.
         */
        EQUAL("EQUAL", "="),
        NOT_EQUAL("NOT_EQUAL", "!="),
        GREATER_THAN("GREATER_THAN", ">"),
        GREATER_THAN_OR_EQUAL("GREATER_THAN_OR_EQUAL", ">="),
        LESS_THAN("LESS_THAN", "<"),
        LESS_THAN_OR_EQUAL("LESS_THAN_OR_EQUAL", "<="),
        LIKE("LIKE", "like"),
        NOT_LIKE("NOT_LIKE", "notLike"),
        IN("IN", "in"),
        NOT_IN("NOT_IN", "notIN"),
        BETWEEN("BETWEEN", "between"),
        NOT_NULL("NOT_NULL", "notNull"),
        IS_NULL("IS_NULL", "isNull");

        private String code;
        private String value;

        Type(String code, String value) {
            this.code = code;
            this.value = value;
        }

        public String getCode() {
            return code;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 排序方式
     */
    enum ORDER {
        DESC, ASC
    }

    /**
     * where 条件谓词
     */
    enum WHERE {
        OR, AND
    }

}
