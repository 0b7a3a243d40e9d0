package cn.com.belrotor.zhimaster.utils;

import android.widget.Toast;

import cn.com.belrotor.zhimaster.App;

public class ToastUtils {

    /**
     * Shows msg through the application context, so callers without an Activity (services) can use
     * it too. duration is a Toast duration (Toast.LENGTH_SHORT or Toast.LENGTH_LONG).
     */
    public static void show(String msg, int duration) {
        Toast.makeText(App.getApplication(), msg, duration).show();
    }
}
