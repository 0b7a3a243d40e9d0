/*
 * Writes a bitmap to shared storage as a picture file and refuses to overwrite a file of the same
 * name.
 */
package cn.com.belrotor.zhimaster.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileTools {

    /**
     * Saves bitmap as name in the public Pictures folder, where the gallery finds it. type picks
     * the format: 1 writes name.jpg as JPEG, any other value name.png as PNG. Returns false, and
     * writes nothing, when that file already exists or there is no bitmap; also false when writing
     * fails.
     */
    public static boolean copyBitmapToFile(Bitmap bitmap, String name, Context context, int type) {
        if (bitmap == null) {
            return false;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Creates the Pictures folder when it is missing; has no effect when it is present.
        dir.mkdirs();
        File file = new File(dir, name + (type == 1 ? ".jpg" : ".png"));
        if (file.exists()) {
            return false;
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // The result of compress is returned as is, so it is false when the encoder fails.
                // Quality 100 is the highest JPEG quality; PNG is lossless and ignores the value.
                return bitmap.compress(type == 1 ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG,
                        100, fos);
            } finally {
                // The stream is closed on both paths, including after a failed compress.
                fos.close();
            }
        } catch (IOException e) {
            return false;
        }
    }
}
