/*
 * One question passed in from a web page, with its id, title and theme.
 */
package com.dalbevex.petcircle.entity;

import lombok.Data;

/**
 * 网页传来的待回答问题
 */
@Data
public class Default {

    private String id;
    private String title;
    private String theme;
}
