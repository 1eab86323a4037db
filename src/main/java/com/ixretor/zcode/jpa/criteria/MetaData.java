/*
 * Bundles one Where condition with the query's Root and CriteriaBuilder, so a PredicateBuilder
 * gets everything in one argument.
 */
package com.ixretor.zcode.jpa.criteria;

import com.ixretor.zcode.jpa.criteria.entity.Where;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Root;

import lombok.Data;

/**
 * 元数据
 * 链接where 谓词 root 实体属性 criteriaBuilder jpa主成分
 *
 */
@Data
public class MetaData {
    private Where where;
    private Root root;
    private CriteriaBuilder criteriaBuilder;
}
