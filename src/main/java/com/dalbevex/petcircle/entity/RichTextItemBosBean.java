/*
 * One rich-text part sent with a post.
 */
package com.dalbevex.petcircle.entity;

import lombok.Data;

/**
 * 富文本的一段：内容、尺寸方式、类型（VIDEO/PIC/TEXT）
 */
@Data
public class RichTextItemBosBean {

    private String content;
    private String fixed;
    private String type;
}
