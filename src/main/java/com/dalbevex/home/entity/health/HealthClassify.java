/*
 * Lombok generates isSelect and setSelect for the select flag.
 */
package com.dalbevex.home.entity.health;

import lombok.Data;

/**
 * 健康分类，select 为本地选中状态
 */
@Data
public class HealthClassify {
    private int id;
    private String name;
    private boolean select;
}
