/*
 * Shows a visitor pass. The visitor id from the launching intent becomes the text of a QR image,
 * which is drawn on a background thread and written to a timestamped JPEG. At the same time the
 * Visitor record with that id is fetched to fill in the visit date and the visitor name. Tapping
 * the image offers to save the decoded QR bitmap through FileTools. The share button snapshots the
 * image view, rescales and copies the snapshot, and hands it to ShareTools2.
 */
package cn.com.belrotor.zhimaster.ui.home.propertyservice;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;
import cn.com.belrotor.zhimaster.utils.FileTools;
import cn.com.belrotor.zhimaster.utils.QRCodeUtil;
import cn.com.belrotor.zhimaster.utils.ShareTools2;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.GetCallback;
import com.socks.library.KLog;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;

public class PassPortActivity extends ToolBarActivity {

    @Bind(R.id.iv_erweima)
    ImageView imageView;
    String contentString;
    @Bind(R.id.btn_share)
    Button share;

    private Bitmap snapBitmap;
    private Bitmap qrImage;
    @Bind(R.id.tv_book_time)
    TextView bookTime;
    @Bind(R.id.tv_name)
    TextView name;
    /**
     * Formats the fetched visitTime as a four-digit year, month and day joined by hyphens.
     */
    private SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd");


    @Override
    protected int layoutId() {
        return R.layout.activity_erweima;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The path is built on the UI thread before the worker starts, so the worker and the later
        // UI-thread decode use the same file; the millisecond timestamp gives each opening of the
        // screen its own file name.
        final String filePath=getFileRoot(this)+File.separator+"qr_"+System.currentTimeMillis()+".jpg";

        // The id extra serves both as the QR text and as the Visitor object id fetched in
        // initView.
        contentString=getIntent().getStringExtra("id");
        initView(contentString);
        // QR generation at 1500 by 1500, with the passport_door drawable passed in, runs off the
        // main thread; only the view updates are posted back through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only a true result leads to decoding the file; otherwise the image stays empty
                // and qrImage stays null.
                if (QRCodeUtil.createQRImage(contentString, 1500, 1500,
                        BitmapFactory.decodeResource(getResources(), R.drawable.passport_door),filePath)) {
                    PassPortActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // qrImage keeps its own decoded copy for the save dialog, apart from
                            // the bitmap handed to the ImageView.
                            qrImage= BitmapFactory.decodeFile(filePath);
                            imageView.setImageBitmap(BitmapFactory.decodeFile(filePath));
                        }
                    });
                }
            }
        }).start();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the background thread has decoded the file, qrImage is still null, and
                // that null is what the dialog receives.
                showDialog(qrImage,"zhimaguanjia");
            }
        });


        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Snapshot, rescale and copy run in this order on each tap, and each step returns
                // a new bitmap that replaces snapBitmap.
                snapBitmap=saveViewBitmap(imageView);
                snapBitmap=scale(snapBitmap);
                snapBitmap=toConformBitmap(snapBitmap);
                // Shares the processed snapshot together with a fixed link, title and text.
                new ShareTools2(PassPortActivity.this).share("http://www.company.example/","芝麻管家","祝您工作愉快",snapBitmap);
            }
        });
    }

    private void initView(String objectId) {
        // createWithoutData carries only the id and the fetch fills in the fields. The callback
        // sets the two TextViews only when there is no error and an object came back; otherwise
        // they keep their layout text.
        final AVObject visitor= AVObject.createWithoutData("Visitor",objectId);
        visitor.fetchInBackground(new GetCallback<AVObject>() {
            @Override
            public void done(AVObject avObject, AVException e) {
                // Logs the exception argument on every callback, including when it is null.
                KLog.e(e);
                if (e==null&&avObject!=null){
                    bookTime.setText("到访时间："+sf.format(avObject.getDate("visitTime")));
                    name.setText(avObject.getString("visitorName")); }
            }
        });


    }


    private String getFileRoot(Context context) {
        // Uses the app-specific external files directory when storage is mounted and that
        // directory is available; every other case falls back to internal files storage.
        String externalStorageState = Environment.getExternalStorageState();
        if (externalStorageState.equals(Environment.MEDIA_MOUNTED)) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }

    @Override
    protected String setTitle() {
        return "访客通行";
    }


    /**
     * Builds a two-button confirmation dialog. bitmap and name are passed unchanged to
     * FileTools.copyBitmapToFile, with the flag 1, and only when the positive button is pressed.
     */
    public void showDialog(final Bitmap bitmap,final String name) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("是否保存图片到本地");
        builder.setPositiveButton(
                "保存",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // A true result shows the saved toast and false shows the already-saved
                        // toast; the dialog closes either way.
                        if (FileTools.copyBitmapToFile(bitmap, name, PassPortActivity.this,1)){
                            ToastUtil.showToast(PassPortActivity.this,"保存成功");
                        }else{
                            ToastUtil.showToast(PassPortActivity.this,"已保存过");
                        }
                        dialog.dismiss();
                    }
                }
        );
        builder.setNegativeButton(
                "取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        Dialog noticeDialog = builder.create();
        noticeDialog.show();

    }

    // 将图片画到一张新的ARGB_8888位图上
    private Bitmap toConformBitmap(Bitmap foreground) {
        // The output has the input's width and height and ARGB_8888 pixels, whatever config the
        // input had.
        int bgWidth = foreground.getWidth();
        int bgHeight = foreground.getHeight();

        Bitmap newbmp = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newbmp);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#656D44"));
        cv.drawBitmap(foreground, 0, 0, null);// 在 0，0坐标开始画入src
        cv.save(Canvas.ALL_SAVE_FLAG);// 保存
        cv.restore();// 存储
        return newbmp;
    }

    private Bitmap scale(Bitmap bm) {
        // Each side is scaled by its own size over 720 dp worth of pixels, so the output width is
        // width squared divided by (720 × density). With a 1080-pixel-wide view on a density-3
        // screen, scaleWidth = 1080 / 2160 = 0.5 and the result is 540 pixels wide. The height is
        // worked out the same way on its own.
        int width = bm.getWidth();
        int height = bm.getHeight();
        int newWidth = 720;
        int newHeight = 720;
        KLog.e("317", "density" + this.getResources().getDisplayMetrics().density);
        float scaleWidth = ((float) width) / (newWidth * this.getResources().getDisplayMetrics().density);
        float scaleHeight = ((float) height) / (newHeight * this.getResources().getDisplayMetrics().density);

        KLog.e("316", "width:" + width + "newWidth:" + newWidth + "scaleWidth::" + scaleWidth + "height:" + height + "newHeight" + newHeight + "scaleHeight:" + scaleHeight);
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);// 进行缩放
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);//生成新的图片
        return newbm;
    }

    // 从view的绘图缓存复制出一张位图
    private Bitmap saveViewBitmap(View view) {
        // The drawing cache is produced only while caching is enabled, and it is switched off
        // again before returning.
        view.setDrawingCacheEnabled(true);//设置启用绘图缓存
        view.buildDrawingCache(true);//创建绘图缓存,如果绘图缓存已经存在,该方法将不产生任何影响。

        //getDrawingCache()返回视图的绘制缓存
        Bitmap cache = view.getDrawingCache(true);
        // The cache is copied before it is recycled, so the returned bitmap stays usable after the
        // cache is freed; a null cache gives null from duplicateBitmap.
        Bitmap bitmap = duplicateBitmap(cache);
        if (cache != null && !cache.isRecycled()) {
            cache.recycle();
        }
        view.setDrawingCacheEnabled(false);// 清空绘图缓存
        return bitmap;
    }

    /**
     * 创建重复的图片，然后可以对新的图片进行操作，例如保存在sd卡
     */
    public static Bitmap duplicateBitmap(Bitmap bmpSrc) {
        // Null in, null out. Otherwise the copy has the source's size and ARGB_8888 pixels, and it
        // is drawn one-to-one through identical source and destination rects.
        if (null == bmpSrc) {
            return null;
        }

        int bmpSrcWidth = bmpSrc.getWidth();
        int bmpSrcHeight = bmpSrc.getHeight();

        Bitmap bmpDest = Bitmap.createBitmap(bmpSrcWidth, bmpSrcHeight, Bitmap.Config.ARGB_8888);

        if (null != bmpDest) {
            Canvas canvas = new Canvas(bmpDest);
            final Rect rect = new Rect(0, 0, bmpSrcWidth, bmpSrcHeight);

            canvas.drawBitmap(bmpSrc, rect, rect, null);
        }

        return bmpDest;
    }
}
