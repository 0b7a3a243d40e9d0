/*
 * Holds one row of the payment history list. type decides whether the row is a year header or a
 * bill, and so which fields mean anything. A bill row carries its costs as stored strings, its
 * dates and its id. Several fields have setters only. The owner object is transient, so it is
 * dropped when the bean is serialized.
 */
package cn.com.belrotor.zhimaster.model;

import com.avos.avoscloud.AVObject;

import java.util.Date;
import java.util.List;

/**
 * One row of the payment history: a year header (type 1, the year in status) or a bill (type 0).
 * Costs are the strings stored on the bill; otherCost is its raw list of maps with "itemCost".
 */
public class PayHistoryBean extends BaseModel {
    /**
     * There is no no-argument constructor, so type is always given: 1 for a year header, 0 for a
     * bill.
     */
    private int type;
    /**
     * On a header row this holds the year as text. On a bill row it is the bill's own status.
     */
    private String status;
    private String propertyCost;
    private String parkingCost;
    /**
     * Raw and untyped: each element is a map, and callers must cast it and read "itemCost"
     * themselves.
     */
    private List otherCost;
    private Date createdAt;
    private String objectId;
    private String effectDate;
    private String deliveryDate;
    /**
     * Separate from status: an int year that only setYear writes here.
     */
    private int year;
    /**
     * Not serialized: the bean travels in an Intent, and the owner object stays behind.
     */
    private transient AVObject propertyInfo;

    public PayHistoryBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPropertyCost() {
        return propertyCost;
    }

    public void setPropertyCost(String propertyCost) {
        this.propertyCost = propertyCost;
    }

    public String getParkingCost() {
        return parkingCost;
    }

    public void setParkingCost(String parkingCost) {
        this.parkingCost = parkingCost;
    }

    public List getOtherCost() {
        return otherCost;
    }

    public void setOtherCost(List otherCost) {
        this.otherCost = otherCost;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setEffectDate(String effectDate) {
        this.effectDate = effectDate;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setPropertyInfo(AVObject propertyInfo) {
        this.propertyInfo = propertyInfo;
    }
}
