/*
 * Reuses the CityAdapter list for categories and changes only how a row shows its selection: a
 * drawable background when selected, a plain colour otherwise.
 */
package cn.com.belrotor.zhimaster.ui.store.order.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.adapter.user.CityAdapter;

import java.util.List;

/**
 * The category column of the ordering screen. The selected category (the first one until another
 * is picked) gets the chosen background, the others whitesmoke.
 */
public class CategoryAdapter extends CityAdapter {

    public CategoryAdapter(List<?> list, Context context) {
        super(list, context);
        // Position 0 is selected from the start, even before the list has any items.
        setSelectItem(0);
    }

    @Override
    protected void showSelected(View row, TextView textView, boolean selected) {
        if (selected) {
            row.setBackgroundResource(R.drawable.selector_choose_eara_ite);
        } else {
            row.setBackgroundColor(context.getResources().getColor(R.color.whitesmoke));
        }
    }
}
