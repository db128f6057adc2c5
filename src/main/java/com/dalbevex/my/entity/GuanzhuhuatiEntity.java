/*
 * One followed topic with its id, title and cover image URL.
 */
package com.dalbevex.my.entity;

import lombok.Data;

/**
 * 关注的话题
 */
@Data
public class GuanzhuhuatiEntity {

    private int id;
    private String title;
    private String cover;
}
