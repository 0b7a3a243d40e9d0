/*
 * Serializable record of a reported problem: its content and images, contact details, the
 * community and user it belongs to, a separate handling user, its status, a comment, and creation
 * and update times. Every field is private and reached only through matching getters and setters
 * that do no validation or defaulting, so any value stays null until it is set.
 */
package cn.com.belrotor.zhimaster.model;

import java.util.Date;
import java.util.List;

public class ReportBean extends BaseModel {
    /**
     * Identifier of this record, kept apart from issueId; neither value is generated here.
     */
    private String objectId;
    //处理人员
    private User handleUser;
    private String issueId;
    //问题内容
    private String content;
    //问题图片
    private List<Image> imageList;
    //联系人姓名
    private String contactorName;
    //联系人姓名
    private String contacterName;
    //联系人电话
    private String contactorTelephone;
    //社区
    private Community community;
    //用户
    private User user;
    //状态
    private String status;
    /**
     * Free-text comment on the report, held apart from the problem content.
     */
    private String commentContent;

    /**
     * Both timestamps keep the Date reference that was passed in, so changing that Date later
     * changes the stored value.
     */
    private Date updatedAt;
    private Date createdAt;


    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /**
     * contactorName and contacterName are two separate fields with their own accessors; setting
     * one leaves the other untouched, so readers must use the one the writer filled.
     */
    public String getContacterName() {
        return contacterName;
    }

    public void setContacterName(String contacterName) {
        this.contacterName = contacterName;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Community getCommunity() {
        return community;
    }

    public void setCommunity(Community community) {
        this.community = community;
    }

    public String getContactorName() {
        return contactorName;
    }

    public void setContactorName(String contactorName) {
        this.contactorName = contactorName;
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

    public List<Image> getImageList() {
        return imageList;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up through getImageList.
     */
    public void setImageList(List<Image> imageList) {
        this.imageList = imageList;
    }

    public String getContactorTelephone() {
        return contactorTelephone;
    }

    public void setContactorTelephone(String contactorTelephone) {
        this.contactorTelephone = contactorTelephone;
    }

    public String getIssueId() {
        return issueId;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    /**
     * Held apart from getUser; the handling user and the owning user may be different accounts.
     */
    public User getHandleUser() {
        return handleUser;
    }

    public void setHandleUser(User handleUser) {
        this.handleUser = handleUser;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }
}
