/*
 * A tag's id and name, plus a select flag that is toggled on the device as the user picks tags.
 */
package com.dalbevex.common.entity;

import lombok.Data;

/**
 * 宠圈标签，select 只在本地记录是否选中
 */
@Data
public class TagEntity {

    private int id;
    private String name;
    private boolean select;
}
