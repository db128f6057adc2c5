/*
 * Publisher's avatar, avatar decoration, nickname and user id, as carried on a comment.
 */
package com.dalbevex.common.entity;

import lombok.Data;

/**
 * 发布者基本信息
 */
@Data
public class UserBaseVo {

    private String headImg;
    private String headDecorate;
    private String nickName;
    private String userId;
}
