package cn.com.belrotor.zhimaster.adapter.user;

import android.content.Context;

import cn.com.belrotor.zhimaster.model.Community;

import java.util.List;

/**
 * A picker column of communities (or rooms), showing each one's name.
 */
public class CommunityAdapter extends CityAdapter {
    private List<Community> list;

    public CommunityAdapter(List<Community> list, Context context) {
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
