/*
 * Turns a JpaCriteria into a Spring Data Specification. When run, it applies the selected fields
 * as a multiselect, the where list as a nested AND/OR predicate, and the order and groupBy entries
 * to the CriteriaQuery. Each named condition goes to a PredicateBuilder bean picked from a static
 * map keyed by its lowercased expr. Spring fills that map in setApplicationContext, so build
 * should run only after this component is initialised.
 */
package com.ixretor.zcode.jpa.criteria;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.ixretor.zcode.jpa.criteria.entity.JpaCriteria;
import com.ixretor.zcode.jpa.criteria.entity.Order;
import com.ixretor.zcode.jpa.criteria.entity.Where;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Selection;

import org.apache.commons.lang3.ObjectUtils;
import org.hibernate.query.criteria.internal.OrderImpl;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Component;

/** 查询拼接器 */
@Component
public class QueryBuilder implements ApplicationContextAware {

  private static final QueryBuilder QUERY_BUILDER = new QueryBuilder();
  private ApplicationContext applicationContext;
  /**
   * Shared by all instances; keys are lowercased supportType values, and a later bean with the
   * same key replaces an earlier one.
   */
  private static final Map<String, PredicateBuilder> predicateBuilderMap = new HashMap<>();

  public static <T> Specification<T> build(JpaCriteria jpaCriteria) {

    List<String> fieldNames = jpaCriteria.getSelect();
    List<Where> whereList = jpaCriteria.getWhere();
    List<Order> orderList = jpaCriteria.getOrder();
    List<String> groupByList = jpaCriteria.getGroupByList();

    return new Specification<T>() {
      @Override
      public Predicate toPredicate(
          Root<T> root, CriteriaQuery<?> query, CriteriaBuilder criteriaBuilder) {

        // Null or empty select, where, order and groupBy lists are each skipped.
        if (ObjectUtils.isNotEmpty(fieldNames)) {
          List<Selection<?>> selections = new ArrayList<>();
          for (String fieldName : fieldNames) {
            selections.add(root.get(fieldName));
          }
          query = query.multiselect(selections);
        }

        if (ObjectUtil.isNotEmpty(whereList)) {
          Predicate wherePredicate =
              buildPredicate(root, criteriaBuilder, PredicateBuilder.WHERE.AND.name(), whereList);
          query.where(wherePredicate);
        }
        if (ObjectUtil.isNotEmpty(orderList)) {
          buildOrder(root, query, orderList);
        }
        if (ObjectUtil.isNotEmpty(groupByList)) {
          List<Expression<?>> expressions = new ArrayList<>();
          for (String groupBy : groupByList) {
            expressions.add(root.get(groupBy));
          }
          query.groupBy(expressions);
        }

        // Returns the restriction set above, or null when no where list was given; selection,
        // order and grouping act on query as side effects.
        return query.getRestriction();
      }

      /**
       * 条件组装
       * @param root
       * @param criteriaBuilder
       * @param type
       * @param wheres
       * @return
       */
      private Predicate buildPredicate(
          Root<T> root, CriteriaBuilder criteriaBuilder, String type, List<Where> wheres) {
        // Recursive: for each entry it adds the entry's or-children joined by OR, then its
        // and-children joined by AND, then its own predicate if it has a name. All of these are
        // joined with type; for example [{name:a, or:[{name:b},{name:c}]}] gives AND(OR(b, c), a).
        MetaData metaData = null;
        List<Predicate> predicates = new ArrayList<>();
        for (Where where : wheres) {
          // 元数据
          metaData = new MetaData();
          metaData.setRoot(root);
          metaData.setCriteriaBuilder(criteriaBuilder);
          metaData.setWhere(where);

          // 链接的简单传递 和 or and
          List<Where> orWhereList = where.getOr();
          List<Where> andWhereList = where.getAnd();
          if (ObjectUtil.isNotEmpty(orWhereList)) {
            predicates.add(
                buildPredicate(root, criteriaBuilder, PredicateBuilder.WHERE.OR.name(), orWhereList));
          }
          if (ObjectUtil.isNotEmpty(andWhereList)) {
            predicates.add(
                buildPredicate(
                    root, criteriaBuilder, PredicateBuilder.WHERE.AND.name(), andWhereList));
          }
          Predicate predicate = build(metaData);
          if (ObjectUtil.isNotEmpty(predicate)) {
            predicates.add(predicate);
          }
        }

        // With nothing collected, or() yields a false predicate and and() a true one, so an or
        // list whose entries have neither name nor children matches no rows.
        if (PredicateBuilder.WHERE.OR.name().equalsIgnoreCase(type)) {
          return criteriaBuilder.or(predicates.toArray(new Predicate[0]));
        }
        if (PredicateBuilder.WHERE.AND.name().equalsIgnoreCase(type)) {
          return criteriaBuilder.and(predicates.toArray(new Predicate[0]));
        }
        return criteriaBuilder.and();
      }
      // Initialised when build creates the Specification, so the map must already hold a handler
      // for "=". Without one, a missing or unknown expr meets a null builder.
      private PredicateBuilder DEFAULT_BUILDER = predicateBuilderMap.get(PredicateBuilder.Type.EQUAL.getValue());
      private String DEFAULT_TYPE = PredicateBuilder.Type.EQUAL.getValue();

      /** 条件处理器
       * @param metaData
       * @return
       */
      private Predicate build(MetaData metaData) {
        Where where = metaData.getWhere();
        String name = where.getName();
        // A nameless Where returns null and is skipped, so an entry used only to group or/and
        // children adds nothing itself.
        if (StrUtil.isNotEmpty(name)) {
          String expr = where.getExpr();
          if (StrUtil.isNotEmpty(expr)) {
            // Lowercased to match the keys stored in setApplicationContext. A null expr looks up
            // "=", while an empty or unknown one falls back to DEFAULT_BUILDER.
            expr = expr.toLowerCase();
          }
          return Optional.ofNullable(predicateBuilderMap.get(Optional.ofNullable(expr).orElse(DEFAULT_TYPE)))
              .orElse(DEFAULT_BUILDER)
              .build(metaData);
        }
        return null;
      }
      /** 排序
       * @param root
       * @param query
       * @param orderList
       */
      private void buildOrder(Root<T> root, CriteriaQuery<?> query, List<Order> orderList) {
        List<javax.persistence.criteria.Order> orders = new ArrayList<>();
        // Ascending only when by equals ASC ignoring case; DESC, any other text or null sorts
        // descending. The order of orderList sets the sort priority.
        for (Order order : orderList) {
          Boolean nullFirst = order.getNullFirst();
          // A non-null nullFirst is passed to Hibernate's OrderImpl to fix where nulls go;
          // otherwise the two-argument form leaves that unset.
          if (nullFirst != null) {
            orders.add(
                new OrderImpl(
                    root.get(order.getName()),
                    PredicateBuilder.ORDER.ASC.name().equalsIgnoreCase(order.getBy()),
                    nullFirst));
            continue;
          }
          orders.add(
              new OrderImpl(
                  root.get(order.getName()),
                  PredicateBuilder.ORDER.ASC.name().equalsIgnoreCase(order.getBy())));
        }
        query.orderBy(orders);
      }
    };
  }

  /**
   *加载拼接处理器
   */
  @Override
  public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
    this.applicationContext = applicationContext;
    // Every PredicateBuilder bean is registered under its lowercased supportType, so "LIKE" and
    // "like" share the key "like".
    Map<String, PredicateBuilder> beanMap = applicationContext.getBeansOfType(PredicateBuilder.class);
    for (PredicateBuilder predicateBuilder : beanMap.values()) {
      predicateBuilderMap.put(predicateBuilder.supportType().toLowerCase(),predicateBuilder);
    }
  }
}
