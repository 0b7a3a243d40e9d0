/*
 * Serializable extra details for a goods item: its status as free text and its selling price as an
 * int.
 */
package cn.com.belrotor.zhimaster.model;

public class ExtraInfo extends BaseModel{
    //商品状态
    private String goodsStatus;
    //售价
    private int price;

    public String getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(String goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public int getPrice() {
        return price;
    }

    /**
     * Stored as given, with no range check, so zero or negative values are accepted.
     */
    public void setPrice(int price) {
        this.price = price;
    }
}
