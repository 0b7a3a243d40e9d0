/*
 * Stand-in for Umeng's app-update agent (com.umeng.update.UmengUpdateAgent), which asks Umeng's
 * update service for a newer build. Plain stand-in: no update is ever found, so nothing is shown.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static void setDeltaUpdate(boolean deltaUpdate) {
    }

    public static void update(Context context) {
    }
}
