/*
 * Page request with a zero-based page index and a page size.
 */
package com.ixretor.zcode.jpa.criteria.entity;

import lombok.Data;

@Data
public class PageInfo {
    /**
     * 从0开始
     */
    private int pageIndex;
    private int pageSize;
}
