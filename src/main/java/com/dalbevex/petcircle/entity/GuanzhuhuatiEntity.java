/*
 * Followed-topics response whose payload wraps a data list one level deeper, so topics sit at
 * data.data.
 */
package com.dalbevex.petcircle.entity;

import com.dalbevex.common.entity.ResultBase;

import java.util.List;

import lombok.Data;

/**
 * 我关注的话题
 */
public class GuanzhuhuatiEntity extends ResultBase<GuanzhuhuatiEntity.DataBeanX> {

    @Data
    public static class DataBeanX {
        private List<DataBean> data;

        /**
         * Each entry keeps only the topic id and title.
         */
        @Data
        public static class DataBean {
            private int id;
            private String title;
        }
    }
}
