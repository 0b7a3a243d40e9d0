/*
 * A ListView column that names each row after the Product at that position, on top of
 * CategoryAdapter.
 */
package cn.com.belrotor.zhimaster.adapter.store;

import android.content.Context;

import cn.com.belrotor.zhimaster.model.Product;
import cn.com.belrotor.zhimaster.ui.store.order.adapter.CategoryAdapter;

import java.util.List;

/**
 * The category column of the demo store. It reads the caller's list, which is filled after the
 * adapter is made.
 */
public class ProductClassAdapter extends CategoryAdapter {
    public ProductClassAdapter(List<Product> list, Context context) {
        super(list, context);
    }

    @Override
    protected String getText(int position) {
        // Casts whatever getItem returns, so every entry must be a Product or this throws
        // ClassCastException.
        return ((Product) getItem(position)).getName();
    }
}
