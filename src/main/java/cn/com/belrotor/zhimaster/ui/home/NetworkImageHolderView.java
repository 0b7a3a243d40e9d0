/*
 * A banner page holder. createView builds one center-cropped ImageView per holder, and UpdateUI
 * loads the page's URL into that same view, so createView must run before UpdateUI.
 */
package cn.com.belrotor.zhimaster.ui.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.com.belrotor.zhimaster.R;

import com.bigkoo.convenientbanner.Holder;
import com.bumptech.glide.Glide;

/**
 * One page of a ConvenientBanner: an image loaded from the page's URL. An empty or failing URL
 * shows the placeholder picture.
 */
public class NetworkImageHolderView implements Holder<String> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        // Crops the image to fill the page instead of letterboxing images whose shape differs from
        // the banner.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        Glide.with(context).load(data)
                .placeholder(R.drawable.image_holder)
                .error(R.drawable.image_holder)
                .into(imageView);
    }
}
