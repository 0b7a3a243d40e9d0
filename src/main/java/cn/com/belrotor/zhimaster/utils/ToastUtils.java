/*
 * Toast helper that can be called from any thread.
 */
package cn.com.belrotor.zhimaster.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.com.belrotor.zhimaster.App;

public class ToastUtils {

    /**
     * Shows msg through the application context, so callers without an Activity (services) can use
     * it too. duration is a Toast duration (Toast.LENGTH_SHORT or Toast.LENGTH_LONG). A call from
     * another thread (a service's worker) is re-queued on the main looper, as App.post does.
     */
    public static void show(final String msg, final int duration) {
        // A Toast needs a thread with a Looper, and myLooper() is null on plain threads. So any
        // call off the main looper is posted there, and the toast then appears after the caller
        // has returned.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(App.getApplication(), msg, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(App.getApplication(), msg, duration).show();
                }
            });
        }
    }
}
