/*
 * Both hooks read the adapter's view types, so which rows stay pinned is decided by
 * PinnedSectionListAdapter alone.
 */
package cn.com.belrotor.zhimaster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

/**
 * ListView whose section rows stay pinned: the adapter marks them by view type
 * (PinnedSectionListAdapter.isItemViewTypePinned), and the last section row above the top of the
 * list is drawn over it until the next section row pushes it out. A scroll listener set from
 * outside still receives every scroll event.
 */
public class PinnedSectionListView extends PinnedListView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View pinnedView(int firstVisibleItem, View recycled) {
        if (!(getAdapter() instanceof PinnedSectionListAdapter)) {
            return null;
        }
        // Walks back from the first visible row, one step per row up to the nearest pinned one, on
        // every scroll. If no pinned row lies at or above it, nothing is pinned.
        for (int p = firstVisibleItem; p >= 0; p--) {
            if (isPinned(p)) {
                return getAdapter().getView(p, recycled, this);
            }
        }
        return null;
    }

    @Override
    protected boolean isPinned(int position) {
        // The cast holds because onScroll calls this only after pinnedView has returned a view,
        // and that requires this adapter type.
        PinnedSectionListAdapter adapter = (PinnedSectionListAdapter) getAdapter();
        return adapter.isItemViewTypePinned(adapter.getItemViewType(position));
    }
}
