/*
 * Runs DaoUtil's static repository-style calls on BookEntity: save variants, lookups by id,
 * sorting, paging, query by example, specifications, counts and each delete form. Expected results
 * follow from the four rows a to d, priced 10 to 40.
 */
package com.ixretor.zcode.jpa;

import static org.assertj.core.api.Assertions.assertThat;

import com.ixretor.zcode.utils.DaoUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;

@SpringBootTest
class DaoUtilTest {

    @BeforeEach
    void empty() {
        // Empties the table before every test so that counts and lists start from zero.
        DaoUtil.deleteAllInBatch(BookEntity.class);
    }

    @Test
    void saveFindCountDelete() {
        BookEntity a = DaoUtil.save(new BookEntity("a", 10, null));
        BookEntity b = DaoUtil.saveAndFlush(new BookEntity("b", 20, "x"));
        List<BookEntity> cd = DaoUtil.saveAll(Arrays.asList(new BookEntity("c", 30, "y"), new BookEntity("d", 40, "z")));
        // saveAll returns the saved entities with their generated ids filled in.
        assertThat(cd).allMatch(book -> book.getId() != null);

        assertThat(DaoUtil.findById(BookEntity.class, a.getId()).get().getName()).isEqualTo("a");
        assertThat(DaoUtil.existsById(BookEntity.class, b.getId())).isTrue();
        assertThat(DaoUtil.findAll(BookEntity.class)).hasSize(4);
        // Sorting by price descending puts d, at 40, first.
        assertThat(DaoUtil.findAll(BookEntity.class, Sort.by("price").descending()).get(0).getName()).isEqualTo("d");
        // Page index 1 with size 3 over four rows leaves one row.
        assertThat(DaoUtil.findAll(BookEntity.class, PageRequest.of(1, 3)).getContent()).hasSize(1);
        assertThat(DaoUtil.findAllById(BookEntity.class, Arrays.asList(a.getId(), b.getId()))).hasSize(2);
        assertThat(DaoUtil.count(BookEntity.class)).isEqualTo(4);

        // The default matcher ignores null fields, so only note x counts and only b matches.
        Example<BookEntity> noteX = Example.of(new BookEntity(null, null, "x"));
        assertThat(DaoUtil.findOne(noteX).get().getName()).isEqualTo("b");
        assertThat(DaoUtil.findAll(noteX)).hasSize(1);
        assertThat(DaoUtil.count(noteX)).isEqualTo(1);
        assertThat(DaoUtil.exists(noteX)).isTrue();

        Specification<BookEntity> cheap = (root, query, cb) -> cb.lessThan(root.get("price"), 25);
        // Prices under 25 are a at 10 and b at 20.
        assertThat(DaoUtil.findAll(BookEntity.class, cheap)).hasSize(2);
        assertThat(DaoUtil.findOne(BookEntity.class, (root, query, cb) -> cb.equal(root.get("name"), "c")).get().getPrice()).isEqualTo(30);
        assertThat(DaoUtil.count(BookEntity.class, cheap)).isEqualTo(2);

        DaoUtil.delete(a);
        DaoUtil.deleteById(BookEntity.class, b.getId());
        DaoUtil.deleteInBatch(Collections.singletonList(cd.get(0)));
        // The deletes by entity, by id and in batch leave only d.
        assertThat(DaoUtil.findAll(BookEntity.class)).extracting(BookEntity::getName).containsExactly("d");
        DaoUtil.deleteAll(DaoUtil.findAll(BookEntity.class));
        assertThat(DaoUtil.count(BookEntity.class)).isZero();
        DaoUtil.save(new BookEntity("e", 1, null));
        // Deleting by class removes every row without first loading a list.
        DaoUtil.deleteAll(BookEntity.class);
        assertThat(DaoUtil.count(BookEntity.class)).isZero();
    }

    @Test
    void emptyIterablesAreNoOps() {
        // Empty inputs must neither fail nor change the table.
        assertThat(DaoUtil.saveAll(Collections.<BookEntity>emptyList())).isEmpty();
        DaoUtil.deleteAll(Collections.<BookEntity>emptyList());
        DaoUtil.deleteInBatch(Collections.<BookEntity>emptyList());
        assertThat(DaoUtil.count(BookEntity.class)).isZero();
    }
}
