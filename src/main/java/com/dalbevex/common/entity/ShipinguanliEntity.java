/*
 * A video the user has published, with its category, status, publisher and counts.
 */
package com.dalbevex.common.entity;

import com.dalbevex.common.entity.homeVideo.VideoCountVo;

import lombok.Data;

/**
 * 我发布的视频
 */
@Data
public class ShipinguanliEntity {

    private String id;
    private String title;
    private String detail;
    private String tags;
    private String cover;
    private String url;
    private String classifyId;
    private String classifyName;
    private String status;
    private String createTime;
    private boolean isOriginal;
    private boolean reprintable;
    private User user;
    private VideoCountVo videoCountVo;

    /**
     * Lombok generates isOriginal() and isReprintable() for these fields; these hand-written
     * methods add the get-prefixed names as well.
     */
    public boolean getIsOriginal() {
        return isOriginal;
    }

    public boolean getReprintable() {
        return reprintable;
    }
}
