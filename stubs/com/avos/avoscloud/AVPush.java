/*
 * Stand-in for the LeanCloud Android SDK and service (com.avos.avoscloud), in process, no network;
 * see AVOSCloud for the store, the threading and the test hooks.
 *
 * sendInBackground finds the "_Installation" rows that the query matches (all of them when no
 * query is set). When this app's own installation (AVInstallation.getCurrentInstallation(), once
 * saved) is among them and the data names an "action", the push is delivered as LeanCloud
 * delivers it: a broadcast to this app with that action and the data as a JSON string in the
 * extra "com.avos.avoscloud.Data", sent on the main thread just before the callback runs.
 * A push that does not reach only this installation (other devices, such as the staff and merchant
 * apps, or nobody at all) is kept as a "_Push" row with the fields "data" (the map given to setData;
 * read it with getJSONObject("data")), "action" (String, the data's action) and "installations"
 * (pointers to the matched "_Installation" rows other than this one; include("installations")
 * fills them). A test finds them with new AVQuery<AVObject>("_Push").find().
 */
package com.avos.avoscloud;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs sendInBackground synchronously on the caller's thread while holding AVOSCloud.LOCK, so
 * installations are matched and any _Push row is stored before the call returns; only the
 * broadcast and the callback are deferred through AVOSCloud.post.
 */
public class AVPush {
    private AVQuery<? extends AVInstallation> query;
    private Map<String, Object> data = new HashMap<>();

    public AVPush() {
    }

    public void setQuery(AVQuery<? extends AVInstallation> query) {
        this.query = query;
    }

    /**
     * The body is empty, as are the two setters below, so the flag is ignored here, unlike the
     * SDK, which sends it with the push.
     */
    public void setProductionMode(boolean productionMode) {
    }

    public void setPushToIOS(boolean pushToIOS) {
    }

    public void setPushToAndroid(boolean pushToAndroid) {
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    @SuppressWarnings("unchecked")
    public void sendInBackground(final SendCallback callback) {
        if (AVOSCloud.offline) {
            post(callback, AVOSCloud.connectionFailed());
            return;
        }
        final Map<String, Object> payload = (Map<String, Object>) AVObject.normalize(data);
        final Object action = payload.get("action");
        boolean toThisDevice = false;
        synchronized (AVOSCloud.LOCK) {
            AVQuery<?> installations = query != null ? query : AVInstallation.getQuery();
            AVInstallation own = AVInstallation.currentInstallation;
            List<AVObject> others = new ArrayList<>();
            for (AVObject row : installations.rows(false)) {
                if (own != null && row.objectId.equals(own.objectId)) {
                    toThisDevice = true;
                } else {
                    others.add(AVObject.create(row.className, row.objectId));
                }
            }
            if (!others.isEmpty() || !toThisDevice) {
                AVObject kept = new AVObject("_Push");
                kept.put("data", payload);
                kept.put("action", action);
                kept.put("installations", others);
                try {
                    kept.saveInStore();
                } catch (AVException e) {
                    // a new row without users cannot fail
                }
            }
        }
        final boolean deliver = toThisDevice && action instanceof String;
        AVOSCloud.post(new Runnable() {
            @Override
            public void run() {
                if (deliver) {
                    Context context = AVOSCloud.applicationContext;
                    Intent intent = new Intent((String) action);
                    intent.setPackage(context.getPackageName());
                    intent.putExtra("com.avos.avoscloud.Data", AVObject.toJSON(payload).toString());
                    context.sendBroadcast(intent);
                }
                if (callback != null) {
                    callback.done(null);
                }
            }
        });
    }

    private static void post(final SendCallback callback, final AVException e) {
        AVOSCloud.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.done(e);
                }
            }
        });
    }
}
