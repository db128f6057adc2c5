/*
 * Search result type used twice: as the response wrapper holding a page of itself, and as one list
 * item. The item's itemType (0 to 3) picks the row layout in a multi-type adapter.
 */
package com.dalbevex.common.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import lombok.Data;

/**
 * 搜索结果：既是返回外壳（success/data 分页），也是列表里的一项（帖子、视频、文章或话题）
 */
@Data
public class SelectMainDataByKeyWord implements MultiItemEntity {

    private boolean success;
    private String code;
    private String message;
    private Paging<SelectMainDataByKeyWord> data;

    private int id;
    // 0 图文 1 视频 2 文章 3 话题
    private int itemType;
    private String title;
    private String createTime;
    private UserBean user;
    private List<CoversBean> covers;

    @Data
    public static class UserBean {
        private String nickName;
        private String headImg;
        private boolean isFlower;

        /**
         * Lombok names the getter for this field isFlower(), so this method adds the isIsFlower()
         * spelling alongside it.
         */
        public boolean isIsFlower() {
            return isFlower;
        }
    }

    @Data
    public static class CoversBean {
        private String url;
    }
}
