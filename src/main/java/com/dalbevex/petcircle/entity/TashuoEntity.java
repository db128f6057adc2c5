/*
 * One topic with its id, title and cover.
 */
package com.dalbevex.petcircle.entity;

import lombok.Data;

/**
 * 话题：标题与封面
 */
@Data
public class TashuoEntity {

    private int id;
    private String title;
    private String cover;
}
