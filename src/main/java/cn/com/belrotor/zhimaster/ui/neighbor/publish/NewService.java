/*
 * Publishes one neighborhood post per intent on the IntentService worker thread. It builds a Post
 * object from the intent's type, content and optional price, and ties it to the current user and
 * that user's xiaoqu. Each picked image is then uploaded in turn with a blocking call, and the
 * uploaded files are attached as pics. The post itself is saved in the background; the callback
 * reports the outcome and posts bus events that lists such as the trade list use to refresh.
 */
package cn.com.belrotor.zhimaster.ui.neighbor.publish;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import cn.com.belrotor.zhimaster.App;
import cn.com.belrotor.zhimaster.model.bus.AbsBus;
import cn.com.belrotor.zhimaster.utils.ImageUtils;
import cn.com.belrotor.zhimaster.utils.ToastUtils;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.socks.library.KLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewService extends IntentService {
    /**
     * Passed to the IntentService constructor, which uses it as the worker thread's name.
     */
    private static final String TAG = "FunctionService";
    /**
     * Image paths from the current intent; null when the intent carried none.
     */
    ArrayList<String> pick;
    List<AVFile> files = new ArrayList<>();



    public NewService() {
        super(TAG);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // Extras read: type, content, price (digits, may be absent) and imageLists (an ArrayList
        // of file paths).
        final String type = intent.getStringExtra("type");
        String content = intent.getStringExtra("content");
        String price = intent.getStringExtra("price");
        pick = (ArrayList<String>) intent.getSerializableExtra("imageLists");
        // A new list per intent, since one service instance can handle several publishes in turn.
        files = new ArrayList<>();
        final AVObject post = new AVObject("Post");
        post.put("content", content);
        post.put("type",type);
        // Needs a signed-in user; the xiaoqu stored is the one held on the current user.
        post.put("xiaoqu", AVUser.getCurrentUser().getAVObject("xiaoqu"));
        post.put("user", AVUser.getCurrentUser());
        // The feed and the details screen read "like" and "comments" as lists on every post.
        post.put("like", new ArrayList<AVObject>());
        post.put("comments", new ArrayList<AVObject>());

        // exchangeInfo is written only when a price is given: price "120" stores price 120 with
        // goodsStatus OnShelve. Posts without a price have no exchangeInfo.
        if(price != null && !price.isEmpty()){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("price",Integer.parseInt(price));
                jsonObject.put("goodsStatus","OnShelve");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            post.put("exchangeInfo",jsonObject);
        }
        if (pick != null && pick.size()>0) {
            // Images upload one at a time in pick order, so files, and therefore pics, keep that
            // order.
            for (String path : pick) {
                AVFile avFile = null;
                try {
                    KLog.d("开始上传图片");
                    // Each image is decoded with sampling bounded by 700 and 900 and saved again
                    // through ImageUtils. That saved file is uploaded with the original path as
                    // its name and with the decoded width and height as metadata.
                    Bitmap bitmap = ImageUtils.decodeSampledBitmapFromFile(path, 700, 900);
                    if (bitmap == null) {
                        throw new IOException("Cannot decode " + path);
                    }
                    avFile = AVFile.withFile(path, ImageUtils.saveFile(bitmap));
                    avFile.addMetaData("width", bitmap.getWidth());
                    avFile.addMetaData("height", bitmap.getHeight());
                    // save() blocks until the upload ends, which is acceptable here because
                    // onHandleIntent runs off the main thread.
                    avFile.save();
                } catch (IOException e) {
                    KLog.e(e);
                    // A picture that cannot be decoded, written or uploaded fails the whole publish.
                    ToastUtils.show("发布失败，请检查网络连接",Toast.LENGTH_LONG);
                    return;
                } catch (AVException e) {
                    KLog.e(e);
                    ToastUtils.show("发布失败，请检查网络连接",Toast.LENGTH_LONG);
                    return;
                }
                files.add(avFile);
            }

            // pics is set only when at least one image was given.
            post.put("pics",files);
        }
        // Reached only after every image has uploaded, so a saved post never lists a partial set
        // of pictures.
        post.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if(e == null){
                    ToastUtils.show("发布成功",Toast.LENGTH_LONG);
                    // On success, broadcasts an AbsBus tagged "publishSuccess" and one tagged with
                    // the post's type, which the lists of that type listen for.
                    App.post(new AbsBus("publishSuccess"));
                    App.post(new AbsBus(type));
                }else {
                    ToastUtils.show("发布失败，请检查网络连接",Toast.LENGTH_LONG);
                }
            }
        });
    }
}
