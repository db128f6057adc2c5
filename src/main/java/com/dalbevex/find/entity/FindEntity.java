/*
 * Data for one item of the discovery feed, with accessors generated by Lombok. Lombok's getter for
 * itemType fulfils getItemType from MultiItemEntity, which lets a multi-type adapter pick the row
 * layout.
 */
package com.dalbevex.find.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import lombok.Data;

/**
 * 发现动态。itemType 决定行的样式：0 文字图片 1 单图 2 链接 3 宠圈文章 4 视频
 */
@Data
public class FindEntity implements MultiItemEntity {

    private int id;
    private int type;
    private int itemType;
    private String content;
    private String createTime;
    private int commentCount;
    private boolean isLike;
    private UserBaseVoBean userBaseVo;
    private List<PhotoVoListBean> photoVoList;
    private FinderLinkVoBean finderLinkVo;

    /**
     * These accessors are written by hand so the bean property is named isLike. For a boolean
     * field called isLike, Lombok alone would generate isLike and setLike.
     */
    public boolean isIsLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    @Data
    public static class UserBaseVoBean {
        private String userId;
        private String nickName;
        private String headImg;
        private boolean isFlower;

        /**
         * Written by hand for the same reason as isIsLike, which gives the bean property isFlower.
         */
        public boolean isIsFlower() {
            return isFlower;
        }
    }

    @Data
    public static class PhotoVoListBean {
        private String url;
    }

    @Data
    public static class FinderLinkVoBean {
        private int id;
        private String title;
        private String img;
        private String detail;
        private List<String> tags;
    }
}
