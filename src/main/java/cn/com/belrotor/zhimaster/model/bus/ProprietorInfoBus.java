/*
 * Event carrying an object id string that is set at construction and can be replaced later; its
 * inherited tag stays null.
 */
package cn.com.belrotor.zhimaster.model.bus;

public class ProprietorInfoBus extends AbsBus {
    String objectId;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public ProprietorInfoBus(String objectId) {
        this.objectId = objectId;
    }
}
