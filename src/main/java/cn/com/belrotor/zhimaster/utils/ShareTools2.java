/*
 * Writes the bitmap to a JPEG in a cache directory, then sends it as EXTRA_STREAM, with subject
 * and text, through the chooser. The file is fully written and closed before the intent is built,
 * so the receiving app never reads a partial image.
 */
package cn.com.belrotor.zhimaster.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.socks.library.KLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares a picture, with a subject and a text, through Android's share sheet
 * (Intent.ACTION_SEND).
 */
public class ShareTools2 {
    private Activity mActivity;

    public ShareTools2(Activity activity) {
        mActivity = activity;
    }

    /**
     * The image is written as share.jpg into the external cache directory (the internal one when
     * there is no external storage), which the receiving app reads through a file Uri. The text is
     * followed by the url. Nothing is shared when the image cannot be written.
     */
    public void share(String url, String title, String text, Bitmap image) {
        File dir = mActivity.getExternalCacheDir();
        if (dir == null) {
            dir = mActivity.getCacheDir();
        }
        // The name is fixed, so each share overwrites the previous image.
        File file = new File(dir, "share.jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // Quality 100 keeps the most detail. JPEG drops any transparency in the bitmap.
                image.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            // Failures to open, write or close the file all land here. The error is logged and
            // nothing is shared.
            KLog.e(e);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text + "\n" + url);
        mActivity.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
