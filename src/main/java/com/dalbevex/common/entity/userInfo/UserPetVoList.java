/*
 * Describes one pet of a user and is the element type of the user entity's pet list. It is a bean
 * of private fields with plain setters and getters, holding text fields, an int id, a boolean
 * flag, and nested lists of log and photo entries.
 */
package com.dalbevex.common.entity.userInfo;

import java.util.List;

public class UserPetVoList {

    private String ageStr;
    private String breed;
    private String gender;
    private String headImg;
    /**
     * The id is an int here, unlike the string ids of the user entity, so an absent id reads as 0.
     */
    private int id;
    private boolean isSterilization;
    private String nickName;
    private List<PetLogVoList> petLogVoList;
    private List<PhotoList> photoList;

    public void setAgeStr(String ageStr) {
        this.ageStr = ageStr;
    }
    public String getAgeStr() {
        return ageStr;
    }

    public void setBreed(String breed) {
        this.breed = breed;
    }
    public String getBreed() {
        return breed;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
    public String getGender() {
        return gender;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }
    public String getHeadImg() {
        return headImg;
    }

    public void setId(int id) {
        this.id = id;
    }
    public int getId() {
        return id;
    }

    /**
     * The accessors keep the is prefix in their names, giving setIsSterilization and
     * getIsSterilization.
     */
    public void setIsSterilization(boolean isSterilization) {
        this.isSterilization = isSterilization;
    }
    public boolean getIsSterilization() {
        return isSterilization;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
    public String getNickName() {
        return nickName;
    }

    public void setPetLogVoList(List<PetLogVoList> petLogVoList) {
        this.petLogVoList = petLogVoList;
    }
    public List<PetLogVoList> getPetLogVoList() {
        return petLogVoList;
    }

    public void setPhotoList(List<PhotoList> photoList) {
        this.photoList = photoList;
    }
    public List<PhotoList> getPhotoList() {
        return photoList;
    }

}
