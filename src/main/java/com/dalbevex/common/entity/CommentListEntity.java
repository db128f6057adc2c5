/*
 * One class serves both as the comment-list response, whose data holds a page of comments, and as
 * each comment inside that page.
 */
package com.dalbevex.common.entity;

import lombok.Data;

/**
 * 评论：列表接口的返回与其中的一条评论共用此类
 */
@Data
public class CommentListEntity {

    private boolean success;
    private String code;
    private String message;
    private Paging<CommentListEntity> data;

    private String id;
    private String comment;
    private String createTime;
    private UserBaseVo userBaseVo;
}
