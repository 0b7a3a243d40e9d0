/*
 * Backs a ListView column over a list it reads on every call and never copies. Each row is the
 * item_text layout, whose tv_item_text shows getText(position). showSelected then colours the row
 * by whether its position equals selectItem. getItemId is the position itself. Subclasses override
 * getText to name non-String items and may override showSelected to change the highlight.
 */
package cn.com.belrotor.zhimaster.adapter.user;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.belrotor.zhimaster.R;

import java.util.List;

/**
 * One column of an address picker: a list of names with one highlighted row. The caller sets the
 * row with setSelectItem and then redraws the list. The list is read live, so the caller may fill
 * it after the adapter is made; a list of other objects names its rows through getText.
 */
public class CityAdapter extends BaseAdapter {
    /**
     * The caller's own reference, held as is, so items added to it later appear after the list
     * view is redrawn. A null list makes getCount throw.
     */
    private List<?> list;
    protected Context context;
    /**
     * -1 matches no row, since positions start at 0, so nothing is highlighted until setSelectItem
     * is called.
     */
    private int selectItem = -1;

    public CityAdapter(List<?> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setSelectItem(int selectItem) {
        // Does not redraw. The caller must call notifyDataSetChanged afterwards, as
        // GridDropDownAdapter.setCheckItem does.
        this.selectItem = selectItem;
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
    public long getItemId(int position) {
        return position;
    }

    /**
     * The text shown in the row at this position.
     */
    protected String getText(int position) {
        // The default works only for a list of Strings. Any other element type throws
        // ClassCastException unless a subclass overrides this.
        return (String) list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; a layout is inflated only when the list view has none to hand
        // back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_text, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_item_text);
        textView.setText(getText(position));
        // Runs for every row, selected or not, because a recycled row keeps the colours of its
        // last position until they are set again.
        showSelected(convertView, textView, position == selectItem);
        return convertView;
    }

    /**
     * The picked row stands out in white with the brand colour; the others take the column's own
     * background.
     */
    protected void showSelected(View row, TextView textView, boolean selected) {
        if (selected) {
            row.setBackgroundColor(Color.WHITE);
            textView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            // Without this branch, a recycled row that was once picked would stay white.
            row.setBackgroundColor(Color.TRANSPARENT);
            textView.setTextColor(Color.parseColor("#868686"));
        }
    }
}
