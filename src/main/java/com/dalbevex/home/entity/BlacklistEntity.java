/*
 * Lombok data class. The pages in data hold instances of this same type, each carrying one user's
 * id, nickname and avatar.
 */
package com.dalbevex.home.entity;

import com.dalbevex.common.entity.Paging;

import lombok.Data;

/**
 * 黑名单：既是接口返回（success/data 分页），也是列表中的一位用户
 */
@Data
public class BlacklistEntity {

    private boolean success;
    private String code;
    private String message;
    private Paging<BlacklistEntity> data;

    private long userId;
    private String nickName;
    private String headImg;
}
