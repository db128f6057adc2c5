/*
 * Lombok data class with an id, a frame image url and a name.
 */
package com.dalbevex.home.entity.duihuan;

import lombok.Data;

/**
 * 推荐装扮（头像框）
 */
@Data
public class TuijianDuihuanEntity {

    private int id;

    //相框图片
    private String url;

    //名称
    private String name;
}
