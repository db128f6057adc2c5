/*
 * Request body for answering a question: parent id, originality and repost flags, title, type,
 * tags and rich-text parts.
 */
package com.dalbevex.petcircle.entity;

import java.util.List;

import lombok.Data;

/**
 * 回答问题的参数
 */
@Data
public class Reply {

    private String parentId;
    private boolean isOriginal;
    private boolean reprintable;
    private String title;
    private String type;
    private String[] tagList;
    private List<RichTextItemBosBean> richTextItemBos;
    private String videoType;

    /**
     * Adds setIsOriginal next to Lombok's setOriginal for the same field.
     */
    public void setIsOriginal(boolean isOriginal) {
        this.isOriginal = isOriginal;
    }
}
