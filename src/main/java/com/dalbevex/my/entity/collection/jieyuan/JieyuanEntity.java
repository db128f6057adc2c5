/*
 * Plain data holder for one entry in the pages carried by JieyuanTEntity, with a private field and
 * a plain getter and setter for each value. No accessor validates or converts anything, so every
 * value comes back exactly as it was set.
 */
package com.dalbevex.my.entity.collection.jieyuan;

import com.dalbevex.common.entity.UserBaseVo;
import com.dalbevex.common.entity.userInfo.PhotosList;

import java.util.List;

public class JieyuanEntity {

    /**
     * Age and distance are kept as strings, so any unit or formatting stays in the text and
     * comparing them as numbers needs parsing first.
     */
    private String age;
    private String area;
    private String breed;
    private String cover;
    private String createTime;
    private String detail;
    /**
     * The boolean flags read as false until set, since primitive fields cannot be null.
     */
    private boolean deworming;
    private String distance;
    private String gender;
    private int id;
    private boolean isCollect;
    private String nickName;
    private boolean noSick;
    /**
     * Null until setPhotosList is called; the getter returns this same list, so a caller that
     * modifies it changes the entity.
     */
    private List<PhotosList> photosList;
    private String type;
    /**
     * Nested user object, null until set.
     */
    private UserBaseVo userBaseVo;
    private boolean vaccine;

    public void setAge(String age) {
        this.age = age;
    }

    public String getAge() {
        return age;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getArea() {
        return area;
    }

    public void setBreed(String breed) {
        this.breed = breed;
    }

    public String getBreed() {
        return breed;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover() {
        return cover;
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

    public void setDeworming(boolean deworming) {
        this.deworming = deworming;
    }

    public boolean getDeworming() {
        return deworming;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDistance() {
        return distance;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGender() {
        return gender;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * The accessor names keep the field's is prefix, giving setIsCollect and getIsCollect rather
     * than setCollect and isCollect.
     */
    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public boolean getIsCollect() {
        return isCollect;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNoSick(boolean noSick) {
        this.noSick = noSick;
    }

    public boolean getNoSick() {
        return noSick;
    }

    public void setPhotosList(List<PhotosList> photosList) {
        this.photosList = photosList;
    }

    public List<PhotosList> getPhotosList() {
        return photosList;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setUserBaseVo(UserBaseVo userBaseVo) {
        this.userBaseVo = userBaseVo;
    }

    public UserBaseVo getUserBaseVo() {
        return userBaseVo;
    }

    public void setVaccine(boolean vaccine) {
        this.vaccine = vaccine;
    }

    public boolean getVaccine() {
        return vaccine;
    }


}
