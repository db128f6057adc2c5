/*
 * Request body for listing a pet for adoption, with its details, photos and location.
 */
package com.dalbevex.petcircle.entity;

import java.util.List;

import lombok.Data;

/**
 * 援宠舍发布待领养宠物的参数
 */
@Data
public class Salvation {

    private String address;
    private String birthday;
    private String breed;
    private String classify;
    private String cover;
    private String gender;
    /**
     * Latitude and longitude are sent as strings.
     */
    private String latitude;
    private String longitude;
    private String nickName;
    private List<String> photosList;
    private boolean sterilization;
    private String story;
    private String sustain;
    private boolean vaccine;
}
