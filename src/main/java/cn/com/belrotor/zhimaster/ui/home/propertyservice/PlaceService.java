/*
 * Books a place on an IntentService worker thread, so the blocking saves run off the UI thread. It
 * creates a PlaceOrder for the current user and xiaoqu that records the chosen date and time
 * slots, and appends that date to each slot's list inside the place's status JSON. It then saves
 * the order, then the place, then pushes through PushUtils. Success is reported to PlaceActivity
 * with a buildDialog list and a refresh event.
 */
package cn.com.belrotor.zhimaster.ui.home.propertyservice;

import android.app.IntentService;
import android.content.Intent;

import cn.com.belrotor.zhimaster.utils.PushUtils;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class PlaceService extends IntentService {
    public final static String TAG="PlaceService";
    public PlaceService() {
        super("PlaceService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AVObject avObject=new AVObject("PlaceOrder");
        avObject.put("user",AVUser.getCurrentUser());
        avObject.put("xiaoqu",AVUser.getCurrentUser().getAVObject("xiaoqu"));
         AVObject placeObject=intent.getParcelableExtra("place");
        JSONObject status=placeObject.getJSONObject("status");
        KLog.e(status.toString());
        avObject.put("place",intent.getParcelableExtra("place"));
        JSONObject jsonObject=new JSONObject();
        JSONArray array=new JSONArray();
        ArrayList<String> list=intent.getStringArrayListExtra("times");
        for (int i=0;i<list.size();i++){
            array.put(list.get(i));

            try {
                // Each slot key must already hold an array in status. A missing or non-array key
                // throws JSONException, which is logged; that slot is then left out of status but
                // still kept in the order's array. For times [9:00] and time D, status[9:00] gains
                // D and the order's time becomes {D: [9:00]}.
                JSONArray statusArray=status.getJSONArray(list.get(i));
                statusArray.put(intent.getStringExtra("time"));
                status.put(list.get(i),statusArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            jsonObject.put(intent.getStringExtra("time"),array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        avObject.put("time",jsonObject);
        avObject.put("date",intent.getStringExtra("time"));

        placeObject.put("status",status);
        // The saves run in this order, and an AVException from any of them skips the rest.
        try {
            avObject.save();
            placeObject.save();
            PushUtils.push2FixMan(avObject,3);
        } catch (AVException e) {
            e.printStackTrace();
            // The booking screen tells the user; no dialog and no refresh follow a failed save.
            EventBus.getDefault().post(true, "bookFailed");
            return;
        }
        // Name, then date, then the slots: this is the layout buildDialog reads by index.
        List<String> strings=new ArrayList<>();
        strings.add(0,placeObject.getString("name"));
        strings.add(1,intent.getStringExtra("time"));
        strings.addAll(list);

        // Both events are posted only when the saves above succeeded.
        EventBus.getDefault().post(strings,"buildDialog");
        EventBus.getDefault().post(true, "refresh");



    }
}
