/*
 * Plain holder for one comment or reply notification, which also carries an id and a commentId
 * string.
 */
package com.example.message.entity.find;

import lombok.Data;

/**
 * 评论/回复消息：type 0、3、5 评论了我的视频、文章、动态，2、4、6 回复了我的评论；message 为评论内容
 */
@Data
public class FindMessagePinglunEntity {
    private From from;
    private int type;
    private String message;
    private String time;
    private String image;
    private String id;
    private String commentId;
}
