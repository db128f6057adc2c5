/*
 * Serves both as the paged answer-list response and as one answer in it, so each parsed item also
 * carries the unused code, message and data fields.
 */
package com.dalbevex.my.entity;

import com.dalbevex.common.entity.Paging;
import com.dalbevex.common.entity.ResultBase;
import com.dalbevex.common.entity.UserBaseVo;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 我的回答：应答与列表项同用此类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AnswerList extends ResultBase<Paging<AnswerList>> {

    private int id;
    private int parentId;
    private String title;
    private String detail;
    private String createTime;
    private int commentCount;
    private int likeCount;
    private UserBaseVo userBaseVo;
}
