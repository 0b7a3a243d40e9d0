/*
 * Shows each Community's city name in a single-text row. The subclass gives onItemClick, which is
 * why the class stays abstract.
 */
package cn.com.belrotor.zhimaster.adapter.community;

import android.content.Context;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.adapter.base.BaseAdapter;
import cn.com.belrotor.zhimaster.adapter.base.MyViewHolder;
import cn.com.belrotor.zhimaster.model.Community;

/**
 * Lists cities, one Community per city; the user of the list handles the click.
 */
public abstract class CityAdapter extends BaseAdapter<Community> {

    public CityAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBind(MyViewHolder holder, int position) {
        // Reads the item through BaseAdapter.get, so the position must already have any header
        // offset removed.
        holder.setTextView(R.id.tv_item_text, get(position).getCityName());
    }

    @Override
    protected int getLayout() {
        return R.layout.item_text;
    }
}
