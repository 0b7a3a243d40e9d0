/*
 * Static helpers that find the footer through the list's adapter and set its LoadingFooter state.
 * The footer is added lazily, on the first full page. The footer view is cast to LoadingFooter, so
 * the footer slot of these lists must hold only a LoadingFooter.
 */
package cn.com.belrotor.zhimaster.recycleview;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Reads and sets the LoadingFooter of a RecyclerView whose adapter is a
 * HeaderAndFooterRecyclerViewAdapter. Other RecyclerViews have no footer and are left alone.
 */
public final class RecyclerViewStateUtils {

    private RecyclerViewStateUtils() {
    }

    /**
     * Adds the footer on first use. A list shorter than pageSize fits on one page, so it gets no
     * footer. A tap on the footer calls errorListener, if one is given.
     */
    public static void setFooterViewState(Activity instance, RecyclerView recyclerView, int pageSize,
                                          LoadingFooter.State state, View.OnClickListener errorListener) {
        HeaderAndFooterRecyclerViewAdapter adapter = getAdapter(recyclerView);
        // Example: with pageSize 10 and 7 rows loaded, the method returns at once and does not
        // even change the state of an existing footer.
        if (adapter == null || adapter.getInnerAdapter().getItemCount() < pageSize) {
            return;
        }
        LoadingFooter footer = (LoadingFooter) adapter.getFooterView();
        if (footer == null) {
            footer = new LoadingFooter(instance);
            adapter.addFooterView(footer);
        }
        footer.setState(state);
        // Set on every call, so passing null clears a listener set earlier.
        footer.setOnClickListener(errorListener);
        // Scrolls to the footer so the new state is in view.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        HeaderAndFooterRecyclerViewAdapter adapter = getAdapter(recyclerView);
        // Unlike the longer overload, this one never adds a footer and ignores the page size.
        if (adapter != null && adapter.getFooterView() != null) {
            ((LoadingFooter) adapter.getFooterView()).setState(state);
        }
    }

    /**
     * Normal when the list has no footer.
     */
    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        HeaderAndFooterRecyclerViewAdapter adapter = getAdapter(recyclerView);
        if (adapter != null && adapter.getFooterView() != null) {
            return ((LoadingFooter) adapter.getFooterView()).getState();
        }
        return LoadingFooter.State.Normal;
    }

    private static HeaderAndFooterRecyclerViewAdapter getAdapter(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Any other adapter, or no adapter, gives null; setFooterViewState then does nothing and
        // getFooterViewState returns Normal.
        if (adapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            return (HeaderAndFooterRecyclerViewAdapter) adapter;
        }
        return null;
    }
}
