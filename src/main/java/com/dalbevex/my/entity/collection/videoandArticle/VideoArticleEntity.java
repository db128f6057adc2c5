/*
 * Data holder for one entry in the pages carried by VideoArticleTEntity, with counts, flags, tags,
 * author and a cover list, plus a view type for a multi-type list adapter. getItemType works out
 * that view type from the type field and the cover list each time it is called, instead of storing
 * it. Every other member is a plain accessor with no checks.
 */
package com.dalbevex.my.entity.collection.videoandArticle;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dalbevex.common.entity.UserBaseVo;
import com.dalbevex.my.entity.fabu.article.Covers;

import java.util.List;

public class VideoArticleEntity implements MultiItemEntity {

    /**
     * The two values getItemType can return; image is chosen in two cases and article in only one.
     */
    public static final int image = 1;
    public static final int article = 2;
    private int collectCount;
    private int commentCount;
    /**
     * Read by getItemType whenever type is nonzero, so it must be set, even if only to an empty
     * list, before that call.
     */
    private List<Covers> covers;
    private String createTime;
    private String detail;
    private int id;
    private boolean isCollect;
    private boolean isLike;
    private boolean isOriginal;
    private int likeCount;
    private boolean reprintable;
    private List<String> tagList;
    private int themeId;
    private String title;
    /**
     * Zero always yields the image item type, whatever covers holds.
     */
    private int type;
    private UserBaseVo userBaseVo;
    private String videoType;

    /**
     * Returns image when type is 0, else image when covers has at least one entry, else article.
     * For example, type 2 with one cover gives 1, type 2 with an empty list gives 2, and type 0
     * gives 1 even with no covers. Because the result is recomputed on each call, changing type or
     * covers later changes how the adapter renders the item.
     */
    @Override
    public int getItemType() {
        if (type == 0) {
            return image;
        } else if (covers.size() > 0) {
            return image;
        } else {
            return article;
        }

    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    /**
     * Stores the caller's list as it is, so later changes to that list also change what
     * getItemType returns.
     */
    public void setCovers(List<Covers> covers) {
        this.covers = covers;
    }

    public List<Covers> getCovers() {
        return covers;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * The boolean accessors keep the field's is prefix, as in setIsCollect and getIsLike.
     */
    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public boolean getIsCollect() {
        return isCollect;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public boolean getIsLike() {
        return isLike;
    }

    public void setIsOriginal(boolean isOriginal) {
        this.isOriginal = isOriginal;
    }

    public boolean getIsOriginal() {
        return isOriginal;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setReprintable(boolean reprintable) {
        this.reprintable = reprintable;
    }

    public boolean getReprintable() {
        return reprintable;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    public List<String> getTagList() {
        return tagList;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public int getThemeId() {
        return themeId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setUserBaseVo(UserBaseVo userBaseVo) {
        this.userBaseVo = userBaseVo;
    }

    public UserBaseVo getUserBaseVo() {
        return userBaseVo;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getVideoType() {
        return videoType;
    }
}
