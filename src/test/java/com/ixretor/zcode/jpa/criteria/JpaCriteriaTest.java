/*
 * Integration tests for criteria queries on books. Each test resets the book table to four known
 * rows and builds a JpaCriteria through its condition methods, Where groups, Order entries or
 * PageInfo. It then runs the criteria through DaoUtil.findByCriteria and checks which book names
 * come back. Condition tests compare sorted names, so row order does not matter, while the
 * ordering tests keep the order the query returns. The last test applies the criteria's
 * Specification to a hand-built CriteriaQuery to check its selection and grouping.
 */
package com.ixretor.zcode.jpa.criteria;

import static org.assertj.core.api.Assertions.assertThat;

import com.ixretor.zcode.jpa.BookEntity;
import com.ixretor.zcode.jpa.criteria.entity.JpaCriteria;
import com.ixretor.zcode.jpa.criteria.entity.Order;
import com.ixretor.zcode.jpa.criteria.entity.PageInfo;
import com.ixretor.zcode.jpa.criteria.entity.Where;
import com.ixretor.zcode.utils.DaoUtil;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.domain.Page;
import org.springframework.data.jpa.domain.Specification;

@SpringBootTest
class JpaCriteriaTest {

    @Autowired
    EntityManager entityManager;

    @BeforeEach
    void books() {
        // Clearing the table before saving gives every test exactly these rows: a/10 with a null
        // note, b/20/x, c/30/y and d/40/d, where d is the only row whose note equals its name.
        DaoUtil.deleteAllInBatch(BookEntity.class);
        DaoUtil.saveAll(Arrays.asList(new BookEntity("a", 10, null), new BookEntity("b", 20, "x"),
                new BookEntity("c", 30, "y"), new BookEntity("d", 40, "d")));
    }

    /**
     * Sorting the names makes these checks depend only on which rows match, not on the order the
     * query returns them in.
     */
    private static List<String> names(Consumer<JpaCriteria> setup) {
        JpaCriteria criteria = new JpaCriteria();
        setup.accept(criteria);
        return DaoUtil.findByCriteria(BookEntity.class, criteria).getContent().stream()
                .map(BookEntity::getName).sorted().collect(Collectors.toList());
    }

    @Test
    void eachOperatorWithStringValues() {
        // Values are passed as strings against the numeric price column, and the expected rows
        // show them compared as numbers, e.g. "30" excludes c in greaterThan but keeps it in
        // greaterThanOrEq.
        assertThat(names(c -> c.equal("price", "20"))).containsExactly("b");
        assertThat(names(c -> c.notEqual("price", "20"))).containsExactly("a", "c", "d");
        assertThat(names(c -> c.greaterThan("price", "30"))).containsExactly("d");
        assertThat(names(c -> c.greaterThanOrEq("price", "30"))).containsExactly("c", "d");
        assertThat(names(c -> c.lessThan("price", "20"))).containsExactly("a");
        assertThat(names(c -> c.lessThanOrEq("price", "20"))).containsExactly("a", "b");
        assertThat(names(c -> c.like("name", "b%"))).containsExactly("b");
        assertThat(names(c -> c.notLike("name", "b%"))).containsExactly("a", "c", "d");
        assertThat(names(c -> c.in("price", "10", "40"))).containsExactly("a", "d");
        assertThat(names(c -> c.notIn("price", "10", "40"))).containsExactly("b", "c");
        // Both bounds are inclusive: 15..30 keeps b (20) and c (30) and drops a (10) and d (40).
        assertThat(names(c -> c.between("price", "15", "30"))).containsExactly("b", "c");
        // Row a is the only one whose note is null, so notNull and isNull split the rows 3 to 1.
        assertThat(names(c -> c.notNull("note"))).containsExactly("b", "c", "d");
        assertThat(names(c -> c.isNull("note"))).containsExactly("a");
    }

