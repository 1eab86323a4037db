/*
 * Sort request for one property: its name, direction and null placement.
 */
package com.ixretor.zcode.jpa.criteria.entity;

import lombok.Data;

@Data
public class Order {
    private String name;
    /**
     * asc 或 desc
     */
    private String by;
    private Boolean nullFirst;
}
