/*
 * One author with user id, nickname and head image.
 */
package com.dalbevex.petcircle.entity.huatiinfo;

import lombok.Data;

/**
 * 发布者
 */
@Data
public class UserBaseVo {

    private String userId;
    private String nickName;
    private String headImg;
}
