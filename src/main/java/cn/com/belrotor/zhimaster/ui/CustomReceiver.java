/*
 * Receives push broadcasts, reads the JSON payload from the intent extras, and turns each one into
 * a single system notification whose tap opens a screen chosen by the payload's category. Extras
 * that depend on the category, such as status, objectId or the notice text, are copied into the
 * target Intent. Notice pushes are also handed to App.post as a NotificationBus event. Any failure
 * while parsing or building is caught and only logged, so a payload that fails before
 * buildNotification shows nothing.
 */
package cn.com.belrotor.zhimaster.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import cn.com.belrotor.zhimaster.App;
import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.model.bus.NotificationBus;
import cn.com.belrotor.zhimaster.ui.home.functions.NoticeDetailActivity;
import cn.com.belrotor.zhimaster.ui.home.propertyservice.ExpressActivity;
import cn.com.belrotor.zhimaster.ui.mine.MyMessageActivity;
import cn.com.belrotor.zhimaster.ui.mine.OrderDetailActivity;
import cn.com.belrotor.zhimaster.ui.mine.ReportActivity;
import cn.com.belrotor.zhimaster.ui.mine.myservice.MyDecorateActivity;
import cn.com.belrotor.zhimaster.ui.repairhistory.RepairHistoryActivity;

import com.avos.avoscloud.AVOSCloud;
import com.socks.library.KLog;

import org.json.JSONObject;

public class CustomReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        KLog.d("接受到了=========", intent.getAction());
        try {
            // Only broadcasts with this exact action are handled; a null action would throw here
            // and end in the catch below.
            if (intent.getAction().equals("cn.com.belrotor.zhimaster")) {
                // The payload is a JSON string stored under this extra key; JSONObject.getString
                // throws when a field is missing, which also ends in the catch.
                JSONObject json = new JSONObject(intent.getExtras().getString("com.avos.avoscloud.Data"));
                KLog.e(json.toString());
                // alert becomes the notification text; category is read right after and is
                // required for every push, even one that needs no target screen.
                String message = json.getString("alert");
                // Stays null for any category that has no case below.
                Intent resultIntent = null;

                String category = json.getString("category");

                // Example: category MERCHANT_TO_MASTER_SEND with objectId X opens
                // OrderDetailActivity with the extra objectId=X, while a category with no case
                // leaves resultIntent null.
                switch (category) {
                    // Both repair cases open the same history screen and differ only in the status
                    // extra passed along.
                    case "SERVICE_TO_MASTER_ACCEPT_FIX":
                        resultIntent = new Intent(AVOSCloud.applicationContext, RepairHistoryActivity.class);
                        resultIntent.putExtra("status", "Accepted");
                        break;
                    case "SERVICE_TO_MASTER_FINISH_FIX":
                        resultIntent = new Intent(AVOSCloud.applicationContext, RepairHistoryActivity.class);
                        resultIntent.putExtra("status", "ToBeRemark");
                        break;
                    case "SERVICE_TO_MASTER_FINISH_ISSUE":
                        resultIntent = new Intent(AVOSCloud.applicationContext, ReportActivity.class);
                        break;
                    case "SERVICE_TO_MASTER_EXPRESS":
                        resultIntent = new Intent(AVOSCloud.applicationContext, ExpressActivity.class);
                        break;
                    case "MASTER_TO_MASTER_POST":
                        resultIntent = new Intent(AVOSCloud.applicationContext, MyMessageActivity.class);
                        break;
                    // The four merchant order events fall through to one branch, which requires an
                    // objectId field in the payload.
                    case "MERCHANT_TO_MASTER_ACCEPT":
                    case "MERCHANT_TO_MASTER_SEND":
                    case "MERCHANT_TO_MASTER_FINISH":
                    case "MERCHANT_TO_MASTER_CLOSE":
                        String objectId = json.getString("objectId");
                        resultIntent = new Intent(AVOSCloud.applicationContext, OrderDetailActivity.class);
                        resultIntent.putExtra("objectId", objectId);
                        break;
                    case "SERVICE_TO_MASTER_DECORATE":
                        resultIntent = new Intent(AVOSCloud.applicationContext, MyDecorateActivity.class);
                        break;
                    // MASTER_NOTIFICATION also lands here and is handled by the check after the
                    // switch.
                    default:
                        break;
                }
                KLog.e(category);
                // Handled after the switch, so a notice both posts an event and sets the tap
                // target; MainActivity's subscriber renders this text as HTML.
                if (category != null && category.equals("MASTER_NOTIFICATION")) {
                    KLog.e("走的是这里");
                    NotificationBus notificationBus = new NotificationBus();
                    notificationBus.setAlertTitle(json.getString("title"));
                    notificationBus.setText(json.getString("text"));
                    App.post(notificationBus);
                    // Replaces any intent set earlier and passes the notice text, title and
                    // objectId on to the detail screen.
                    resultIntent = new Intent(AVOSCloud.applicationContext, NoticeDetailActivity.class);
                    resultIntent.putExtra("content", json.getString("text"));
                    resultIntent.putExtra("title", json.getString("title"));
                    resultIntent.putExtra("objectId", json.getString("objectId"));
                }
                // Reached for every category, including unknown ones, where resultIntent is still
                // null.
                buildNotification(message, resultIntent);
                KLog.e("build");
            }
        } catch (Exception e) {
            // Any exception, such as a missing JSON field or absent extras, is only logged.
            KLog.e(e);
        }
    }

    /**
     * Posts the notification with the app name as its title and the alert as both text and ticker,
     * always through the cloud SDK's application context rather than the receiver's context.
     * Request code 0 with FLAG_UPDATE_CURRENT means a new push to the same target activity reuses
     * the existing PendingIntent and overwrites its extras.
     */
    private void buildNotification(String alert, Intent resultIntent) {

        KLog.e("this is build");
        // 使用PendingIntent
        PendingIntent resultPendingIntent = PendingIntent
                .getActivity(AVOSCloud.applicationContext, 0, resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        // 创建Builder
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                AVOSCloud.applicationContext)
                .setContentTitle(AVOSCloud.applicationContext.getResources().getString(R.string.app_name))
                .setContentText(alert)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(alert)
                .setVibrate(new long[]{1000});

        // 设置点击通知之后的动作
        mBuilder.setContentIntent(resultPendingIntent);

        //自动取消
        mBuilder.setAutoCancel(true);

        //设置状态栏的消息提示，可以根据应用的需要设置
        int defaults = Notification.DEFAULT_SOUND;
        // Only the default sound is requested from the system defaults; default lights and
        // vibration are not added.
        mBuilder.setDefaults(defaults);

        // With a fixed id, each new push replaces the previous notification instead of stacking,
        // so at most one of these is shown at a time.
        int mNotificationId = 10086;
        // Gets an instance of the NotificationManager service
        NotificationManager mNotifyMgr = (NotificationManager) AVOSCloud.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.notify(mNotificationId, mBuilder.build());
    }
}
