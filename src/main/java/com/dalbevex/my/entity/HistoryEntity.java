/*
 * One browsing-history entry, shown in a multi-type list.
 */
package com.dalbevex.my.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dalbevex.common.entity.UserBaseVo;
import com.dalbevex.my.entity.fabu.article.Covers;

import java.util.List;

import lombok.Data;

/**
 * 浏览记录：type 0 视频，1 文章；itemType 1 图片布局，2 文章布局
 */
@Data
public class HistoryEntity implements MultiItemEntity {

    private String id;
    private int type;
    /**
     * Lombok's generated getItemType() returns this field and so implements MultiItemEntity, which
     * picks the row layout.
     */
    private int itemType;
    private List<Covers> covers;
    private String title;
    private String tags;
    private String content;
    private String createTime;
    private UserBaseVo user;
}
