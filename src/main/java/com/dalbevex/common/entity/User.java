/*
 * Plain bean holding headDecorate, headImg, isFlower, nickName and userId, each with a getter and
 * setter that copy the value without checks. Unset strings stay null, while userId defaults to 0
 * and isFlower to false.
 */
package com.dalbevex.common.entity;

public class User {

    private String headDecorate;
    private String headImg;
    private boolean isFlower;
    private String nickName;
    private int userId;

    public String getHeadDecorate() {
        return headDecorate;
    }

    public void setHeadDecorate(String headDecorate) {
        this.headDecorate = headDecorate;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public boolean isIsFlower() {
        return isFlower;
    }

    public void setIsFlower(boolean isFlower) {
        this.isFlower = isFlower;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
