/*
 * JPA entity for one language: a code that ItemEntity rows repeat in their lang field, plus a
 * display name.
 */
package com.ixretor.zcode.base.languages.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Data;

/**
 * 语言
 */
@Data
@Entity
public class LanguagesEntity implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    /**
     * ServicesTest saves codes such as zh and en here.
     */
    private String code;
    private String name;
}
