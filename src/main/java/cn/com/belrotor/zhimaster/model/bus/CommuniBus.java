/*
 * Event carrying a community; its inherited tag stays null because the constructor implicitly
 * calls the parent's no-argument constructor.
 */
package cn.com.belrotor.zhimaster.model.bus;

import cn.com.belrotor.zhimaster.model.Community;

public class CommuniBus extends AbsBus {
    Community mCommunity;

    public CommuniBus(Community community) {
        mCommunity = community;
    }

    public Community getCommunity() {
        return mCommunity;
    }

    public void setCommunity(Community community) {
        mCommunity = community;
    }
}
