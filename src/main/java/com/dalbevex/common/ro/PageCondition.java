/*
 * Holds paging and sorting input that starts at page 1, size 10 and an empty sort string. The
 * setters are written out by hand and return this, so calls can be chained.
 */
package com.dalbevex.common.ro;

import lombok.Getter;
import lombok.experimental.Accessors;

@Accessors(chain = true)
@Getter
public class PageCondition {
    private Integer pageIndex = 1;
    private Integer pageSize = 10;
    private String sort = "";
    /**
     * order has no default, so it stays null until setOrder is called.
     */
    private String order;

    public PageCondition setOrder(String order) {
        this.order = order;
        return this;
    }

    /**
     * The return type is PageCondition, so a chain on a subclass such as AdvertRo loses the
     * subclass setters after this call.
     */
    public PageCondition setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public PageCondition setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public PageCondition setSort(String sort) {
        this.sort = sort;
        return this;
    }

}
