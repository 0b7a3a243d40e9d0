/*
 * Checks what the app does when a push arrives for the logged-in resident. The @Before logs in
 * through the repair tile's login screen, which links the device's installation to the user.
 * push() sends data through AVPush to that user's installations and idles the looper so the
 * receiver runs. tap() then checks the single notification and builds the activity its content
 * intent names. In the category loop the count must stay at one after every push, so each new
 * notification replaces the one before it.
 */
package cn.com.belrotor.zhimaster;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVPush;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.com.belrotor.zhimaster.ui.MainActivity;
import cn.com.belrotor.zhimaster.ui.home.functions.NoticeDetailActivity;
import cn.com.belrotor.zhimaster.ui.home.propertyservice.ExpressActivity;
import cn.com.belrotor.zhimaster.ui.mine.MyMessageActivity;
import cn.com.belrotor.zhimaster.ui.mine.OrderDetailActivity;
import cn.com.belrotor.zhimaster.ui.mine.ReportActivity;
import cn.com.belrotor.zhimaster.ui.mine.myservice.MyDecorateActivity;
import cn.com.belrotor.zhimaster.ui.repairhistory.RepairHistoryActivity;
import cn.com.belrotor.zhimaster.ui.user.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1: pushes from the property office, the notification they show and the screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private MainActivity main;
    private AVUser me;

    /** The app from its launcher; the resident logs in from the repair tile, linking the device. */
    @Before
    public void residentLogsIn() throws Exception {
        TestData.freshProcess();
        AVObject xiaoqu = TestData.community("Sunny Garden", "Jinan", "02880000000");
        TestData.resident("zhang", xiaoqu, TestData.flat(xiaoqu, "1", "2", "301"));
        main = TestData.launchHome();
        // Tapping the repair tile while logged out leads to the login screen. Logging in there
        // links the installation that the first test reads back.
        main.findViewById(R.id.layout_fix).performClick();
        LoginActivity login = TestData.next(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.etv_user_name)).setText(TestData.PHONE);
        ((EditText) login.findViewById(R.id.etv_password)).setText(TestData.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        ShadowLooper.idleMainLooper();
        // The current user after login; push() targets its installations by objectId.
        me = AVUser.getCurrentUser();
    }

    /** As the property office's app sends it: to this resident's installations of this app. */
    private void push(String... keysAndValues) {
        // Arguments pair up as key then value; an odd count throws on the missing value. The
        // action is put last, so it replaces any action passed in.
        Map<String, Object> data = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        data.put("action", "cn.com.belrotor.zhimaster");
        AVQuery<AVInstallation> query = AVInstallation.getQuery();
        query.whereEqualTo("deviceProfile", "pro_zhimaster");
        // Limits the push to this app's profile and to installations whose user is the resident,
        // built from the id alone.
        query.whereEqualTo("user", AVObject.createWithoutData("_User", me.getObjectId()));
        AVPush push = new AVPush();
        push.setQuery(query);
        push.setData(data);
        // Sent with no callback. The looper is then idled so delivery and the receiver's work
        // finish before the caller checks.
        push.sendInBackground(null);
        ShadowLooper.idleMainLooper();
    }

    private List<Notification> shown() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    /** The single notification: the app's name and the alert; its tap intent started. */
    private <T extends Activity> T tap(String alert, Class<T> screen) {
        // Exactly one notification must be shown; its title is the app name and its text is the
        // alert.
        assertEquals(1, shown().size());
        Notification notification = shown().get(0);
        assertEquals("芝麻管家", shadowOf(notification).getContentTitle());
        assertEquals(alert, shadowOf(notification).getContentText());
        // The content intent is not fired. Its saved intent is checked for the screen class and
        // used to build that activity, which must not finish on its own, so a screen rejecting the
        // extras fails here.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        return activity;
    }

    /** Each category once, as the office's apps send them: a notification that opens its screen. */
    @Test
    public void eachCategoryShowsItsNotificationThatOpensItsScreen() throws Exception {
        // After login the installation belongs to the resident and is subscribed to exactly one
        // channel, the community's id.
        AVObject installation = AVQuery.getQuery("_Installation").find().get(0);
        assertEquals(me.getObjectId(), installation.getAVObject("user").getObjectId());
        assertEquals(Arrays.asList(me.getAVObject("xiaoqu").getObjectId()), installation.getList("channels"));
        // An order is saved first, so every push can carry its id and the order screens can show
        // P1001.
        AVObject order = new AVObject("ProductOrder");
        order.put("orderNumber", "P1001");
        order.put("products", Arrays.asList(map("name", "Milk", "price", "3.5", "number", "2")));
        order.put("sendFee", 5.0);
        order.put("sum", 12.0);
        order.put("customerInfo", map("address", "1-2-301", "phone", TestData.PHONE));
        order.save();
        // Each row holds a category, the expected screen title, and one extra check: the selected
        // repair tab's text or the order number. Null means no extra check.
        String[][] categories = {
                {"SERVICE_TO_MASTER_ACCEPT_FIX", "报修记录", "正在处理"},
                {"SERVICE_TO_MASTER_FINISH_FIX", "报修记录", "已处理"},
                {"SERVICE_TO_MASTER_FINISH_ISSUE", "报事记录", null},
                {"SERVICE_TO_MASTER_EXPRESS", "快递代收", null},
                {"MASTER_TO_MASTER_POST", "我的消息", null},
                {"SERVICE_TO_MASTER_DECORATE", "装修申请", null},
                {"MERCHANT_TO_MASTER_ACCEPT", "订单详情", "P1001"},
                {"MERCHANT_TO_MASTER_SEND", "订单详情", "P1001"},
                {"MERCHANT_TO_MASTER_FINISH", "订单详情", "P1001"},
                {"MERCHANT_TO_MASTER_CLOSE", "订单详情", "P1001"},
        };
        Class<?>[] screens = {RepairHistoryActivity.class, RepairHistoryActivity.class, ReportActivity.class,
                ExpressActivity.class, MyMessageActivity.class, MyDecorateActivity.class, OrderDetailActivity.class,
                OrderDetailActivity.class, OrderDetailActivity.class, OrderDetailActivity.class};
        for (int i = 0; i < categories.length; i++) {
            String[] category = categories[i];
            // Each push carries its own alert, "alert " plus the index, so tap can tell its
            // notification from the one before.
            push("alert", "alert " + i, "category", category[0], "objectId", order.getObjectId());
            Activity screen = tap("alert " + i, screens[i].asSubclass(Activity.class));
            assertEquals(category[1], screen.getTitle());
            if (screen instanceof RepairHistoryActivity) {
                TabLayout tabs = (TabLayout) screen.findViewById(R.id.repair_layout);
                assertEquals(category[2], tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
            } else if (screen instanceof OrderDetailActivity) {
                assertEquals(category[2], ((TextView) screen.findViewById(R.id.tv_order_number)).getText().toString());
            }
        }
    }

    /**
     * Builds a map from key/value pairs, used for the order's product and customer JSON.
     */
    private static Map<String, Object> map(String... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** A community notice: a dialog over the open app and a notification opening the notice. */
    @Test
    public void noticeShowsADialogAndOpensTheNotice() {
        // The text is HTML. The dialog shows it without tags and with one bold StyleSpan over the
        // first two characters. The notice screen gets the raw text in its content extra.
        push("alert", "停水通知", "category", "MASTER_NOTIFICATION", "title", "停水通知",
                "text", "<b>明天</b>停水", "objectId", "n1");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        CharSequence message = ((TextView) dialog.findViewById(android.R.id.message)).getText();
        assertEquals("明天停水", message.toString());
        assertEquals(1, ((Spanned) message).getSpans(0, 2, StyleSpan.class).length);
        NoticeDetailActivity notice = tap("停水通知", NoticeDetailActivity.class);
        assertEquals("停水通知", ((TextView) notice.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("n1", notice.getIntent().getStringExtra("objectId"));
        assertEquals("<b>明天</b>停水", notice.getIntent().getStringExtra("content"));
    }

    /**
     * A push without a key that the receiver reads shows nothing; a notice without its id still
     * shows its dialog. A category the code does not know gives no screen to open (on a device
     * PendingIntent.getActivity throws on that null intent and nothing shows; the host takes it).
     */
    @Test
    public void pushesMissingWhatTheCodeReadsShowNothing() {
        // The first push has no alert and the second no objectId. The third, a notice without
        // objectId, still shows its dialog. None of the three adds a notification.
        push("category", "SERVICE_TO_MASTER_EXPRESS");
        push("alert", "?", "category", "MERCHANT_TO_MASTER_SEND");
        push("alert", "停水通知", "category", "MASTER_NOTIFICATION", "title", "停水通知", "text", "明天停水");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, shown().size());
        // Under Robolectric an unknown category still gives a notification, but one whose content
        // intent holds no intent.
        push("alert", "?", "category", "SOMETHING_NEW");
        assertNull(shadowOf(shown().get(0).contentIntent).getSavedIntent());
    }
}
