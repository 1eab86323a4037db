/*
 * Checks the generic JSON attribute converters through BookEntity: lists, maps and single objects
 * are written to a column and read back as their declared types. It also fixes the edge cases,
 * where null or empty values are written as an empty string, and empty or malformed JSON reads
 * back as an empty list or map, or as null for a single object.
 */
package com.ixretor.zcode.jpa.convert;

import static org.assertj.core.api.Assertions.assertThat;

import com.ixretor.zcode.jpa.BookEntity;
import com.ixretor.zcode.jpa.BookEntity.Tag;
import com.ixretor.zcode.utils.DaoUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class ConverterTest {

    /**
     * Long keys show that JSON object keys, which are always text, come back as Long.
     */
    static class TagMapConverter extends ConverterMap<Long, Tag> {
    }

    @Test
    void jsonColumnsReadBackAsDeclaredTypes() {
        BookEntity book = new BookEntity("json", 1, null);
        book.setTags(Arrays.asList(new Tag("x"), new Tag("y")));
        Map<String, Object> attrs = new HashMap<>();
        // Must read back equal, so the number 120 has to come back as an Integer inside the map.
        attrs.put("pages", 120);
        attrs.put("lang", "zh");
        book.setAttrs(attrs);
        book.setTag(new Tag("main"));
        Long id = DaoUtil.save(book).getId();

        BookEntity read = DaoUtil.findById(BookEntity.class, id).get();
        assertThat(read.getTags()).containsExactly(new Tag("x"), new Tag("y"));
        assertThat(read.getAttrs()).isEqualTo(attrs);
        assertThat(read.getTag()).isEqualTo(new Tag("main"));
        // A single object is written as plain JSON with no type information.
        assertThat(new BookEntity.TagConverter().convertToDatabaseColumn(new Tag("main"))).isEqualTo("{\"label\":\"main\"}");
        // Key "7" becomes 7L and its value becomes a Tag.
        assertThat(new TagMapConverter().convertToEntityAttribute("{\"7\":{\"label\":\"a\"}}"))
                .isEqualTo(Collections.singletonMap(7L, new Tag("a")));
    }

    @Test
    void emptyValuesAndBadJson() {
        BookEntity.TagListConverter list = new BookEntity.TagListConverter();
        BookEntity.AttrMapConverter map = new BookEntity.AttrMapConverter();
        BookEntity.TagConverter object = new BookEntity.TagConverter();

        // An empty list and null are both stored as an empty string, not as null or [].
        assertThat(list.convertToDatabaseColumn(Collections.emptyList())).isEmpty();
        assertThat(map.convertToDatabaseColumn(null)).isEmpty();
        assertThat(object.convertToDatabaseColumn(null)).isEmpty();

        assertThat(list.convertToEntityAttribute("")).isEmpty();
        // Malformed JSON does not throw; the converter falls back to an empty collection.
        assertThat(list.convertToEntityAttribute("[oops")).isEmpty();
        assertThat(map.convertToEntityAttribute(null)).isEmpty();
        assertThat(map.convertToEntityAttribute("{oops")).isEmpty();
        // The single-object converter gives null for empty or malformed input.
        assertThat(object.convertToEntityAttribute("")).isNull();
        assertThat(object.convertToEntityAttribute("{oops")).isNull();
    }
}
