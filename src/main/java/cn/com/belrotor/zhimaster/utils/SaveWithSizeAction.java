/*
 * Rx action that takes the width and height of one bitmap, given at construction, adds them as
 * metadata to each AVFile it receives, and then uploads that file.
 */
package cn.com.belrotor.zhimaster.utils;

import android.graphics.Bitmap;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;

import rx.functions.Action1;

class SaveWithSizeAction implements Action1<AVFile> {
    Bitmap bitmap;

    public SaveWithSizeAction(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void call(AVFile avFile) {
        // Attaches the bitmap's size as metadata before saving. save() blocks, so this must run
        // off the main thread.
        avFile.addMetaData("width", bitmap.getWidth());
        avFile.addMetaData("height", bitmap.getHeight());
        try {
            avFile.save();
        } catch (AVException e) {}
    }
}
