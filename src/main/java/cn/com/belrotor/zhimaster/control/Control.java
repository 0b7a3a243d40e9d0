/*
 * Shared helper around one Context for view lookup, toasts, activity launches, image loading,
 * simple dialogs and a few persisted flags. getInstance keeps a single static instance built from
 * the first context it receives and ignores later ones. The public constructor lets a caller bind
 * an instance to its own Activity instead. The health-file and health-data ids are stored in the
 * "objectId" preferences, and the matching booleans in "history". clearCacheData resets all four
 * through the same setters. Glide loads thumbnails and normal images, and Picasso loads large and
 * head pictures.
 */
package cn.com.belrotor.zhimaster.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.model.Image;
import cn.com.belrotor.zhimaster.ui.lagerpic.LargePicActivity;
import cn.com.belrotor.zhimaster.ui.user.LoginActivity;

import com.avos.avoscloud.AVUser;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.List;

public class Control {
    /**
     * volatile so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile Control singleton = null;
    private Context mContext;

    public Control(Context mContext) {
        this.mContext = mContext;
    }

    private Control() {

    }

    public void logoutRightNow() {
    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that both passed the first check from each building one. context matters only on the
     * first call.
     */
    public static Control getInstance(Context context) {
        if (singleton == null) {
            synchronized (Control.class) {
                if (singleton == null) {
                    singleton = new Control(context);
                }
            }
        }
        return singleton;
    }

    /**
     * mContext must be an Activity, or the cast throws. The result is cast without a check to
     * whatever type the caller assigns it to, so a wrong view type fails at that assignment.
     */
    public <T> T find(int id) {
        return (T) ((Activity) mContext).findViewById(id);
    }

