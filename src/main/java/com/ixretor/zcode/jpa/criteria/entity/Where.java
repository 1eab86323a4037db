/*
 * One filter condition made of a field name, an operator string and an operand, with optional
 * nested lists of conditions to combine by OR and by AND.
 */
package com.ixretor.zcode.jpa.criteria.entity;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class Where {
    private String name;
    private String expr;
    private Boolean valueIsField = false;
    private Object value;

    /**
     * 多个 OR 条件
     */
    private List<Where> or;
    /**
     * 多个 AND 条件
     */
    private List<Where> and;


    public void or(List<Where> wheres) {
        // The nested lists start null and are created on the first add, so code reading or and and
        // must expect null when nothing was added. Each method appends, so repeated calls
        // accumulate rather than replace.
        if (or == null) {
            or = new ArrayList<>();
        }
        or.addAll(wheres);
    }

    public void or(Where... wheres) {
        if (or == null) {
            or = new ArrayList<>();
        }
        for (Where where : wheres) {
            or.add(where);
        }
    }

    public void and(List<Where> wheres) {
        if (and == null) {
            and = new ArrayList<>();
        }
        and.addAll(wheres);
    }

    public void and(Where... wheres) {
        if (and == null) {
            and = new ArrayList<>();
        }
        for (Where where : wheres) {
            and.add(where);
        }
    }

    public void addOr(Where where) {
        if (or == null) {
            or = new ArrayList<>();
        }
        or.add(where);
    }

    public void addAnd(Where where) {
        if (and == null) {
            and = new ArrayList<>();
        }
        and.add(where);
    }

}
