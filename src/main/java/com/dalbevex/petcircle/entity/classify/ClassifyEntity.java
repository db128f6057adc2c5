/*
 * One video category with its id and name.
 */
package com.dalbevex.petcircle.entity.classify;

import lombok.Data;

/**
 * 视频分类
 */
@Data
public class ClassifyEntity {

    private int id;
    private String name;
}
