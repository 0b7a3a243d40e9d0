/*
 * Robolectric tests that drive the account screens through their views. Each test builds backend
 * data with TestData, starts a screen, types into fields and taps through the helpers below. It
 * then checks toasts, the activities started, the current AVUser and the objects saved on the
 * server. The click helper runs queued main-thread work after each tap, so whatever the tap caused
 * is in place before the next assert. The tests share one JVM and run one after another, which is
 * why newProcess wraps each of them.
 */
package cn.com.belrotor.zhimaster;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.com.belrotor.zhimaster.control.Control;
import cn.com.belrotor.zhimaster.ui.MainActivity;
import cn.com.belrotor.zhimaster.ui.mine.SettingHomeActivity;
import cn.com.belrotor.zhimaster.ui.user.ForgetPassWordActivity;
import cn.com.belrotor.zhimaster.ui.user.LoginActivity;
import cn.com.belrotor.zhimaster.ui.user.register.RegisterActivity;
import cn.com.belrotor.zhimaster.ui.user.register.firstpage.NewRegisterActivity;
import cn.com.belrotor.zhimaster.ui.user.register.firstpage.NewRegisterActivity2;
import cn.com.belrotor.zhimaster.ui.user.register.firstpage.RegisterFragment1;
import cn.com.belrotor.zhimaster.ui.user.register.secondpage.RegisterFragment2;
import cn.com.belrotor.zhimaster.ui.user.register.thirdpage.RegisterFragment3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** A4 to A7: log in, log out, reset the password, register. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Control.getInstance keeps the first screen it is given and App's Otto bus the screens of
     * every test in static fields, which outlive a test in this JVM (a device starts each app
     * process afresh): forget both around every test.
     */
    @Before
    @After
    public void newProcess() throws Exception {
        TestData.freshProcess();
    }

    /** The app from its launcher (not the first run), on the home tab. */
    private MainActivity start() {
        return TestData.launchHome();
    }

    /**
     * Reads the text of any TextView subclass, such as EditText or Button. The cast throws if the
     * id names another kind of view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, with no key events. Text watchers on the field still run, because
     * setText notifies them.
     */
    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /**
     * performClick runs the listener at once. Idling the main looper then runs whatever it posted,
     * such as toasts, dialogs and callbacks delivered on the main thread.
     */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The decor view spans the whole window, so lookups also reach views added later, such as a
     * snackbar's text.
     */
    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void residentLogsInFromTheMineTab() throws Exception {
        // The resident's phone and password are the ones typed below: the test expects that login
        // to make this resident the current user.
        AVObject xiaoqu = TestData.community("Sunny Garden", "Chengdu", "02880000000");
        AVObject me = TestData.resident("zhang", xiaoqu, TestData.flat(xiaoqu, "1", "2", "301"));
        MainActivity main = start();
        click(root(main), R.id.rb_mine);
        // Tapping the user card on the mine tab while logged out leads to LoginActivity.
        click(root(main), R.id.layout_my_message);

        LoginActivity login = TestData.next(main, LoginActivity.class);
        type(root(login), R.id.etv_user_name, TestData.PHONE);
        type(root(login), R.id.etv_password, TestData.PASSWORD);
        click(root(login), R.id.btn_login);
        // A successful login shows a toast, finishes with RESULT_OK for the screen that asked, and
        // sets the current user.
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(me.getObjectId(), AVUser.getCurrentUser().getObjectId());
        // Login also updates the device's installation. Its channels are exactly the resident's
        // community id, with the given deviceProfile and a pointer to the user. get(0) reads the
        // first installation found.
        AVObject installation = new AVQuery<AVObject>("_Installation").find().get(0);
        assertEquals(Collections.singletonList(xiaoqu.getObjectId()), installation.getList("channels"));
        assertEquals("pro_zhimaster", installation.getString("deviceProfile"));
        assertEquals(me.getObjectId(), installation.getAVObject("user").getObjectId());
        SharedPreferences setting = login.getSharedPreferences("setting", 0);
        assertEquals(TestData.PHONE, setting.getString("name", null));

        // Back on main, the home title and the user card show the community and the resident. The
        // community line joins name, building and room: "Sunny Garden" + "1" + "301", with the
        // unit "2" not shown.
        assertEquals("Sunny Garden", text(root(main), R.id.tv_home_title));
        assertEquals("zhang", text(root(main), R.id.user_name));
        assertEquals("Sunny Garden1301", text(root(main), R.id.user_community));
    }

    @Test
    public void residentLogsOutFromTheSettings() throws Exception {
        TestData.loggedInResident("Chengdu");
        MainActivity main = start();
        click(root(main), R.id.rb_mine);
        click(root(main), R.id.layout_setting);
        SettingHomeActivity setting = TestData.next(main, SettingHomeActivity.class);
        click(root(setting), R.id.tv_logout);
        // The logout tap asks for confirmation in an AlertDialog, and its positive button logs
        // out.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定退出?", text(dialog.getWindow().getDecorView(), android.R.id.message));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertNull(AVUser.getCurrentUser());
        // The whole flag int is compared, so the restart of MainActivity must carry
        // FLAG_ACTIVITY_CLEAR_TOP and no other flag.
        Intent back = shadowOf(setting).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
        // main already shows the logged-out texts, an empty community line and the
        // unknown-community title.
        assertEquals("未登录", text(root(main), R.id.user_name));
        assertEquals("", text(root(main), R.id.user_community));
        assertEquals("未知小区", text(root(main), R.id.tv_home_title));
        // The settings screen stays open, its logout row now reads as login, and tapping it opens
        // LoginActivity.
        assertEquals("登录", text(root(setting), R.id.tv_logout));
        click(root(setting), R.id.tv_logout);
        TestData.next(setting, LoginActivity.class);
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        TestData.loggedInResident("Chengdu");
        // The resident exists on the server but nobody is logged in, so the layout_fix tap leads
        // to LoginActivity.
        AVUser.logOut();
        MainActivity main = start();
        click(root(main), R.id.layout_fix);
        LoginActivity login = TestData.next(main, LoginActivity.class);
        click(root(login), R.id.tv_forget_pw);
        ForgetPassWordActivity reset = TestData.next(login, ForgetPassWordActivity.class);
        assertEquals("重置密码", reset.getTitle().toString());
        type(root(reset), R.id.etv_user_name, TestData.PHONE);
        type(root(reset), R.id.etv_password, "newpass1");
        click(root(reset), R.id.btn_code);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // Asking for the code starts a countdown on the button; after one second of main-looper
        // time it shows 59 seconds.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("59秒", text(root(reset), R.id.btn_code));
        // Types the code that AVOSCloud.lastSmsCode reports for the number.
        type(root(reset), R.id.etv_code, AVOSCloud.lastSmsCode(TestData.PHONE));
        click(root(reset), R.id.tv_reset);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(reset.isFinishing());

        // The login screen is still open behind the reset screen. The old password now fails and
        // leaves no current user, while the new one logs in and finishes it.
        type(root(login), R.id.etv_user_name, TestData.PHONE);
        type(root(login), R.id.etv_password, TestData.PASSWORD);
        click(root(login), R.id.btn_login);
        assertNull(AVUser.getCurrentUser());
        type(root(login), R.id.etv_password, "newpass1");
        click(root(login), R.id.btn_login);
        assertEquals(TestData.PHONE, AVUser.getCurrentUser().getMobilePhoneNumber());
        assertTrue(login.isFinishing());
    }

    private static View page(RegisterActivity register, Class<? extends Fragment> page) {
        // Returns the view of the first attached fragment of the given class. That view is null if
        // the fragment has none yet, and no match is an AssertionError.
        for (Fragment fragment : register.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(page.getSimpleName() + " not shown");
    }

    /** Taps the row with this label in the picker's column (0 = first). */
    private static void pick(Activity picker, int column, String label) {
        // ll_list holds one ListView per column, in order, so column indexes its children.
        ListView list = (ListView) ((LinearLayout) picker.findViewById(R.id.ll_list)).getChildAt(column);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView builds a fresh row, without recycling, just to read its label.
            // performItemClick then gets that row with i as both position and id.
            View row = list.getAdapter().getView(i, null, list);
            if (text(row, R.id.tv_item_text).equals(label)) {
                list.performItemClick(row, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        fail(label + " is not listed");
    }

    /** Two communities of the property office; the owner of 1号楼 2单元 301 in 阳光花园 has 13912345678. */
    private static AVObject[] ownersFlat() throws Exception {
        // A second community in another city and district, so each column has more than one entry
        // to choose from.
        AVObject other = TestData.community("Other Court", "成都市", "02880000000");
        other.put("district", "武侯区");
        other.save();
        AVObject xiaoqu = TestData.community("阳光花园", "泰安市", "05388000000");
        xiaoqu.put("district", "泰山区");
        xiaoqu.save();
        // Three flats. 1号楼 1单元 301 is left without a mobilePhone, which the no-owner test relies
        // on.
        TestData.flat(xiaoqu, "2号楼", "1单元", "101");
        TestData.flat(xiaoqu, "1号楼", "1单元", "301");
        AVObject flat = TestData.flat(xiaoqu, "1号楼", "2单元", "301");
        flat.put("mobilePhone", "13912345678");
        flat.save();
        // Index 0 is the community and index 1 the owned flat; the tests compare the new user's
        // pointers with these.
        return new AVObject[]{xiaoqu, flat};
    }

    /** From the app's login screen to the register screen, community and flat 301 of 1号楼 in the unit picked. */
    private RegisterActivity registerWithFlatPicked(String unit) {
        MainActivity main = start();
        click(root(main), R.id.layout_fix);
        LoginActivity login = TestData.next(main, LoginActivity.class);
        click(root(login), R.id.tv_register);
        RegisterActivity register = TestData.next(login, RegisterActivity.class);
        View page1 = page(register, RegisterFragment1.class);
        click(page1, R.id.layout_city);
        NewRegisterActivity places = TestData.next(register, NewRegisterActivity.class);
        // The columns are city, district and community. Picking the community finishes the picker
        // and fills tv_city.
        pick(places, 0, "泰安市");
        pick(places, 1, "泰山区");
        pick(places, 2, "阳光花园");
        assertTrue(places.isFinishing());
        assertEquals("阳光花园", text(page1, R.id.tv_city));
        click(page1, R.id.layout_house);
        NewRegisterActivity2 flats = TestData.next(register, NewRegisterActivity2.class);
        // The columns are building, unit and room. The house line shows building and room only, so
        // it reads "1号楼 301" whatever the unit.
        pick(flats, 0, "1号楼");
        pick(flats, 1, unit);
        pick(flats, 2, "301");
        assertTrue(flats.isFinishing());
        assertEquals("1号楼 301", text(page1, R.id.tv_house));
        // Leaves page 1; the callers check which page the pager reached.
        click(page1, R.id.tv_reset);
        return register;
    }

    @Test
    public void residentRegistersWithTheOwnersPhoneAndAnSmsCode() throws Exception {
        AVObject[] flat = ownersFlat();
        RegisterActivity register = registerWithFlatPicked("2单元");
        // Page index 1 is the owner-check page.
        assertEquals(1, register.viewPager.getCurrentItem());
        View page2 = page(register, RegisterFragment2.class);
        // Page 2 shows the owner's number without its last four digits: 13912345678 shows as
        // 1391234, and the four boxes must supply 5678.
        assertEquals("1391234", text(page2, R.id.tv_register_phone));
        type(page2, R.id.etv_register1, "0");
        type(page2, R.id.etv_register2, "0");
        type(page2, R.id.etv_register3, "0");
        type(page2, R.id.etv_register4, "0");
        // Wrong digits bring a toast and leave the pager on page index 1; the right digits move it
        // to index 2.
        click(page2, R.id.tv_reset);
        assertEquals("输入的手机号不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(1, register.viewPager.getCurrentItem());
        type(page2, R.id.etv_register1, "5");
        type(page2, R.id.etv_register2, "6");
        type(page2, R.id.etv_register3, "7");
        type(page2, R.id.etv_register4, "8");
        click(page2, R.id.tv_reset);
        assertEquals(2, register.viewPager.getCurrentItem());

        View page3 = page(register, RegisterFragment3.class);
        // Page 3 registers a new number with its own password and SMS code, and then leads to
        // LoginActivity.
        type(page3, R.id.etv_user_name, "13700000000");
        type(page3, R.id.etv_password, "abc123");
        click(page3, R.id.btn_code);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        type(page3, R.id.etv_code, AVOSCloud.lastSmsCode("13700000000"));
        click(page3, R.id.tv_reset);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        TestData.next(register, LoginActivity.class);

        // The saved user is matched on every field registration sets: role User, a fixed headPic
        // file, and the community and flat under both pairs of fields. Exactly one match is
        // expected.
        AVQuery<AVUser> query = new AVQuery<>("_User");
        query.whereEqualTo("mobilePhoneNumber", "13700000000");
        query.whereEqualTo("role", "User");
        query.whereEqualTo("headPic", AVObject.createWithoutData("_File", "569ca5d860b264aeb3b54a24"));
        query.whereEqualTo("currentXiaoQu", flat[0]);
        query.whereEqualTo("ownedProperty", flat[1]);
        query.whereEqualTo("xiaoqu", flat[0]);
        query.whereEqualTo("property", flat[1]);
        List<AVUser> found = query.find();
        assertEquals(1, found.size());
        AVUser user = found.get(0);
        assertEquals(user.getObjectId(), AVUser.getCurrentUser().getObjectId());
        // username is 用户 followed by ten letters or digits, the shape TextUtil.getStringRandom(10)
        // gives, and nickname copies it.
        assertTrue(user.getString("username").matches("用户[a-zA-Z0-9]{10}"));
        assertEquals(user.getString("username"), user.getString("nickname"));
        AVUser.logOut();
        // Logging out and back in shows the password was stored.
        assertEquals(user.getObjectId(), TestData.logIn("13700000000", "abc123").getObjectId());
    }

    @Test
    public void aFlatWithNoOwnersNumberGoesNoFurtherAndAnAccountWithTheNumberKeepsItsNameAndRole() throws Exception {
        AVObject[] flat = ownersFlat();
        // An existing account already holds the number that will register, with its own username,
        // nickname and role.
        AVObject li = TestData.save("_User", "username", "li", "password", "old111", "mobilePhoneNumber", "13700000000",
                "role", "Staff", "nickname", "老李");
        RegisterActivity register = registerWithFlatPicked("1单元");
        View page2 = page(register, RegisterFragment2.class);
        // Flat 1单元 301 has no owner's phone, so the hint is empty and no four digits can pass.
        assertEquals("", text(page2, R.id.tv_register_phone));
        type(page2, R.id.etv_register1, "5");
        type(page2, R.id.etv_register2, "6");
        type(page2, R.id.etv_register3, "7");
        type(page2, R.id.etv_register4, "8");
        click(page2, R.id.tv_reset);
        assertEquals("输入的手机号不正确", ShadowToast.getTextOfLatestToast());

        // Goes back to page 1 to pick the flat that has an owner's phone.
        register.viewPager.setCurrentItem(0);
        View page1 = page(register, RegisterFragment1.class);
        click(page1, R.id.layout_house);
        NewRegisterActivity2 flats = TestData.next(register, NewRegisterActivity2.class);
        pick(flats, 0, "1号楼");
        pick(flats, 1, "2单元");
        pick(flats, 2, "301");
        // While offline, the page-1 tap toasts the connection error and stays on page 1. Back
        // online, the same tap fills page 2 with the owner's prefix.
        AVOSCloud.setOfflineForTest(true);
        click(page1, R.id.tv_reset);
        assertEquals("Connection failed.", ShadowToast.getTextOfLatestToast());
        AVOSCloud.setOfflineForTest(false);
        register.viewPager.setCurrentItem(0);
        click(page1, R.id.tv_reset);
        assertEquals("1391234", text(page2, R.id.tv_register_phone));
        // The digits 5678 typed earlier are still in the boxes, so this tap passes page 2.
        click(page2, R.id.tv_reset);

        View page3 = page(register, RegisterFragment3.class);
        type(page3, R.id.etv_user_name, "13700000000");
        type(page3, R.id.etv_password, "abc123");
        click(page3, R.id.btn_code);
        type(page3, R.id.etv_code, AVOSCloud.lastSmsCode("13700000000"));
        // With saves of _User refused, registration toasts the failure and starts nothing.
        // refuseSavesForTest() with no class lifts that, and a new code is requested before the
        // retry.
        AVOSCloud.refuseSavesForTest("_User");
        click(page3, R.id.tv_reset);
        assertEquals("Connection failed.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(register).getNextStartedActivity());
        AVOSCloud.refuseSavesForTest();
        click(page3, R.id.btn_code);
        type(page3, R.id.etv_code, AVOSCloud.lastSmsCode("13700000000"));
        click(page3, R.id.tv_reset);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        AVUser.logOut();
        AVUser user = TestData.logIn("13700000000", "abc123");
        // Registering a number that already has an account updates that account. It keeps the same
        // objectId, username, nickname and role, gains the owned flat, and accepts the new
        // password.
        assertEquals(li.getObjectId() + "|li|老李|Staff|" + flat[1].getObjectId(), user.getObjectId() + "|"
                + user.getString("username") + "|" + user.getString("nickname") + "|" + user.getString("role") + "|"
                + user.getAVObject("ownedProperty").getObjectId());
    }

    @Test
    public void loginChecksTheNumberAndPasswordBeforeAskingTheServer() throws Exception {
        TestData.loggedInResident("Chengdu");
        AVUser.logOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = (EditText) login.findViewById(R.id.etv_user_name);
        EditText password = (EditText) login.findViewById(R.id.etv_password);
        // Ten digits is flagged on the number field. An empty password is flagged on its own
        // field, with no dialog shown so far.
        phone.setText("1380000000");
        password.setText(TestData.PASSWORD);
        click(root(login), R.id.btn_login);
        assertEquals("手机号错误", phone.getError().toString());
        phone.setText(TestData.PHONE);
        password.setText("");
        click(root(login), R.id.btn_login);
        assertEquals("密码为空", password.getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
        // A wrong password brings a snackbar message, sets no user and keeps the screen open.
        password.setText("wrong1");
        click(root(login), R.id.btn_login);
        assertEquals("账号或密码错误！", text(root(login), R.id.snackbar_text));
        assertNull(AVUser.getCurrentUser());
        assertFalse(login.isFinishing());
    }

    @Test
    public void passwordResetChecksItsFieldsAndTheCode() throws Exception {
        TestData.loggedInResident("Chengdu");
        AVUser.logOut();
        ForgetPassWordActivity reset = Robolectric.buildActivity(ForgetPassWordActivity.class).setup().get();
        // A five-digit number is refused with a toast. An unknown number gets the backend's error,
        // and the button keeps its label, so no countdown started.
        type(root(reset), R.id.etv_user_name, "12345");
        type(root(reset), R.id.etv_password, "newpass1");
        click(root(reset), R.id.btn_code);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        type(root(reset), R.id.etv_user_name, "13900000009");
        click(root(reset), R.id.btn_code);
        assertEquals("Could not find user with this mobile phone number.", ShadowToast.getTextOfLatestToast());
        assertEquals("获取验证码", text(root(reset), R.id.btn_code));

        type(root(reset), R.id.etv_user_name, TestData.PHONE);
        click(root(reset), R.id.btn_code);
        // Picks a code sure to differ from the one sent: 111111 if the sent code is 000000,
        // otherwise 000000. The last toast stays the send notice, the screen stays open, and the
        // old password still works.
        type(root(reset), R.id.etv_code, "000000".equals(AVOSCloud.lastSmsCode(TestData.PHONE)) ? "111111" : "000000");
        click(root(reset), R.id.tv_reset);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertFalse(reset.isFinishing());
        assertEquals(TestData.PHONE, TestData.logIn(TestData.PHONE, TestData.PASSWORD).getMobilePhoneNumber());
    }

    @Test
    public void logoutCanBeCancelled() throws Exception {
        TestData.loggedInResident("Chengdu");
        SettingHomeActivity setting = Robolectric.buildActivity(SettingHomeActivity.class).setup().get();
        click(root(setting), R.id.tv_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(TestData.PHONE, AVUser.getCurrentUser().getMobilePhoneNumber());
        assertNull(shadowOf(setting).getNextStartedActivity());
    }

    @Test
    public void registerPagesWantAPlaceAndTheOwnersNumber() throws Exception {
        ownersFlat();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        View page1 = page(register, RegisterFragment1.class);
        // With nothing chosen, page 1 refuses to move on, and the flat picker refuses to open
        // without a community.
        click(page1, R.id.tv_reset);
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
        click(page1, R.id.layout_house);
        assertEquals("请选择小区", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(register).getNextStartedActivity());
        assertEquals(0, register.viewPager.getCurrentItem());

        // Jumping straight to page 3, its fields are checked in order: number, password, code. A
        // wrong code is then rejected by the backend, and nobody is logged in.
        register.viewPager.setCurrentItem(2);
        View page3 = page(register, RegisterFragment3.class);
        click(page3, R.id.tv_reset);
        assertEquals("手机号为空", ShadowToast.getTextOfLatestToast());
        type(page3, R.id.etv_user_name, "13700000000");
        click(page3, R.id.tv_reset);
        assertEquals("密码为空", ShadowToast.getTextOfLatestToast());
        type(page3, R.id.etv_password, "abc123");
        click(page3, R.id.tv_reset);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(page3, R.id.etv_code, "123456");
        click(page3, R.id.tv_reset);
        assertEquals("Invalid SMS code.", ShadowToast.getTextOfLatestToast());
        assertNull(AVUser.getCurrentUser());
    }
}
