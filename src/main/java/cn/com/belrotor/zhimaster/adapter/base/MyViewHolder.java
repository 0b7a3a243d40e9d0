/*
 * Gives each row holder a cache of its views keyed by id, filled on first lookup with
 * findViewById. The typed getters cast what get returns, and the two setters build on them. A view
 * of another type than asked for throws ClassCastException.
 */
package cn.com.belrotor.zhimaster.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Row holder of BaseAdapter. Views are looked up by id inside the row once and then kept, so a
 * recycled row does not search its tree again.
 */
public class MyViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> mViews = new SparseArray<>();

    public MyViewHolder(View itemView) {
        super(itemView);
    }

    public View get(int id) {
        // A SparseArray reads a stored null as absent, so an id that is not in the row is searched
        // again on every call and keeps returning null.
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return view;
    }

    public Button getButton(int id) {
        return (Button) get(id);
    }

    public ImageView getImageView(int id) {
        return (ImageView) get(id);
    }

    public LinearLayout getLinearLayout(int id) {
        return (LinearLayout) get(id);
    }

    public RelativeLayout getRelativeLayout(int id) {
        return (RelativeLayout) get(id);
    }

    public TextView getTextView(int id) {
        return (TextView) get(id);
    }

    /**
     * true shows the layout, false removes it from the row (GONE).
     */
    public void setRelativeLayout(int id, boolean visible) {
        // The typed getter throws ClassCastException if the id is not a RelativeLayout, and a null
        // lookup fails here.
        getRelativeLayout(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTextView(int id, String text) {
        getTextView(id).setText(text);
    }
}
