/*
 * Holds one entry of a nested store list: a category or a product, told apart by type.
 */
package cn.com.belrotor.zhimaster.model;

import java.util.List;

/**
 * An entry of the demo store list: a category (type 1) holding its products, or a product
 * (type 0).
 */
public class Product extends BaseModel {
    /**
     * Fixed by the only constructor; there is no setter.
     */
    private int type;
    private String name;
    /**
     * Has a getter but no setter, so it stays null unless set some other way.
     */
    private String pic;
    /**
     * Filled only on a category (type 1). A product (type 0) leaves it null.
     */
    private List<Product> products;

    public Product(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }
}
