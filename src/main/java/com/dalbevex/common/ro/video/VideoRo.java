/*
 * Paging request narrowed to one classify id; Lombok generates chaining accessors and toString.
 */
package com.dalbevex.common.ro.video;

import com.dalbevex.common.ro.PageCondition;

import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

@Accessors(chain = true)
@ToString
@Data
public class VideoRo extends PageCondition {
    private Long classifyId;
}
