/*
 * Wraps one topic's details in ResultBase: id, cover, title and text, plus whether the user
 * follows it.
 */
package com.dalbevex.petcircle.entity;

import com.dalbevex.common.entity.ResultBase;

import lombok.Data;

/**
 * 话题详情
 */
public class HuatiInfoEntity extends ResultBase<HuatiInfoEntity.HuatiInfoTEntity> {

    @Data
    public static class HuatiInfoTEntity {
        private int id;
        private String cover;
        private String title;
        private String detail;
        // 是否已关注
        private boolean collect;

        /**
         * Adds getCollect() next to Lombok's isCollect() for the same flag.
         */
        public boolean getCollect() {
            return collect;
        }
    }
}
