/*
 * Base for list views that keep one row drawn over the top edge. Subclasses choose which row that
 * is (pinnedView) and which rows push it away (isPinned); this class does the work on each scroll.
 * onScroll rebuilds, measures and lays out the pinned view and works out how far the next pushing
 * row has moved it up, keeping both in fields. dispatchDraw then paints the view over the rows
 * after they have been drawn.
 */
package cn.com.belrotor.zhimaster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that draws one of its rows pinned over its top: the row that pinnedView gives for the
 * first visible position. When the next row that isPinned scrolls up to it, the pinned row is
 * pushed up and out. A scroll listener set from outside still receives every scroll event.
 */
abstract class PinnedListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * The listener set by callers. It receives each event before the pinned view is updated.
     */
    private OnScrollListener mOnScrollListener;
    private View mPinned;
    /**
     * Zero or negative: how many pixels above the padded top the pinned view is drawn.
     */
    private int mPinnedOffset;

    PinnedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This goes to super because the override below only stores outside listeners. That keeps
        // the list itself as the ListView's one registered listener.
        super.setOnScrollListener(this);
    }

    /**
     * The view to pin for this first visible position, made from the recycled one (which may be
     * null), or null for none.
     */
    protected abstract View pinnedView(int firstVisibleItem, View recycled);

    /** Whether the row at this position is one that pushes the pinned view out. */
    protected abstract boolean isPinned(int position);

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mOnScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // The last pinned view is passed back as the view to recycle. An empty visible range
        // clears it.
        mPinned = visibleItemCount == 0 ? null : pinnedView(firstVisibleItem, mPinned);
        if (mPinned == null) {
            return;
        }
        // Width is fixed to the list's inner width. Height is left UNSPECIFIED so the view takes
        // its natural height. It is laid out at 0,0 because dispatchDraw moves the canvas into
        // place.
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(),
                MeasureSpec.EXACTLY);
        mPinned.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mPinned.layout(0, 0, mPinned.getMeasuredWidth(), mPinned.getMeasuredHeight());

        // Child 0 is the row under the pinned view, so the search starts at 1, and only the first
        // pushing row counts. Example: a pinned height of 40 with the next pushing row 25px below
        // the padded top gives an offset of -15. At 40 or more the offset stays 0.
        mPinnedOffset = 0;
        for (int i = 1; i < visibleItemCount; i++) {
            if (isPinned(firstVisibleItem + i)) {
                int nextTop = getChildAt(i).getTop() - getPaddingTop();
                if (nextTop < mPinned.getMeasuredHeight()) {
                    mPinnedOffset = nextTop - mPinned.getMeasuredHeight();
                }
                break;
            }
        }
        // Requests a redraw so dispatchDraw paints the new view and offset.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mPinned != null) {
            // Save and restore keep the translation and clip out of later drawing. The clip keeps
            // the pinned view inside its own box.
            int saveCount = canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + mPinnedOffset);
            canvas.clipRect(0, 0, mPinned.getWidth(), mPinned.getHeight());
            mPinned.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }
}
