/*
 * Holds one neighbourhood post: its text, type, author, time stamps, pictures, comments, likes and
 * whether the current user liked it. Most fields have a getter and a setter; currentCommunity can
 * only be set. Nothing here keeps commentCount, commentList, likes and ifPraise in step, so
 * whoever changes one must update the others.
 */
package cn.com.belrotor.zhimaster.model;

import com.avos.avoscloud.AVObject;

import java.util.Date;
import java.util.List;

/**
 * A neighbourhood post. likes is the post's "like" list and ifPraise tells whether the current
 * user is in it; commentList starts empty and the detail screen fills it.
 */
public class Post {
    private String objectId;
    private String postContent;
    private String postType;
    private User author;
    private Date createdAt;
    private Date updatedAt;
    /**
     * May be null until setImagelist is called; the class never creates the list.
     */
    private List<Image> imagelist;
    /**
     * A plain count set from outside. It is not derived from commentList, so it may differ from
     * that list's size.
     */
    private int commentCount;
    /**
     * null until set, since the class has no initializer for it.
     */
    private List<Comment> commentList;
    /**
     * Holds the liking records as AVObjects. Adding or removing one does not change ifPraise.
     */
    private List<AVObject> likes;
    /**
     * Defaults to false. Its getter is getIfPraise, not isIfPraise.
     */
    private boolean ifPraise;
    private ExtraInfo extraInfo;
    /**
     * Settable only; this class has no getter for it.
     */
    private Community currentCommunity;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getPostContent() {
        return postContent;
    }

    public void setPostContent(String postContent) {
        this.postContent = postContent;
    }

    public String getPostType() {
        return postType;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public User getAuthor() {
        return author;
    }

    public void setAuthor(User author) {
        this.author = author;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public List<Image> getImagelist() {
        return imagelist;
    }

    public void setImagelist(List<Image> imagelist) {
        this.imagelist = imagelist;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public List<Comment> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<Comment> commentList) {
        this.commentList = commentList;
    }

    public List<AVObject> getLikes() {
        return likes;
    }

    public void setLikes(List<AVObject> likes) {
        this.likes = likes;
    }

    public boolean getIfPraise() {
        return ifPraise;
    }

    public void setIfPraise(boolean ifPraise) {
        this.ifPraise = ifPraise;
    }

    public ExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(ExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setCurrentCommunity(Community currentCommunity) {
        this.currentCommunity = currentCommunity;
    }
}
