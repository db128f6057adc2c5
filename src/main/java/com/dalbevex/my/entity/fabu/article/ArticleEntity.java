/*
 * One published article with its covers, title, type string, time, text and comment, collect and
 * like counts.
 */
package com.dalbevex.my.entity.fabu.article;

import java.util.List;

import lombok.Data;

/**
 * 我发布的文章
 */
@Data
public class ArticleEntity {

    private int id;
    private List<Covers> covers;
    private String title;
    private String type;
    private String createTime;
    private int commentCount;
    private int collectCount;
    private int likeCount;
    private String detail;
}
