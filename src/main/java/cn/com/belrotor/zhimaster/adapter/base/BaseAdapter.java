/*
 * Keeps a private list of T as the only source of rows for a RecyclerView, and pairs every change
 * to that list with the matching notify call so the RecyclerView's positions stay in step with the
 * data. Rows are inflated from the subclass layout into the inner ViewHolder, which caches views
 * by id through MyViewHolder and turns a tap into an onItemClick position. onBindViewHolder only
 * forwards to onBind, so subclasses read their item with get(position). Each adapter builds its
 * own Control from the context and uses it for image loading.
 */
package cn.com.belrotor.zhimaster.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.belrotor.zhimaster.control.Control;
import cn.com.belrotor.zhimaster.recycleview.HeaderAndFooterRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T. Subclasses give the row layout (getLayout), fill a row
 * (onBind) and handle a tap on a row (onItemClick). Every list change notifies the adapter.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<MyViewHolder> {
    protected Context mContext;
    protected Control mControl;
    /**
     * The adapter owns this list: add, addAll and replaceWith copy elements in and never keep the
     * caller's list, so later edits to that list show only when passed in again.
     */
    private List<T> mList = new ArrayList<>();

    public BaseAdapter(Context context) {
        mContext = context;
        mControl = new Control(context);
    }

    protected abstract int getLayout();

    public abstract void onBind(MyViewHolder holder, int position);

    protected abstract void onItemClick(View v, int position);

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row gets layout params that fit it.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(getLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        onBind(holder, position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public T get(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0..size-1, such as a wrapper
        // position whose header rows were not subtracted.
        return mList.get(position);
    }

    public void add(T item) {
        mList.add(item);
        // The new item is always last: with 3 rows it lands at index 3, and index 3 is reported.
        notifyItemInserted(mList.size() - 1);
    }

    public void add(int position, T item) {
        mList.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Appends the items after the rows already shown.
     */
    public void addAll(List<T> items) {
        int start = mList.size();
        mList.addAll(items);
        // The range starts at the old size: with 5 rows, adding 3 items reports 5..7. An empty
        // list reports a range of length 0.
        notifyItemRangeInserted(start, items.size());
    }

    /**
     * Inserts the items at position, ahead of the rows that were there.
     */
    public void addAll(int position, List<T> items) {
        // position may equal the size, which appends, but a larger one makes ArrayList throw
        // before any notify is sent.
        mList.addAll(position, items);
        notifyItemRangeInserted(position, items.size());
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mList.remove(position);
        // The rows after position each move up by one, and this single call tells the RecyclerView
        // about the shift.
        notifyItemRemoved(position);
    }

    public void replaceWith(List<T> items) {
        // Clearing first means the adapter's own list is emptied before the new items are copied
        // in.
        mList.clear();
        mList.addAll(items);
        notifyDataSetChanged();
    }

    protected void showLargePic(ImageView iv, String url) {
        mControl.showLargePic(iv, url);
    }

    protected void showThumbnailImage(ImageView iv, String url) {
        mControl.showThumbnailImage(iv, url);
    }

    /**
     * A tap on the row calls onItemClick with the row's position in this adapter's list, read at
     * tap time. When the list sits inside a HeaderAndFooterRecyclerViewAdapter, the header rows
     * ahead of it are not counted.
     */
    public class ViewHolder extends MyViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION means the row is being removed or the adapter has pending
                    // changes, so no item can be named and the tap is dropped.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (v.getParent() instanceof RecyclerView) {
                        RecyclerView.Adapter outer = ((RecyclerView) v.getParent()).getAdapter();
                        if (outer instanceof HeaderAndFooterRecyclerViewAdapter) {
                            // Here getAdapterPosition counts the wrapper's headers. With 2
                            // headers, the first data row is at 2 and becomes 0.
                            position -= ((HeaderAndFooterRecyclerViewAdapter) outer).getHeaderViewsCount();
                        }
                    }
                    onItemClick(v, position);
                }
            });
        }
    }
}
