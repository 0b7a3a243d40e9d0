package cn.com.belrotor.zhimaster.ui.store.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.belrotor.zhimaster.R;

import java.util.List;

/**
 * The category column of the ordering screen. The selected category (the first one until another
 * is picked) gets the chosen background, the others whitesmoke.
 */
public class CategoryAdapter extends BaseAdapter {
    private List<String> list;
    protected Context context;
    private int selectItem = 0;

    public CategoryAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setSelectItem(int selectItem) {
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
     * The category name shown at this position.
     */
    protected String getText(int position) {
        return list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_text, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_item_text);
        textView.setText(getText(position));
        if (position == selectItem) {
            convertView.setBackgroundResource(R.drawable.selector_choose_eara_ite);
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.whitesmoke));
        }
        return convertView;
    }
}
