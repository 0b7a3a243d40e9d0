package cn.com.belrotor.zhimaster.zxing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;
import cn.com.belrotor.zhimaster.ui.home.health.healthdata.BindUserActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

/**
 * Scans the QR or bar code of a health device and hands its text ("result") with the chosen user
 * slot ("user") to BindUserActivity. There is no camera here: the picture scanned is the file in
 * the "imagePath" extra, or else the newest picture in the Pictures folder.
 */
public class MipcaActivityCapture extends ToolBarActivity {
    public static final String IMAGE_PATH = "imagePath";
    /**
     * Longer pictures are decoded at a power-of-two fraction of their size.
     */
    private static final int MAX_SIDE = 1600;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File picture = picture();
        Bitmap bitmap = picture == null ? null : loadBitmap(picture.getPath());
        if (bitmap == null) {
            mControl.showToast("没有可扫描的图片");
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.iv_capture)).setImageBitmap(bitmap);
        String text = decode(bitmap);
        if (text == null) {
            mControl.showToast("未识别到二维码");
            finish();
            return;
        }
        Intent intent = new Intent(this, BindUserActivity.class);
        intent.putExtra("result", text);
        intent.putExtra("user", getIntent().getStringExtra("user"));
        startActivity(intent);
        finish();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_capture;
    }

    @Override
    protected String setTitle() {
        return "扫一扫";
    }

    private File picture() {
        String path = getIntent().getStringExtra(IMAGE_PATH);
        if (path != null) {
            return new File(path);
        }
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        File newest = null;
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && (newest == null || file.lastModified() > newest.lastModified())) {
                    newest = file;
                }
            }
        }
        return newest;
    }

    private Bitmap loadBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The code's text, or null when the picture holds no readable code.
     */
    private String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new MultiFormatReader().decode(binaryBitmap, hints).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
