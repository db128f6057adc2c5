/*
 * Holds one post in a topic's post list and tells a multi-item adapter whether to show it as an
 * image, video or article row, using the same getItemType rule as HotEntity. Its UserBaseVo
 * resolves to the class in this huatiinfo package, since no import names another. The row kind is
 * computed from type and covers each time getItemType is called, so it follows any later setter
 * call.
 */
package com.dalbevex.petcircle.entity.huatiinfo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class HuatiInfoListEntity implements MultiItemEntity {

    /**
     * View-type keys returned by getItemType; the values match those in HotEntity.
     */
    public static final int image = 0;
    public static final int video = 1;
    public static final int article = 2;

    private int id;
    private String title;
    private int themeId;
    private boolean isOriginal;
    /**
     * Only the value 1 is tested, meaning video; any other value defers to the covers check.
     */
    private int type;
    private String createTime;
    private UserBaseVo userBaseVo;
    private String detail;
    private int commentCount;
    private int likeCount;
    private String videoType;
    private boolean isLike;
    private boolean isCollect;
    /**
     * Null or empty both select the article row; any entry selects image unless type is 1.
     */
    private List<Covers> covers;
    private List<String> tagList;
    private int itemType;

    /**
     * The checks run in order, type first and then covers. Example: type 1 with two covers gives
     * video (1); type 0 with null covers gives article (2); type 0 with one cover gives image (0).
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
