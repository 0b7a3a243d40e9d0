/*
 * A flat, mutable record of one user's identity, names, phone, picture URL and community, filled
 * one field at a time through setters. nickName can be set but has no getter here, so it cannot be
 * read back through this class.
 */
package cn.com.belrotor.zhimaster.model;

/**
 * The display data of a user, copied by hand from a user object. id is the user's objectId.
 */
public class User extends BaseModel {
    private String id;
    private String userName;
    private String nickName;
    private String phoneNumber;
    private String picUrl;
    /**
     * Request.getXiaoqu reads this as the request's community. A null here gives a null community
     * there.
     */
    private Community community;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public Community getCommunity() {
        return community;
    }

    public void setCommunity(Community community) {
        this.community = community;
    }
}
