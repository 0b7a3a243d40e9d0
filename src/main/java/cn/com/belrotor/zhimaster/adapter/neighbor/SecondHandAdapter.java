/*
 * Binds second-hand listing posts into list rows. Each row gets the post text, the author's name
 * and avatar, the formatted update date and the price, then either a two-picture strip or a single
 * picture, depending on the row's view type. One Listener per bound row holds that post, so
 * tapping any of its pictures opens the large-picture screen through mControl at the matching
 * index.
 */
package cn.com.belrotor.zhimaster.adapter.neighbor;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.adapter.base.MyViewHolder;
import cn.com.belrotor.zhimaster.model.Image;
import cn.com.belrotor.zhimaster.model.Post;
import cn.com.belrotor.zhimaster.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class SecondHandAdapter extends NeighborAdapter {


    public SecondHandAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBind(MyViewHolder h, int RealPosition) {
        final Post p = get(RealPosition);
        // One Listener instance serves every picture in the row and keeps the post itself, not the
        // position.
        Listener listener = new Listener(p);
        h.setTextView(R.id.tv_second_title, p.getPostContent());
        h.setTextView(R.id.tv_second_name, p.getAuthor().getUserName());
        showLargePic(h.getImageView(R.id.im_second_head),p.getAuthor().getPicUrl());
        h.setTextView(R.id.tv_second_date, DateUtil.format(p.getUpdatedAt()));
        // The price gets a yuan sign in front, so a price of 30 shows as ￥30.
        h.setTextView(R.id.tv_price, "￥" + p.getExtraInfo().getPrice());
        if (getItemViewType(RealPosition) == MORE_PIC) {
            View twoPic = h.get(R.id.layout_two);
            ImageView iv1 = h.getImageView(R.id.iv_second_image1);
            ImageView iv2 = h.getImageView(R.id.iv_second_image2);
            // Visibility is set on both paths, so a reused row that showed pictures collapses to
            // GONE when this post has a null or empty image list.
            if (p.getImagelist() != null && p.getImagelist().size() > 0) {
                twoPic.setVisibility(View.VISIBLE);
                Image i1 = p.getImagelist().get(0);
                showThumbnailImage(iv1,i1.getThumbnailUrl());
                iv1.setOnClickListener(listener);
                Image i2 = p.getImagelist().get(1);
                showThumbnailImage(iv2,i2.getThumbnailUrl());
                iv2.setOnClickListener(listener);
            } else {
                twoPic.setVisibility(View.GONE);
            }
        } else {
            ImageView iv1 = h.getImageView(R.id.iv_second_one_image);
            Image i1 = p.getImagelist().get(0);
            iv1.setOnClickListener(listener);
            showThumbnailImage(iv1,i1.getThumbnailUrl());
        }
    }

    class Listener implements View.OnClickListener {
        Post post;

        Listener(Post p) {
            post = p;
        }

        @Override
        public void onClick(View v) {
            // The tapped view's id picks the start index: the two strip images open the post's
            // full list at 0 or 1, so the viewer can page between them.
            switch (v.getId()) {
                case R.id.iv_second_image1:
                    mControl.startLargePicActivity(post.getImagelist(), 0);
                    break;
                case R.id.iv_second_image2:
                    mControl.startLargePicActivity(post.getImagelist(), 1);
                    break;
                case R.id.iv_second_one_image:
                    // The single-picture row passes a new list holding only the first image, so
                    // the viewer shows just that one even when the post has more.
                    List<Image> images = new ArrayList<>();
                    images.add(post.getImagelist().get(0));
                    mControl.startLargePicActivity(images, 0);
                    break;

            }
        }
    }

    /**
     * Each layout returned here must contain the view ids that onBind reads for the row type that
     * uses it.
     */
    @Override
    protected int getLayout() {
        return R.layout.second_hand_item;
    }

    @Override
    protected int getOnePicLayout() {
        return R.layout.second_hand_one_pic_item;
    }
}
