/*
 * Plain holder for one like notification, with Lombok generating its accessors, equals and
 * toString.
 */
package com.example.message.entity.find;

import lombok.Data;

/**
 * 获赞消息：谁（from）在什么时候（time）赞了我的哪类内容（type 0 视频、3 文章、5 动态），image 为内容封面（无封面为空串）
 */
@Data
public class FindMessageEntity {
    private From from;
    private int type;
    private String time;
    private String image;
}
