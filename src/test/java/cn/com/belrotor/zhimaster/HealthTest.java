/*
 * Robolectric tests that drive the health screens through their views as a resident would, then
 * check the toasts, dialogs, pop-ups and backend rows that result. Each test logs in a resident
 * through TestData, reaches a screen from the home tab or builds it directly, and moves on through
 * click followed by TestData.next. Every helper that acts idles the main looper afterwards, so
 * posted work has run before the next assertion. Toasts are consumed as they are read, so each
 * check sees only what the last action produced. Backend state is read back with plain AVQuery
 * finds on the class names the screens write.
 */
package cn.com.belrotor.zhimaster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import cn.com.belrotor.zhimaster.common.WebButtonActivity;
import cn.com.belrotor.zhimaster.ui.MainActivity;
import cn.com.belrotor.zhimaster.ui.home.health.AlreadySignActivity;
import cn.com.belrotor.zhimaster.ui.home.health.DoctorActivity;
import cn.com.belrotor.zhimaster.ui.home.health.HealthActivity;
import cn.com.belrotor.zhimaster.ui.home.health.HealthCommunityActivity;
import cn.com.belrotor.zhimaster.ui.home.health.HealthNewsActivity;
import cn.com.belrotor.zhimaster.ui.home.health.SignActivity;
import cn.com.belrotor.zhimaster.ui.home.health.healthdata.AddHealthDeviceActivity;
import cn.com.belrotor.zhimaster.ui.home.health.healthdata.BindUserActivity;
import cn.com.belrotor.zhimaster.ui.home.health.healthdata.BloodPressureActivity;
import cn.com.belrotor.zhimaster.ui.home.health.healthdata.BloodSugarActivity;
import cn.com.belrotor.zhimaster.ui.home.health.healthdata.HealDataHistoryActivity;
import cn.com.belrotor.zhimaster.ui.home.health.healthdata.HealthDataActivity;
import cn.com.belrotor.zhimaster.ui.home.health.healthdata.HeightAndWeightActivity;
import cn.com.belrotor.zhimaster.ui.home.health.healthdata.OtherHealthDatatActivity;
import cn.com.belrotor.zhimaster.ui.home.health.healthfile.HealthFileActivity;
import cn.com.belrotor.zhimaster.ui.home.health.healthfile.HealthHistoryActivity;
import cn.com.belrotor.zhimaster.ui.home.health.healthfile.LifeEnviromentActivity;
import cn.com.belrotor.zhimaster.ui.home.health.healthfile.LifeStyleActivity;
import cn.com.belrotor.zhimaster.ui.home.health.healthfile.MutilSelectionActivity;
import cn.com.belrotor.zhimaster.ui.home.health.healthfile.OccupationalDiseaseActivity;
import cn.com.belrotor.zhimaster.ui.home.health.healthfile.PersonnalHealthActivity;
import cn.com.belrotor.zhimaster.ui.home.health.healthfile.SelfAssessmentActivity;
import cn.com.belrotor.zhimaster.ui.store.order.NewShopOrderDishesActivity;
import cn.com.belrotor.zhimaster.ui.user.register.firstpage.NewRegisterActivity;
import cn.com.belrotor.zhimaster.ui.user.register.firstpage.NewRegisterActivity2;
import cn.com.belrotor.zhimaster.zxing.MipcaActivityCapture;
import lecho.lib.hellocharts.view.LineChartView;
import servers.MakerServers;

import static cn.com.belrotor.zhimaster.TestData.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E1 to E6: the health services of a community in the city that has them. */
@RunWith(RobolectricTestRunner.class)
public class HealthTest {
    /**
     * The resident's city for every test; the signing test also expects the contract address to
     * begin with it.
     */
    private static final String CITY = "泰安市";

    /** The coupon server up; the statics that a new process starts without, cleared. */
    @Before
    public void freshProcess() throws Exception {
        MakerServers.start();
        TestData.freshProcess();
    }

    /** The health screen, opened from the home tab's tile. */
    private static HealthActivity health() {
        // setup() runs the activity through create, start and resume. The idle lets the home tab's
        // posted work run before the health tile's visibility is checked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_health).getVisibility());
        click(main, R.id.rl_health);
        return next(main, HealthActivity.class);
    }

    /**
     * Every navigation in these tests is a click followed by next. Because click has already idled
     * the looper, the intent the click started is in place when next is asked for the screen.
     */
    private static <T extends Activity> T open(Activity from, int tile, Class<T> screen) {
        click(from, tile);
        return next(from, screen);
    }

