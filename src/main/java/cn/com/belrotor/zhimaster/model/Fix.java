/*
 * Holds the fields of a repair order as plain values with accessors. Some fields can only be set
 * here, and the order kind is read through getType.
 */
package cn.com.belrotor.zhimaster.model;

import java.util.Date;
import java.util.List;

/**
 * A repair ("FixOrder") record as the old fix-order class stores it. Request extends it with the
 * fields of the current Request class, so one Services row can hand either to its adapter.
 */
public class Fix extends BaseModel {
    /**
     * The stored record's id.
     */
    private String objectId;
    private String content;
    /**
     * May be null until setImages is called; the class never creates the list.
     */
    private List<Image> images;
    /**
     * Spelled createAt and updateAt, unlike Post's createdAt, and read through getCreateAt and
     * getUpdateAt.
     */
    private Date createAt;
    private Date updateAt;
    private User user;
    /**
     * Free text; no values are checked here.
     */
    private String status;
    /**
     * Written by setTypes and read by getType, so the getter and setter names differ.
     */
    private String types;
    private String contactorName;
    /**
     * Settable only; this class has no getter for it.
     */
    private String contactorTelephone;
    /**
     * Settable only, like contactorTelephone.
     */
    private String fixId;
    /**
     * The user handling the order, settable only here.
     */
    private User handleUser;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public Date getCreateAt() {
        return createAt;
    }

    public void setCreateAt(Date createAt) {
        this.createAt = createAt;
    }

    public Date getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(Date updateAt) {
        this.updateAt = updateAt;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The order kind set with setTypes, e.g. "FixOrder".
     */
    public String getType() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getContactorName() {
        return contactorName;
    }

    public void setContactorName(String contactorName) {
        this.contactorName = contactorName;
    }

    public void setContactorTelephone(String contactorTelephone) {
        this.contactorTelephone = contactorTelephone;
    }

    public void setFixId(String fixId) {
        this.fixId = fixId;
    }

    public void setHandleUser(User handleUser) {
        this.handleUser = handleUser;
    }
}
