/*
 * Saves a tool rental on a background worker thread, since IntentService runs onHandleIntent off
 * the main thread. It builds a ToolsOrder from the intent extras, the current user and that user's
 * xiaoqu, and marks the tool with the return date as backTime. It then saves both with blocking
 * calls and reports the outcome on the app bus.
 */
package cn.com.belrotor.zhimaster.ui.home.propertyservice;

import android.app.IntentService;
import android.content.Intent;

import cn.com.belrotor.zhimaster.App;
import cn.com.belrotor.zhimaster.model.bus.AbsBus;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;

public class ToolsService extends IntentService {
    private static final String TAG = "ToolsService";

    public ToolsService() {
        super("ToolsService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AVObject avObject = new AVObject("ToolsOrder");

        AVObject tools = intent.getParcelableExtra("tools");
        // The tool's backTime is the order's endTime, which is the return date picked on the form.
        tools.put("backTime", intent.getSerializableExtra("endTime"));
        avObject.put("tools", intent.getParcelableExtra("tools"));
        avObject.put("contact", intent.getStringExtra("contact"));
        avObject.put("user", AVUser.getCurrentUser());
        avObject.put("mobilePhone", intent.getStringExtra("mobilePhone"));
        avObject.put("endTime", intent.getSerializableExtra("endTime"));
        avObject.put("beginTime", intent.getSerializableExtra("beginTime"));
        avObject.put("message", intent.getStringExtra("message"));
        // Tying the order to the user's xiaoqu is what lets the menu's ToolsOrder count find it.
        avObject.put("xiaoqu", AVUser.getCurrentUser().getAVObject("xiaoqu"));
        try {
            // The tool is saved only if the order saved. The "rent" event is posted only when both
            // succeed; on failure "rentFailed" is posted and the form stays open.
            avObject.save();
            tools.save();
            App.post(new AbsBus("rent"));
        } catch (AVException e) {
            e.printStackTrace();
            App.post(new AbsBus("rentFailed"));
        }
    }
}
