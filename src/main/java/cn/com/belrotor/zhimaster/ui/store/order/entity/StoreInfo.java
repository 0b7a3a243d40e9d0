/*
 * Plain holder for a store's name, address, image, prices and open flag, filled by setters. Two
 * setters set status: one takes a boolean, the other a string for the older class.
 */
package cn.com.belrotor.zhimaster.ui.store.order.entity;

import org.json.JSONObject;

/**
 * The store shown on the ordering screens. status is true while the store takes orders. Prices
 * stay null until a store has been loaded.
 */
public class StoreInfo {
    private String objectedId;
    private String name;
    private String adress;
    private String telPhone;
    private String imageFile;
    /**
     * Boxed so a price can be null; unboxing it before a store is loaded throws a
     * NullPointerException.
     */
    private Double sendPrice;
    private Double startingPrice;
    /**
     * Starts false, so a store counts as closed until a status is set.
     */
    private boolean status;
    private JSONObject jsonObject;

    public String getObjectedId() {
        return objectedId;
    }

    public void setObjectedId(String objectedId) {
        this.objectedId = objectedId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public String getImageFile() {
        return imageFile;
    }

    public void setImageFile(String imageFile) {
        this.imageFile = imageFile;
    }

    public Double getSendPrice() {
        return sendPrice;
    }

    public void setSendPrice(Double sendPrice) {
        this.sendPrice = sendPrice;
    }

    public Double getStartingPrice() {
        return startingPrice;
    }

    public void setStartingPrice(Double startingPrice) {
        this.startingPrice = startingPrice;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * The older store class keeps a status string; every value but "Close" means open.
     */
    public void setStatus(String status) {
        // A null status is unequal to "Close" and so counts as open; "close" in lower case also
        // counts as open, since equals is case-sensitive.
        this.status = !"Close".equals(status);
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
}
