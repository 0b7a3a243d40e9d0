/*
 * Sets up process-wide services when the app starts: AVOSCloud, logging, push, a shared Volley
 * queue and, for a logged-in user, the push installation record. It also owns one lazily built
 * Otto bus behind the static post, register and unregister helpers, and post moves every event
 * onto the main thread. The static instance and the queue are set only once onCreate has run, so
 * getApplication and getRequest return null before that.
 */
package cn.com.belrotor.zhimaster;

import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDexApplication;

import cn.com.belrotor.zhimaster.ui.MainActivity;
import cn.com.belrotor.zhimaster.ui.store.order.entity.StoreInfo;
import cn.com.belrotor.zhimaster.utils.VersionUtil;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.PushService;
import com.avos.avoscloud.SaveCallback;
import com.socks.library.KLog;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

public class App extends MultiDexApplication {
    private RequestQueue request;
    private static App application;
    private static volatile Bus bus = null;
    private StoreInfo storeInfo;

    public RequestQueue getRequest() {
        return request;
    }

    public StoreInfo getStoreInfo() {
        return storeInfo;
    }

    public void setStoreInfo(StoreInfo storeInfo) {
        this.storeInfo = storeInfo;
    }

    /**
     * Double-checked locking: the volatile field lets other threads see a fully built Bus, and the
     * second null check stops two racing threads from each creating one.
     */
    public static Bus getBus() {
        if (bus == null) {
            synchronized (Bus.class) {
                if (bus == null) {
                    bus = new Bus();
                }
            }
        }
        return bus;
    }

    public static void post(final Object o) {
        // A Bus made with new Bus() accepts calls only on the main thread, so posts from other
        // threads are queued on a main-looper Handler and delivered later instead of at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            getBus().post(o);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    getBus().post(o);
                }
            });
        }
    }

    public static void register(Object o) {
        getBus().register(o);
    }

    public static void unregister(Object o) {
        getBus().unregister(o);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        AVOSCloud.setDebugLogEnabled(true);
        AVOSCloud.initialize(this, "YOUR_APP_ID", "YOUR_APP_KEY");
        KLog.init(BuildConfig.LOG_DEBUG);
        application = this;
        PushService.setDefaultPushCallback(this, MainActivity.class);
        request = Volley.newRequestQueue(this);
        AVInstallation installation = AVInstallation.getCurrentInstallation();
        List<String> channels = new ArrayList<>();
        // Installation fields are set and saved only for a logged-in user, and its single channel
        // is the object id of that user's xiaoqu object.
        if (AVUser.getCurrentUser() != null) {
            channels.add(AVUser.getCurrentUser().getAVObject("xiaoqu").getObjectId());
            installation.put("channels", channels);
            installation.put("deviceProfile", BuildConfig.CLIENT_VERSION);
            installation.put("user", AVUser.getCurrentUser());
            installation.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                    KLog.e("初始化" + AVInstallation.getCurrentInstallation().getInstallationId());
                }
            });
            // Device info is uploaded only from non-debug builds.
            if (!BuildConfig.DEBUG)
                VersionUtil.uploadInfo(AVUser.getCurrentUser(), this);
        }
    }


    public static App getApplication() {
        return application;
    }
}
