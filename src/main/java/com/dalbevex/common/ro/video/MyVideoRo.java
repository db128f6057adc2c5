/*
 * Paging request that adds a status filter and a keyword to whatever PageCondition carries; Lombok
 * generates chaining accessors.
 */
package com.dalbevex.common.ro.video;

import com.dalbevex.common.ro.PageCondition;

import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

@Accessors(chain = true)
@ToString
@Data
public class MyVideoRo extends PageCondition {
    private Integer status;
    private String keyword; // 关键字搜索
}
