/*
 * JPA entity for a login account with a generated id, a user name and a password.
 */
package com.ixretor.zcode.base.user.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Data;

/**
 * 用户
 */
@Data
@Entity
public class UserEntity implements Serializable {

    /**
     * Identity column filled by the database, so the id stays null until the row is saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String userName;
    private String password;
}
