/*
 * Holds one post of the hot list and tells a multi-item list adapter which of three row layouts it
 * needs. The kind is not stored but worked out in getItemType from type and covers, so setting
 * either one changes the layout chosen for the row. All other members are plain getters and
 * setters with no checks.
 */
package com.dalbevex.petcircle.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dalbevex.common.entity.UserBaseVo;
import com.dalbevex.petcircle.entity.huatiinfo.Covers;

import java.util.List;

public class HotEntity implements MultiItemEntity {

    /**
     * Row view-type keys returned by getItemType; image is 0, and it is the result when covers has
     * entries and type is not 1.
     */
    public static final int image = 0;
    public static final int video = 1;
    public static final int article = 2;

    private int id;
    private String title;
    private int themeId;
    private boolean isOriginal;
    /**
     * Only the value 1 is read by getItemType, where it means video; any other value falls through
     * to the covers check.
     */
    private int type;
    private String createTime;
    /**
     * UserBaseVo here is the shared class from com.dalbevex.common.entity.
     */
    private UserBaseVo userBaseVo;
    private String detail;
    private int commentCount;
    private int likeCount;
    private String videoType;
    private boolean isLike;
    private boolean isCollect;
    /**
     * Null and empty are treated alike by getItemType: both give the article layout.
     */
    private List<Covers> covers;
    private List<String> tagList;

    /**
     * The checks run in order, so type 1 wins even when covers has entries. Example: type 0 with
     * three covers gives image (0); type 2 with an empty list gives article (2); type 1 with no
     * covers gives video (1).
     */
    @Override
    public int getItemType() {
        if (type == 1) {
            return video;
        }else if (covers == null || covers.size() == 0){
            return article;
        }else {
            return image;
        }
    }


    public void setId(int id) {
        this.id = id;
    }
    public int getId() {
        return id;
    }
    public void setCovers(List<Covers> covers) {
        this.covers = covers;
    }
    public List<Covers> getCovers() {
        return covers;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitle() {
        return title;
    }
    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }
    public int getThemeId() {
        return themeId;
    }
    public void setIsOriginal(boolean isOriginal) {
        this.isOriginal = isOriginal;
    }
    public boolean getIsOriginal() {
        return isOriginal;
    }
    public void setType(int type) {
        this.type = type;
    }
    public int getType() {
        return type;
    }
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    public String getCreateTime() {
        return createTime;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }
    public List<String> getTagList() {
        return tagList;
    }

    public UserBaseVo getUserBaseVo() {
        return userBaseVo;
    }

    public void setUserBaseVo(UserBaseVo userBaseVo) {
        this.userBaseVo = userBaseVo;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
    public String getDetail() {
        return detail;
    }
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
    public int getCommentCount() {
        return commentCount;
    }
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }
    public int getLikeCount() {
        return likeCount;
    }
    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }
    public String getVideoType() {
        return videoType;
    }
    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }
    public boolean getIsLike() {
        return isLike;
    }
    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }
    public boolean getIsCollect() {
        return isCollect;
    }

}
