/*
 * One page of results with its index, size, total and page counts; Lombok chained setters return
 * this.
 */
package com.dalbevex.common.entity;

import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class Paging<T> {

    private int pageIndex;
    private int pageSize;
    private int totalCount;
    private int pageCount;
    private List<T> data;
}
