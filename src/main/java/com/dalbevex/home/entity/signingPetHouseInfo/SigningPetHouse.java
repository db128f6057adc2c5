/*
 * Holds the detail record of one pet, which SigningPetHouseEntity in this package carries as its
 * ResultBase payload. It is plain getters and setters over private fields, with no validation or
 * derived values. Dates and ages stay as the strings received, several attributes are numeric
 * codes or boolean flags, and photos arrive as a list of PhotosList items. The Organization type
 * is imported from the signingpetHouse package, so detail replies and list items there use the
 * same organization shape.
 */
package com.dalbevex.home.entity.signingPetHouseInfo;

import com.dalbevex.common.entity.User;
import com.dalbevex.home.entity.signingpetHouse.Organization;

import java.util.List;

public class SigningPetHouse {
    private String address;
    private String ageStr;
    private String area;
    private String birthday;
    private String breed;
    /**
     * Numeric code kept as received. Unset int fields read as 0 and unset boolean fields as false,
     * so an absent value looks the same as an explicit 0 or false.
     */
    private int classify;
    private String createTime;
    private int gender;
    private int groupId;
    private int id;
    /**
     * The getter and setter for this flag are getIsAdopt and setIsAdopt, which keep the is prefix
     * in the property name; isCollect below follows the same pattern.
     */
    private boolean isAdopt;
    private boolean isCollect;
    private String nickName;
    /**
     * The accessors expose this field as organization. Code that uses getOrganization or
     * setOrganization and anything that maps fields by their declared name therefore see different
     * names for the same value.
     */
    private Organization organizationVo;
    private String phone;
    /**
     * May be null if never set. The getter returns the stored list reference, so a caller that
     * changes the returned list changes this object's list.
     */
    private List<PhotosList> photosList;
    private boolean repellent;
    private String status;
    private boolean sterilization;
    private String story;
    private int sustain;
    private User user;
    private boolean vaccine;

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

    public void setGender(int gender) {
        this.gender = gender;
    }
    public int getGender() {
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

    /**
     * Writes organizationVo, the same field that getOrganization reads.
     */
    public void setOrganization(Organization organization) {
        this.organizationVo = organization;
    }
    public Organization getOrganization() {
        return organizationVo;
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

    public void setUser(User user) {
        this.user = user;
    }
    public User getUser() {
        return user;
    }

    public void setVaccine(boolean vaccine) {
        this.vaccine = vaccine;
    }
    public boolean getVaccine() {
        return vaccine;
    }

}
