/*
 * MainActivity calls toString on this event's tag to get the order type it opens, so the tag must
 * not be null.
 */
package cn.com.belrotor.zhimaster.model.bus;

public class OrderBus extends AbsBus {
    public OrderBus(Object tag) {
        super(tag);
    }



}
