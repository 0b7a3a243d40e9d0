package cn.com.belrotor.zhimaster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose section rows stay pinned: the adapter marks them by view type
 * (PinnedSectionListAdapter.isItemViewTypePinned), and the last section row above the top of the
 * list is drawn over it until the next section row pushes it out. A scroll listener set from
 * outside still receives every scroll event.
 */
public class PinnedSectionListView extends ListView implements AbsListView.OnScrollListener {

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private OnScrollListener mOnScrollListener;
    private View mPinned;
    private int mPinnedOffset;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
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
        if (!(adapter instanceof PinnedSectionListAdapter) || visibleItemCount == 0) {
            mPinned = null;
            return;
        }
        PinnedSectionListAdapter sectionAdapter = (PinnedSectionListAdapter) adapter;
        int section = -1;
        for (int p = firstVisibleItem; p >= 0; p--) {
            if (sectionAdapter.isItemViewTypePinned(adapter.getItemViewType(p))) {
                section = p;
                break;
            }
        }
        if (section == -1) {
            mPinned = null;
            return;
        }
        mPinned = adapter.getView(section, mPinned, this);
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(),
                MeasureSpec.EXACTLY);
        mPinned.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mPinned.layout(0, 0, mPinned.getMeasuredWidth(), mPinned.getMeasuredHeight());

        mPinnedOffset = 0;
        for (int i = 1; i < visibleItemCount; i++) {
            if (sectionAdapter.isItemViewTypePinned(adapter.getItemViewType(firstVisibleItem + i))) {
                int nextTop = getChildAt(i).getTop() - getPaddingTop();
                if (nextTop < mPinned.getMeasuredHeight()) {
                    mPinnedOffset = nextTop - mPinned.getMeasuredHeight();
                }
                break;
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mPinned != null) {
            int saveCount = canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + mPinnedOffset);
            canvas.clipRect(0, 0, mPinned.getWidth(), mPinned.getHeight());
            mPinned.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }
}
