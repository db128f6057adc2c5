/*
 * Mutable bean holding a user's id, nickname, head image, head decoration and a flower flag. Each
 * field has one getter and one setter, and none of them check or change the value.
 */
package com.example.message.entity.find;

public class From {

    private String headDecorate;
    private String headImg;
    private boolean isFlower;
    private String nickName;
    /**
     * Stays 0 until setUserId is called, so 0 cannot be told apart from an unset id.
     */
    private int userId;

    public void setHeadDecorate(String headDecorate) {
        this.headDecorate = headDecorate;
    }

    public String getHeadDecorate() {
        return headDecorate;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getHeadImg() {
        return headImg;
    }

    /**
     * The boolean accessors are named setIsFlower and getIsFlower, not the usual isFlower form, so
     * callers must use these names.
     */
    public void setIsFlower(boolean isFlower) {
        this.isFlower = isFlower;
    }

    public boolean getIsFlower() {
        return isFlower;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }
}
