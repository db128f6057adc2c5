/*
 * An ad: its id, the image address in url and the target in link.
 */
package com.dalbevex.common.entity.ad;

import lombok.Data;

/**
 * 广告：图片地址与跳转链接
 */
@Data
public class AdEntity {

    private String id;
    private String url;
    private String link;
}
