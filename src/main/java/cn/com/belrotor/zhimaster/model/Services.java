/*
 * Pairs a service-kind code with one Request. The same Request comes back from getService, typed
 * as IServices, and from getFix.
 */
package cn.com.belrotor.zhimaster.model;

import cn.com.belrotor.zhimaster.model.Interface.IServices;

/**
 * One row of the repair-history lists. type is the service kind (0 fix, 1 issue, 2 fitment,
 * 3 appointment); the request it wraps is also its IServices.
 */
public class Services {
    private int type;
    /**
     * Null until setFix is called, and getService returns null until then as well.
     */
    private Request fix;

    public Services(int type) {
        this.type = type;
    }

    public IServices getService() {
        return fix;
    }

    public Request getFix() {
        return fix;
    }

    public void setFix(Request fix) {
        this.fix = fix;
    }
}
