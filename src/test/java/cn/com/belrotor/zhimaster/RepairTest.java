/*
 * Drives the resident app under Robolectric from launch through the repair and report screens,
 * checking what each action saves to the AVOSCloud store and what the screens then show. Each test
 * starts in @Before with a logged-in resident and a staff user with a push installation. Then
 * requests are either saved directly through request() or sent through the form, where send() runs
 * FunctionService by hand and waits for its dialog. Lists are read by forcing a layout and joining
 * every visible TextView with "|", so assertions compare against strings such as
 * "name|flat|status|content|". The home controller and the last repair history are kept in fields
 * so later steps can drive their lifecycle and tabs.
 */
package cn.com.belrotor.zhimaster;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import cn.com.belrotor.zhimaster.ui.MainActivity;
import cn.com.belrotor.zhimaster.ui.SplushActivity;
import cn.com.belrotor.zhimaster.ui.home.functions.FunctionActivity;
import cn.com.belrotor.zhimaster.ui.home.functions.FunctionService;
import cn.com.belrotor.zhimaster.ui.mine.ReportActivity;
import cn.com.belrotor.zhimaster.ui.mine.ReportDetailActivity;
import cn.com.belrotor.zhimaster.ui.repairhistory.DetailActivity;
import cn.com.belrotor.zhimaster.ui.repairhistory.RepairHistoryActivity;
import cn.com.belrotor.zhimaster.utils.AppTools;
import me.crosswall.photo.pick.PickPhotosActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C1 to C6: repairs and reports, from the home and mine tabs. */
@RunWith(RobolectricTestRunner.class)
public class RepairTest {
    /**
     * The resident logged in by TestData; requests built here are owned by this user and the first
     * step of each is operated by it.
     */
    private AVUser me;
    /**
     * Staff user in the resident's xiaoqu; request() names it as operator of every step after the
     * first.
     */
    private AVObject staff;
    /**
     * The installation that staffPush() expects as the only target of the push sent after a new
     * request.
     */
    private AVObject staffInstallation;
    /**
     * Kept so a test can pause and stop MainActivity and later resume it, making it reload state
     * such as the badge.
     */
    private ActivityController<MainActivity> home;
    /**
     * Set by openRepair(), so a test can switch tabs of the history it opened after leaving the
     * detail screen.
     */
    private RepairHistoryActivity history;

    @Before
    public void residentAndStaff() throws Exception {
        TestData.freshProcess();
        me = TestData.loggedInResident("Jinan");
        // Staff shares the resident's xiaoqu so requests from this community can be linked to it.
        staff = new AVObject("_User");
        staff.put("username", "liu");
        staff.put("role", "Staff");
        staff.put("xiaoqu", me.getAVObject("xiaoqu"));
        staff.save();
        staffInstallation = new AVObject("_Installation");
        // The deviceProfile marks this installation as the staff app's device.
        staffInstallation.put("deviceProfile", "pro_zhiservice");
        staffInstallation.put("user", staff);
        staffInstallation.save();
    }

    /** The app from its launcher to MainActivity; a tab of it clicked. */
    private MainActivity launch(int tab) {
        AppTools.setNotFirst(RuntimeEnvironment.getApplication());
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        SplushActivity splash = Robolectric.buildActivity(SplushActivity.class, launcher).setup().get();
        // Runs the splash screen's pending main-looper work for up to two seconds so it starts its
        // next activity before that intent is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        home = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        // The tab is clicked after setup, and the looper is idled so the tab's content is in place
        // before the caller looks for views.
        home.get().findViewById(tab).performClick();
        ShadowLooper.idleMainLooper();
        return home.get();
    }

