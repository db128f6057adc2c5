/*
 * Serves as both the paged response of a user's feed posts and one post in it, using its own
 * nested photo, author and linked-item types rather than the shared ones. itemType is exposed
 * through Lombok's getItemType() so a multi-type list can choose a row layout, while type is a
 * separate field.
 */
package com.dalbevex.my.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dalbevex.common.entity.Paging;
import com.dalbevex.common.entity.ResultBase;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 用户的发现动态：应答与列表项同用此类；itemType 0..4
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class UserDynamicEntity extends ResultBase<Paging<UserDynamicEntity>> implements MultiItemEntity {

    private int id;
    private int type;
    private int itemType;
    private String content;
    private String createTime;
    private int commentCount;
    private boolean isLike;
    private List<PhotoVoListBean> photoVoList;
    private UserBaseVoBean userBaseVo;
    private FinderLinkVoBean finderLinkVo;

    /**
     * Lombok names this getter isLike() and the setter setLike(); these methods add the isIsLike()
     * and setIsLike(boolean) spellings for the same field.
     */
    public boolean isIsLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    @Data
    public static class PhotoVoListBean {
        private String url;
    }

    @Data
    public static class UserBaseVoBean {
        private String userId;
        private String nickName;
        private String headImg;
        private boolean isFlower;

        /**
         * Adds isIsFlower() next to Lombok's isFlower() getter for the same flag.
         */
        public boolean isIsFlower() {
            return isFlower;
        }
    }

    @Data
    public static class FinderLinkVoBean {
        private int id;
        private String title;
        private String img;
        /**
         * Tags arrive as a plain list of strings, not as tag objects with ids.
         */
        private List<String> tags;
    }
}
