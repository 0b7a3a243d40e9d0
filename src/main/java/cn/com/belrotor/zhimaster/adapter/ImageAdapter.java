/*
 * Shows a grid of picked local images, loading each path through Glide as a file Uri into a
 * cropped tile, with a delete icon that drops the image from the adapter's list.
 */
package cn.com.belrotor.zhimaster.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.adapter.base.BaseAdapter;
import cn.com.belrotor.zhimaster.adapter.base.MyViewHolder;

import com.bumptech.glide.Glide;
import com.socks.library.KLog;

import me.crosswall.photo.pick.util.UriUtil;

public class ImageAdapter extends BaseAdapter<String> {
    Context mContext;
    RecyclerView mRecycleView;

    public ImageAdapter(Context context, RecyclerView recyclerView) {
        super(context);
        mContext = context;
        mRecycleView = recyclerView;
    }

    @Override
    protected void onItemClick(View v, int position) {

    }

    @Override
    public void onBind(MyViewHolder viewHolder, int position) {

        final String string = get(position);
        KLog.e(string);
        Uri uri = UriUtil.generatorUri(string, "file");
        Glide.with(mContext)
                .load(uri)
                .centerCrop()
                .thumbnail(0.3f)
                .error(R.drawable.default_error)
                .into(viewHolder.getImageView(R.id.iv_addimage_item));
        viewHolder.getImageView(R.id.iv_cha).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up from the item root at click time rather than captured
                // at bind, so after earlier removals a tap still removes the tile it sits on; the
                // icon's direct parent must be that root view.
                int pos = mRecycleView.getChildViewHolder((View) v.getParent()).getLayoutPosition();
                remove(pos);
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.add_image_item;
    }
}
