/*
 * Records the running app version on the given user object in the backend. The result of the save
 * is not reported to the caller.
 */
package cn.com.belrotor.zhimaster.utils;

import android.content.Context;

import com.avos.avoscloud.AVUser;

public class VersionUtil {

    /**
     * Stores the app version the user runs in the user's "appVersion" field and saves the user in
     * the background.
     */
    public static void uploadInfo(AVUser user, Context context) {
        user.put("appVersion", AppTools.getCurrentVersion(context));
        user.saveInBackground();
    }
}
