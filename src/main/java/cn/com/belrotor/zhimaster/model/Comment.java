/*
 * Holds one comment: its text, creation time, author, optional addressee and the post it belongs
 * to, as plain fields with accessors.
 */
package cn.com.belrotor.zhimaster.model;

import java.util.Date;

/**
 * A comment on a neighbourhood post. touser is set only for a reply to someone.
 */
public class Comment {
    private String content;
    private Date createdAt;
    /**
     * The author of the comment.
     */
    private User fromuser;
    /**
     * null on a plain comment, so readers must check it before showing a reply target.
     */
    private User touser;
    /**
     * Points back to the post, so a comment and its Post can refer to each other.
     */
    private Post post;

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

    public User getFromuser() {
        return fromuser;
    }

    public void setFromuser(User fromuser) {
        this.fromuser = fromuser;
    }

    public User getTouser() {
        return touser;
    }

    public void setTouser(User touser) {
        this.touser = touser;
    }

    public Post getPost() {
        return post;
    }

    public void setPost(Post post) {
        this.post = post;
    }
}
