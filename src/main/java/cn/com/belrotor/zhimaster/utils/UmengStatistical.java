/*
 * Records an analytics event whose id is the given string, with a one-entry map from that same
 * string to "1" and a numeric value of 1.
 */
package cn.com.belrotor.zhimaster.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UmengStatistical {

    public static void Statistical(Context context,String statistical){
        Map<String,String> map = new HashMap<>();
        map.put(statistical,"1");
        MobclickAgent.onEventValue(context,statistical,map,1);
    }
}
