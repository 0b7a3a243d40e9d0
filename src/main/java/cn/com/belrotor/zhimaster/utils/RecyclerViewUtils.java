/*
 * Helper that adds a header view only by going through the header-and-footer wrapper adapter.
 */
package cn.com.belrotor.zhimaster.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.belrotor.zhimaster.recycleview.HeaderAndFooterRecyclerViewAdapter;

public class RecyclerViewUtils {

    /**
     * Puts view above the rows of a RecyclerView whose adapter is a
     * HeaderAndFooterRecyclerViewAdapter. A wrapper that already has a header keeps it, and any
     * other adapter is left alone.
     */
    public static void setHeaderView(RecyclerView recyclerView, View view) {
        // The wrapper must already be set on the RecyclerView. If this is called earlier,
        // getAdapter gives null or another adapter, and the view is dropped without notice.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            HeaderAndFooterRecyclerViewAdapter wrapper = (HeaderAndFooterRecyclerViewAdapter) adapter;
            if (wrapper.getHeaderViewsCount() == 0) {
                wrapper.addHeaderView(view);
            }
        }
    }
}
