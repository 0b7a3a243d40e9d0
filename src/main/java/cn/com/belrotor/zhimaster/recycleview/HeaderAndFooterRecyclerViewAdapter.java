/*
 * Lays out outer positions as the header (0 or 1 row), then the wrapped adapter's rows, then the
 * footer (0 or 1 row). It maps each outer position back to an inner one by subtracting the header
 * count. Header and footer get their own view types and a FixedViewHolder. Every other position
 * goes to the wrapped adapter for its view type, holder creation and binding. An observer,
 * registered only while this wrapper is attached, turns inner change events into outer ones.
 */
package cn.com.belrotor.zhimaster.recycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a list adapter and shows one optional header view above its rows and one optional footer
 * view below them. Changes reported by the wrapped adapter are passed on, shifted by the header.
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Taken from the bottom of the int range to stay clear of the wrapped adapter's own view
     * types, which are passed through unchanged.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private RecyclerView.Adapter mInnerAdapter;
    private View mHeaderView;
    private View mFooterView;

    private RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Example: with a header, an inner change at position 3 is reported at outer position
            // 4. The footer needs no offset because it always sits after every inner row.
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // A move is reported as a full data change instead of being mapped to outer positions.
            notifyDataSetChanged();
        }
    };

    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    public int getHeaderViewsCount() {
        // There is at most one header, so the offset applied to inner positions is always 0 or 1.
        return mHeaderView == null ? 0 : 1;
    }

    public void addHeaderView(View header) {
        mHeaderView = header;
        // The header always sits at outer position 0.
        notifyItemInserted(0);
    }

    public View getFooterView() {
        return mFooterView;
    }

    public void addFooterView(View footer) {
        mFooterView = footer;
        // The field is set first, so getItemCount already counts the footer and the last position
        // is the footer's.
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * The wrapped adapter's changes are followed only while this wrapper is on a RecyclerView, so
     * a wrapper that has been replaced stops listening.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mInnerAdapter.registerAdapterDataObserver(mDataObserver);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mInnerAdapter.unregisterAdapterDataObserver(mDataObserver);
    }

    @Override
    public int getItemCount() {
        // Example: a header, 10 inner rows and a footer give 12 rows: position 0 is the header, 1
        // to 10 are inner rows, and 11 is the footer.
        return getHeaderViewsCount() + mInnerAdapter.getItemCount() + (mFooterView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        int innerCount = mInnerAdapter.getItemCount();
        if (position < getHeaderViewsCount()) {
            return TYPE_HEADER;
        } else if (position >= getHeaderViewsCount() + innerCount) {
            return TYPE_FOOTER;
        }
        return mInnerAdapter.getItemViewType(position - getHeaderViewsCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new FixedViewHolder(mHeaderView);
        } else if (viewType == TYPE_FOOTER) {
            return new FixedViewHolder(mFooterView);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int innerPosition = position - getHeaderViewsCount();
        // Header and footer positions fall outside the inner range and are not bound; their views
        // are shown as they were given.
        if (innerPosition >= 0 && innerPosition < mInnerAdapter.getItemCount()) {
            mInnerAdapter.onBindViewHolder(holder, innerPosition);
        }
    }

    /**
     * Holds the header or the footer. A view given without layout params spans the list's width.
     */
    static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
            // Layout params that are already set are kept, so a LoadingFooter keeps the full-width
            // params it sets on itself.
            if (itemView.getLayoutParams() == null) {
                itemView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
