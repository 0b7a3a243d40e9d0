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
    private List<Product> list;

    public ProductClassAdapter(List<Product> list, Context context) {
        super(null, context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    protected String getText(int position) {
        return list.get(position).getName();
    }
}
