/*
 * Pairs a category name with its products; both start null. The ordering adapters call
 * getProductList().size(), so productList must be set before a type reaches them.
 */
package cn.com.belrotor.zhimaster.ui.store.order.entity;

import java.util.List;

/**
 * A product category of a store with the products filed under it.
 */
public class ProductType {
    private String typeName;
    private List<Product> productList;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<Product> getProductList() {
        return productList;
    }

    public void setProductList(List<Product> productList) {
        this.productList = productList;
    }
}
