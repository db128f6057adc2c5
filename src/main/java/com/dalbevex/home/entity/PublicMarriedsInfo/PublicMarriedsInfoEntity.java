/*
 * Holds one record as plain mutable fields: text and date values as strings, several ints and
 * booleans, a nested Organization, a user object and a list of photos. No member checks or
 * converts anything: each setter stores its argument as given and each getter hands back the
 * stored value. PublicMarriedsInfoTEntity uses this class as the payload type of ResultBase.
 */
package com.dalbevex.home.entity.PublicMarriedsInfo;

import com.dalbevex.common.entity.UserBaseVo;
import com.dalbevex.home.entity.signingPetHouseInfo.PhotosList;
import com.dalbevex.home.entity.signingpetHouse.Organization;

import java.util.List;

public class PublicMarriedsInfoEntity {
     
     private String address;
     
     private String ageStr;

     private String area;
    
     /**
      * Kept as a String, not a date type, so no parsing or format check happens here; the value's
      * format is whatever the caller supplies.
      */
     private String birthday;

     private String breed;
    
     /**
      * Primitive int, so it reads 0 when never set, and 0 cannot be told apart from an explicit 0.
      * The same holds for groupId, id and sustain.
      */
     private int classify;

     private String createTime;
    
     private String detail;
    
     private String gender;
    
     private int groupId;
    
     private int id;
    
     /**
      * Primitive boolean that defaults to false. Its accessors are getIsAdopt and setIsAdopt, so
      * JavaBeans naming yields the property name isAdopt, which matches the field.
      */
     private boolean isAdopt;
    
     private boolean isCollect;
    
     private String nickName;
    
     /**
      * Null until setOrganization is called; getOrganization then returns that same object.
      */
     private Organization organization;

     private String phone;
    
     /**
      * Null until set. The setter keeps the caller's list reference rather than a copy, so later
      * changes to that list show through this entity.
      */
     private List<PhotosList> photosList;
    
     private boolean repellent;
    
     private String status;
    
     private boolean sterilization;
    
     private String story;
    
     private int sustain;
    
     /**
      * Its accessors are named getUser and setUser, so JavaBeans introspection reports this as
      * property user. A mapper that reads fields directly would see userBaseVo instead.
      */
     private UserBaseVo userBaseVo;
    
     private boolean vaccine;

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

     public void setAddress(String address) {
          this.address = address;
     }
     public String getAddress() {
          return address;
     }
    
     public void setAgeStr(String ageStr) {
          this.ageStr = ageStr;
     }
     public String getAgeStr() {
          return ageStr;
     }
    
     public void setBirthday(String birthday) {
          this.birthday = birthday;
     }
     public String getBirthday() {
          return birthday;
     }
    
     public void setBreed(String breed) {
          this.breed = breed;
     }
     public String getBreed() {
          return breed;
     }
    
     public void setClassify(int classify) {
          this.classify = classify;
     }
     public int getClassify() {
          return classify;
     }
    
     public void setCreateTime(String createTime) {
          this.createTime = createTime;
     }
     public String getCreateTime() {
          return createTime;
     }

     public void setGender(String gender) {
          this.gender = gender;
     }
     public String getGender() {
          return gender;
     }
    
     public void setGroupId(int groupId) {
          this.groupId = groupId;
     }
     public int getGroupId() {
          return groupId;
     }
    
     public void setId(int id) {
          this.id = id;
     }
     public int getId() {
          return id;
     }
    
     public void setIsAdopt(boolean isAdopt) {
          this.isAdopt = isAdopt;
     }
     /**
      * Uses the get prefix for a primitive boolean; JavaBeans accepts both get and is for boolean
      * getters, so the property name is still derived from the method name.
      */
     public boolean getIsAdopt() {
          return isAdopt;
     }
    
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
    
     public void setOrganization(Organization organization) {
          this.organization = organization;
     }
     public Organization getOrganization() {
          return organization;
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
     /**
      * Returns the stored list itself, which may be null; a caller that modifies it changes this
      * entity's photos.
      */
     public List<PhotosList> getPhotosList() {
          return photosList;
     }
    
     public void setRepellent(boolean repellent) {
          this.repellent = repellent;
     }
     public boolean getRepellent() {
          return repellent;
     }
    
     public void setStatus(String status) {
          this.status = status;
     }
     public String getStatus() {
          return status;
     }
    
     public void setSterilization(boolean sterilization) {
          this.sterilization = sterilization;
     }
     public boolean getSterilization() {
          return sterilization;
     }
    
     public void setStory(String story) {
          this.story = story;
     }
     public String getStory() {
          return story;
     }
    
     public void setSustain(int sustain) {
          this.sustain = sustain;
     }
     public int getSustain() {
          return sustain;
     }
    
     /**
      * Stores into field userBaseVo despite the shorter method name.
      */
     public void setUser(UserBaseVo userBaseVo) {
          this.userBaseVo = userBaseVo;
     }
     public UserBaseVo getUser() {
          return userBaseVo;
     }
    
     public void setVaccine(boolean vaccine) {
          this.vaccine = vaccine;
     }
     public boolean getVaccine() {
          return vaccine;
     }
    

}
