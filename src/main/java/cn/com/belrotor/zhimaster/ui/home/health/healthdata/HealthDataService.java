/*
 * Worker-thread service that appends one blood pressure reading to the user's HealthData record.
 * The intent supplies the two readings and a record id, and the ifHave flag chooses between
 * creating a record and fetching the one named by id. The reading is stored as a map stamped with
 * today's date and saved in the background.
 */
package cn.com.belrotor.zhimaster.ui.home.health.healthdata;

import android.app.IntentService;
import android.content.Intent;

import cn.com.belrotor.zhimaster.utils.DateUtil;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.socks.library.KLog;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthDataService extends IntentService {

    private static final String TAG = "HealthDataService";

    public HealthDataService() {
        super("HealthDataService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {


        String shrink = intent.getStringExtra("shrink");
        String relax  = intent.getStringExtra("relax");
        String id = intent.getStringExtra("id");
        // A missing ifHave extra counts as false, which takes the fetch-by-id path.
        boolean ifHave = intent.getBooleanExtra("ifHave", false);
        JSONArray jsonArray = new JSONArray();
        HashMap<String, String> hashMap = new HashMap<>();

        hashMap.put("shrink",shrink);
        hashMap.put("relax",relax);

        // Example: shrink 120 and relax 80 give a map holding those two strings plus the date text
        // from DateUtil.getDate; absent extras put null values.
        hashMap.put("date", DateUtil.getDate(new Date()));


        JSONObject temp = new JSONObject();

        try {
            temp.put(DateUtil.getDate(new Date()),hashMap);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        jsonArray.put(temp);

        AVObject object;
        if (ifHave){
            object =  new AVObject("HealthData");
        }else {
            object = AVObject.createWithoutData("HealthData",id);
            try {
                // fetch blocks until the server answers, which the worker thread of onHandleIntent
                // allows; if it fails, object keeps the reference made by createWithoutData.
                object = object.fetch();
            } catch (AVException e) {
                e.printStackTrace();
            }
        }

        KLog.e(object.toString());
        // addUnique skips the map if an equal one is already in the bloodPressure array.
        object.addUnique("bloodPressure",hashMap);
        object.put("user", AVUser.getCurrentUser());
        object.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                KLog.e(e);
            }
        });

    }
}
