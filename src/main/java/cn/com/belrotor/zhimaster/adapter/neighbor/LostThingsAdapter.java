/*
 * Binds lost-and-found posts into rows that show the post text, its update time and a found or
 * lost icon.
 */
package cn.com.belrotor.zhimaster.adapter.neighbor;

import android.content.Context;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.adapter.base.MyViewHolder;
import cn.com.belrotor.zhimaster.model.Post;
import cn.com.belrotor.zhimaster.utils.DateUtil;

public abstract class LostThingsAdapter extends NeighborAdapter {

    public LostThingsAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBind(MyViewHolder viewHolder, int RealPosition) {
        Post post = get(RealPosition);

        //content
        viewHolder.setTextView(R.id.lost_title, post.getPostContent());
        // The row shows the last update time, not the creation time.
        viewHolder.setTextView(R.id.tv_createat, DateUtil.format(post.getUpdatedAt()));
        // Any post type ending in Found gets the found icon; every other type gets the lost icon.
        if (post.getPostType().endsWith("Found")) {
            viewHolder.getImageView(R.id.iv_thing_type).setImageResource(R.drawable.find);
        } else {
            viewHolder.getImageView(R.id.iv_thing_type).setImageResource(R.drawable.lost);
        }

    }

    @Override
    protected int getLayout() {
        return R.layout.lost_things_item;
    }
}
