/*
 * Holds one store product for the menus and the cart, with plain getters and setters and no other
 * logic. Product does not override equals or hashCode, so a Bag counts by instance. Adding a
 * second object with the same id starts a separate count, and removal must use the object that was
 * added.
 */
package cn.com.belrotor.zhimaster.ui.store.order.entity;

import cn.com.belrotor.zhimaster.model.Image;

import java.util.List;

/**
 * A product of a store, also used as a cart line: the cart Bags count these instances. number is
 * set only on the rows of a placed order; a null number marks the summary row.
 */
public class Product {
    private String id;
    private String name;
    /**
     * Unit price as a double, so sums of several prices can show rounding in the last digits.
     */
    private double price;
    private int saleNumber;
    /**
     * Boxed so it can stay null, unlike saleNumber, which is 0 until set.
     */
    private Integer number;
    private String imgUrl;
    private String specs;
    private String summary;
    private String typeName;
    private List<Image> images;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getSaleNumber() {
        return saleNumber;
    }

    public void setSaleNumber(int saleNumber) {
        this.saleNumber = saleNumber;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getSpecs() {
        return specs;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }
}
