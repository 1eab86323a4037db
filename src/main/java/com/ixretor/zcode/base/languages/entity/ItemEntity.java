/*
 * JPA entity for one translated text entry, where name is the entry key, value its text, and lang
 * the code of the language it belongs to.
 */
package com.ixretor.zcode.base.languages.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Data;

/**
 * 语言条目，lang 为所属语言的 code
 */
@Data
@Entity
public class ItemEntity implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String lang;
    private String name;
    /**
     * Persisted in column item_value rather than value.
     */
    @Column(name = "item_value")
    private String value;
}