    @Test
    void exprAndValueRules() {
        // expr is matched ignoring case; a missing or unknown expr means "="
        assertThat(names(c -> c.notLike("name", "b%").setExpr("NOTLIKE"))).containsExactly("a", "c", "d");
        // A null expr falls back to equality, so this still finds only c.
        assertThat(names(c -> c.equal("name", "c").setExpr(null))).containsExactly("c");
        assertThat(names(c -> c.equal("name", "c").setExpr("??"))).containsExactly("c");
        // valueIsField compares two columns
        assertThat(names(c -> c.equal("name", "note").setValueIsField(true))).containsExactly("d");
        // Comparing name < note: b<x and c<y hold, d<d does not, and a's null note matches
        // nothing.
        assertThat(names(c -> c.lessThan("name", "note").setValueIsField(true))).containsExactly("b", "c");
        // values that cannot be used give an always-true condition
        assertThat(names(c -> c.between("price", Arrays.asList("15")))).containsExactly("a", "b", "c", "d");
        // IN and NOT_IN given a single non-list value also fall back to matching every row.
        assertThat(names(c -> c.where("price", PredicateBuilder.Type.IN, "10"))).containsExactly("a", "b", "c", "d");
        assertThat(names(c -> c.where("price", PredicateBuilder.Type.NOT_IN, "10"))).containsExactly("a", "b", "c", "d");
    }

    @Test
    void nestedOrAndGroups() {
        // name = a OR (price >= 30 AND note = y)
        assertThat(names(c -> {
            // group holds the OR, and both is nested inside it as an AND, so only c (price 30,
            // note y) passes the inner branch.
            Where group = new Where();
            Where both = new Where();
            both.and(where("price", ">=", 30), where("note", "=", "y"));
            group.or(where("name", "=", "a"), both);
            c.getWhere().add(group);
        })).containsExactly("a", "c");
        // a Where with no name and no groups adds no condition
        assertThat(names(c -> c.getWhere().add(new Where()))).hasSize(4);
    }

    /**
     * Builds a leaf Where from a column, an expr string as written in the criteria and a value.
     */
    private static Where where(String name, String expr, Object value) {
        Where where = new Where();
        where.setName(name);
        where.setExpr(expr);
        where.setValue(value);
        return where;
    }

    /**
     * Unlike names, the result keeps query order so the sort direction and null placement can be
     * checked.
     */
    private static List<String> ordered(String name, String by, Boolean nullFirst) {
        JpaCriteria criteria = new JpaCriteria();
        Order order = new Order();
        order.setName(name);
        order.setBy(by);
        order.setNullFirst(nullFirst);
        criteria.getOrder().add(order);
        return DaoUtil.findByCriteria(BookEntity.class, criteria).getContent().stream()
                .map(BookEntity::getName).collect(Collectors.toList());
    }

    @Test
    void orderAndPage() {
        assertThat(ordered("price", "asc", null)).containsExactly("a", "b", "c", "d");
        assertThat(ordered("price", "desc", null)).containsExactly("d", "c", "b", "a");
        // Ascending notes d < x < y come first and, with nullFirst false, a's null note is placed
        // last.
        assertThat(ordered("note", "ASC", false)).containsExactly("d", "b", "c", "a");
        // With nullFirst true, a's null note leads, then descending y (c), x (b), d.
        assertThat(ordered("note", "desc", true)).containsExactly("a", "c", "b", "d");

        JpaCriteria criteria = new JpaCriteria();
        // price > 10 leaves b, c and d, three rows, which is the total checked below.
        criteria.greaterThan("price", 10);
        Order order = new Order();
        order.setName("price");
        order.setBy("asc");
        criteria.getOrder().add(order);
        PageInfo page = new PageInfo();
        // Page index 1 with size 2 gives the third row, d, so page indexes start at 0: page 0
        // would hold b and c.
        page.setPageIndex(1);
        page.setPageSize(2);
        criteria.setPage(page);
        Page<BookEntity> result = DaoUtil.findByCriteria(BookEntity.class, criteria);
        assertThat(result.getTotalElements()).isEqualTo(3);
        assertThat(result.getContent()).extracting(BookEntity::getName).containsExactly("d");
    }

    @Test
    void selectAndGroupByThroughBuild() {
        // A second "a" row makes grouping visible: five rows collapse to four distinct names.
        DaoUtil.save(new BookEntity("a", 50, "again"));
        JpaCriteria criteria = new JpaCriteria();
        criteria.select("name");
        criteria.groupBy("name");
        Specification<BookEntity> spec = criteria.build();

        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        CriteriaQuery<BookEntity> query = cb.createQuery(BookEntity.class);
        Root<BookEntity> root = query.from(BookEntity.class);
        // The returned predicate is not added to the query; the test relies on what the call sets
        // on the query's selection and grouping.
        spec.toPredicate(root, query, cb);
        List<BookEntity> rows = entityManager.createQuery(query).getResultList();
        assertThat(rows).extracting(BookEntity::getName).containsExactlyInAnyOrder("a", "b", "c", "d");
        // Only name is selected, so the rows are expected to come back with price left null.
        assertThat(rows).allMatch(book -> book.getPrice() == null);
    }
}
