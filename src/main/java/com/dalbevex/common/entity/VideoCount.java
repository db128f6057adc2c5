/*
 * Response with a video's like, collect and comment counts, and whether the current user has liked
 * or collected it.
 */
package com.dalbevex.common.entity;

import lombok.Data;

/**
 * 视频的点赞、收藏、评论数
 */
@Data
public class VideoCount {

    private boolean success;
    private String code;
    private String message;
    private DataBean data;

    @Data
    public static class DataBean {
        private int likeCount;
        private int collectCount;
        private int commentCount;
        private boolean isLike;
        private boolean isCollect;

        /**
         * isIsLike and isIsCollect add these spellings beside Lombok's generated isLike() and
         * isCollect().
         */
        public boolean isIsLike() {
            return isLike;
        }

        public boolean isIsCollect() {
            return isCollect;
        }
    }
}
