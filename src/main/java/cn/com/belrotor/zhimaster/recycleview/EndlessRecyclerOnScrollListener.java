/*
 * Records the last visible row while the list scrolls. When scrolling stops, it calls the
 * next-page hook if that row is the adapter's last. onScrolled must update the stored position
 * before onScrollStateChanged reads it. With a layout manager that is not a LinearLayoutManager,
 * the position is never updated and stays at its initial value.
 */
package cn.com.belrotor.zhimaster.recycleview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Calls onLoadNextPage(recyclerView) when a scroll comes to rest with the last row in view.
 * Subclasses override onLoadNextPage to fetch the next page.
 */
public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener
        implements OnListLoadNextPageListener {
    /**
     * The last visible adapter position from the most recent onScrolled; 0 before any scroll.
     */
    private int lastVisibleItemPosition;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Example: with 25 items and last visible position 24, the test is 24 >= 24, so the next
        // page loads; at position 23 it does not. The child-count test matters for an empty list:
        // with item count 0 the position test alone would pass, since 0 >= -1.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.getChildCount() > 0
                && lastVisibleItemPosition >= layoutManager.getItemCount() - 1) {
            onLoadNextPage(recyclerView);
        }
    }

    /**
     * Does nothing by default, so a plain instance only tracks positions.
     */
    @Override
    public void onLoadNextPage(View view) {
    }
}
