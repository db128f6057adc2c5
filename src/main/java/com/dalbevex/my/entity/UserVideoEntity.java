/*
 * Serves as both the paged video-list response and one video in it, with a cover, text and
 * category name.
 */
package com.dalbevex.my.entity;

import com.dalbevex.common.entity.Paging;
import com.dalbevex.common.entity.ResultBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 用户的视频：应答与列表项同用此类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class UserVideoEntity extends ResultBase<Paging<UserVideoEntity>> {

    private String cover;
    private String detail;
    private String classifyName;
}
