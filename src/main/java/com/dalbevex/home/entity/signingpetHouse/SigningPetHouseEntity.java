/*
 * List-item view of a pet; SigningPetHouseTEntity carries a page of these. Unlike the detail
 * class, it has a single cover image, a distance text, and gender as a string.
 */
package com.dalbevex.home.entity.signingpetHouse;

/**
 * Fields hold values as received with no parsing: distance and ageStr stay display text, and id is
 * 0 when absent.
 */
public class SigningPetHouseEntity {
    //宠物住址
    private String address;
    //年龄描述
    private String ageStr;
    //品种
    private String breed;
    //宠物图片
    private String cover;
    //距离
    private String distance;
    //性别
    private String gender;
    //id
    private int id;
    //宠名
    private String nickName;
    //机构信息
    private Organization organization;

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

    public void setDistance(String distance) {
        this.distance = distance;
    }
    public String getDistance() {
        return distance;
    }

    /**
     * Gender is text here, while the detail class SigningPetHouse stores it as an int, so the two
     * cannot be copied field for field without conversion.
     */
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
}
