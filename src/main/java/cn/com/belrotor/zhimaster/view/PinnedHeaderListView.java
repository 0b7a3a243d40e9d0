/*
 * Connects SectionedBaseAdapter to PinnedListView. The pinned view is the header of the section
 * holding the first visible row, and header rows are the ones that push it out.
 */
package cn.com.belrotor.zhimaster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

/**
 * ListView for a SectionedBaseAdapter that keeps the header of the section at the top drawn over
 * the list. When the next section's header scrolls up to it, the pinned header is pushed up and
 * out. A scroll listener set from outside still receives every scroll event.
 */
public class PinnedHeaderListView extends PinnedListView {

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View pinnedView(int firstVisibleItem, View recycled) {
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof SectionedBaseAdapter) || adapter.getCount() == 0) {
            // Other adapters, and an empty list, get no pinned view.
            return null;
        }
        SectionedBaseAdapter sectioned = (SectionedBaseAdapter) adapter;
        return sectioned.getSectionHeaderView(sectioned.getSectionForPosition(firstVisibleItem), recycled, this);
    }

    @Override
    protected boolean isPinned(int position) {
        // The cast holds because onScroll calls this only after pinnedView has returned a view,
        // and that requires a SectionedBaseAdapter.
        return ((SectionedBaseAdapter) getAdapter()).isSectionHeader(position);
    }
}
