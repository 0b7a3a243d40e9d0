/*
 * Draws an extra header view over the rows. The listener supplies the view once and fills it for a
 * group, while onMeasure and onLayout size it. onScroll calls refreshHeader only when the top row
 * has moved; refreshHeader works out the push-up offset and has the listener refill the header.
 */
package cn.com.belrotor.zhimaster.ui.store.order.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that keeps the header of the first visible group pinned at its top. The
 * listener supplies the header view and fills it for a group; the next group's header pushes the
 * pinned one up as it arrives.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public interface OnHeaderUpdateListener {
        View getPinnedHeader();

        void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
    }

    private OnHeaderUpdateListener mHeaderUpdateListener;
    private View mHeaderView;
    private int mHeaderWidth;
    private int mHeaderHeight;
    /** Where the list stood at the last refresh: its first visible item and that item's top. */
    private int mLastFirst = -1;
    private int mLastTop;

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list listens to its own scrolling; setting another scroll listener later would stop
        // the header from following.
        setOnScrollListener(this);
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        mHeaderUpdateListener = listener;
        if (listener == null) {
            mHeaderView = null;
            mHeaderWidth = mHeaderHeight = 0;
            return;
        }
        // The header is fetched once per listener, so a new listener brings a new header.
        mHeaderView = listener.getPinnedHeader();
        refreshHeader();
        // Asks for measure and layout so that onMeasure can give the new header its size.
        requestLayout();
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView == null) {
            return;
        }
        // The header is not a child of the list, so it is measured here with the list's own specs,
        // and its size is kept for layout.
        measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
        mHeaderWidth = mHeaderView.getMeasuredWidth();
        mHeaderHeight = mHeaderView.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView == null) {
            return;
        }
        // Keeps the vertical shift that refreshHeader set, so a layout pass does not undo the
        // push-up.
        int top = mHeaderView.getTop();
        mHeaderView.layout(0, top, mHeaderWidth, top + mHeaderHeight);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderView != null) {
            // Drawn after the rows so that it covers them.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    /**
     * Lays the pinned header out at the top, shifted up by the overlap when the next group's own
     * header reaches it, and lets the listener fill it for the first visible group.
     */
    protected void refreshHeader() {
        if (mHeaderView == null) {
            return;
        }
        int firstVisiblePos = getFirstVisiblePosition();
        // Group of the top row. getPackedPositionGroup gives -1 when that row is neither a group
        // nor a child, such as a list header, and then the listener is not asked to refill the
        // header.
        int firstVisibleGroupPos = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos));
        int nextGroupPos = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos + 1));
        int offset = 0;
        // The push happens only when the row below the top one belongs to the next group, which
        // makes it that group's header row. Example: with a header height of 48 and the next row's
        // top at 30, the offset is 18. The pinned header is laid out from -18 to 30, so its lower
        // edge meets the arriving header.
        if (firstVisibleGroupPos >= 0 && nextGroupPos == firstVisibleGroupPos + 1) {
            View next = getChildAt(1);
            if (next != null && next.getTop() <= mHeaderHeight) {
                offset = mHeaderHeight - next.getTop();
            }
        }
        mHeaderView.layout(0, -offset, mHeaderWidth, mHeaderHeight - offset);
        if (mHeaderUpdateListener != null && firstVisibleGroupPos >= 0) {
            mHeaderUpdateListener.updatePinnedHeader(mHeaderView, firstVisibleGroupPos);
        }
    }

    /** A tapped group refreshes the header even where the list cannot scroll any further. */
    @Override
    public void setSelectedGroup(int groupPosition) {
        mLastFirst = -1;
        super.setSelectedGroup(groupPosition);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Layout passes call this too; refreshing only when the list moved keeps the listener's
        // own layout requests from starting the next pass.
        int top = getChildCount() > 0 ? getChildAt(0).getTop() : 0;
        if (totalItemCount > 0 && (firstVisibleItem != mLastFirst || top != mLastTop)) {
            mLastFirst = firstVisibleItem;
            mLastTop = top;
            refreshHeader();
        }
    }
}
