/*
 * Flat paging and lookup input with chained setters. Unset int fields read as 0 and unset strings
 * read as null.
 */
package com.dalbevex.common.ro;

import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@ToString
public class Ro {
    private String order;
    private int pageIndex;
    private int pageSize;
    private String sort;
    private int themeId;
    private int id;
    private int classifyId;
}
