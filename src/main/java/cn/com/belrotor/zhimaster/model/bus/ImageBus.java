/*
 * A bus event whose only content is the upload's request code, which it passes to AbsBus.
 */
package cn.com.belrotor.zhimaster.model.bus;

/**
 * Posted once for each uploaded file; the tag is the request code of the upload.
 */
public class ImageBus extends AbsBus {
    public ImageBus(int requestCode) {
        super(requestCode);
    }
}
