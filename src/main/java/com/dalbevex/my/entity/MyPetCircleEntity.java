/*
 * Serves as both the paged response of a user's pet-circle posts and one post in it, with title,
 * time, comment count, like flag, covers and author.
 */
package com.dalbevex.my.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dalbevex.common.entity.Paging;
import com.dalbevex.common.entity.ResultBase;
import com.dalbevex.common.entity.UserBaseVo;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 用户的宠圈内容：应答与列表项同用此类；itemType 0 图片，1 视频，2 文章
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MyPetCircleEntity extends ResultBase<Paging<MyPetCircleEntity>> implements MultiItemEntity {

    private int id;
    /**
     * Lombok's getItemType() returns this field, which is how the list chooses a layout per row.
     */
    private int itemType;
    private String title;
    private String createTime;
    private int commentCount;
    private boolean isLike;
    private List<CoversBean> covers;
    private UserBaseVo userBaseVo;

    /**
     * Lombok names the getter for boolean isLike plain isLike(); this adds an isIsLike() spelling
     * for the same flag.
     */
    public boolean isIsLike() {
        return isLike;
    }

    @Data
    public static class CoversBean {
        private String url;
    }
}
