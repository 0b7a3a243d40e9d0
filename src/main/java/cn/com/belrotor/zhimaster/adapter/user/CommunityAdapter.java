/*
 * A picker column over Community items that names each row from getName, through CityAdapter's
 * getText hook.
 */
package cn.com.belrotor.zhimaster.adapter.user;

import android.content.Context;

import cn.com.belrotor.zhimaster.model.Community;

import java.util.List;

/**
 * A picker column of communities (or rooms), showing each one's name.
 */
public class CommunityAdapter extends CityAdapter {
    public CommunityAdapter(List<Community> list, Context context) {
        super(list, context);
    }

    @Override
    protected String getText(int position) {
        // For a room pick the name holds the room, so this column shows rooms the same way.
        return ((Community) getItem(position)).getName();
    }
}
