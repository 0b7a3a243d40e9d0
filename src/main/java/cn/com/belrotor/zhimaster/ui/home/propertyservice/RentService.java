/*
 * Saves one rental order per intent on the IntentService worker thread, so the blocking save calls
 * do not hold up the UI. It builds a RentalOrder from the extras RentDetailActivity sends and
 * links it to the current user. It also writes the end date onto the rented item as backTime. It
 * then reports "rent" or "rentFailed" through App.post as an AbsBus.
 */
package cn.com.belrotor.zhimaster.ui.home.propertyservice;

import android.app.IntentService;
import android.content.Intent;

import cn.com.belrotor.zhimaster.App;
import cn.com.belrotor.zhimaster.model.bus.AbsBus;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.socks.library.KLog;

public class RentService extends IntentService {
    private static final String TAG = "RentService";
    public RentService() {
        super("RentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        KLog.e("is this?");
        AVObject orderInfo=new AVObject("RentalOrder");
        AVObject rental = intent.getParcelableExtra("rental");
        // The item's return date is set to the order's end date. It is saved only after the order
        // itself has saved.
        rental.put("backTime",intent.getSerializableExtra("endTime"));
        orderInfo.put("rental", intent.getParcelableExtra("rental"));
        orderInfo.put("contacts",intent.getStringExtra("contacts"));
        // The order belongs to whoever is logged in when the intent is handled.
        orderInfo.put("user", AVUser.getCurrentUser());
        orderInfo.put("phone",intent.getStringExtra("phone"));
        orderInfo.put("endTime",intent.getSerializableExtra("endTime"));
        orderInfo.put("beginTime",intent.getSerializableExtra("beginTime"));
        orderInfo.put("message",intent.getStringExtra("message"));
        try {
            // The "rent" event is posted only if both saves succeed. On an exception "rentFailed"
            // is posted instead, so the form stays open.
            orderInfo.save();
            rental.save();
            App.post(new AbsBus("rent"));
        } catch (AVException e) {
            e.printStackTrace();
            App.post(new AbsBus("rentFailed"));
        }
    }
}
