/*
 * One collected rescue post with its cover, story, time and author.
 */
package com.dalbevex.my.entity.collection.yuanchongshe;

import com.dalbevex.common.entity.UserBaseVo;

import lombok.Data;

/**
 * 收藏的救援
 */
@Data
public class YuanchongsheEntity {

    private int id;
    private String cover;
    private String story;
    private String createTime;
    private UserBaseVo user;
}
