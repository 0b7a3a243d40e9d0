/*
 * Event whose only payload is the tag passed to its constructor.
 */
package cn.com.belrotor.zhimaster.model.bus;

public class FixBus extends AbsBus {

    public FixBus(Object tag) {
        super(tag);
    }
}
