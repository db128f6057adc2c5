/*
 * Serves as both the paged post-list response and one post in it: text, time, counts, photos,
 * author and a linked item with a title and detail.
 */
package com.dalbevex.my.entity;

import com.dalbevex.common.entity.Paging;
import com.dalbevex.common.entity.ResultBase;
import com.dalbevex.common.entity.UserBaseVo;
import com.dalbevex.common.entity.userInfo.PhotosList;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 我的动态：应答与列表项同用此类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class Dynamic extends ResultBase<Paging<Dynamic>> {

    private int id;
    private String content;
    private String createTime;
    private int commentCount;
    private int likeCount;
    private List<PhotosList> photoVoList;
    private UserBaseVo userBaseVo;
    /**
     * Gson leaves this null when a post has no linked item in the JSON, so readers should check
     * it.
     */
    private FinderLinkVo finderLinkVo;

    @Data
    public static class FinderLinkVo {
        private String title;
        private String detail;
    }
}
