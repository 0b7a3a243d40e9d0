/*
 * Holds one notice's three texts as plain fields with accessors.
 */
package cn.com.belrotor.zhimaster.model;

/**
 * The payload of a community notice: the alert line and the notice's title and text.
 */
public class NotificationData {
    private String alert;
    /**
     * Settable only; this class has no getter for it.
     */
    private String title;
    private String text;

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
