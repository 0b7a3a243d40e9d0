/*
 * Screen with one job. On first creation it launches the camera app, and onActivityResult turns
 * the returned photo into text with ZXing and passes it on. decode builds a luminance image from
 * the bitmap's pixels and lets MultiFormatReader try each format it supports. The screen finishes
 * on every outcome, so it never stays on the back stack after the scan.
 */
package cn.com.belrotor.zhimaster.zxing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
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

import java.util.EnumMap;
import java.util.Map;

/**
 * Scans the QR or bar code of a health device and hands its text ("result") with the chosen user
 * slot ("user") to BindUserActivity. The camera takes the picture: the screen asks the camera app
 * for a photo and decodes the code in the picture that comes back.
 */
public class MipcaActivityCapture extends ToolBarActivity {
    /**
     * Request code that marks the camera's answer.
     */
    private static final int REQUEST_CAPTURE = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated screen is already waiting for the camera's answer, so the camera is launched
        // only on the first creation.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
        }
    }

    /**
     * The camera's answer: without a photo the scan ends; a photo with no readable code ends it
     * with a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        // Asked without EXTRA_OUTPUT, the camera app hands the picture back in the "data" extra.
        Bitmap bitmap = resultCode == RESULT_OK && data != null ? (Bitmap) data.getParcelableExtra("data") : null;
        // A cancelled capture, missing data and a missing bitmap all end the screen here.
        if (bitmap == null) {
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.iv_capture)).setImageBitmap(bitmap);
        // Decoding runs on the main thread, inside the result callback, and TRY_HARDER makes it
        // slower.
        String text = decode(bitmap);
        if (text == null) {
            mControl.showToast("未识别到二维码");
            finish();
            return;
        }
        Intent intent = new Intent(this, BindUserActivity.class);
        intent.putExtra("result", text);
        // The user slot is passed through from the intent that opened this screen; it is null if
        // that intent had none.
        intent.putExtra("user", getIntent().getStringExtra("user"));
        startActivity(intent);
        // Finishing after starting BindUserActivity means Back from there skips the scanner.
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

    /**
     * The code's text, or null when the picture holds no readable code.
     */
    private String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // getPixels fills ARGB ints row by row, width per row, which is the layout
        // RGBLuminanceSource reads.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // HybridBinarizer turns luminance into black and white using local thresholds, which copes
        // with uneven light in photos.
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER trades time for accuracy. CHARACTER_SET tells the reader how to read
        // byte-mode text.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new MultiFormatReader().decode(binaryBitmap, hints).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
