/*
 * Holds an uploaded image's key and its URL.
 */
package com.dalbevex.my.entity;

import lombok.Data;

/**
 * 上传头像结果
 */
@Data
public class AddUserPhotoEntity {

    private String key;
    private String url;
}
