/*
 * Stand-in for afinal's image loader (net.tsz.afinal.FinalBitmap). Display is handed on to Glide,
 * with the configured loading and failure images.
 */
package net.tsz.afinal;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class FinalBitmap {

    private final Context context;
    private int loadingImage;
    private int loadFailImage;

    private FinalBitmap(Context context) {
        this.context = context;
    }

    /**
     * Each call gives a new loader with its own settings in this stub, unlike afinal, which
     * returns one shared instance.
     */
    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context);
    }

    public FinalBitmap configLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public FinalBitmap configLoadfailImage(int resId) {
        loadFailImage = resId;
        return this;
    }

    public void display(View imageView, String url) {
        Glide.with(context).load(url).placeholder(loadingImage).error(loadFailImage).into((ImageView) imageView);
    }
}
