/*
 * Saves one booking on IntentService's worker thread. The intent carries the place AVObject as
 * "place", the date as "time" and the chosen slots as "times". Each slot goes into the order's
 * time object under the date, and the date is appended to that slot's array in the place's status
 * JSON. The order and the place are then saved synchronously and a push is sent. EventBus events
 * report the outcome to BookRoomActivity and, on success, post refresh.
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

public class BookService extends IntentService {
    public static final String TAG = "BookService";
    public BookService() {
        super("BookService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {

        AVObject order = new AVObject("BookOrder");
        order.put("user", AVUser.getCurrentUser());
        order.put("toXiaoQu",AVUser.getCurrentUser().getAVObject("currentXiaoQu"));
        AVObject place = intent.getParcelableExtra("place");
        // status maps each slot to an array of dates. If a slot is missing from it, JSONException
        // is printed and status is not updated for that slot, yet the slot is still listed in the
        // order, because timeArray.put runs before the try.
        JSONObject json = place.getJSONObject("status");
        KLog.e(json.toString());
        order.put("place", intent.getParcelableExtra("place"));
        JSONObject timeObject = new JSONObject();
        JSONArray timeArray = new JSONArray();

        ArrayList<String> timesArray = intent.getStringArrayListExtra("times");

        for(int i=0;i<timesArray.size();i++)
        {
            timeArray.put(timesArray.get(i));
            try {
                JSONArray array = json.getJSONArray(timesArray.get(i));
                array.put(intent.getStringExtra("time"));
                json.put(timesArray.get(i),array);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            // For date d with slots s1 and s2, the order's time becomes {d: [s1, s2]}.
            timeObject.put(intent.getStringExtra("time"),timeArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        order.put("time",timeObject);
        order.put("singleDate",intent.getStringExtra("time"));
        place.put("status", json);
            try {
                // The order is saved before the place, so if place.save or the push throws, the
                // order is already stored.
                order.save();
                place.save();
                PushUtils.push2FixMan(order,3);
            } catch (AVException e) {
                e.printStackTrace();
                // The booking screen tells the user; no dialog and no refresh follow a failed save.
                EventBus.getDefault().post(true,"bookFailed");
                return;
            }
            // Posted only when both saves succeed; the order must match buildDialog: name, date,
            // then slots.
            List<String> times = new ArrayList<String>();
            times.add(0,place.getString("name"));
            times.add(1,intent.getStringExtra("time"));
            times.addAll(timesArray);
            EventBus.getDefault().post(times,"buildDialog");
            EventBus.getDefault().post(true,"refresh");
        }
}
