/*
 * A plain holder for one status-history step. status and replyContent can be set but have no
 * getter here, so only date and replyUser can be read back through this class.
 */
package cn.com.belrotor.zhimaster.model;

import com.avos.avoscloud.AVUser;

/**
 * One step of a request's status history: the status, its date, the reply text and the staff
 * member who made the change.
 */
public class ServiceDetailItem {
    private String status;
    private String date;
    private String replyContent;
    /**
     * Kept as the LeanCloud user object itself, not as the hand-copied User model.
     */
    private AVUser replyUser;

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public AVUser getReplyUser() {
        return replyUser;
    }

    public void setReplyUser(AVUser replyUser) {
        this.replyUser = replyUser;
    }
}
