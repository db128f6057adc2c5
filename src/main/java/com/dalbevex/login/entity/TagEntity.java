/*
 * Holds the random-tags response as a list of tag items, each with an id and a name.
 */
package com.dalbevex.login.entity;

import java.util.List;

import lombok.Data;

/**
 * 随机标签（user_tag/randomTags）
 */
@Data
public class TagEntity {

    private Boolean success;
    private String code;
    private String message;
    private List<Data> data;

    @lombok.Data
    public static class Data {
        private int id;
        private String name;
        /**
         * 是否已选（本地状态）
         */
        private boolean select;
    }
}
