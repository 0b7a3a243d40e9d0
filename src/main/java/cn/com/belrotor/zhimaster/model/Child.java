/*
 * Mutable holder linking a child object's id and its date to the notification data that goes with
 * it.
 */
package cn.com.belrotor.zhimaster.model;

public class Child {
   String childObjectId;
   /**
    * Kept as raw text; no date parsing or format check happens here.
    */
   String childDate;
   NotificationData data;

    public String getChildObjectId() {
        return childObjectId;
    }

    public void setChildObjectId(String childObjectId) {
        this.childObjectId = childObjectId;
    }

    public String getChildDate() {
        return childDate;
    }

    public void setChildDate(String childDate) {
        this.childDate = childDate;
    }

    public NotificationData getData() {
        return data;
    }

    public void setData(NotificationData data) {
        this.data = data;
    }
}
