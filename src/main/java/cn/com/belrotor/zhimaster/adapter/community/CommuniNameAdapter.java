/*
 * Reuses CityAdapter's item_text row but binds each Community's name instead of its city name. It
 * stays abstract so each screen gives onItemClick.
 */
package cn.com.belrotor.zhimaster.adapter.community;

import android.content.Context;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.adapter.base.MyViewHolder;

/**
 * Lists the communities of one city by name; the user of the list handles the click.
 */
public abstract class CommuniNameAdapter extends CityAdapter {

    public CommuniNameAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBind(MyViewHolder holder, int position) {
        holder.setTextView(R.id.tv_item_text, get(position).getName());
    }
}
