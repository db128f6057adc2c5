/*
 * Video record holding id, classification, author, counts, flags, media address and text fields;
 * Lombok's @Data generates the accessors, equals, hashCode and toString.
 */
package com.dalbevex.home.entity;

import com.dalbevex.common.entity.User;

import lombok.Data;

@Data
public class Video {
    private int id;
    private int classifyId;
    private String classifyName;
    private String title;
    private User user;
    private int likeCount;
    private String tags;
    private String detail;
    private boolean isLike;
    private boolean isOriginal;
    private String type;
    private String cover;
    private String createTime;
    private boolean reprintable;
    private String url;
    private String ext;
}
