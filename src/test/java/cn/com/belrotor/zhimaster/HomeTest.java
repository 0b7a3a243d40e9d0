/*
 * Robolectric tests drive the home tab of MainActivity, the community notice list and detail
 * screens, the print page reached from property services, and the visitor pass. Each test resets
 * process-wide state, then seeds communities, residents, banners, notices or visitors through
 * AVObject saves, logs in where needed, and only then starts the screen. Assertions read view text
 * and visibility, and the Intents captured by each activity's shadow. Asynchronous replies are
 * awaited before asserting, either by polling with TestData.waitFor or by idling the main looper.
 * The private helpers build records (banner, notice, residentOfNoticeBoard) or read views (pager,
 * title, text).
 */
package cn.com.belrotor.zhimaster;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.com.belrotor.zhimaster.common.WebButtonActivity;
import cn.com.belrotor.zhimaster.model.bus.LogOutBus;
import cn.com.belrotor.zhimaster.ui.MainActivity;
import cn.com.belrotor.zhimaster.ui.home.functions.NoticeDetailActivity;
import cn.com.belrotor.zhimaster.ui.home.functions.NotificationActivity;
import cn.com.belrotor.zhimaster.ui.home.health.HealthActivity;
import cn.com.belrotor.zhimaster.ui.home.propertyservice.PassPortActivity;
import cn.com.belrotor.zhimaster.ui.home.propertyservice.PropertyServiceActivity;
import cn.com.belrotor.zhimaster.ui.user.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B1 to B3: the home tab, the community notices and the print service page. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Each test is a fresh start of the app, but the JVM keeps the statics of the tests before:
     * the Control that fragments share would start screens from an earlier test's activity, and
     * the Otto bus would still deliver to its screens.
     */
    @Before
    public void freshProcess() throws Exception {
        // This must run before anything else in a test, because every later helper starts screens
        // or posts on the bus.
        TestData.freshProcess();
    }

    /** The app from its launcher, past the intro, on the home tab. */
    private MainActivity home() {
        return TestData.launchHome();
    }

    /** An active "Home" banner of the community (null: none), shown to guests or not. */
    private void banner(AVObject xiaoqu, boolean tourist, String url) throws Exception {
        // The fields are what a home banner query can select on: type "Home", active true, and the
        // tourist flag that separates guest banners from resident banners. With a null xiaoqu, the
        // banner belongs to no community, which is how the guest test seeds its banner.
        AVObject banner = new AVObject("Banner");
        banner.put("xiaoqu", xiaoqu);
        banner.put("type", "Home");
        banner.put("active", true);
        banner.put("tourist", tourist);
        banner.put("url", url);
        // The attached picture gives the banner page an image to load, and the first test waits
        // for that image.
        banner.put("pic", AVFile.withFile("b.png", TestData.picture("b.png")));
        // The banner is saved before any screen starts, so it already exists when the home tab
        // queries for banners.
        banner.save();
    }

    /** The pages of the home tab's banner. */
    private static ViewPager pager(View view) {
        // The search is depth first and returns the first ViewPager it meets, which is the view
        // itself if it is one. It returns null when the subtree has none.
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        // The instanceof check is in the loop condition, so a leaf View ends the loop at once and
        // falls through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewPager found = pager(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private String title(MainActivity main) {
        // The tests show this title holding the community name, an empty string for a guest, and
        // "未知小区" after logout.
        return ((TextView) main.findViewById(R.id.tv_home_title)).getText().toString();
    }

    @Test
    public void residentSeesTheCommunityItsBannerAndCallsTheOffice() throws Exception {
        // Two communities each get an active resident banner. The single page asserted below shows
        // that only the logged-in resident's community banner is used.
        AVObject xiaoqu = TestData.community("阳光小区", "济南市", "05381234567");
        TestData.resident("zhang", xiaoqu, TestData.flat(xiaoqu, "1", "2", "301"));
        banner(xiaoqu, false, "http://example.org/a");
        banner(TestData.community("Other", "济南市", "1"), false, "http://example.org/other");
        TestData.logIn(TestData.PHONE, TestData.PASSWORD);

        final MainActivity main = home();
        assertEquals("阳光小区", title(main));
        // For a community in 济南市 the property tile is shown and the health tile is hidden; the 泰安市
        // test below checks the reverse.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_porperty).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_health).getVisibility());
        final ViewPager pager = pager(main.findViewById(R.id.convenientBanner));
        assertEquals(1, pager.getAdapter().getCount());
        // Polling continues until the first page's drawable is a TransitionDrawable whose layer 1
        // is a GlideBitmapDrawable, that is, until the banner picture has been loaded into the
        // page.
        TestData.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Drawable shown = ((ImageView) pager.getChildAt(0)).getDrawable();
                return shown instanceof TransitionDrawable
                        && ((TransitionDrawable) shown).getDrawable(1) instanceof GlideBitmapDrawable;
            }
        });

        main.findViewById(R.id.iv_phone).performClick();
        // getNextStartedActivity consumes this Intent, so the following TestData.next call sees
        // the activity started by the banner click. The phone tile opens the dialer with the
        // community phone rather than placing a call.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:05381234567", dial.getDataString());

        // Clicking the page opens WebButtonActivity, whose WebView must load the banner's own url.
        pager.getChildAt(0).performClick();
        WebButtonActivity web = TestData.next(main, WebButtonActivity.class);
        assertEquals("http://example.org/a",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void homeClosedBeforeItsBannersArrive() throws Exception {
        AVObject xiaoqu = TestData.community("阳光小区", "济南市", "05381234567");
        TestData.resident("zhang", xiaoqu, TestData.flat(xiaoqu, "1", "2", "301"));
        banner(xiaoqu, false, "http://example.org/a");
        TestData.logIn(TestData.PHONE, TestData.PASSWORD);
        // The activity is created and destroyed before its banner query answers; idling afterwards
        // delivers that reply to a destroyed screen. The test passes as long as nothing throws.
        Robolectric.buildActivity(MainActivity.class).create().start().stop().destroy();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void taianShowsHealthInsteadOfPropertyAndLogOutForgetsTheCommunity() throws Exception {
        // The resident's community lies in 泰安市, and TestData names it "Sunny Garden".
        TestData.loggedInResident("泰安市");
        MainActivity main = home();
        assertEquals("Sunny Garden", title(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_health).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_porperty).getVisibility());
        // The title is checked straight after posting, with no looper idle, so the home tab must
        // handle LogOutBus during the post call itself.
        App.post(new LogOutBus());
        assertEquals("未知小区", title(main));
    }

    @Test
    public void guestSeesTheGuestBannersAndAfterLogInTheCommunity() throws Exception {
        AVObject xiaoqu = TestData.community("阳光小区", "济南市", "05381234567");
        TestData.resident("zhang", xiaoqu, TestData.flat(xiaoqu, "1", "2", "301"));
        // No one logs in here. The resident banner (tourist false) must not show, while the guest
        // banner with no community must.
        banner(xiaoqu, false, "http://example.org/resident");
        banner(null, true, "http://example.org/guest");

        MainActivity main = home();
        assertEquals("", title(main));
        ViewPager pager = pager(main.findViewById(R.id.convenientBanner));
        assertEquals(1, pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        // Here the url is read from the started Intent's "url" extra rather than from the WebView.
        assertEquals("http://example.org/guest", TestData.next(main, WebButtonActivity.class)
                .getIntent().getStringExtra("url"));

        // With no community loaded, the health tile is visible and opens HealthActivity without
        // asking for a login.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_health).getVisibility());
        main.findViewById(R.id.rl_health).performClick();
        assertEquals(HealthActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The notice tile sends a guest to LoginActivity instead of the notice list.
        main.findViewById(R.id.layout_notice).performClick();
        LoginActivity login = TestData.next(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.etv_user_name)).setText(TestData.PHONE);
        ((EditText) login.findViewById(R.id.etv_password)).setText(TestData.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        // Idling delivers the login reply; the still-open home tab must then show the resident's
        // community in its title.
        ShadowLooper.idleMainLooper();
        assertEquals("阳光小区", title(main));
    }

    /** A notice of the property office to the community, as the push console keeps it. */
    private AVObject notice(AVObject xiaoqu, String alert, String text) throws AVException {
        // The body sits under "data" with its own title and text, while the top level carries the
        // alert. When text is null, "data" is left out entirely, which produces the malformed
        // notice that the list test expects to show by time only.
        Map<String, Object> inner = new HashMap<>();
        inner.put("title", alert);
        inner.put("text", text);
        Map<String, Object> data = new HashMap<>();
        data.put("alert", alert);
        if (text != null) {
            data.put("data", inner);
        }
        // toXiaoQu ties the notice to one community; the list test shows that a notice saved for
        // another community is left out.
        return TestData.save("NotificationBackUp", "toXiaoQu", xiaoqu, "data", data);
    }

    /** A resident whose community is also his older "currentXiaoQu" field, logged in. */
    private AVObject residentOfNoticeBoard() throws AVException {
        AVObject xiaoqu = TestData.community("阳光小区", "济南市", "05381234567");
        AVObject user = TestData.resident("zhang", xiaoqu, TestData.flat(xiaoqu, "1", "2", "301"));
        user.put("currentXiaoQu", xiaoqu);
        // The user is saved again so that currentXiaoQu is stored before logIn loads the user.
        user.save();
        TestData.logIn(TestData.PHONE, TestData.PASSWORD);
        return xiaoqu;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void residentReadsANoticeAndSharesIt() throws Exception {
        AVObject notice = notice(residentOfNoticeBoard(), "停水通知", "<p>明日9:00-12:00停水</p>");
        MainActivity main = home();
        main.findViewById(R.id.layout_notice).performClick();
        NotificationActivity list = TestData.next(main, NotificationActivity.class);
        ExpandableListView rows = (ExpandableListView) list.findViewById(R.id.expandlist);
        // Row 0 is a date header in yyyy-MM-dd format, and row 1 is the first notice under it. The
        // notices were saved moments earlier, so the header shows today's date.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                text(rows.getChildAt(0), R.id.tv_time_line_date));
        assertEquals("停水通知", text(rows.getChildAt(1), R.id.tv_time_line_alert));

        // Position 1 is the flat list position of the notice row under the header, and clicking it
        // opens NoticeDetailActivity from the list.
        rows.performItemClick(rows.getChildAt(1), 1, 0);
        NoticeDetailActivity detail = TestData.next(list, NoticeDetailActivity.class);
        assertEquals("小区通知", detail.getTitle().toString());
        assertEquals("停水通知", text(detail.findViewById(android.R.id.content), R.id.tv_name));
        // The body reaches the WebView unchanged as HTML through loadDataWithBaseURL.
        assertEquals("<p>明日9:00-12:00停水</p>", shadowOf((WebView) detail.findViewById(R.id.tv_notice_detail))
                .getLastLoadDataWithBaseURL().data);

        detail.findViewById(R.id.tv_bar_send).performClick();
        // Sharing goes through a chooser, so the ACTION_SEND Intent is carried inside the started
        // Intent's EXTRA_INTENT.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("停水通知", share.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is the body with its tags stripped, a newline, then a link built from
        // the notice's objectId. Passing text as the message shows the actual value on failure.
        assertTrue(text, text.startsWith("明日9:00-12:00停水\n")
                && text.endsWith("\nhttp://notice-host.example/notice/" + notice.getObjectId()));
    }

    @Test
    public void noticeListShowsTheOwnCommunityNewestFirstAndABadNoticeByItsTimeOnly() throws Exception {
        AVObject xiaoqu = residentOfNoticeBoard();
        notice(xiaoqu, "停电通知", "<p>停电</p>");
        notice(TestData.community("Other", "济南市", "1"), "别的小区", "<p>x</p>");
        notice(xiaoqu, "缺了正文", null);
        notice(xiaoqu, "停水通知", "<p>停水</p>");

        // The list is started directly, not from the home tab. Idling lets its query result fill
        // the rows.
        NotificationActivity list = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ExpandableListView rows = (ExpandableListView) list.findViewById(R.id.expandlist);
        // There are 4 rows: one date header and the three notices of the resident's community. The
        // notice for "Other" is absent.
        assertEquals(4, rows.getCount());
        // Newest first: 停水通知 was saved last and appears at row 1, while 停电通知 was saved first and
        // appears at row 3.
        assertEquals("停水通知", text(rows.getChildAt(1), R.id.tv_time_line_alert));
        assertEquals("", text(rows.getChildAt(2), R.id.tv_time_line_alert));
        // The notice with no body still shows its time as HH:mm, but its alert is empty.
        assertTrue(text(rows.getChildAt(2), R.id.tv_time_line_time).matches("\\d\\d:\\d\\d.*"));
        assertEquals("停电通知", text(rows.getChildAt(3), R.id.tv_time_line_alert));
        rows.performItemClick(rows.getChildAt(2), 2, 0);
        // Clicking the notice with no body opens no detail screen.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void printTileOfThePropertyServicesOpensThePrintPage() throws Exception {
        TestData.loggedInResident("济南市");
        MainActivity main = home();
        // Only the 济南市 resident sees this property tile, which leads to PropertyServiceActivity
        // and then to its print tile.
        main.findViewById(R.id.rl_porperty).performClick();
        PropertyServiceActivity services = TestData.next(main, PropertyServiceActivity.class);
        services.findViewById(R.id.layout_copy).performClick();
        WebButtonActivity web = TestData.next(services, WebButtonActivity.class);
        assertEquals("http://backend.example/print",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        // The print page keeps the appointment button of WebButtonActivity hidden.
        assertEquals(View.GONE, web.findViewById(R.id.btn_appointment).getVisibility());
    }

    @Test
    public void visitorPassIsSharedAsAPicture() throws Exception {
        TestData.loggedInResident("济南市");
        // The visitor's objectId is passed as the "id" extra to PassPortActivity, which looks the
        // visitor up.
        AVObject visitor = new AVObject("Visitor");
        visitor.put("visitorName", "王五");
        visitor.put("visitTime", new Date());
        visitor.save();
        final PassPortActivity pass = Robolectric.buildActivity(PassPortActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PassPortActivity.class)
                        .putExtra("id", visitor.getObjectId())).setup().get();
        // The test waits for the QR image to be set before sharing, because the share sends a
        // picture.
        TestData.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) pass.findViewById(R.id.iv_erweima)).getDrawable() != null;
            }
        });
        pass.findViewById(R.id.btn_share).performClick();
        // As with notices, the real share Intent arrives inside a chooser Intent. It must carry a
        // non-empty JPEG file and a fixed text.
        Intent share = shadowOf(pass).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(picture.getPath()).length() > 0);
        assertEquals("祝您工作愉快\nhttp://www.company.example/", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
