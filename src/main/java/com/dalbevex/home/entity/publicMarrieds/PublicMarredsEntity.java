/*
 * Lombok data class in which every field, age included, is a String.
 */
package com.dalbevex.home.entity.publicMarrieds;

import lombok.Data;

/**
 * 公开求合列表项
 */
@Data
public class PublicMarredsEntity {
    private String id;
    private String nickName;
    private String breed;
    private String type;
    private String gender;
    private String age;
    private String area;
    private String cover;
}
