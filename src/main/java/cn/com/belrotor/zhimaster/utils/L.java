/*
 * One static call that logs an error message with its tag through Log.e.
 */
package cn.com.belrotor.zhimaster.utils;

import android.util.Log;

/**
 * Short name for android.util.Log.
 */
public class L {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
