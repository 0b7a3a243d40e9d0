/*
 * Lets the user crop a local image to a square and hands the cropped file's path back to the
 * caller. onCreate runs initEvents, which takes the "url" extra as a file path, loads a
 * scaled-down bitmap and shows it in a CropImageView with a 1:1 frame. Picking the action_ok menu
 * item writes the crop as JPEG into the image cache directory and returns its path as the "url2"
 * result extra before finishing. imageFile, set while loading, ties the load step to the save
 * step, so the load has to come first.
 */
package cn.com.belrotor.zhimaster.ui.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;
import cn.com.belrotor.zhimaster.ui.home.functions.FunctionActivity;
import cn.com.belrotor.zhimaster.utils.BitmapHelper;
import cn.com.belrotor.zhimaster.utils.StringUtils;

import com.isseiaoki.simplecropview.CropImageView;

import java.io.File;
import java.io.FileOutputStream;

public class CropActivity extends ToolBarActivity implements View.OnClickListener {
    private File imageFile;
    private CropImageView cropImageView;
    /**
     * Stays "" unless the Intent carries a non-empty "url" extra.
     */
    private String url = "";

    protected void initEvents() {
        if (!StringUtils.isEmpty(getIntent().getStringExtra("url"))) {
            url = getIntent().getStringExtra("url");
        }
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        // A fixed 1:1 ratio keeps the crop frame square, so the saved picture has equal width and
        // height.
        cropImageView.setCropMode(CropImageView.CropMode.RATIO_1_1);
        cropImageView.setImageBitmap(getImageFromUri());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initEvents();
    }

    @Override
    protected String setTitle() {
        return "修改头像";
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_crop;
    }

    @Override
    public void onClick(View v) {

    }

    protected int getMenuID() {
        return R.menu.menu_setting;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        //调用这个方法再inflate一下menu
        inflater.inflate(getMenuID(), menu);
        // Overrides the title that menu_setting gives the first item.
        menu.getItem(0).setTitle("使用");
        // Returning true lets the menu be shown.
        return true;
    }

    //toolbar menu的监听
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag;
        switch (item.getItemId()) {
            case R.id.action_ok:
                // The intent is only handed back through setResult and is never started, so only
                // its "url2" extra matters to the caller.
                Intent intent = new Intent(this, FunctionActivity.class);
                // saveCroppedImage runs right here on the tap, so the file is written before the
                // result is set and the activity closes.
                intent.putExtra("url2", saveCroppedImage());
                setResult(RESULT_OK, intent);
                finish();
                flag = true;
                break;

            default:
                // Any other item is handled by the base class.
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    /**
     * Also sets imageFile, which saveCroppedImage needs for the output name. The image is loaded
     * scaled to a 600 by 600 bound.
     */
    private Bitmap getImageFromUri() {
        imageFile = new File(url);
        return BitmapHelper.getSmallBitmap(url, 600, 600);
    }

    public String saveCroppedImage() {
        // Keeps the source file's name, so a source path ending in photo.png is saved as photo.png
        // in the cache directory even though the bytes are JPEG.
        File file = new File(BitmapHelper.getImageCacheDir(), imageFile.getName());
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 70 on the 0 to 100 JPEG scale.
            cropImageView.getCroppedBitmap().compress(Bitmap.CompressFormat.JPEG, 70, fos);
            fos.close();
        } catch (Exception e) {

        }
        return file.getAbsolutePath();
    }
}
