/*
 * Base for neighbor post lists that picks one of two row layouts per post: one for posts with
 * exactly one image and one for all other posts. Subclasses supply the binding, the click handling
 * and the layouts.
 */
package cn.com.belrotor.zhimaster.adapter.neighbor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.belrotor.zhimaster.adapter.base.BaseAdapter;
import cn.com.belrotor.zhimaster.adapter.base.MyViewHolder;
import cn.com.belrotor.zhimaster.model.Post;

public abstract  class NeighborAdapter extends BaseAdapter<Post> {
    private LayoutInflater mLayoutInflater;
    protected static final int ONE_PIC = 0;
    protected static final int MORE_PIC = 1;

    public NeighborAdapter(Context context) {
        super(context);
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int Position) {
        // A null image list, or any count but one, including zero, maps to MORE_PIC.
        return (get(Position).getImagelist() != null) ? (get(Position).getImagelist().size() == 1 ? ONE_PIC : MORE_PIC) : MORE_PIC;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == ONE_PIC) {
            return new ViewHolder(mLayoutInflater.inflate(getOnePicLayout(), viewGroup, false));
        }
        return new ViewHolder(mLayoutInflater.inflate(getLayout(), viewGroup, false));
    }

    /**
     * Defaults to the main layout, so subclasses that do not override it use one layout for both
     * view types.
     */
    protected int getOnePicLayout() {
        return getLayout();
    }

    @Override
    public abstract void onBind(MyViewHolder viewHolder, int Position);

    @Override
    protected abstract int getLayout();

    @Override
    protected abstract void onItemClick(View v, int Position);
}
