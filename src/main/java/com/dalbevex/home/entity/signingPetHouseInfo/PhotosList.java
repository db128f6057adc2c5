/*
 * Lombok data class holding the url of one photo.
 */
package com.dalbevex.home.entity.signingPetHouseInfo;

import lombok.Data;

/**
 * 宠物照片
 */
@Data
public class PhotosList {
    private String url;
}
