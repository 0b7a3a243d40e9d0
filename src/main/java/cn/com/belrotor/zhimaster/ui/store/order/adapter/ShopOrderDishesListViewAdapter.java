/*
 * Shows category names in the side column of the older ordering screen by feeding each
 * ProductType's name to the selection-aware CategoryAdapter.
 */
package cn.com.belrotor.zhimaster.ui.store.order.adapter;

import cn.com.belrotor.zhimaster.ui.store.order.ShopOrderDishesActivity;
import cn.com.belrotor.zhimaster.ui.store.order.entity.ProductType;

import java.util.List;

/**
 * The category column of the older ordering screen, over its ProductType groups.
 */
public class ShopOrderDishesListViewAdapter extends CategoryAdapter {
    public ShopOrderDishesListViewAdapter(List<ProductType> list, ShopOrderDishesActivity activity) {
        super(list, activity);
    }

    /**
     * Remembers the highlighted category, so rows drawn later (off screen now) show it too.
     */
    public void setSelected(int position) {
        setSelectItem(position);
    }

    @Override
    protected String getText(int position) {
        // The constructor only accepts a list of ProductType, so this cast holds.
        return ((ProductType) getItem(position)).getTypeName();
    }
}
