/*
 * Event carrying a single string payload; its inherited tag is left null.
 */
package cn.com.belrotor.zhimaster.model.bus;

public class StringBus extends AbsBus {
    String bus;

    public String getBus() {
        return bus;
    }

    public void setBus(String bus) {
        this.bus = bus;
    }

    public StringBus(String bus) {
        this.bus = bus;
    }


}
