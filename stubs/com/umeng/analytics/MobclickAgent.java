/*
 * Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), which sends usage events to
 * Umeng's analytics service. Plain stand-in: events are accepted and nothing is recorded or sent.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
    }
}
