/*
 * Test entity mapped by JPA and used only through DaoUtil. Three fields are stored as JSON text by
 * subclasses of the generic list, map and object converters, each subclass fixing its element
 * types. The short constructors keep the tests brief and let them build query-by-example probes
 * whose null fields are ignored.
 */
package com.ixretor.zcode.jpa;

import com.ixretor.zcode.jpa.convert.ConverterList;
import com.ixretor.zcode.jpa.convert.ConverterMap;
import com.ixretor.zcode.jpa.convert.ConverterObject;

import java.util.List;
import java.util.Map;

import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A caller's entity: no repository of its own, JSON columns, and a constructor for select("name").
 */
@Data
@Entity
@NoArgsConstructor
public class BookEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String name;
    private Integer price;
    private String note;
    /**
     * Written to the column as a JSON array of tag objects.
     */
    @Convert(converter = TagListConverter.class)
    private List<Tag> tags;
    @Convert(converter = AttrMapConverter.class)
    private Map<String, Object> attrs;
    @Convert(converter = TagConverter.class)
    private Tag tag;

    public BookEntity(String name) {
        this.name = name;
    }

    /**
     * With nulls this serves as an Example probe, for example new BookEntity(null, null, "x")
     * matches on note only.
     */
    public BookEntity(String name, Integer price, String note) {
        this.name = name;
        this.price = price;
        this.note = note;
    }

    /**
     * Lombok equals lets the tests compare tags read back from JSON by their label.
     */
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Tag {
        private String label;
    }

    public static class TagListConverter extends ConverterList<Tag> {
    }

    public static class AttrMapConverter extends ConverterMap<String, Object> {
    }

    public static class TagConverter extends ConverterObject<Tag> {
    }
}
