/*
 * One album photo: id, image URL and creation time.
 */
package com.dalbevex.common.entity.userInfo;

import lombok.Data;

/**
 * 相册照片
 */
@Data
public class PhotosList {

    private String id;
    private String url;
    private String createTime;
}