    public <T> T find(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    /**
     * A null message is ignored; anything else is shown through its toString.
     */
    public void showToast(Object msg) {
        if (msg != null) {
            Toast.makeText(mContext, msg.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike startTelephone, no FLAG_ACTIVITY_NEW_TASK is added here; the launch runs from
     * mContext.
     */
    public void startWithString(Class<?> c, String key, String value) {
        Intent intent = new Intent(mContext, c);
        intent.putExtra(key, value);
        mContext.startActivity(intent);
    }


    public void start(Class<?> c) {
        Intent intent = new Intent(mContext, c);

        mContext.startActivity(intent);
    }

    /**
     * The request code is fixed at 10, so the fragment's onActivityResult has to check for 10 to
     * pick up this result.
     */
    public void startForResult(Fragment fragment, Class<?> c) {
        Intent intent = new Intent(mContext, c);
        fragment.startActivityForResult(intent, 10);
    }

    public void startTelephone(String phoneNumber) {
        Intent intentt = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + phoneNumber));
        // FLAG_ACTIVITY_NEW_TASK lets the dialer start even when mContext is not an Activity.
        intentt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intentt);
    }

    /**
     * The list is sent as a Serializable extra, so at runtime both the list and each Image must be
     * serializable or putting the extra fails. index goes along as the "index" extra.
     */
    public void startLargePicActivity(List<Image> list, int index) {
        Intent intent = new Intent(mContext, LargePicActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("images", (Serializable) list);
        mContext.startActivity(intent);
    }

    /**
     * thumbnail(0.3f) first shows a copy at 30% of the target size while the full image loads. A
     * null url leaves the ImageView untouched, so it keeps its old picture.
     */
    public void showThumbnailImage(ImageView imageView, String url) {
        if (url != null) {
            Glide.with(mContext).load(url)
                    .placeholder(R.drawable.image_holder).thumbnail(0.3f)
                    .error(R.drawable.default_error).into(imageView);
        }
    }

    public void showImage(ImageView imageView, String url) {
        if (url != null) {
            Glide.with(mContext).load(url)
                    .placeholder(R.drawable.image_holder)
                    .into(imageView);
        }
    }

    /**
     * Both buttons do the same thing: open clzss with FLAG_ACTIVITY_CLEAR_TOP and dismiss the
     * dialog. The labels are the only difference; closing the dialog any other way launches
     * nothing.
     */
    public void buildAlertDialog(String message, String positive, String negtive
            , final Class clzss) {
        new AlertDialog.Builder(mContext)
                .setMessage(message)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new
                                Intent(mContext, clzss).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(negtive,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new
                                Intent(mContext, clzss).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Same as the overload above, but both buttons also put the name/value string extra on the
     * intent.
     */
    public void buildAlertDialog(String message, String positive, String negtive
            , final Class clzss, final String name, final String value) {
        new AlertDialog.Builder(mContext)
                .setMessage(message)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new
                                Intent(mContext, clzss).putExtra(name,value).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(negtive,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new
                                Intent(mContext, clzss).putExtra(name,value).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        dialog.dismiss();
                    }
                }).create().show();
    }

    public void showLargePic(ImageView imageView, String url) {
        if (url != null) {
            Picasso.with(mContext).load(url)
                    .placeholder(R.drawable.image_holder)
                    .config(Bitmap.Config.RGB_565)
                    .into(imageView);
        }
    }

    public void showHeadPic(ImageView imageView, String url) {
        // Shows defaulthead while loading. A null url skips the load, so the view keeps its
        // current image.
        if (url != null) {
            Picasso.with(mContext).load(url)
                    .placeholder(R.drawable.defaulthead)
                    .config(Bitmap.Config.RGB_565)
                    .into(imageView);
        }
    }

    /**
     * requestCode is passed through so the fragment can match the picked image's Uri in
     * onActivityResult.
     */
    public void choosePic(Fragment fragment, int requestCode) {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.
                EXTERNAL_CONTENT_URI);
        fragment.startActivityForResult(i, requestCode);
    }

    /**
     * Login state is read only from AVUser.getCurrentUser().
     */
    public boolean hasLogin() {
        if (AVUser.getCurrentUser() != null) {
            return true;
        } else {
            return false;
        }
    }

    public void login() {
        start(LoginActivity.class);
    }

    public void setHealthFileId(String id, Context context) {
        // All four id and flag setters use commit, which writes to disk synchronously before
        // returning, unlike apply.
        SharedPreferences sp = context.getSharedPreferences("objectId", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("healthFileObjectedId", id);
        editor.commit();
    }

    public String getHealthFileId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("objectId", Context.MODE_PRIVATE);
        // Returns null when the id was never set or after clearCacheData.
        return prefs.getString("healthFileObjectedId", null);
    }

    public void setHealthDataId(String id, Context context) {
        SharedPreferences sp = context.getSharedPreferences("objectId", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("DataObjectId", id);
        editor.commit();
    }

    public String getHealthDataId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("objectId", Context.MODE_PRIVATE);
        return prefs.getString("DataObjectId", null);
    }

    /**
     * setHasHealthFile and setHasHealthData share the "history" file under different keys. Both
     * read back as false when unset.
     */
    public void setHasHealthFile(boolean hasHealthFile, Context context) {
        SharedPreferences sp = context.getSharedPreferences("history", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("historyS", hasHealthFile);
        editor.commit();
    }

    public boolean hasHealthFile(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("history", Context.MODE_PRIVATE);
        return prefs.getBoolean("historyS", false);
    }

    public void setHasHealthData(boolean hasHealthData, Context context) {
        SharedPreferences sp = context.getSharedPreferences("history", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("data", hasHealthData);
        editor.commit();
    }

    public boolean hasHealthData(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("history", Context.MODE_PRIVATE);
        return prefs.getBoolean("data", false);
    }

    /**
     * putString with null acts as remove, so after this both id getters return null and both flags
     * read false.
     */
    public void clearCacheData() {
        setHasHealthData(false, mContext);
        setHasHealthFile(false, mContext);
        setHealthDataId(null, mContext);
        setHealthFileId(null, mContext);
    }

    public void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view must be attached to a window for the keyboard
        // to close.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
