/*
 * JPA entity holding one configuration value, found by its type and name; ServicesTest reads
 * seeded rows of type auth such as header.
 */
package com.ixretor.zcode.base.config.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Data;

/**
 * 系统配置，按 type 和 name 查找
 */
@Data
@Entity
public class SystemConfigEntity implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String type;
    private String name;
    /**
     * Stored in column config_value, so the column name differs from the field name value.
     */
    @Column(name = "config_value")
    private String value;
}
