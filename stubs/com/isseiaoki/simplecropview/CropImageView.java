/*
 * Stand-in for SimpleCropView's cropping view (com.isseiaoki.simplecropview.CropImageView): an
 * ImageView whose getCroppedBitmap returns the crop of the shown bitmap for the crop mode
 * (RATIO_1_1: the largest centred square; no mode set: the whole bitmap).
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public enum CropMode {
        RATIO_1_1
    }

    private CropMode cropMode;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
    }

    /** The crop of the shown bitmap, or null when no bitmap is shown. */
    public Bitmap getCroppedBitmap() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            return null;
        }
        Bitmap source = ((BitmapDrawable) drawable).getBitmap();
        if (cropMode != CropMode.RATIO_1_1) {
            return source;
        }
        // Always the centred square: no crop frame is drawn or moved, unlike SimpleCropView, where
        // the crop follows the frame the user drags.
        int side = Math.min(source.getWidth(), source.getHeight());
        return Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
    }
}
