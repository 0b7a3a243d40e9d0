/*
 * Receives uploaded AVFile values from an Rx stream, adds each one to a list owned by the caller,
 * and posts an ImageBus event carrying the request code.
 */
package cn.com.belrotor.zhimaster.utils;

import cn.com.belrotor.zhimaster.App;
import cn.com.belrotor.zhimaster.control.Control;
import cn.com.belrotor.zhimaster.model.bus.ImageBus;

import com.avos.avoscloud.AVFile;

import java.util.List;

import rx.functions.Action1;

/**
 * Called once for each uploaded file.
 */
class CollectUploadedFileAction implements Action1<AVFile>{
    List<AVFile> files;
    Control control;
    /**
     * Put into every ImageBus event so receivers can tell which request a file belongs to.
     */
    int requestCode;
    public CollectUploadedFileAction(List<AVFile> files, Control control, int requestCode) {
        this.files = files;
        this.control = control;
        this.requestCode = requestCode;
    }

    @Override
    public void call(AVFile avFile) {
        // Appends to the caller's list, so the list must be mutable. The bus event follows the add
        // so receivers see the new file.
        files.add(avFile);
        App.post(new ImageBus(requestCode));
    }
}
