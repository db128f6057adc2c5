/*
 * Holds one user's profile as a plain bean of text fields, two numeric measurements and three
 * nested lists of photos, tags and pets. Every field is private and is reached only through a
 * setter and getter pair that stores or returns it unchanged, with no checks and no defaults
 * beyond Java's own. Gson, which the JSON serializer in this package uses, fills such a bean by
 * matching field names. The bean is the data type of UserInfoTEntity, which extends ResultBase.
 */
package com.dalbevex.common.entity.userInfo;

import java.util.List;

public class UserInfoEntity {

    private String age;
    private String birthday;
    /**
     * Counts and the age are kept as strings, so callers must parse them before doing arithmetic,
     * and a missing value stays null rather than zero.
     */
    private String concernCount;
    private String constellation;
    private String fansCount;
    private String gender;
    private String genderName;
    private String headDecorate;
    private String headImg;
    private String id;
    private String imPassword;
    private String integral;
    private String motto;
    private String nickName;
    private String phone;
    private String region;
    /**
     * Unlike most fields, stature and weight are primitive doubles, so an absent value reads as
     * 0.0, not null.
     */
    private double stature;
    private String userId;
    private String virtualPetId;
    private double weight;
    /**
     * The three lists stay null until they are set, and each getter hands back the stored list
     * object itself, so any change made through it alters this entity.
     */
    private List<PhotosList> photosList;
    private List<TagList> tagList;
    private List<UserPetVoList> userPetVoList;

    public void setAge(String age) {
        this.age = age;
    }
    public String getAge() {
        return age;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
    public String getBirthday() {
        return birthday;
    }

    public void setConcernCount(String concernCount) {
        this.concernCount = concernCount;
    }
    public String getConcernCount() {
        return concernCount;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }
    public String getConstellation() {
        return constellation;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }
    public String getFansCount() {
        return fansCount;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
    public String getGender() {
        return gender;
    }

    public void setGenderName(String genderName) {
        this.genderName = genderName;
    }
    public String getGenderName() {
        return genderName;
    }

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

    public void setId(String id) {
        this.id = id;
    }
    public String getId() {
        return id;
    }

    public void setImPassword(String imPassword) {
        this.imPassword = imPassword;
    }
    public String getImPassword() {
        return imPassword;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }
    public String getIntegral() {
        return integral;
    }

    public void setMotto(String motto) {
        this.motto = motto;
    }
    public String getMotto() {
        return motto;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
    public String getNickName() {
        return nickName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
    public String getPhone() {
        return phone;
    }

    public void setPhotosList(List<PhotosList> photosList) {
        this.photosList = photosList;
    }
    public List<PhotosList> getPhotosList() {
        return photosList;
    }

    public void setRegion(String region) {
        this.region = region;
    }
    public String getRegion() {
        return region;
    }

    /**
     * The int argument widens to double on assignment, so 172 is stored as 172.0.
     */
    public void setStature(int stature) {
        this.stature = stature;
    }
    public double getStature() {
        return stature;
    }

    public void setTagList(List<TagList> tagList) {
        this.tagList = tagList;
    }
    public List<TagList> getTagList() {
        return tagList;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getUserId() {
        return userId;
    }

    public void setUserPetVoList(List<UserPetVoList> userPetVoList) {
        this.userPetVoList = userPetVoList;
    }
    public List<UserPetVoList> getUserPetVoList() {
        return userPetVoList;
    }

    public void setVirtualPetId(String virtualPetId) {
        this.virtualPetId = virtualPetId;
    }
    public String getVirtualPetId() {
        return virtualPetId;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }
    public double getWeight() {
        return weight;
    }

}
