/*
 * Lombok data class with the same fields as TuijianDuihuanEntity: id, image url and name.
 */
package com.dalbevex.home.entity.gexingzhuangban;

import lombok.Data;

/**
 * 装扮（头像框）：分类下的或我拥有的
 */
@Data
public class MyDecorationEntity {

    private int id;

    //相框图片
    private String url;

    //名称
    private String name;
}