    /** A request of mine as the property office's app leaves it after the given steps. */
    private AVObject request(String type, String content, String... steps) throws Exception {
        List<Map<String, Object>> detail = new ArrayList<>();
        // Each entry of steps becomes one statusDetail element, in order, and the last entry also
        // sets the request's status.
        for (int i = 0; i < steps.length; i++) {
            Map<String, Object> step = new HashMap<>();
            step.put("status", steps[i]);
            // Step i is stamped on day i+1 at 10:00 UTC; the single-digit day keeps the string in
            // this format for up to nine steps.
            step.put("updatedAt", "2016-05-0" + (i + 1) + "T10:00:00.000Z");
            // The first step is always the resident's own submission, and every later one is by
            // staff.
            step.put("operator", i == 0 ? me : staff);
            // Staff steps carry the reply "Fixed", which the report detail screen shows as the
            // property's answer.
            step.put("commentContent", i == 0 ? null : "Fixed");
            detail.add(step);
        }
        AVObject request = new AVObject("Request");
        request.put("type", type);
        request.put("content", content);
        request.put("contact", "Zhang先生");
        request.put("category", "private");
        // The order number starts with the type's first letter, so "Fix" gives "F…" and "Issue"
        // gives "I…", matching what the form produces.
        request.put("orderNumber", type.substring(0, 1) + "14620000000001234");
        request.put("user", me);
        request.put("xiaoqu", me.getAVObject("xiaoqu"));
        // Staff is set only once the request has moved past its first step, so a "Pending"-only
        // request has no staff.
        request.put("staff", steps.length > 1 ? staff : null);
        request.put("status", steps[steps.length - 1]);
        request.put("statusDetail", detail);
        request.save();
        return request;
    }

    /** Sends the form and runs the service it started, as the system does, until its dialog shows. */
    private AVObject send(FunctionActivity form) throws Exception {
        // Sending finishes the form at once and hands the work to FunctionService through a
        // started-service intent.
        form.findViewById(R.id.tv_bar_send).performClick();
        assertTrue(form.isFinishing());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FunctionService.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not run started services by itself, so the service is built from the
        // captured intent and its command is run by hand.
        Robolectric.buildIntentService(FunctionService.class, intent).create().startCommand(0, 1);
        // The save and push happen off the main thread, and the dialog appearing is the sign that
        // they have finished.
        TestData.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        // Takes the first Request in the store; callers send only when no other Request exists.
        return new AVQuery<AVObject>("Request").find().get(0);
    }

    /** The staff push of the request: its category. */
    private String staffPush(AVObject request) throws Exception {
        // Assumes exactly one push has been saved, as tests calling this send a single request.
        AVObject push = new AVQuery<AVObject>("_Push").find().get(0);
        assertEquals(staffInstallation, push.getList("installations").get(0));
        // The push payload points back at the saved request by its objectId; the category returned
        // tells which kind of request it was.
        assertEquals(request.getObjectId(), push.getJSONObject("data").getString("objectId"));
        return push.getJSONObject("data").getString("category");
    }

    /** Clicks the success dialog's button. */
    private static void confirm(String message) {
        // The latest dialog must be an AlertDialog whose message text matches before its positive
        // button is clicked.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the looper so whatever the button starts, an activity or a save, has run before
        // the caller checks it.
        ShadowLooper.idleMainLooper();
    }

    /** The list on a tab of the repair history. */
    private static RecyclerView tab(RepairHistoryActivity history, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this
        // finds a tab's fragment only once the pager has created it.
        return (RecyclerView) history.getSupportFragmentManager().findFragmentByTag("android:switcher:"
                + R.id.repair_viewpager + ":" + position).getView().findViewById(R.id.id_recyclerview);
    }

