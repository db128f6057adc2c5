/*
 * Lombok data class for one article's id, cover, title and detail.
 */
package com.dalbevex.home.entity;

import lombok.Data;

/**
 * 爱宠健康文章
 */
@Data
public class LoveDandleHealthEntity {
    private String id;
    private String cover;
    private String title;
    private String detail;
}
