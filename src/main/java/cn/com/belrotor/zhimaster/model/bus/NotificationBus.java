/*
 * A mutable bus event filled by setters after construction. Both fields stay null until their
 * setters run, so a subscriber may receive a null title or text.
 */
package cn.com.belrotor.zhimaster.model.bus;

/**
 * A pushed community notice: its title and its text, which may hold HTML. The tag stays null.
 */
public class NotificationBus extends AbsBus {
    private String alertTitle;
    private String text;

    public String getAlertTitle() {
        return alertTitle;
    }

    public void setAlertTitle(String alertTitle) {
        this.alertTitle = alertTitle;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
