/*
 * A ListView adapter of plain strings that uses the address-picker column's default String getText
 * and its highlight.
 */
package cn.com.belrotor.zhimaster.adapter.home;

import android.content.Context;

import cn.com.belrotor.zhimaster.adapter.user.CityAdapter;

import java.util.List;

/**
 * The list of a drop-down menu, with the picked row checked.
 */
public class GridDropDownAdapter extends CityAdapter {

    public GridDropDownAdapter(Context context, List<String> list) {
        super(list, context);
    }

    public void setCheckItem(int position) {
        // setSelectItem only stores the index, so the list is redrawn here for getView to repaint
        // the highlight.
        setSelectItem(position);
        notifyDataSetChanged();
    }
}
