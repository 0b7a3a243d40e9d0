/*
 * Carries a request's contact details, order number and assigned staff member on top of what Fix
 * holds, and serves it as an IServices. The community is not stored here but read from the
 * attached user, so it changes whenever that user's community field changes.
 */
package cn.com.belrotor.zhimaster.model;

import cn.com.belrotor.zhimaster.model.Interface.IServices;

/**
 * A repair or issue request. fixMan is the staff member handling it.
 */
public class Request extends Fix implements IServices {
    private String contact;
    private String mobilePhone;
    private String orderNumber;
    /**
     * Null until setFixMan is called; no other member here writes it.
     */
    private User fixMan;

    @Override
    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public User getFixMan() {
        return fixMan;
    }

    public void setFixMan(User fixMan) {
        this.fixMan = fixMan;
    }

    /**
     * The request's community, which the queries keep on its user.
     */
    @Override
    public Community getXiaoqu() {
        // A request with no user gives null instead of throwing, so callers of getXiaoqu must
        // handle null.
        return getUser() == null ? null : getUser().getCommunity();
    }
}