    /**
     * Only sets the text. Nothing is idled, so work that the field's watchers post runs at the
     * next click.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * performClick runs the listener at once. The idle then processes the runnables it posted,
     * such as started screens or shown dialogs, before the caller asserts.
     */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The latest toast, used up. */
    private static String toast() {
        // Resetting means the next call only sees a toast shown after this one. Without it, a
        // missing toast would read back the earlier text instead of failing.
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    /** The message of the dialog on screen. */
    private static String dialogMessage() {
        // Takes the most recently created alert dialog, and requires it to still be showing, so a
        // dialog that was already dismissed is never read as the current one.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return shadowOf(dialog).getMessage().toString();
    }

    private static View popup() {
        // Returns null both when no pop-up was ever shown and when the latest one was dismissed,
        // so callers and waitFor need only a null check.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup == null || !popup.isShowing() ? null : popup.getContentView();
    }

    private static List<AVObject> rows(String className) throws Exception {
        return new AVQuery<AVObject>(className).find();
    }

    /** Taps a row of a column of an address picker. */
    private static void pick(Activity picker, int column, int position) {
        // ll_list holds one ListView per picker column, and column indexes its children. The
        // clicked view is built from the adapter because performItemClick hands it to the
        // listener, and position doubles as the row id.
        ListView list = (ListView) ((ViewGroup) picker.findViewById(R.id.ll_list)).getChildAt(column);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    /** A list laid out, scrolled to the row at position, and that row. */
    private static View row(Activity screen, int position) {
        // Under Robolectric a RecyclerView has no size until it is measured and laid out, so no
        // holders exist. Laying it out at 480 by 300 after the scroll binds the rows around
        // position. A row that still isn't laid out returns a null holder, and the itemView access
        // then throws.
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.recyclerview);
        rows.scrollToPosition(position);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 300);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static TextView cell(Activity screen, int grid, int position) {
        GridView cells = (GridView) screen.findViewById(grid);
        // Asks the adapter for a fresh cell with no convertView instead of reading the grid's
        // children, so the grid never needs laying out.
        return (TextView) cells.getAdapter().getView(position, null, cells).findViewById(R.id.tv_detail);
    }

    /** Picks the entry of a form's pop-up list. */
    private static void choose(Activity form, int row, int index) {
        // The row click opens the pop-up and index sets the picker directly. setValue does not
        // fire a value-change listener, so the choice reaches the form only through the confirm
        // tap that follows. Both popup() calls return the same showing window.
        form.findViewById(row).performClick();
        ((NumberPicker) popup().findViewById(R.id.np_time)).setValue(index);
        popup().findViewById(R.id.tv_comfirm).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Ticks boxes on the multiple choice that the form opened, and submits them. */
    private static void tick(Activity form, String... labels) {
        // The caller's click must already have started the choice screen. Labels are matched
        // exactly, and a label with no box is silently skipped. performClick toggles, so a box
        // that starts checked would end up unchecked.
        MutilSelectionActivity choice = next(form, MutilSelectionActivity.class);
        ViewGroup boxes = (ViewGroup) choice.findViewById(R.id.ll_muti);
        for (int i = 0; i < boxes.getChildCount(); i++) {
            CheckBox box = (CheckBox) boxes.getChildAt(i);
            if (Arrays.asList(labels).contains(box.getText().toString())) {
                box.performClick();
            }
        }
        click(choice, R.id.btn_submit);
    }

    /** A logged-in resident of the city with a signed contract. */
    private static AVUser signedResident() throws Exception {
        // A Health row that points at the user is all the health screens are shown to need for a
        // signed resident. It has no doctor and no address, and the unsigned test shows the data
        // tile sending a resident without one to SignActivity.
        AVUser user = TestData.loggedInResident(CITY);
        AVObject contract = new AVObject("Health");
        contract.put("user", user);
        contract.save();
        return user;
    }

    private static HealthDataActivity healthData() {
        // Reaches HealthDataActivity only for a signed resident; an unsigned one is sent to
        // SignActivity by the same tile.
        return open(health(), R.id.layout_data, HealthDataActivity.class);
    }

    /** Stand-in for the camera app: a photo of a QR code holding the text. */
    private static void camera(Activity scanner, String code) throws Exception {
        // Takes the capture request the scanner started for a result and requires the
        // image-capture action. The QR matrix is copied row-major, with x = i % 240 and y = i /
        // 240, so i = 481 reads the module at x 1, y 2. The bitmap is returned under "data", the
        // extra that image capture uses for its thumbnail, and the idle lets the scanner decode
        // it.
        ShadowActivity.IntentForResult capture = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 240, 240);
        int[] pixels = new int[240 * 240];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = matrix.get(i % 240, i / 240) ? Color.BLACK : Color.WHITE;
        }
        Bitmap photo = Bitmap.createBitmap(pixels, 240, 240, Bitmap.Config.ARGB_8888);
        shadowOf(scanner).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        ShadowLooper.idleMainLooper();
    }

