/*
 * Adds search filters to PageCondition; equals and hashCode ignore the inherited paging fields, so
 * objects differing only in page settings are equal.
 */
package com.dalbevex.common.ro.salvation;

import com.dalbevex.common.ro.PageCondition;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * 查询宠物请求实体类
 */
@EqualsAndHashCode(callSuper = false)
@Data
@Accessors(chain = true)
@ToString
public class PublicSalvationRo extends PageCondition {
    private String keyWord;
    private String classify;
    private Double myLongitude;
    private Double myLatitude;
    private String address;
    private String area;
}
