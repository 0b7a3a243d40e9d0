/*
 * Robolectric tests that drive the main screen's mine tab end to end and check its views, toasts
 * and stored rows. Each test starts from a fresh process in the setup method, seeds a community,
 * flat, resident and requests through TestData, then builds MainActivity with mineTab. Clicks are
 * followed by idling the main looper, so posted callbacks and toasts land before the asserts. A
 * screen opened for a result is built by forResult from the intent main started, and returnTo
 * hands its result back to main, so the order is always: trigger, forResult, act, returnTo.
 */
package cn.com.belrotor.zhimaster.ui.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.TestData;
import cn.com.belrotor.zhimaster.common.WebButtonActivity;
import cn.com.belrotor.zhimaster.ui.MainActivity;
import cn.com.belrotor.zhimaster.ui.user.LoginActivity;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** I1 to I6: the mine tab's profile, avatar, name, feedback, about pages and cache. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * Holds the controller for the activity under test; mineTab sets it, and rateAndComeBack needs
     * it set first to replay the lifecycle on that same activity.
     */
    private ActivityController<MainActivity> app;

    @Before
    public void freshApp() throws Exception {
        // Runs before every test, so no test sees another's user, requests or feedback rows.
        TestData.freshProcess();
    }

    /** 张三 of 阳光花园 1号楼301, logged in. */
    private static AVUser zhangSan() throws Exception {
        // Seeds the community and the resident's flat before logging in, so the login is made with
        // the seeded resident's credentials and the user it returns is already the current user.
        AVObject xiaoqu = TestData.community("阳光花园", "成都", "02880000000");
        TestData.resident("张三", xiaoqu, TestData.flat(xiaoqu, "1号楼", "2", "301"));
        return TestData.logIn(TestData.PHONE, TestData.PASSWORD);
    }

    private static AVObject repair(AVObject user, String type, String status) throws Exception {
        // Saves a Request row owned by the given user; the tab's badge counts these rows by owner,
        // type and status.
        return TestData.save("Request", "user", user, "type", type, "status", status);
    }

    /** The app's main screen with the mine tab shown. */
    private MainActivity mineTab() {
        // The setup call runs create, start and resume; clicking the radio button switches tabs,
        // and idling lets the fragment's queued work fill its views.
        app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = app.get();
        ((RadioButton) main.findViewById(R.id.rb_mine)).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static String text(Activity activity, int id) {
        // Fails with a ClassCastException if the id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void toast(String text) {
        // Idles first so a toast posted from a callback is shown; only the latest toast is
        // compared, so earlier ones are ignored.
        ShadowLooper.idleMainLooper();
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static AVObject storedUser() throws Exception {
        // Fetches the current user's row again from storage rather than reading the cached current
        // user, so asserts see what was actually saved.
        return AVObject.createWithoutData("_User", AVUser.getCurrentUser().getObjectId()).fetch();
    }

    /** The activity started for a result, run to its result, which goes back to main. */
    private static <T extends Activity> T forResult(MainActivity main, Class<T> expected) {
        // Peek leaves the pending intent queued so returnTo can pop it later; the target is built
        // with that same intent so its extras reach it.
        Intent intent = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static void returnTo(MainActivity main, Activity from) {
        // Pops the request so receiveResult can match it; a screen that finished without setting a
        // result reports RESULT_CANCELED.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void residentSeesNameAvatarHouseAndUnratedBadge() throws Exception {
        AVUser me = zhangSan();
        me.put("headPic", AVFile.withFile("head.png", TestData.picture("head.png")));
        me.save();
        // Worked count: of the five requests, only this user's two of type Fix with status
        // ToBeRemark match; the Pending one, the Complain one and the neighbour's row are left
        // out, giving a badge of 2.
        repair(me, "Fix", "ToBeRemark");
        repair(me, "Fix", "ToBeRemark");
        repair(me, "Fix", "Pending");
        repair(me, "Complain", "ToBeRemark");
        AVObject neighbour = new AVObject("_User");
        neighbour.put("username", "李四");
        neighbour.save();
        repair(neighbour, "Fix", "ToBeRemark");
        MainActivity main = mineTab();
        assertEquals("张三", text(main, R.id.user_name));
        // The community line joins the community name, building and room, without the unit.
        assertEquals("阳光花园1号楼301", text(main, R.id.user_community));
        assertEquals(View.VISIBLE, main.findViewById(R.id.v_red_point).getVisibility());
        assertEquals("2", text(main, R.id.v_red_point));
        final ImageView avatar = (ImageView) main.findViewById(R.id.user_avatar);
        // The avatar loads after the tab is shown, so the test polls until the view holds a bitmap
        // 40 pixels wide.
        TestData.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return avatar.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 40;
            }
        });
    }

    @Test
    public void leavingBeforeTheTabsAnswersComeBackIsNoCrash() throws Exception {
        // A saved request gives the tab a query to run when it is shown.
        repair(zhangSan(), "Fix", "ToBeRemark");
        app = Robolectric.buildActivity(MainActivity.class).setup();
        ((RadioButton) app.get().findViewById(R.id.rb_mine)).performClick();
        // Attaches the tab fragment now so its requests start before the activity is torn down.
        app.get().getSupportFragmentManager().executePendingTransactions();
        app.pause().stop().destroy();
        // Idling after destroy delivers the pending answers to a dead activity; the test passes if
        // nothing throws.
        ShadowLooper.idleMainLooper();
    }

    /** The picker as the avatar opens it, with the photo tapped and confirmed. */
    private static MultiImageSelectorActivity pick(MainActivity main, File photo) {
        MultiImageSelectorActivity picker = forResult(main, MultiImageSelectorActivity.class);
        // Finds the grid by child index under the picker's root, so a change in the picker layout
        // breaks this lookup.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(2);
        assertEquals(photo, grid.getItemAtPosition(0));
        grid.performItemClick(null, 0, 0);
        ArrayList<View> confirm = new ArrayList<>();
        // The confirm button's text carries the 1/1 selection count, so it is only found once the
        // tap above has selected the photo.
        root.findViewsWithText(confirm, "完成(1/1)", View.FIND_VIEWS_WITH_TEXT);
        confirm.get(0).performClick();
        return picker;
    }

    @Test
    public void residentPicksCropsAndUploadsANewAvatar() throws Exception {
        zhangSan();
        File photo = TestData.picture("holiday.png");
        MainActivity main = mineTab();
        main.findViewById(R.id.user_avatar).performClick();

        MultiImageSelectorActivity picker = pick(main, photo);
        returnTo(main, picker);

        CropActivity crop = forResult(main, CropActivity.class);
        Toolbar toolbar = (Toolbar) crop.findViewById(R.id.toolbar);
        // Checks the crop screen's toolbar title and the label of its confirm menu item.
        assertEquals("修改头像", toolbar.getTitle());
        assertEquals("使用", toolbar.getMenu().findItem(R.id.action_ok).getTitle());
        toolbar.getMenu().performIdentifierAction(R.id.action_ok, 0);
        // Confirming must finish the crop screen, which produces the result returned below.
        assertTrue(crop.isFinishing());
        returnTo(main, crop);

        Bitmap shown = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.user_avatar)).getDrawable()).getBitmap();
        // Both the shown bitmap and the stored file are 30 by 30, so the cropped image is both
        // shown and uploaded.
        assertEquals(30, shown.getWidth());
        assertEquals(30, shown.getHeight());
        AVFile headPic = storedUser().getAVFile("headPic");
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // The stored file's URL is a file: URL, so stripping that prefix gives a local path;
        // decoding only the bounds reads the size without loading pixels.
        BitmapFactory.decodeFile(headPic.getUrl().substring("file://".length()), size);
        assertEquals(30, size.outWidth);
        assertEquals(30, size.outHeight);
    }

    @Test
    public void residentRenamesHimselfButNotToATakenName() throws Exception {
        AVObject other = new AVObject("_User");
        other.put("username", "李四");
        other.save();
        zhangSan();
        MainActivity main = mineTab();

        main.findViewById(R.id.iv_change_name).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etv_change_name)).setText("小张");
        // The negative button closes the dialog without saving, so the stored name is unchanged.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals("张三", storedUser().getString("username"));

        main.findViewById(R.id.iv_change_name).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("更改用户名", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        ((EditText) dialog.findViewById(R.id.etv_change_name)).setText("小李");
        // The positive button saves the new name; the name line updates while the community line
        // stays as it was.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals("小李", text(main, R.id.user_name));
        assertEquals("阳光花园1号楼301", text(main, R.id.user_community));
        assertEquals("小李", storedUser().getString("username"));

        main.findViewById(R.id.iv_change_name).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etv_change_name)).setText("李四");
        // A name another user already has is refused with a toast, and both the view and the
        // stored row keep the previous name.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast("修改失败,用户名已存在");
        assertEquals("小李", text(main, R.id.user_name));
        assertEquals("小李", storedUser().getString("username"));
    }

    @Test
    public void residentSendsFeedback() throws Exception {
        zhangSan();
        MainActivity main = mineTab();
        main.findViewById(R.id.layout_feedback).performClick();
        // Feedback opens as its own screen from the mine tab.
        FeedBackActivity feedback = TestData.next(main, FeedBackActivity.class);
        ((EditText) feedback.findViewById(R.id.etv_content)).setText("希望增加夜间模式，谢谢开发者");
        feedback.findViewById(R.id.tv_bar_send).performClick();
        toast("反馈成功!");
        assertTrue(feedback.isFinishing());
        // Exactly one Feedback row is saved, holding the text, the Android client type and a
        // pointer to the current user.
        List<AVObject> rows = new AVQuery<AVObject>("Feedback").find();
        assertEquals(1, rows.size());
        assertEquals("希望增加夜间模式，谢谢开发者", rows.get(0).getString("content"));
        assertEquals("Android", rows.get(0).getString("clientType"));
        assertEquals(AVUser.getCurrentUser().getObjectId(), rows.get(0).getAVObject("user").getObjectId());
    }

    @Test
    public void residentReadsAboutUsTheAgreementAndTheLegalStatement() throws Exception {
        zhangSan();
        MainActivity main = mineTab();
        main.findViewById(R.id.layout_setting).performClick();
        SettingHomeActivity home = TestData.next(main, SettingHomeActivity.class);
        // The settings home screen reuses the layout_setting id, and here it opens the about page.
        home.findViewById(R.id.layout_setting).performClick();
        SettingActivity about = TestData.next(home, SettingActivity.class);
        assertEquals("关于我们", ((Toolbar) about.findViewById(R.id.toolbar)).getTitle());
        assertEquals("当前版本:1.3.0", text(about, R.id.tv_version));

        about.findViewById(R.id.layout_protocol).performClick();
        WebButtonActivity web = TestData.next(about, WebButtonActivity.class);
        assertEquals("用户协议", ((Toolbar) web.findViewById(R.id.toolbar)).getTitle());
        // Each web page loads the URL held in its string resource, so these asserts follow the
        // resources.
        assertEquals(about.getString(R.string.protocol),
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        about.findViewById(R.id.layout_law).performClick();
        web = TestData.next(about, WebButtonActivity.class);
        assertEquals("法律声明", ((Toolbar) web.findViewById(R.id.toolbar)).getTitle());
        assertEquals(about.getString(R.string.law),
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void residentClearsTheCache() throws Exception {
        zhangSan();
        MainActivity main = mineTab();
        main.findViewById(R.id.layout_setting).performClick();
        SettingHomeActivity home = TestData.next(main, SettingHomeActivity.class);
        // A subdirectory with a file inside the internal cache checks that clearing also removes
        // nested content, not only top-level files.
        File images = new File(home.getCacheDir(), "images");
        images.mkdirs();
        new File(images, "old.jpg").createNewFile();
        new File(home.getExternalCacheDir(), "page.html").createNewFile();
        home.findViewById(R.id.layout_cache).performClick();
        toast("清除缓存成功");
        // Both the internal and the external cache directories must be left empty.
        assertEquals(0, home.getCacheDir().list().length);
        assertEquals(0, home.getExternalCacheDir().list().length);
    }

    @Test
    public void guestIsSentToLogInAndThenSeesHisProfile() throws Exception {
        AVObject xiaoqu = TestData.community("阳光花园", "成都", "02880000000");
        TestData.resident("张三", xiaoqu, TestData.flat(xiaoqu, "1号楼", "2", "301"));
        MainActivity main = mineTab();
        // With nobody logged in, the badge is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.v_red_point).getVisibility());
        main.findViewById(R.id.layout_setting).performClick();
        // For a guest, the settings row opens SettingActivity directly instead of the settings
        // home screen.
        TestData.next(main, SettingActivity.class);
        main.findViewById(R.id.user_avatar).performClick();
        LoginActivity login = TestData.next(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.etv_user_name)).setText(TestData.PHONE);
        ((EditText) login.findViewById(R.id.etv_password)).setText(TestData.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        ShadowLooper.idleMainLooper();
        // After login the already open main screen shows the resident's name and home without
        // being rebuilt.
        assertEquals("张三", text(main, R.id.user_name));
        assertEquals("阳光花园1号楼301", text(main, R.id.user_community));
    }

    /** A repair rated on its detail screen, which tells the tab, then the user comes back to it. */
    private void rateAndComeBack(AVObject repair) throws Exception {
        repair.put("status", "Finished");
        repair.save();
        // Posts true under the redPoint tag, the way the detail screen tells the tab that a
        // request was rated.
        EventBus.getDefault().post(true, "redPoint");
        // Replays pause through resume on the same activity so the tab runs its return-to-screen
        // code and counts again.
        app.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void badgeCountsDownAsRepairsAreRated() throws Exception {
        AVUser me = zhangSan();
        AVObject first = repair(me, "Fix", "ToBeRemark");
        AVObject second = repair(me, "Fix", "ToBeRemark");
        MainActivity main = mineTab();
        // Worked count: two rated requests show 2, then 1 after the first is finished, and the
        // badge is hidden after the second.
        assertEquals("2", text(main, R.id.v_red_point));
        rateAndComeBack(first);
        assertEquals("1", text(main, R.id.v_red_point));
        rateAndComeBack(second);
        assertEquals(View.GONE, main.findViewById(R.id.v_red_point).getVisibility());
    }

    @Test
    public void feedbackNeedsTenCharacters() throws Exception {
        zhangSan();
        MainActivity main = mineTab();
        main.findViewById(R.id.layout_feedback).performClick();
        FeedBackActivity feedback = TestData.next(main, FeedBackActivity.class);
        feedback.findViewById(R.id.tv_bar_send).performClick();
        // An empty send is refused with its own toast before the length check.
        toast("请填写内容");
        ((EditText) feedback.findViewById(R.id.etv_content)).setText("太短了");
        feedback.findViewById(R.id.tv_bar_send).performClick();
        // A three-character text is refused because ten characters are needed; the screen stays
        // open and no row is saved.
        toast("内容不少于十个字");
        assertFalse(feedback.isFinishing());
        assertEquals(0, new AVQuery<AVObject>("Feedback").find().size());
    }

    @Test
    public void backingOutOfThePickerOrTheCropKeepsTheOldAvatar() throws Exception {
        zhangSan();
        File photo = TestData.picture("holiday.png");
        MainActivity main = mineTab();
        main.findViewById(R.id.user_avatar).performClick();
        returnTo(main, pick(main, photo));
        CropActivity crop = forResult(main, CropActivity.class);
        crop.onBackPressed();
        // Backing out of the crop returns no usable result, so main starts no further screen.
        returnTo(main, crop);
        assertEquals(null, shadowOf(main).peekNextStartedActivityForResult());

        main.findViewById(R.id.user_avatar).performClick();
        MultiImageSelectorActivity picker = forResult(main, MultiImageSelectorActivity.class);
        // The reopened picker receives the previous choice as its default selection.
        assertEquals(photo.getAbsolutePath(), picker.getIntent().getStringArrayListExtra("default_list").get(0));
        picker.onBackPressed();
        returnTo(main, picker);
        assertEquals(null, shadowOf(main).peekNextStartedActivityForResult());
        // Backing out of both screens leaves the user with no stored head picture.
        assertEquals(null, storedUser().getAVFile("headPic"));
    }
}
