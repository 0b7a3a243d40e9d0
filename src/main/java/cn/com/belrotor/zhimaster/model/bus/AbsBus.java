/*
 * Base event that carries an optional tag object; the no-argument constructor leaves the tag null
 * until setTag is called.
 */
package cn.com.belrotor.zhimaster.model.bus;

public class AbsBus {

    Object tag;

    public Object getTag() {
        return tag;
    }

    public AbsBus(Object tag) {
        this.tag = tag;
    }

    public AbsBus() {
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
