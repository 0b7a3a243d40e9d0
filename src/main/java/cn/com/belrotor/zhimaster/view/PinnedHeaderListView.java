package cn.com.belrotor.zhimaster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView for a SectionedBaseAdapter that keeps the header of the section at the top drawn over
 * the list. When the next section's header scrolls up to it, the pinned header is pushed up and
 * out. A scroll listener set from outside still receives every scroll event.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {
    private OnScrollListener mOnScrollListener;
    private View mHeader;
    private int mHeaderOffset;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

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
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof SectionedBaseAdapter) || visibleItemCount == 0 || adapter.getCount() == 0) {
            mHeader = null;
            return;
        }
        SectionedBaseAdapter sectioned = (SectionedBaseAdapter) adapter;
        mHeader = sectioned.getSectionHeaderView(sectioned.getSectionForPosition(firstVisibleItem), mHeader, this);
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(),
                MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mHeader.measure(widthSpec, heightSpec);
        mHeader.layout(0, 0, mHeader.getMeasuredWidth(), mHeader.getMeasuredHeight());

        mHeaderOffset = 0;
        for (int i = 1; i < visibleItemCount; i++) {
            if (sectioned.isSectionHeader(firstVisibleItem + i)) {
                int nextTop = getChildAt(i).getTop() - getPaddingTop();
                if (nextTop < mHeader.getMeasuredHeight()) {
                    mHeaderOffset = nextTop - mHeader.getMeasuredHeight();
                }
                break;
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeader != null) {
            int saveCount = canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + mHeaderOffset);
            canvas.clipRect(0, 0, mHeader.getWidth(), mHeader.getHeight());
            mHeader.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }
}