    /** Taps the positive button of the dialog on screen (platform or support). */
    private static void confirm() {
        // android.R.id.button1 is the positive button of both platform and support alert dialogs.
        // getLatestDialog covers both kinds.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The bind button of the device screen, then the scanner given a photo of the code. */
    private static BindUserActivity scan(AddHealthDeviceActivity meter, boolean pickUser, String code) throws Exception {
        // pickUser is true where the bind button first shows a dialog that must be confirmed, as
        // on the first pressure-meter bind; the glucose bind goes straight to the scanner. The
        // scanner is required to finish itself once it has decoded the photo.
        click(meter, R.id.btn_add_device);
        if (pickUser) {
            confirm();
        }
        MipcaActivityCapture scanner = next(meter, MipcaActivityCapture.class);
        camera(scanner, code);
        assertTrue(scanner.isFinishing());
        return next(scanner, BindUserActivity.class);
    }

    @Test
    public void residentSignsAContractWithAFamilyDoctorAndSeesIt() throws Exception {
        TestData.loggedInResident(CITY);
        // The station lists the resident's own xiaoqu and city, so the station, xiaoqu and room
        // pickers have a first row to tap.
        AVObject station = new AVObject("HealthStation");
        station.put("city", CITY);
        station.put("district", "泰山区");
        station.put("name", "岱庙社区卫生服务站");
        station.put("xiaoqu", Arrays.asList(AVUser.getCurrentUser().getAVObject("xiaoqu")));
        station.save();
        // The doctor links to the station by objectId string, not by pointer, and is the only
        // doctor, so row 0 of the doctor list is this one.
        AVObject doctor = new AVObject("Doctor");
        doctor.put("healthStation", station.getObjectId());
        doctor.put("name", "王医生");
        doctor.put("headPic", AVFile.withFile("wang.png", TestData.picture("wang.png")));
        doctor.save();

        SignActivity sign = open(health(), R.id.layout_sign, SignActivity.class);
        NewRegisterActivity stations = open(sign, R.id.ll_community_name, NewRegisterActivity.class);
        pick(stations, 0, 0);
        pick(stations, 1, 0);
        pick(stations, 2, 0);
        pick(open(sign, R.id.rl_xiaoqu_name, HealthCommunityActivity.class), 0, 0);
        NewRegisterActivity2 rooms = open(sign, R.id.rl_room_name, NewRegisterActivity2.class);
        pick(rooms, 0, 0);
        pick(rooms, 1, 0);
        pick(rooms, 2, 0);
        row(open(sign, R.id.rl_doctor, DoctorActivity.class), 0).performClick();
        type(sign, R.id.etv_name, "张三");
        type(sign, R.id.etv_idcard, "370902198001011234");
        type(sign, R.id.etv_phone, TestData.PHONE);
        click(sign, R.id.btn_code);
        assertEquals("验证码已发送", toast());
        // A code of the wrong length must give only the backend's SMS error; no dialog may open
        // and nothing is saved.
        type(sign, R.id.etv_code, "1234567");
        click(sign, R.id.btn_appointment);
        assertEquals("Invalid SMS code.", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The code the backend last sent to this phone. Going offline before the submit makes the
        // save fail with a toast and no dialog, and the typed entries stay, so the online retry
        // below can succeed without retyping.
        type(sign, R.id.etv_code, AVOSCloud.lastSmsCode(TestData.PHONE));
        AVOSCloud.setOfflineForTest(true);
        click(sign, R.id.btn_appointment);
        assertEquals("网络异常！", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        AVOSCloud.setOfflineForTest(false);
        click(sign, R.id.btn_appointment);
        assertEquals("您已成功注册并签约，请前去完善健康档案！", dialogMessage());

        // The saved user must point at the Property row, and the contract at the user and the
        // chosen doctor.
        AVObject user = rows("_User").get(0);
        assertEquals("zhang", user.getString("username"));
        assertEquals(rows("Property").get(0).getObjectId(), user.getAVObject("property").getObjectId());
        AVObject contract = rows("Health").get(0);
        assertEquals(user.getObjectId(), contract.getAVObject("user").getObjectId());
        // The address is the city, the station name and the three room picks joined as shown, with
        // spaces only between the room parts.
        assertEquals(CITY + "岱庙社区卫生服务站1 2 301", contract.getString("address"));
        assertEquals(doctor.getObjectId(), contract.getAVObject("doctor").getObjectId());

        // Once signed, the same tile leads to AlreadySignActivity. Asking for a code again from
        // its sign button is refused with a toast before any code is sent.
        AlreadySignActivity signed = open(health(), R.id.layout_sign, AlreadySignActivity.class);
        assertEquals("岱庙社区卫生服务站", text(signed, R.id.tv_master_name));
        assertEquals("张三", text(signed, R.id.tv_signer));
        sign = open(signed, R.id.btn_sign, SignActivity.class);
        type(sign, R.id.etv_phone, TestData.PHONE);
        click(sign, R.id.btn_code);
        assertEquals("您已签约，请勿重复签约！", toast());
    }

    @Test
    public void theDoctorListShowsADoctorWithoutAPictureAndPagesWithoutRepeats() throws Exception {
        // Eleven doctors with no headPic, so each row must bind without a picture.
        AVObject station = TestData.save("HealthStation", "name", "岱庙社区卫生服务站");
        for (int i = 1; i <= 11; i++) {
            TestData.save("Doctor", "healthStation", station.getObjectId(), "name", "医生" + i);
        }
        DoctorActivity doctors = Robolectric.buildActivity(DoctorActivity.class,
                new Intent().putExtra("healthStationId", station.getObjectId())).setup().get();
        ShadowLooper.idleMainLooper();
        // Rows come in save order; the first row is the first doctor saved.
        assertEquals("医生1", ((TextView) row(doctors, 0).findViewById(R.id.tv_name)).getText().toString());
        RecyclerView rows = (RecyclerView) doctors.findViewById(R.id.recyclerview);
        // The fling reaches the list end and the five-second idle lets load-more run. A count of
        // exactly 11 means the next page added only the one doctor left, with no repeats.
        rows.smoothScrollBy(0, 5000);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(11, rows.getAdapter().getItemCount());
    }

    @Test
    public void anUnsignedResidentIsSentToSignAndTheFormWantsItsStepsInOrder() throws Exception {
        TestData.loggedInResident(CITY);
        // With no Health row the data tile shows a toast and opens the sign form instead of the
        // data screen.
        SignActivity sign = open(health(), R.id.layout_data, SignActivity.class);
        assertEquals("请先签约！", toast());
        // The xiaoqu picker refuses to open until a station is chosen.
        click(sign, R.id.rl_xiaoqu_name);
        assertEquals("请先选择相应的卫生服务站", toast());
        type(sign, R.id.etv_phone, TestData.PHONE);
        // Submitting with only a phone is refused with a toast, and the count below shows no
        // contract row is written.
        click(sign, R.id.btn_appointment);
        assertEquals("请完善签约信息！", toast());
        assertEquals(0, rows("Health").size());
    }

    @Test
    public void residentReadsTheHealthArticlesPageByPageAndOpensOne() throws Exception {
        TestData.loggedInResident(CITY);
        for (int i = 1; i <= 11; i++) {
            // Eleven health articles, saved in order; the newest carries the highest number.
            AVObject rss = new AVObject("RSS");
            rss.put("type", "health");
            rss.put("title", "春季养生" + i);
            rss.put("link", "http://example.org/a" + i + ".html");
            rss.save();
        }
        HealthNewsActivity news = open(health(), R.id.layout_news, HealthNewsActivity.class);
        RecyclerView rows = (RecyclerView) news.findViewById(R.id.recyclerview);
        // The first page holds 10 rows, newest first, so the eleventh article saved heads the
        // list.
        assertEquals(10, rows.getAdapter().getItemCount());
        assertEquals("春季养生11", ((TextView) row(news, 0).findViewById(R.id.tv_title)).getText().toString());
        // Scrolling past the end loads the one remaining article. Row 10 is then the oldest, and
        // its link is what the web view must load.
        rows.smoothScrollBy(0, 5000);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(11, rows.getAdapter().getItemCount());

        row(news, 10).performClick();
        WebButtonActivity web = next(news, WebButtonActivity.class);
        assertEquals("http://example.org/a1.html", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void aRefreshOfTheHealthArticlesPutsNewOnesOnTopAndAFailedOneStopsTheSpinner() throws Exception {
        TestData.loggedInResident(CITY);
        HealthNewsActivity news = open(health(), R.id.layout_news, HealthNewsActivity.class);
        RecyclerView rows = (RecyclerView) news.findViewById(R.id.recyclerview);
        // onRefresh is called directly rather than by swiping. Each pass saves one more article,
        // so the count must equal i with the newest on top, which shows a refresh adds new rows
        // above the old ones without duplicating them.
        for (int i = 1; i <= 2; i++) {
            TestData.save("RSS", "type", "health", "title", "春季养生" + i);
            news.onRefresh();
            ShadowLooper.idleMainLooper();
            assertEquals(i, rows.getAdapter().getItemCount());
            assertEquals("春季养生" + i, ((TextView) row(news, 0).findViewById(R.id.tv_title)).getText().toString());
        }
        // An offline refresh must toast and also clear the spinner, or the layout would keep
        // showing it.
        AVOSCloud.setOfflineForTest(true);
        news.onRefresh();
        ShadowLooper.idleMainLooper();
        assertEquals("网络异常！", toast());
        assertFalse(((SwipeRefreshLayout) news.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
    }

    @Test
    public void signedResidentRecordsVitalSignsOfEachKindAndSeesTheirHistory() throws Exception {
        signedResident();
        HealthDataActivity menu = healthData();
        BloodPressureActivity pressure = open(menu, R.id.layout_2, BloodPressureActivity.class);
        // Five readings with systolic 146 to 150. Before each of them the history link answers
        // with a toast instead of opening. After the fifth save, the same click at the next step
        // opens the history.
        for (int sp = 146; sp <= 150; sp++) {
            click(pressure, R.id.tv_history_left);
            assertEquals("暂无更多数据", toast());
            type(pressure, R.id.etv_shrink, String.valueOf(sp));
            type(pressure, R.id.etv_relax, "95");
            type(pressure, R.id.etv_heart, "72");
            click(pressure, R.id.btn_comfirm);
            assertEquals("添加成功！", toast());
        }
        // Grid cell 0 holds the latest reading, 150/95, drawn in red.
        assertEquals("150/95", cell(pressure, R.id.gv_blood_pressure, 0).getText().toString());
        assertEquals(Color.RED, cell(pressure, R.id.gv_blood_pressure, 0).getCurrentTextColor());
        HealDataHistoryActivity history = open(pressure, R.id.tv_history_left, HealDataHistoryActivity.class);
        // The chart is expected to draw two lines, and the list to hold all five readings.
        assertEquals(2, ((LineChartView) history.findViewById(R.id.chart1)).getLineChartData().getLines().size());
        assertEquals(5, ((RecyclerView) history.findViewById(R.id.rv_test)).getAdapter().getItemCount());

        BloodSugarActivity sugar = open(menu, R.id.layout_3, BloodSugarActivity.class);
        type(sugar, R.id.etv_sugar, "8.0");
        // The radio button chosen here is stored as the reading's type, checked below against the
        // glucose entry.
        click(sugar, R.id.rb_male);
        click(sugar, R.id.btn_comfirm);
        assertEquals("添加成功！", toast());
        assertEquals("8.0", cell(sugar, R.id.gv_blood_pressure, 0).getText().toString());

        HeightAndWeightActivity weight = open(menu, R.id.layout_1, HeightAndWeightActivity.class);
        // Two weight saves, yet the grid shows the latest and the row's weight list is expected to
        // hold one entry.
        for (String kg : new String[]{"66", "65"}) {
            type(weight, R.id.etv_height, "170");
            type(weight, R.id.etv_weight, kg);
            type(weight, R.id.etv_sugar, "80");
            click(weight, R.id.btn_comfirm);
            assertEquals("添加成功！", toast());
        }
        assertEquals("65 KG", cell(weight, R.id.gv_blood_pressure, 0).getText().toString());
        // Pressure, glucose and weight readings all land in the same single HealthData row, each
        // kind in its own list.
        List<AVObject> data = rows("HealthData");
        assertEquals(1, data.size());
        Map<?, ?> glucose = (Map<?, ?>) data.get(0).getList("bloodGlucose").get(0);
        assertEquals("8.0", glucose.get("value"));
        assertEquals("餐后", glucose.get("type"));
        assertEquals(1, data.get(0).getList("weight").size());
    }

    @Test
    public void aFailedSaveOfAReadingSaysSoAndKeepsWhatWasTyped() throws Exception {
        signedResident();
        HealthDataActivity menu = healthData();
        // Only HealthData saves fail from here on, and each screen must toast and keep what was
        // typed.
        AVOSCloud.refuseSavesForTest("HealthData");
        BloodPressureActivity pressure = open(menu, R.id.layout_2, BloodPressureActivity.class);
        type(pressure, R.id.etv_shrink, "120");
        type(pressure, R.id.etv_relax, "80");
        type(pressure, R.id.etv_heart, "72");
        click(pressure, R.id.btn_comfirm);
        assertEquals("网络异常！", toast());
        assertEquals("120", text(pressure, R.id.etv_shrink));
        BloodSugarActivity sugar = open(menu, R.id.layout_3, BloodSugarActivity.class);
        // A lone "." is refused as incomplete before any save is tried, both here and for the
        // temperature below.
        type(sugar, R.id.etv_sugar, ".");
        click(sugar, R.id.btn_comfirm);
        assertEquals("请完善信息！", toast());
        type(sugar, R.id.etv_sugar, "5.6");
        click(sugar, R.id.btn_comfirm);
        assertEquals("网络异常！", toast());
        HeightAndWeightActivity weight = open(menu, R.id.layout_1, HeightAndWeightActivity.class);
        type(weight, R.id.etv_height, "170");
        type(weight, R.id.etv_weight, "65");
        type(weight, R.id.etv_sugar, "80");
        click(weight, R.id.btn_comfirm);
        assertEquals("网络异常！", toast());
        OtherHealthDatatActivity other = open(menu, R.id.layout_4, OtherHealthDatatActivity.class);
        type(other, R.id.etv_height, ".");
        type(other, R.id.etv_weight, "18");
        click(other, R.id.btn_comfirm);
        assertEquals("请完善信息！", toast());
        type(other, R.id.etv_height, "36.8");
        click(other, R.id.btn_comfirm);
        assertEquals("网络异常！", toast());

        // With no class given, every save is allowed again; the same temperature form then
        // succeeds without retyping.
        AVOSCloud.refuseSavesForTest();
        click(other, R.id.btn_comfirm);
        assertEquals("添加成功！", toast());
        assertEquals("36.8", ((Map<?, ?>) rows("HealthData").get(0).getList("temperature").get(0)).get("value"));
        // Saves are refused again, and the pressure screen, still holding its earlier entries,
        // must reach the save and fail once more.
        AVOSCloud.refuseSavesForTest("HealthData");
        click(pressure, R.id.btn_comfirm);
        assertEquals("网络异常！", toast());
    }

    @Test
    public void theHistoryOfReadingsShowsDecimalsInTheirOwnColourAndNothingWithoutData() throws Exception {
        signedResident();
        // The history screen must open both with no HealthData row at all and with a row that has
        // no list for the type.
        history("weight");
        AVObject data = TestData.save("HealthData", "user", AVUser.getCurrentUser());
        history("weight");
        // Two readings, the first with a decimal systolic value, set straight on the row with no
        // screen involved.
        data.put("bloodPressure", Arrays.asList(reading("150.5", "95"), reading("120", "80")));
        data.save();
        // The list must be laid out before a holder exists for position 0; see row() for why.
        RecyclerView readings = (RecyclerView) history("bloodPressure").findViewById(R.id.rv_test);
        readings.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        readings.layout(0, 0, 480, 300);
        RecyclerView.ViewHolder holder = readings.findViewHolderForAdapterPosition(0);
        TextView value = (TextView) holder.itemView.findViewById(R.id.tv_data);
        assertEquals("150.5/95", value.getText().toString());
        assertEquals(Color.RED, value.getCurrentTextColor());
        // Rebinding the same holder to the second reading shows that the colour is set on every
        // bind. A recycled view would otherwise keep the red of the first.
        readings.getAdapter().bindViewHolder(holder, 1);
        assertEquals("120/80", value.getText().toString());
        assertTrue(value.getCurrentTextColor() != Color.RED);
    }

    private static HealDataHistoryActivity history(String type) {
        HealDataHistoryActivity history = Robolectric.buildActivity(HealDataHistoryActivity.class,
                new Intent().putExtra("type", type)).setup().get();
        ShadowLooper.idleMainLooper();
        return history;
    }

    /**
     * Builds one blood-pressure entry with the SP, DP and time keys that the history screen reads
     * back.
     */
    private static Map<String, String> reading(String sp, String dp) {
        Map<String, String> reading = new HashMap<>();
        reading.put("SP", sp);
        reading.put("DP", dp);
        reading.put("time", "2026-12-01 08:00");
        return reading;
    }

    @Test
    public void residentBindsAPressureMeterThenAGlucoseMeterAndUnbindsOne() throws Exception {
        signedResident();
        for (String sn : new String[]{"FN0001", "G0001"}) {
            AVObject device = new AVObject("HealthDevice");
            device.put("sn", sn);
            // Device type is chosen by serial prefix: FN serials get one type code and the others
            // another, so each meter screen finds its own device.
            device.put("type", sn.startsWith("FN") ? "000" : "001");
            device.save();
        }
        HealthDataActivity menu = healthData();
        BloodPressureActivity pressure = open(menu, R.id.layout_2, BloodPressureActivity.class);
        AddHealthDeviceActivity meter = open(pressure, R.id.btn_device, AddHealthDeviceActivity.class);
        assertEquals("YE680A电子血压计(GPRS版)", text(meter, R.id.tv_name));
        assertEquals("当前设备FN码：尚未绑定设备", text(meter, R.id.tv_sn));
        // A code with no HealthDevice row gives a toast, and the bind screen finishes without
        // binding.
        BindUserActivity unknown = scan(meter, true, "XY0099");
        assertEquals("未入库设备！", toast());
        assertTrue(unknown.isFinishing());
        BindUserActivity bound = scan(meter, true, "FN0001");
        assertEquals("您已成功绑定设备", dialogMessage());
        // A known serial is written to the resident's HealthData row as pressureSN.
        assertEquals("FN0001", rows("HealthData").get(0).getString("pressureSN"));
        confirm();
        // Confirming the success dialog returns to a fresh device screen, which now shows the
        // serial and the bound user.
        meter = next(bound, AddHealthDeviceActivity.class);
        assertEquals("当前设备FN码：FN0001", text(meter, R.id.tv_sn));
        assertEquals("当前绑定用户：A用户", text(meter, R.id.tv_user));
        // The earlier pressure screen still works after binding and adds its reading to the same
        // single row.
        type(pressure, R.id.etv_shrink, "120");
        type(pressure, R.id.etv_relax, "80");
        type(pressure, R.id.etv_heart, "72");
        click(pressure, R.id.btn_comfirm);
        assertEquals("添加成功！", toast());
        assertEquals(1, rows("HealthData").size());
        assertEquals(1, rows("HealthData").get(0).getList("bloodPressure").size());

        BloodSugarActivity sugar = open(menu, R.id.layout_3, BloodSugarActivity.class);
        // The glucose bind needs no user choice first and writes glucoseSN to the same row.
        scan(open(sugar, R.id.btn_device, AddHealthDeviceActivity.class), false, "G0001");
        assertEquals("您已成功绑定设备", dialogMessage());
        assertEquals("G0001", rows("HealthData").get(0).getString("glucoseSN"));

        // With a meter bound, the bind button instead asks for confirmation to unbind. Confirming
        // clears pressureSN and resets the serial label.
        click(meter, R.id.btn_add_device);
        assertEquals("确认解绑吗？", dialogMessage());
        confirm();
        assertEquals("解绑成功", toast());
        assertEquals("当前设备FN码：尚未绑定设备", text(meter, R.id.tv_sn));
        assertNull(rows("HealthData").get(0).getString("pressureSN"));
    }

    @Test
    public void signedResidentCompletesTheFiveSectionsOfTheHealthFile() throws Exception {
        signedResident();
        HealthFileActivity file = open(health(), R.id.layout_file, HealthFileActivity.class);
        PersonnalHealthActivity personal = open(file, R.id.layout_personnal, PersonnalHealthActivity.class);
        type(personal, R.id.etv_name, "张三");
        type(personal, R.id.etv_other_name, "李四");
        type(personal, R.id.etv_other_phone, "13900000000");
        personal.findViewById(R.id.layout_birthday).performClick();
        // In the birthday pop-up, child 1 holds the DatePicker and child 0's second child confirms
        // it. DatePicker months count from zero, so 4 is the fifth month.
        ViewGroup picker = (ViewGroup) popup();
        ((DatePicker) ((ViewGroup) picker.getChildAt(1)).getChildAt(0)).updateDate(1980, 4, 1);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(1).performClick();
        // Each index is the NumberPicker position. Blood type at index 0 is saved as the first
        // entry, checked further down.
        choose(personal, R.id.layout_blood, 0);
        choose(personal, R.id.layout_rh, 1);
        choose(personal, R.id.layout_level, 3);
        choose(personal, R.id.layout_role, 1);
        choose(personal, R.id.layout_marry, 1);
        // Submitting without the insurance choice is refused with a toast. After one box is ticked
        // the same submit succeeds, and the file screen marks section one as done.
        click(personal, R.id.btn_submit);
        assertEquals("请完善个人资料", toast());
        click(personal, R.id.layout_medical);
        tick(personal, "城镇职工基本医疗保险");
        click(personal, R.id.btn_submit);
        assertEquals("资料提交成功！", toast());
        assertEquals("已完善", text(file, R.id.tv_1));

        HealthHistoryActivity history = open(file, R.id.layout_history, HealthHistoryActivity.class);
        click(history, R.id.rb_female);
        tick(history, "青霉素");
        click(history, R.id.btn_submit);
        assertEquals("保存成功！", toast());
        LifeStyleActivity style = open(file, R.id.layout_style, LifeStyleActivity.class);
        choose(style, R.id.layout_sport, 1);
        choose(style, R.id.layout_cigarette, 0);
        choose(style, R.id.layout_jiu, 0);
        click(style, R.id.layout_eat);
        tick(style, "荤素均衡");
        click(style, R.id.btn_submit);
        assertEquals("资料提交成功！", toast());
        LifeEnviromentActivity environment = open(file, R.id.layout_fitment, LifeEnviromentActivity.class);
        // Every environment row takes entry 1; for the kitchen row that is the value checked in
        // the saved file below.
        for (int row : new int[]{R.id.layout_kitchen, R.id.layout_fire, R.id.layout_water, R.id.layout_wc, R.id.layout_animal}) {
            choose(environment, row, 1);
        }
        click(environment, R.id.btn_submit);
        assertEquals("资料提交成功！", toast());
        SelfAssessmentActivity self = open(file, R.id.layout_self, SelfAssessmentActivity.class);
        choose(self, R.id.layout_kitchen, 0);
        choose(self, R.id.layout_fire, 0);
        click(self, R.id.btn_submit);
        assertEquals("资料提交成功！", toast());

        // All five section labels show as done, and all sections write into one HealthFile row as
        // separate JSON objects.
        for (int label : new int[]{R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5}) {
            assertEquals("已完善", text(file, label));
        }
        List<AVObject> files = rows("HealthFile");
        assertEquals(1, files.size());
        JSONObject info = files.get(0).getJSONObject("personalInfo");
        assertEquals("A型", info.getString("bloodType"));
        assertEquals("城镇职工基本医疗保险", info.getJSONArray("healthInsurance").getString(0));
        assertEquals("青霉素", files.get(0).getJSONObject("medicalHistory").getJSONArray("allergyHistory").getString(0));
        assertEquals("油烟机", files.get(0).getJSONObject("lifeEnviroment").getString("kitchen"));

        // Reopening a finished section first asks, through a dialog, whether to overwrite.
        open(file, R.id.layout_personnal, PersonnalHealthActivity.class);
        assertEquals("您已填写过个人资料，重新填写会覆盖，是否更新？", dialogMessage());
    }

    @Test
    public void lifeStyleSavesTheLatestChoicesAndAHazardTakenBackNeedsNoName() throws Exception {
        signedResident();
        HealthFileActivity file = open(health(), R.id.layout_file, HealthFileActivity.class);
        LifeStyleActivity style = open(file, R.id.layout_style, LifeStyleActivity.class);
        choose(style, R.id.layout_sport, 1);
        choose(style, R.id.layout_cigarette, 0);
        choose(style, R.id.layout_jiu, 1);
        // The eat and drink rows are ticked twice. The saved lists must hold only the second
        // choice, so each new selection replaces the last one instead of adding to it.
        click(style, R.id.layout_eat);
        tick(style, "荤素均衡");
        click(style, R.id.layout_eat);
        tick(style, "素食为主");
        click(style, R.id.layout_jiulei);
        tick(style, "白酒");
        click(style, R.id.layout_jiulei);
        tick(style, "啤酒");
        // This radio button opens the occupational form. Its dust radio is set and then taken
        // back, and the form must still submit and finish although the job fields are all it has.
        click(style, R.id.rb_female_4);
        OccupationalDiseaseActivity hazards = next(style, OccupationalDiseaseActivity.class);
        type(hazards, R.id.etv_name, "焊工");
        type(hazards, R.id.etv_name_1, "5");
        click(hazards, R.id.rb_female_1);
        click(hazards, R.id.rb_male_1);
        click(hazards, R.id.btn_submit);
        assertTrue(hazards.isFinishing());
        click(style, R.id.btn_submit);
        // The saved diet and drink lists hold only the later ticks, and dust protection holds the
        // value the form saves when nothing is picked.
        JSONObject saved = rows("HealthFile").get(0).getJSONObject("lifeStyle");
        assertEquals("[\"素食为主\"]|[\"啤酒\"]|无", saved.getJSONArray("dietaryHabit") + "|" + saved.getJSONArray("drinkType")
                + "|" + saved.getJSONObject("occupationalDisease").getJSONObject("dust").getString("protection"));
    }

    @Test
    public void aHealthSaveGivesANewSignerTheRedPacketOnceThatLeadsToTheKitchen() throws Exception {
        signedResident();
        OtherHealthDatatActivity other = open(healthData(), R.id.layout_4, OtherHealthDatatActivity.class);
        type(other, R.id.etv_height, "36.8");
        type(other, R.id.etv_weight, "18");
        click(other, R.id.btn_comfirm);
        assertEquals("添加成功！", toast());
        // The red-packet pop-up appears after the save with some delay, so the test polls until it
        // shows rather than checking once.
        TestData.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return popup() != null;
            }
        });
        assertEquals("36.8", ((Map<?, ?>) rows("HealthData").get(0).getList("temperature").get(0)).get("value"));
        // The first health save creates one coupon of type Health00 worth 30.
        AVObject coupon = rows("Coupon").get(0);
        assertEquals("Health00", coupon.getString("type"));
        assertEquals(30, coupon.getInt("value"));
        // Tapping the packet must start the dishes order screen with type Health.
        popup().findViewById(R.id.iv_red_package_bt).performClick();
        Intent kitchen = shadowOf(other).getNextStartedActivity();
        assertEquals(NewShopOrderDishesActivity.class.getName(), kitchen.getComponent().getClassName());
        assertEquals("Health", kitchen.getStringExtra("type"));

        HealthFileActivity file = open(health(), R.id.layout_file, HealthFileActivity.class);
        // A second, different health save finishes its screen without a pop-up and without a
        // second coupon, so the packet is given only once.
        final SelfAssessmentActivity self = open(file, R.id.layout_self, SelfAssessmentActivity.class);
        choose(self, R.id.layout_kitchen, 0);
        choose(self, R.id.layout_fire, 0);
        click(self, R.id.btn_submit);
        TestData.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return self.isFinishing();
            }
        });
        assertNull(popup());
        assertEquals(1, rows("Coupon").size());
    }

    @Test
    public void aHealthFileSaveThatFailsSaysSoAndKeepsTheEntriesForAnotherTry() throws Exception {
        AVUser me = signedResident();
        HealthFileActivity file = open(health(), R.id.layout_file, HealthFileActivity.class);
        // Only HealthFile saves fail from here on; the four forms are filled in completely before
        // any submit.
        AVOSCloud.refuseSavesForTest("HealthFile");
        PersonnalHealthActivity personal = open(file, R.id.layout_personnal, PersonnalHealthActivity.class);
        type(personal, R.id.etv_name, "张三");
        type(personal, R.id.etv_other_name, "李四");
        type(personal, R.id.etv_other_phone, "13900000000");
        personal.findViewById(R.id.layout_birthday).performClick();
        ((ViewGroup) ((ViewGroup) popup()).getChildAt(0)).getChildAt(1).performClick();
        for (int row : new int[]{R.id.layout_blood, R.id.layout_rh, R.id.layout_level, R.id.layout_role, R.id.layout_marry}) {
            choose(personal, row, 1);
        }
        click(personal, R.id.layout_medical);
        tick(personal, "全自费");
        LifeStyleActivity style = open(file, R.id.layout_style, LifeStyleActivity.class);
        choose(style, R.id.layout_sport, 1);
        choose(style, R.id.layout_cigarette, 0);
        choose(style, R.id.layout_jiu, 0);
        click(style, R.id.layout_eat);
        tick(style, "荤素均衡");
        LifeEnviromentActivity environment = open(file, R.id.layout_fitment, LifeEnviromentActivity.class);
        for (int row : new int[]{R.id.layout_kitchen, R.id.layout_fire, R.id.layout_water, R.id.layout_wc, R.id.layout_animal}) {
            choose(environment, row, 1);
        }
        SelfAssessmentActivity self = open(file, R.id.layout_self, SelfAssessmentActivity.class);
        choose(self, R.id.layout_kitchen, 0);
        choose(self, R.id.layout_fire, 0);
        Activity[] forms = {personal, style, environment, self};
        for (Activity form : forms) { // a first save, then one to the user's row
            click(form, R.id.btn_submit);
            assertEquals("网络异常！", toast());
        }
        assertEquals(0, rows("HealthFile").size());
        AVOSCloud.refuseSavesForTest();
        // Saves are allowed just long enough to create a HealthFile row for the user, then refused
        // again, so the second round of submits fails while updating that row.
        TestData.save("HealthFile", "user", me);
        AVOSCloud.refuseSavesForTest("HealthFile");
        EventBus.getDefault().post(true, "getDetail"); // the file screen finds the row
        ShadowLooper.idleMainLooper();
        // After the failed update each form still shows the toast and stays open, keeping its
        // entries for another try.
        for (Activity form : forms) {
            click(form, R.id.btn_submit);
            assertEquals("网络异常！", toast());
            assertTrue(!form.isFinishing());
        }
    }
}
