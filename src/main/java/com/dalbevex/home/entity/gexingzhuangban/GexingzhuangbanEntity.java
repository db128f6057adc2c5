/*
 * Lombok generates accessors, equals, hashCode and toString; chained setters return this, so calls
 * can be strung together.
 */
package com.dalbevex.home.entity.gexingzhuangban;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class GexingzhuangbanEntity {

    private int id;

    //排序
    private int sort;

    //名称
    private String name;

    //扩展数据
    private String ext;

    //是否可以出售
    private boolean sellable;

}
