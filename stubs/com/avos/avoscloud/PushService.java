/*
 * Stand-in for the LeanCloud Android SDK and service (com.avos.avoscloud), in process, no network;
 * see AVOSCloud for the store, the threading and the test hooks.
 *
 * Pushes reach this app only as the broadcasts AVPush sends (every push the app sends names an
 * action), so the default activity for pushes without an action is never used.
 */
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

public class PushService {
    public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
    }
}
