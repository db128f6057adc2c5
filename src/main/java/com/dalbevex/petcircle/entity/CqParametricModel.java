/*
 * Request body for publishing a pet-circle video or article, including covers, rich-text parts,
 * tags, theme, originality and repost flags.
 */
package com.dalbevex.petcircle.entity;

import java.util.List;

import lombok.Data;

/**
 * 发布宠圈内容（视频或文章）的参数
 */
@Data
public class CqParametricModel {

    private List<String> covers;
    private String finderText;
    private boolean isOriginal;
    private boolean isSyncFinder;
    private boolean reprintable;
    private List<RichTextItemBosBean> richTextItemBos;
    /**
     * Tags are sent as a string array, not as a list.
     */
    private String[] tagList;
    private String themeId;
    private String title;
    // 1 视频 0 文章
    private String type;
    private String videoType;

    /**
     * Lombok would name these setters setOriginal and setSyncFinder; these methods add the
     * field-named spellings.
     */
    public void setIsOriginal(boolean isOriginal) {
        this.isOriginal = isOriginal;
    }

    public void setIsSyncFinder(boolean isSyncFinder) {
        this.isSyncFinder = isSyncFinder;
    }
}
