/*
 * Generates a QR code image file. ZXing's QRCodeWriter gives a matrix of modules, which is painted
 * pixel by pixel into a bitmap. An optional logo is drawn over the centre, and the bitmap is
 * written to disk as a JPEG.
 */
package cn.com.belrotor.zhimaster.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {

    /**
     * Encodes content as a black-on-white QR code of widthPix by heightPix, draws logoBm (if any)
     * in the middle at a fifth of the width, and writes the result as a JPEG to filePath. The
     * highest error correction level keeps the code readable under the logo. Returns true once the
     * file is written, false on any failure.
     */
    public static boolean createQRImage(String content, int widthPix, int heightPix, Bitmap logoBm,
                                        String filePath) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // UTF-8 lets non-ASCII content encode. MARGIN is the quiet zone around the code in
            // modules, here 2.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 2);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE,
                    widthPix, heightPix, hints);
            // One int per pixel, row by row: pixel (x, y) sits at y * widthPix + x, the layout
            // setPixels reads with stride widthPix.
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    pixels[y * widthPix + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            if (logoBm != null) {
                // Example: widthPix 500 and a 200x100 logo give a 100x50 logo at left 200, top
                // 225. The height keeps the logo's aspect ratio.
                int logoWidth = widthPix / 5;
                int logoHeight = logoWidth * logoBm.getHeight() / logoBm.getWidth();
                int left = (widthPix - logoWidth) / 2;
                int top = (heightPix - logoHeight) / 2;
                // A null source rectangle draws the whole logo, scaled into the target rectangle.
                new Canvas(bitmap).drawBitmap(logoBm, null,
                        new Rect(left, top, left + logoWidth, top + logoHeight), null);
            }
            // A failure to open the file is an IOException and returns false. The finally closes
            // the stream even when compress throws.
            FileOutputStream fos = new FileOutputStream(filePath);
            try {
                // compress returns false when it cannot encode, and that false is passed on to the
                // caller.
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } finally {
                fos.close();
            }
        } catch (WriterException e) {
            return false;
        } catch (IOException e) {
            return false;
        }
    }
}
