/*
 * Plain data holder for one pet, as paged in the pet list response (PetListEntity wraps a Paging
 * of these). Values enter only through the setters and are read back unchanged by the getters;
 * nothing is checked or derived.
 */
package com.dalbevex.my.entity.petList;

import com.dalbevex.common.entity.userInfo.PhotoList;

import java.util.List;

public class PetEntity {
    private String ageStr;
    private String breed;
    private String gender;
    private String headImg;
    private int id;
    /**
     * The accessors for this flag are named getIsSterilization and setIsSterilization rather than
     * the usual isX form, so callers must use exactly those names.
     */
    private boolean isSterilization;
    private String nickName;
    /**
     * Held as given by the setter, so it may be null until set; callers should check before
     * iterating.
     */
    private List<PetLogVoList> petLogVoList;
    /**
     * Photo entries reuse the common PhotoList type shared with user info, not a pet-specific
     * type.
     */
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
