/*
 * One pet photo: its id and image URL.
 */
package com.dalbevex.common.entity.userInfo;

import lombok.Data;

/**
 * 宠物照片
 */
@Data
public class PhotoList {

    private String id;
    private String url;
}
