/*
 * Thin picture helpers: a scaled-down decode passed through to ImageUtils, and the location of the
 * image cache folder.
 */
package cn.com.belrotor.zhimaster.utils;

import android.graphics.Bitmap;

import cn.com.belrotor.zhimaster.App;

import java.io.File;

public class BitmapHelper {

    /**
     * The image file at path, decoded at about reqWidth by reqHeight (see
     * ImageUtils.decodeSampledBitmapFromFile).
     */
    public static Bitmap getSmallBitmap(String path, int reqWidth, int reqHeight) {
        return ImageUtils.decodeSampledBitmapFromFile(path, reqWidth, reqHeight);
    }

    /**
     * Path of the "images" folder in the app's cache directory, created if missing.
     */
    public static String getImageCacheDir() {
        File dir = new File(App.getApplication().getCacheDir(), "images");
        // Does nothing when the folder already exists, so every call can run it.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
