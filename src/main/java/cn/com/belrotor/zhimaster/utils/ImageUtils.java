/*
 * Prepares pictures for upload and display. It decodes files scaled down, writes bitmaps to
 * temporary JPEGs, wraps those in AVFiles uploaded on an io thread, and caps display widths.
 */
package cn.com.belrotor.zhimaster.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.com.belrotor.zhimaster.App;

import com.avos.avoscloud.AVFile;
import com.socks.library.KLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Observable;
import rx.schedulers.Schedulers;

public class ImageUtils {

    /**
     * Decodes the image file at path, skipping pixels by a power of two so that the result is not
     * much larger than reqWidth by reqHeight: a 4000x3000 photo asked for at 700x900 is decoded
     * at 1000x750.
     */
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this pass fills only outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // Doubles the sample only while both halved sides stay at least the requested size.
        // Example: 4000x3000 asked for at 1000x1000 passes at 2 (2000x1500) but stops before 4
        // (1000x750 is too short), so the decode is 2000x1500.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth
                && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes bitmap as a JPEG into a new file of the app's cache directory and returns that file.
     */
    public static File saveFile(Bitmap bitmap) throws IOException {
        File dir = new File(App.getApplication().getCacheDir(), "upload");
        dir.mkdirs();
        // createTempFile picks a new unique name, so earlier files in the folder are not
        // overwritten.
        File file = File.createTempFile("pic_", ".jpg", dir);
        FileOutputStream fos = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } finally {
            fos.close();
        }
        return file;
    }

    /**
     * Builds an AVFile, named like the file at path, from bitmap (the picture already scaled
     * down) and returns it at once. The width and height metadata and the upload are done by
     * SaveWithSizeAction on an io thread, since the upload blocks. Returns null when the bitmap
     * cannot be written.
     */
    public static AVFile upLoadPic(String path, Bitmap bitmap, Context context) {
        try {
            AVFile avFile = AVFile.withFile(new File(path).getName(), saveFile(bitmap));
            Observable.just(avFile)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new SaveWithSizeAction(bitmap));
            return avFile;
        } catch (IOException e) {
            KLog.e(e);
            return null;
        }
    }

    /**
     * Display width in pixels for a picture imageWidth pixels wide: the width itself, but at most
     * half the screen width.
     */
    public static int wrapWidth(Context context, int imageWidth) {
        // Example: on a screen 1080 pixels wide the cap is 540, so a picture 800 wide gets 540 and
        // one 300 wide keeps 300.
        int half = context.getResources().getDisplayMetrics().widthPixels / 2;
        return Math.min(imageWidth, half);
    }
}
