package cn.com.belrotor.zhimaster.ui.home.functions;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.com.belrotor.zhimaster.App;
import cn.com.belrotor.zhimaster.model.bus.FixBus;
import cn.com.belrotor.zhimaster.utils.DateUtil;
import cn.com.belrotor.zhimaster.utils.PushUtils;
import cn.com.belrotor.zhimaster.utils.ToastUtils;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.socks.library.KLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * IntentService runs onHandleIntent on a worker thread, one intent at a time, so the blocking
 * saves below do not stall the UI.
 */
public class FunctionService extends IntentService {

    private static final String TAG = "FunctionService";
    FixBus mBus;
    ArrayList<String> pick;
    List<AVFile> files = new ArrayList<AVFile>();

    public FunctionService() {
        super("FunctionService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // Null when no images were picked; the upload step checks for that.
        pick = (ArrayList<String>) intent.getSerializableExtra("pics");
        // The service may handle several requests in turn; each carries only its own images.
        files = new ArrayList<AVFile>();
        AVObject post = new AVObject("Request");
        post.put("content", intent.getStringExtra("content"));
        post.put("mobilePhone", intent.getStringExtra("mobilePhone"));
        post.put("contact", intent.getStringExtra("contact"));
        post.put("user", AVUser.getCurrentUser());
        post.put("xiaoqu", AVUser.getCurrentUser().getAVObject("xiaoqu"));
        // The status history starts with one entry that mirrors the top-level status "Pending",
        // stamped now (as the string DetailActivity reads) and attributed to the current user.
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = new HashMap<>();
        map.put("status", "Pending");
        map.put("updatedAt", DateUtil.updatedAt());
        map.put("operator", AVUser.getCurrentUser());
        list.add(map);
        post.put("statusDetail", list);
        post.put("status", "Pending");
        post.put("category", intent.getStringExtra("fixType"));
        // The order number generator and the stored type follow the form: FIX gives "Fix",
        // anything else "Issue".
        if (intent.getStringExtra("type").equals(FunctionActivity.FIX)) {
            post.put("orderNumber", DateUtil.fixId());
            post.put("type", "Fix");
        } else {
            post.put("orderNumber", DateUtil.issueId());
            post.put("type", "Issue");

        }
        KLog.e(intent.getStringExtra("fixType"));
        // Each image is uploaded in turn, blocking. Width and height come from decoding the local
        // file.
        if (pick != null && pick.size() > 0) {
            for (String s : pick) {
                AVFile avFile = null;
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(s);
                    avFile = AVFile.withFile(s, new File(s));
                    avFile.addMetaData("width", bitmap.getWidth());
                    avFile.addMetaData("height", bitmap.getHeight());
                    avFile.save();
                    // Only an uploaded image is attached; one that failed is left out.
                    files.add(avFile);
                } catch (IOException e) {
                    KLog.e(e);
                } catch (AVException e) {
                    KLog.e(e);
                }
            }
            post.put("pics", files);
        }
        // The push and the bus event only happen after the request is saved; an AVException skips
        // both and tells the user that the request was not sent.
        try {
            post.save();
            if (intent.getStringExtra("type").equals(FunctionActivity.FIX)) {
                mBus = new FixBus("fix");
                PushUtils.push2FixMan(post,0);

            } else {
                mBus = new FixBus("issue");
                PushUtils.push2FixMan(post,1);

            }
            App.post(mBus);
        } catch (AVException e) {
            KLog.e(e);
            ToastUtils.show("提交失败，请检查网络连接",1);
        }

    }


}