    /** The texts of the rows of a list, a line per row. */
    private static String rows(RecyclerView list) {
        // RecyclerView makes no child views until measured and laid out, so a fixed 480 by 2000
        // pass is forced; only rows fitting in that height become children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(texts(list.getChildAt(i))).append('\n');
        }
        return out.toString();
    }

    /** The texts of the shown views in a view, in order. */
    private static String texts(View view) {
        // Invisible or gone views add nothing, so hidden fields drop out of the joined text.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // Each text ends with "|", so a row with name "Zhang女士" and content "Leak" reads
            // "Zhang女士|…|Leak|".
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        // Non-group views that are not TextViews, such as images, fail the instanceof check and
        // add nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    @Test
    public void reportARepairWithAPhotoAndFollowIt() throws Exception {
        // The picker later shows this file as its first grid item; the saved AVFile is expected to
        // report 40 by 30 for it.
        TestData.picture("leak.png");
        MainActivity main = launch(R.id.rb_home);
        main.findViewById(R.id.layout_fix).performClick();
        FunctionActivity form = TestData.next(main, FunctionActivity.class);
        ((EditText) form.findViewById(R.id.etv_send_content)).setText("Kitchen pipe leaks");
        ((EditText) form.findViewById(R.id.etv_master_name)).setText("Zhang");
        // Choosing female makes the contact end in "女士" instead of "先生".
        form.findViewById(R.id.rb_female).performClick();
        // Choosing public makes the saved category "public".
        form.findViewById(R.id.rb_public).performClick();
        form.findViewById(R.id.btn_choose_pic).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        PickPhotosActivity picker = Robolectric.buildActivity(PickPhotosActivity.class, pick).setup().get();
        // The picker's content view has the photo grid as its third child and a bar as its first
        // child.
        ViewGroup page = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((GridView) page.getChildAt(2)).performItemClick(null, 0, 0);
        ((ViewGroup) page.getChildAt(0)).getChildAt(1).performClick();
        // Hands the picker's result back to the form as if the picker had returned, so the form
        // now holds the chosen photo.
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AVObject request = send(form);

        assertEquals("Kitchen pipe leaks", request.getString("content"));
        assertEquals("Zhang女士", request.getString("contact"));
        assertEquals(TestData.PHONE, request.getString("mobilePhone"));
        assertEquals("public", request.getString("category"));
        assertEquals("Fix", request.getString("type"));
        assertEquals("Pending", request.getString("status"));
        assertTrue(request.getString("orderNumber").startsWith("F"));
        // A new request carries a single "Pending" step in statusDetail.
        assertEquals("Pending", ((Map) request.getList("statusDetail").get(0)).get("status"));
        AVFile pic = (AVFile) request.getList("pics").get(0);
        assertEquals(40, pic.getMetaData("width"));
        assertEquals(30, pic.getMetaData("height"));
        // A repair pushes with category MASTER_TO_SERVICE_FIX, while a suggestion uses
        // MASTER_TO_SERVICE_ISSUE.
        assertEquals("MASTER_TO_SERVICE_FIX", staffPush(request));

        // Confirming the success dialog starts the repair history from MainActivity.
        confirm("报修成功");
        RepairHistoryActivity history = TestData.next(main, RepairHistoryActivity.class);
        RecyclerView pending = tab(history, 0);
        // In repair rows the community and flat are separated by a tab, while report rows use a
        // space.
        assertTrue(rows(pending).startsWith("Zhang女士|Sunny Garden\t1301|待处理|Kitchen pipe leaks|"));
        pending.getChildAt(0).performClick();
        DetailActivity detail = TestData.next(history, DetailActivity.class);
        String shown = texts(detail.findViewById(R.id.detail_layout));
        // A public repair shows as "公共维修", and a pending one offers "取消订单" as the last text of the
        // detail screen.
        assertTrue(shown, shown.contains("公共维修|") && shown.contains("|提交报修成功|")
                && shown.contains(request.getString("orderNumber")) && shown.endsWith("取消订单|"));
    }

    /** Fills and sends a repair with the pictures as the picker hands them back; the service's intent. */
    private Intent repair(MainActivity main, String content, File... pictures) {
        main.findViewById(R.id.layout_fix).performClick();
        FunctionActivity form = TestData.next(main, FunctionActivity.class);
        ((EditText) form.findViewById(R.id.etv_send_content)).setText(content);
        ((EditText) form.findViewById(R.id.etv_master_name)).setText("Zhang");
        form.findViewById(R.id.btn_choose_pic).performClick();
        // Builds the list the form reads from the picker's result under "extra_string_array_list",
        // so no picker activity is needed.
        ArrayList<String> paths = new ArrayList<>();
        for (File picture : pictures) {
            paths.add(picture.getPath());
        }
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("extra_string_array_list", paths));
        form.findViewById(R.id.tv_bar_send).performClick();
        // Returns the service intent rather than running it, so the caller can run it on one
        // service instance several times.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    @Test
    public void aRepairThatFailsSaysSoAndTheNextCarriesOnlyItsOwnUploadedPictures() throws Exception {
        MainActivity main = launch(R.id.rb_home);
        // One service instance serves both sends below, so the second send shows whether anything
        // from the failed first send is carried over.
        FunctionService service = Robolectric.buildIntentService(FunctionService.class).create().get();
        // From here the test expects saves of Request to fail, so the first send must end in the
        // failure toast.
        AVOSCloud.refuseSavesForTest("Request");
        service.onStartCommand(repair(main, "Lift broken", TestData.picture("lift.png")), 0, 1);
        TestData.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "提交失败，请检查网络连接".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The failed send leaves no Request behind.
        assertEquals(0, new AVQuery<AVObject>("Request").find().size());

        // With no class given, the test expects saves to succeed again.
        AVOSCloud.refuseSavesForTest();
        File gone = TestData.picture("gone.png");
        // The deleted file cannot be uploaded, so only door.png should end up in pics.
        gone.delete();
        service.onStartCommand(repair(main, "Door lock", gone, TestData.picture("door.png")), 0, 2);
        TestData.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        List<Object> pics = new AVQuery<AVObject>("Request").find().get(0).getList("pics");
        // One picture means neither the deleted file nor lift.png from the failed send was
        // attached.
        assertEquals(1, pics.size());
        assertTrue(((AVFile) pics.get(0)).getUrl().endsWith(".png"));

        // Offline, opening the form shows a network toast instead of a usable form.
        AVOSCloud.setOfflineForTest(true);
        main.findViewById(R.id.layout_fix).performClick();
        TestData.next(main, FunctionActivity.class);
        assertEquals("网络异常！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileASuggestionAndSeeItInMyReports() throws Exception {
        MainActivity main = launch(R.id.rb_home);
        main.findViewById(R.id.layout_opintion).performClick();
        FunctionActivity form = TestData.next(main, FunctionActivity.class);
        ((EditText) form.findViewById(R.id.etv_send_content)).setText("Stair light is out");
        ((EditText) form.findViewById(R.id.etv_master_name)).setText("Li");
        ((EditText) form.findViewById(R.id.etv_master_phone)).setText("13900000000");
        // Clicking public does not matter for a suggestion, whose category is asserted as
        // "adavice" below.
        form.findViewById(R.id.rb_public).performClick();
        AVObject request = send(form);

        assertEquals("Issue", request.getString("type"));
        // A suggestion is stored with type "Issue" and category "adavice" as written.
        assertEquals("adavice", request.getString("category"));
        // No gender was chosen, so the contact gets the "先生" suffix.
        assertEquals("Li先生", request.getString("contact"));
        assertEquals("13900000000", request.getString("mobilePhone"));
        assertTrue(request.getString("orderNumber").startsWith("I"));
        assertEquals("MASTER_TO_SERVICE_ISSUE", staffPush(request));
        confirm("报事成功");
        ReportActivity reports = TestData.next(main, ReportActivity.class);
        // The reports list shows the resident's username "zhang" rather than the contact name
        // typed in the form.
        assertTrue(rows((RecyclerView) reports.findViewById(R.id.recyclerview))
                .startsWith("zhang|Sunny Garden 1301|等待回复|Stair light is out|"));
    }

    @Test
    public void formRefusesAMissingFieldAndAUserWithoutAFlat() throws Exception {
        MainActivity main = launch(R.id.rb_home);
        main.findViewById(R.id.layout_fix).performClick();
        FunctionActivity form = TestData.next(main, FunctionActivity.class);
        // With an empty form the content check comes first, and the contact check comes only once
        // content is filled.
        form.findViewById(R.id.tv_bar_send).performClick();
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.etv_send_content)).setText("Door lock broken");
        form.findViewById(R.id.tv_bar_send).performClick();
        assertEquals("请填写联系人", ShadowToast.getTextOfLatestToast());
        // A refused form stays open and starts no service.
        assertFalse(form.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // The property is cleared only locally, without a save, so the form must check the
        // logged-in user object itself.
        me.put("property", null);
        main.findViewById(R.id.layout_fix).performClick();
        form = TestData.next(main, FunctionActivity.class);
        assertEquals("您的物业信息不完善，无法使用该功能！", ShadowToast.getTextOfLatestToast());
        // Without a property the form shows a toast and closes itself at once.
        assertTrue(form.isFinishing());
    }

    @Test
    public void repairsShowUnderTheirStatusTabAndMoveWithIt() throws Exception {
        // One request per status: Pending, Accepted, ToBeRemark, plus an Issue that the repair
        // history must leave out.
        AVObject leak = request("Fix", "Leak", "Pending");
        request("Fix", "Lift", "Pending", "Accepted");
        request("Fix", "Window", "Pending", "Accepted", "ToBeRemark");
        request("Issue", "Noise", "Pending");
        MainActivity main = launch(R.id.rb_mine);
        main.findViewById(R.id.layout_repair_history).performClick();
        RepairHistoryActivity history = TestData.next(main, RepairHistoryActivity.class);
        assertTrue(rows(tab(history, 0)).startsWith("Zhang先生|Sunny Garden\t1301|待处理|Leak|"));
        // Exactly one row on the pending tab, so the Issue request is not listed among repairs.
        assertEquals(1, tab(history, 0).getAdapter().getItemCount());
        ((ViewPager) history.findViewById(R.id.repair_viewpager)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertTrue(rows(tab(history, 1)).contains("正在处理|Lift|"));

        // Only the server copy moves to Accepted; the Accepted tab must refresh to pick it up.
        leak.put("status", "Accepted");
        leak.save();
        ((SwipeRefreshLayout.OnRefreshListener) history.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.repair_viewpager + ":1")).onRefresh();
        ShadowLooper.idleMainLooper();
        String accepted = rows(tab(history, 1));
        assertTrue(accepted, accepted.contains("|Leak|") && accepted.contains("|Lift|"));
        ((ViewPager) history.findViewById(R.id.repair_viewpager)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        // ToBeRemark requests are listed on the third tab as "待评价".
        assertTrue(rows(tab(history, 2)).contains("待评价|Window|"));
    }

    @Test
    public void repairsWithoutAFlatOrCommunityListAndATabThatCannotLoadSaysSo() throws Exception {
        // The resident's property is removed on the server, so the history must still list
        // requests for a user without a flat.
        me.put("property", null);
        me.save();
        AVObject leak = request("Fix", "Leak", "Pending");
        // A request with no xiaoqu must still be listed next to a normal one.
        leak.put("xiaoqu", null);
        leak.save();
        request("Fix", "Lift", "Pending");
        MainActivity main = launch(R.id.rb_mine);
        main.findViewById(R.id.layout_repair_history).performClick();
        RepairHistoryActivity history = TestData.next(main, RepairHistoryActivity.class);
        String pending = rows(tab(history, 0));
        assertTrue(pending, pending.contains("|Leak|") && pending.contains("|Lift|"));

        AVOSCloud.setOfflineForTest(true);
        Fragment tab = history.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.repair_viewpager + ":0");
        ((SwipeRefreshLayout.OnRefreshListener) tab).onRefresh();
        ShadowLooper.idleMainLooper();
        assertFalse(((SwipeRefreshLayout) tab.getView().findViewById(R.id.refresher)).isRefreshing());
        assertEquals("加载失败，请检查网络连接", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the repair history from the mine tab on the given tab; taps its first row. */
    private DetailActivity openRepair(MainActivity main, int position) {
        main.findViewById(R.id.layout_repair_history).performClick();
        // Kept in the field so the calling test can switch tabs of this history later.
        history = TestData.next(main, RepairHistoryActivity.class);
        ((ViewPager) history.findViewById(R.id.repair_viewpager)).setCurrentItem(position);
        ShadowLooper.idleMainLooper();
        // Lays the list out so that row 0 exists as a child view to click.
        rows(tab(history, position));
        tab(history, position).getChildAt(0).performClick();
        return TestData.next(history, DetailActivity.class);
    }

    @Test
    public void cancelAPendingRepair() throws Exception {
        AVObject leak = request("Fix", "Leak", "Pending");
        MainActivity main = launch(R.id.rb_mine);
        DetailActivity detail = openRepair(main, 0);
        Button button = (Button) detail.findViewById(R.id.btn_bottom);
        assertEquals("取消订单", button.getText());
        button.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Pending", leak.fetch().getString("status"));

        button.performClick();
        // The positive button of the same confirmation performs the cancel.
        confirm("取消报修后物业公司将无法看到您的报修信息");
        assertEquals("取消报修成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已取消", button.getText());
        // After cancelling, the button reads "已取消" and no longer reacts to clicks.
        assertFalse(button.isClickable());
        assertEquals("Closed", leak.fetch().getString("status"));
        // The cancelled repair leaves the pending tab, and the finished tab lists it as "已关闭".
        assertEquals(0, tab(history, 0).getAdapter().getItemCount());
        ((ViewPager) history.findViewById(R.id.repair_viewpager)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        String finished = rows(tab(history, 2));
        // "已关闭" is three characters, so the first "已关闭|Leak|" starting three before the last
        // "|Leak|" means Leak appears in one row only, as closed.
        assertEquals(finished, finished.indexOf("已关闭|Leak|"), finished.lastIndexOf("|Leak|") - 3);
    }

    @Test
    public void rateAFinishedRepairAndTheBadgeFollows() throws Exception {
        request("Fix", "Lift", "Pending", "Accepted", "ToBeRemark");
        AVObject window = request("Fix", "Window", "Pending", "Accepted", "ToBeRemark");
        MainActivity main = launch(R.id.rb_mine);
        TextView badge = (TextView) main.findViewById(R.id.v_red_point);
        // The badge counts repairs waiting for a rating, two here.
        assertEquals("2", badge.getText());
        DetailActivity detail = openRepair(main, 2);
        // Stopping MainActivity now lets the later start and resume make it recount the badge.
        home.pause().stop();
        String shown = texts(detail.findViewById(R.id.detail_layout));
        // The finishing step by staff shows as "liu师傅已完成" with the third step's time.
        assertTrue(shown, shown.contains("|Window|") && shown.contains("|liu师傅已完成|05-03\t10:00|"));
        Button button = (Button) detail.findViewById(R.id.btn_bottom);
        assertEquals("评价师傅", button.getText());
        button.performClick();
        // Rating opens a popup window, not a dialog, so it is reached through the application
        // shadow.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((RatingBar) popup.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) popup.findViewById(R.id.etv_remark_message)).setText("Very skilled");
        popup.findViewById(R.id.btn_remark).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, button.getVisibility());
        assertEquals("Finished", window.fetch().getString("status"));
        // Rating appends a fourth statusDetail step after the three built by request().
        Map last = (Map) window.getList("statusDetail").get(3);
        assertEquals("Finished", last.get("status"));
        assertEquals(me, last.get("operator"));
        // The rating and text are kept in the step's extraInfo map as RemarkStar and comment.
        assertEquals(4, ((Map) last.get("extraInfo")).get("RemarkStar"));
        assertEquals("Very skilled", ((Map) last.get("extraInfo")).get("comment"));
        assertTrue(texts(detail.findViewById(R.id.detail_layout)).contains("|zhang业主已评价|"));
        // Restarting MainActivity lowers the badge to 1, leaving only the Lift repair unrated.
        home.start().resume();
        ShadowLooper.idleMainLooper();
        assertEquals("1", badge.getText());
    }

    /** Rates through the popup of the detail screen. */
    private static void rate(DetailActivity detail) {
        detail.findViewById(R.id.btn_bottom).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((RatingBar) popup.findViewById(R.id.ratingBar)).setRating(5);
        popup.findViewById(R.id.btn_remark).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aRatingThatFailsIsStoredOnceWhenRetriedInUtcOnAPhoneInChina() throws Exception {
        // The default time zone is kept and restored in finally, so later tests are not affected.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            AVObject window = request("Fix", "Window", "Pending", "Accepted", "ToBeRemark");
            ((Map) window.getList("statusDetail").get(0)).put("updatedAt", "2016/05/01 10:00");
            window.put("statusDetail", window.getList("statusDetail"));
            window.save();
            DetailActivity detail = openRepair(launch(R.id.rb_mine), 2);
            String shown = texts(detail.findViewById(R.id.detail_layout));
            // The finishing step was stamped 10:00 UTC and shows as 18:00, eight hours later in
            // Shanghai.
            assertTrue(shown, shown.contains("|liu师傅已完成|05-03\t18:00|"));

            // The first rating is expected to fail, showing the failure toast.
            AVOSCloud.refuseSavesForTest("Request");
            rate(detail);
            assertEquals("评价失败，请检查网络连接", ShadowToast.getTextOfLatestToast());
            AVOSCloud.refuseSavesForTest();
            rate(detail);
            assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
            List steps = window.fetch().getList("statusDetail");
            // Four steps after a failed and a succeeded rating means the failed attempt added
            // nothing that the retry saved again.
            assertEquals(4, steps.size());
            // The new step's time must be ISO UTC: parsed as UTC it must fall within a minute of
            // now, which it would not if written in Shanghai time.
            SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            long stamped = utc.parse((String) ((Map) steps.get(3)).get("updatedAt")).getTime();
            assertTrue(Math.abs(stamped - System.currentTimeMillis()) < 60000);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void myReportsAndThePropertysReply() throws Exception {
        // Gives the resident an avatar, which the report screens are expected to show beside the
        // name.
        me.put("headPic", AVFile.withFile("me.png", TestData.picture("me.png")));
        me.save();
        // A Finished report shows as "已回复" with the staff reply; a Pending one shows as "等待回复".
        request("Issue", "Stair light is out", "Pending", "Finished");
        request("Issue", "Noise at night", "Pending");
        MainActivity main = launch(R.id.rb_mine);
        main.findViewById(R.id.rl_bao_histroy).performClick();
        ReportActivity reports = TestData.next(main, ReportActivity.class);
        RecyclerView list = (RecyclerView) reports.findViewById(R.id.recyclerview);
        String shown = rows(list);
        // Newest first, so the pending report is row 0 and the replied one row 1.
        assertTrue(shown, shown.startsWith("zhang|Sunny Garden 1301|等待回复|Noise at night|")
                && shown.contains("|已回复|Stair light is out|"));

        list.getChildAt(1).performClick();
        ReportDetailActivity replied = TestData.next(reports, ReportDetailActivity.class);
        shown = texts(replied.findViewById(android.R.id.content));
        // The replied detail shows the staff name "liu" and ends with the reply "Fixed".
        assertTrue(shown, shown.startsWith("报事详情|zhang|Sunny Garden 1301|")
                && shown.contains("|Stair light is out|liu|") && shown.endsWith("|Fixed|"));
        list.getChildAt(0).performClick();
        ReportDetailActivity waiting = TestData.next(reports, ReportDetailActivity.class);
        // A report without a reply hides the reply area and shows "暂无回复" as its time.
        assertEquals(View.GONE, waiting.findViewById(R.id.relativeLayout).getVisibility());
        assertEquals("暂无回复", ((TextView) waiting.findViewById(R.id.tv_handle_time)).getText());
    }

    @Test
    public void myReportsRefreshFromEmptyPageOnAndShowARepliedReportOnce() throws Exception {
        MainActivity main = launch(R.id.rb_mine);
        main.findViewById(R.id.rl_bao_histroy).performClick();
        ReportActivity reports = TestData.next(main, ReportActivity.class);
        RecyclerView list = (RecyclerView) reports.findViewById(R.id.recyclerview);
        // The list starts empty, as the resident has no reports yet.
        assertEquals(0, list.getAdapter().getItemCount());
        AVObject newest = null;
        // Eleven reports, one more than the first page, so the last one needs another load.
        for (int i = 0; i < 11; i++) {
            newest = request("Issue", "Report " + i, "Pending");
        }
        reports.onRefresh();
        ShadowLooper.idleMainLooper();
        // A refresh loads only the first ten.
        assertEquals(10, list.getAdapter().getItemCount());

        // Scrolling to the end loads the eleventh, bringing the count to 11.
        TestData.flingToEnd(list);
        assertEquals(11, list.getAdapter().getItemCount());

        // The newest report gains a reply on the server.
        newest.put("status", "Finished");
        newest.put("staff", staff);
        newest.save();
        reports.onRefresh();
        ShadowLooper.idleMainLooper();
        list.scrollToPosition(0);
        String shown = rows(list);
        // Refreshing after paging keeps 11 rows, so the replied report replaces its old row
        // instead of being added again.
        assertEquals(11, list.getAdapter().getItemCount());
        assertTrue(shown, shown.startsWith("zhang|Sunny Garden 1301|已回复|Report 10|")
                && shown.contains("|等待回复|Report 9|"));

        list.getChildAt(1).performClick(); // I have no avatar
        ReportDetailActivity detail = TestData.next(reports, ReportDetailActivity.class);
        assertEquals("zhang", ((TextView) detail.findViewById(R.id.tv_report_userName)).getText());
    }
}
