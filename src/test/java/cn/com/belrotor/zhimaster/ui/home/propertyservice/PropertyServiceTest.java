/*
 * Drives the property, home-service and my-services screens through their UI, from the launcher
 * down to the saved backend rows, and holds the static helpers that OlderScreensTest imports.
 * resident() builds a community, a flat carrying the contact's name and a resident, then logs in;
 * main() and menu() walk from the launcher to the property menu. The helpers find views under an
 * Activity or a View, join TextView texts with pipes, pick days in the app's date popup, confirm
 * dialogs, read toasts, started services and popups, and render rows through fields(). Services
 * started by a screen are run by calling onHandleIntent on the captured intent, and pushes are
 * checked by reading the first _Push row.
 */
package cn.com.belrotor.zhimaster.ui.home.propertyservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.TestData;
import cn.com.belrotor.zhimaster.adapter.base.BaseAdapter;
import cn.com.belrotor.zhimaster.base.RecycleListActivity;
import cn.com.belrotor.zhimaster.common.WebButtonActivity;
import cn.com.belrotor.zhimaster.ui.MainActivity;
import cn.com.belrotor.zhimaster.ui.home.clean.AppointOrderActivity;
import cn.com.belrotor.zhimaster.ui.home.clean.CleanActivity;
import cn.com.belrotor.zhimaster.ui.home.clean.CleanOrderDetailActivity;
import cn.com.belrotor.zhimaster.ui.mine.MyCleanOrderActivity;
import cn.com.belrotor.zhimaster.ui.mine.myservice.MyBookActivity;
import cn.com.belrotor.zhimaster.ui.mine.myservice.MyDecorateActivity;
import cn.com.belrotor.zhimaster.ui.mine.myservice.MyFitmentActivity;
import cn.com.belrotor.zhimaster.ui.mine.myservice.MyPlaceOederActivity;
import cn.com.belrotor.zhimaster.ui.mine.myservice.MyServiceActivity;
import cn.com.belrotor.zhimaster.ui.mine.myservice.MyToolsOrderActivity;
import cn.com.belrotor.zhimaster.ui.mine.myservice.MyVisitorActivity;

import static cn.com.belrotor.zhimaster.TestData.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** F1 to F7: property services, home services and my services, for a resident of a Jinan community. */
@RunWith(RobolectricTestRunner.class)
public class PropertyServiceTest {
    /**
     * Every date compared in both files goes through this format: date() and fields() render with
     * it, and DAY.parse builds the dates saved into rows. It uses the default time zone, so
     * "today" is the host's local day.
     */
    static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");
    AVObject xiaoqu;

    @Before
    public void resident() throws Exception {
        TestData.freshProcess();
        xiaoqu = TestData.community("阳光小区", "济南市", "05381234567");
        AVObject flat = TestData.flat(xiaoqu, "1号楼", "2单元", "301");
        // The flat's name is shown as the contact on passes and saved as "contact" on Visitor
        // rows, so it must be saved before the resident is linked to the flat.
        flat.put("name", "张三");
        flat.save();
        TestData.resident("zhang", xiaoqu, flat);
        TestData.logIn(TestData.PHONE, TestData.PASSWORD);
    }

    /** From the launcher to the home tab showing the community's tiles. */
    static MainActivity main() throws Exception {
        // waitFor polls until the property tile is visible, so menu() clicks the tile once the
        // home tab has shown it.
        final MainActivity main = TestData.launchHome();
        TestData.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.rl_porperty).getVisibility() == View.VISIBLE;
            }
        });
        return main;
    }

    static PropertyServiceActivity menu() throws Exception {
        return open(main(), R.id.rl_porperty, PropertyServiceActivity.class);
    }

    /**
     * root must be an Activity or a View; any other object throws ClassCastException.
     */
    static View view(Object root, int id) {
        return root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
    }

    static void click(Object root, int id) {
        // Idling after the click runs what the click posted to the main thread, such as dialogs,
        // toasts and callbacks, before the caller looks.
        view(root, id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static <T extends Activity> T open(Object from, int id, Class<T> screen) {
        click(from, id);
        // When a row view is the starting point, its context is cast to Activity, so the row must
        // belong to an activity's window.
        return TestData.next(from instanceof Activity ? (Activity) from
                : (Activity) ((View) from).getContext(), screen);
    }

    static void type(Activity activity, Object... idsAndTexts) {
        // Arguments alternate between an Integer id and the String to type, e.g. type(form,
        // R.id.etv_name, "王五").
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) activity.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    static String texts(Object root, int... ids) {
        StringBuilder joined = new StringBuilder();
        for (int id : ids) {
            // texts(row, a, b) gives "A|B"; an empty field still adds its pipe, which is why
            // several expectations end in "|".
            joined.append(joined.length() == 0 ? "" : "|").append(((TextView) view(root, id)).getText());
        }
        return joined.toString();
    }

    /** The first view under root that shows exactly this text. */
    static TextView withText(View root, String text) {
        // Searches depth-first, checking a view before its children, and returns the first exact
        // match, or null when no view shows the text.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Row i of the screen's list, laid out as on a phone. */
    static View row(Activity activity, int i) {
        View root = activity.getWindow().getDecorView();
        // The window is measured and laid out at 720 by 2400 so the RecyclerView creates its
        // children; getChildAt then returns null past the last laid-out child, which the tests use
        // to assert that a row is absent.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 2400);
        View list = root.findViewById(R.id.recyclerview);
        if (list == null) { // the venues under the drop-down menu's tabs
            list = dropDown(activity, 2, 0);
        }
        // i counts laid-out children, not adapter positions, so after a scroll a row index can
        // name a different item.
        return ((ViewGroup) list).getChildAt(i);
    }

    /** A view of the drop-down menu: [tabs, line, [venues, mask, [items, calendar]]]. */
    static View dropDown(Activity booking, int... path) {
        View view = booking.findViewById(R.id.drop_down);
        // Each index selects a child one level down, so (2, 2, 1) is the third child, then its
        // third child, then that child's second: the calendar.
        for (int i : path) {
            view = ((ViewGroup) view).getChildAt(i);
        }
        return view;
    }

    /** Picks an item in the drop-down menu's item list. */
    static void pickItem(Activity booking, String item) {
        // Clicking the first tab shows the item list; the item is then chosen by the first entry
        // whose text contains the given text.
        dropDown(booking, 0, 0).performClick();
        Shadows.shadowOf((ListView) dropDown(booking, 2, 2, 0)).clickFirstItemContainingText(item);
    }

    static Calendar day(int fromToday) {
        Calendar day = Calendar.getInstance();
        // Calendar.add carries over into the month and year, so from the last day of a month, +1
        // is the first of the next month.
        day.add(Calendar.DAY_OF_MONTH, fromToday);
        return day;
    }

    static String date(int fromToday) {
        return DAY.format(day(fromToday).getTime());
    }

    /** Sets the day in the time picker that the field opens, and confirms. */
    static void pick(Activity activity, int field, int fromToday) {
        click(activity, field);
        // The popup's second child holds the DatePicker and its first child holds a bar whose
        // second child confirms. Calendar's zero-based month matches the one DatePicker.updateDate
        // expects.
        ViewGroup root = (ViewGroup) popup().getContentView();
        Calendar day = day(fromToday);
        ((DatePicker) ((ViewGroup) root.getChildAt(1)).getChildAt(0)).updateDate(
                day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        ((ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Picks tomorrow on the venue screen's calendar tab; gives the first venue's row. */
    static View bookTomorrow(PlaceActivity booking) {
        // The second tab opens the calendar and then shows the picked day.
        dropDown(booking, 0, 1).performClick();
        View calendar = dropDown(booking, 2, 2, 1);
        Calendar tomorrow = day(1);
        // On the last day of a month tomorrow belongs to the next month, so the calendar is first
        // advanced with ">" before the day number is clicked.
        if (tomorrow.get(Calendar.DAY_OF_MONTH) == 1) {
            withText(calendar, ">").performClick();
        }
        withText(calendar, "" + tomorrow.get(Calendar.DAY_OF_MONTH)).performClick();
        assertEquals(date(1), ((TextView) dropDown(booking, 0, 1)).getText());
        return row(booking, 0);
    }

    static PopupWindow popup() {
        // The latest popup the application has shown, which can be a date popup left over from
        // pick(); it is null when the test has shown none.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static void confirm(String message) {
        // The framework AlertDialog; screens using the appcompat dialog are handled inline
        // instead. A null message skips the text check and only presses the positive button.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (message != null) {
            assertEquals(message, texts(dialog.getWindow().getDecorView(), android.R.id.message));
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String toast() {
        // The latest toast stays readable until ShadowToast.reset, so a test expecting the same
        // text twice resets in between.
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    static Intent startedService() {
        // Each call takes the next started service from the queue, so the intent a screen started
        // is read once.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    static List<AVObject> rows(String className) throws Exception {
        // Every row of the class, with no filter; the tests index the result by save order, e.g.
        // get(1) is the PlaceOrder saved after the one that unlocks the booking tile.
        return new AVQuery<AVObject>(className).find();
    }

    /** Dates as days, pointers as their objectId. */
    static String fields(AVObject row, String... keys) {
        StringBuilder joined = new StringBuilder();
        for (String key : keys) {
            // A key is tried as a date, then a pointer, then a number and last a string, so a
            // Decorate row renders as begin day|end day|company|...|user objectId|community
            // objectId.
            Object value = row.getDate(key) != null ? DAY.format(row.getDate(key)) : row.getAVObject(key) != null
                    ? row.getAVObject(key).getObjectId() : row.getNumber(key) != null ? row.getNumber(key) : row.getString(key);
            joined.append(joined.length() == 0 ? "" : "|").append(value);
        }
        return joined.toString();
    }

    /** The staff app's installation of the community's staff member, as PushUtils looks it up. */
    AVObject staffInstallation() throws Exception {
        // A Staff-role user of the community plus its installation under the staff app's device
        // profile, returned so assertPushed can compare its objectId.
        AVObject staff = save("_User", "username", "staff", "password", "staff1", "role", "Staff", "xiaoqu", xiaoqu);
        return save("_Installation", "deviceProfile", "pro_zhiservice", "user", staff);
    }

    static void assertPushed(String category, AVObject object, AVObject installation) throws Exception {
        // Checks the first push only: the data category and objectId, an action equal to the staff
        // app's package, and the first targeted installation.
        AVObject push = rows("_Push").get(0);
        assertEquals(category + "|" + object.getObjectId() + "|cn.com.belrotor.zhiservice|" + installation.getObjectId(),
                push.getJSONObject("data").getString("category") + "|" + push.getJSONObject("data").getString("objectId")
                + "|" + push.getString("action") + "|" + ((AVObject) push.getList("installations").get(0)).getObjectId());
    }

    AVObject place(String item, String name, int price) throws Exception {
        // The same fourteen empty hourly slots as OlderScreensTest, saved on the "Place" class
        // with a "xiaoqu" pointer.
        Map<String, Object> status = new HashMap<>();
        for (String slot : "9am 10am 11am 12am 1pm 2pm 3pm 4pm 5pm 6pm 7pm 8pm 9pm 10pm".split(" ")) {
            status.put(slot, new ArrayList<String>());
        }
        return save("Place", "xiaoqu", xiaoqu, "item", item, "name", name, "price", price, "status", status);
    }

    @Test
    public void visitorPassIsIssuedWithAQrCodeThatCanBeSaved() throws Exception {
        VisitorActivity form = open(menu(), R.id.layout_visitor, VisitorActivity.class);
        type(form, R.id.etv_name, "王五", R.id.etv_visitor_phone, "13700000000", R.id.etv_number, "2");
        // rb_lady gives the 女士 suffix on the saved visitor name.
        click(form, R.id.rb_lady);
        pick(form, R.id.rl_visit_time, 1);
        click(form, R.id.btn_create);
        String tomorrow = date(1);
        AVObject visitor = rows("Visitor").get(0);
        assertEquals("王五女士|13700000000|2|" + tomorrow + "|阳光小区1号楼301|张三|" + TestData.PHONE, fields(visitor,
                "visitorName", "visitorPhone", "visitorNumber", "visitTime", "address", "contact", "contactPhone"));

        PassPortActivity pass = TestData.next(form, PassPortActivity.class);
        final ImageView qr = (ImageView) pass.findViewById(R.id.iv_erweima);
        TestData.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return qr.getDrawable() != null;
            }
        });
        assertEquals("到访时间：" + tomorrow + "|王五女士", texts(pass, R.id.tv_book_time, R.id.tv_name));
        // no external storage is mounted under the host, so the code keeps the picture in its files
        Bitmap bitmap = BitmapFactory.decodeFile(pass.getFilesDir().listFiles()[0].getPath());
        // RGBLuminanceSource takes the ARGB pixels row by row; the decoded text must equal the
        // Visitor's objectId.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        assertEquals(visitor.getObjectId(), new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText());
        // Clicking the QR code opens a dialog whose message is not checked; confirming saves
        // zhimaguanjia.jpg into the public pictures directory.
        qr.performClick();
        confirm(null);
        assertEquals("保存成功", toast());
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "zhimaguanjia.jpg").isFile());
    }

    @Test
    public void visitorFormRefusesAPastDayAndAnEmptyCount() throws Exception {
        VisitorActivity form = open(menu(), R.id.layout_visitor, VisitorActivity.class);
        type(form, R.id.etv_name, "王五", R.id.etv_visitor_phone, "13700000000");
        // A day in the past is refused with a toast and the time field is left empty.
        pick(form, R.id.rl_visit_time, -1);
        assertEquals("到访时间不能早于当前时间！|", toast() + "|" + texts(form, R.id.tv_time));
        pick(form, R.id.rl_visit_time, 1);
        // The count was never typed, so the submit is refused and no Visitor row exists.
        click(form, R.id.btn_create);
        assertEquals("请完善访客信息", toast());
        assertTrue(rows("Visitor").isEmpty());
    }

    @Test
    public void visitorPassIsNotIssuedWithoutTheNetwork() throws Exception {
        VisitorActivity form = open(menu(), R.id.layout_visitor, VisitorActivity.class);
        type(form, R.id.etv_name, "王五", R.id.etv_visitor_phone, "13700000000", R.id.etv_number, "2");
        pick(form, R.id.rl_visit_time, 1);
        AVOSCloud.refuseSavesForTest("Visitor");
        click(form, R.id.btn_create);
        assertEquals("网络异常！", toast());
        assertNull(Shadows.shadowOf(form).getNextStartedActivity());
        AVOSCloud.setOfflineForTest(true); // the owner's flat cannot be fetched
        ShadowToast.reset();
        // Built directly rather than through the menu, because offline the menu could not be
        // reached; the screen toasts and finishes.
        form = Robolectric.buildActivity(VisitorActivity.class).setup().get();
        assertEquals("网络异常！", toast());
        assertTrue(form.isFinishing());
    }

    @Test
    public void renovationApplicationIsSavedAndPushedToTheStaff() throws Exception {
        AVObject installation = staffInstallation();
        FitmentActivity form = open(menu(), R.id.layout_fitment, FitmentActivity.class);
        // The fitment time sets beginTime at +3 days and the cycle field sets endTime at +33 days.
        pick(form, R.id.tv_fitment_time, 3);
        pick(form, R.id.etv_fitment_cycle, 33);
        type(form, R.id.etv_fitment_company, "安居装饰", R.id.etv_charge_man, "赵六", R.id.etv_phone, "13600000000");
        // The agreement box has to be checked, as the second test shows that an unchecked box
        // saves nothing.
        click(form, R.id.cb_fitment);
        click(form, R.id.btn_apply_fitment);
        AVObject decorate = rows("Decorate").get(0);
        assertEquals(date(3) + "|" + date(33) + "|安居装饰|赵六|13600000000|"
                + AVUser.getCurrentUser().getObjectId() + "|" + xiaoqu.getObjectId(), fields(decorate,
                "beginTime", "endTime", "company", "chargeMan", "mobilePhone", "user", "xiaoqu"));
        assertPushed("MASTER_TO_SERVICE_DECORATE", decorate, installation);
        // The success popup is open; dismissing it finishes the form.
        assertTrue(popup().isShowing());
        click(popup().getContentView(), R.id.iv_dismiss);
        assertTrue(form.isFinishing());
    }

    @Test
    public void renovationWantsTheAgreementAndIsNotShownSavedWithoutTheNetwork() throws Exception {
        staffInstallation();
        FitmentActivity form = open(menu(), R.id.layout_fitment, FitmentActivity.class);
        pick(form, R.id.tv_fitment_time, 3);
        pick(form, R.id.etv_fitment_cycle, 33);
        type(form, R.id.etv_fitment_company, "安居装饰", R.id.etv_charge_man, "赵六", R.id.etv_phone, "13600000000");
        click(form, R.id.cb_fitment);
        click(form, R.id.cb_fitment); // unchecked again
        // With the box unchecked the submit saves no Decorate row.
        click(form, R.id.btn_apply_fitment);
        assertTrue(rows("Decorate").isEmpty());
        click(form, R.id.cb_fitment);
        AVOSCloud.refuseSavesForTest("Decorate");
        click(form, R.id.btn_apply_fitment);
        assertEquals("网络异常！", toast());
        // popup() here is still the date popup from pick(), so lacking iv_dismiss shows the
        // success popup never opened, and no push was sent.
        assertTrue(rows("_Push").isEmpty() && popup().getContentView().findViewById(R.id.iv_dismiss) == null);
        AVOSCloud.setOfflineForTest(true); // the owner's flat cannot be fetched
        ShadowToast.reset();
        Robolectric.buildActivity(FitmentActivity.class).setup();
        assertEquals("网络异常！", toast());
    }

    @Test
    public void parcelAtTheMailRoomIsSignedFor() throws Exception {
        // Only parcels with the resident's phone in the resident's community are listed, here
        // unsigned.
        save("Express", "xiaoqu", xiaoqu, "mobilePhone", TestData.PHONE, "company", "顺丰", "getNumber", "A12",
                "orderNumber", "SF123", "signed", false);
        ExpressActivity list = open(menu(), R.id.layout_express, ExpressActivity.class);
        View row = row(list, 0);
        assertEquals("您有快递到收发室啦，请把它带回家~|顺丰|A12|SF123", texts(row, R.id.tv_express,
                R.id.tv_express_company, R.id.tv_express_num, R.id.tv_express_order));
        // Accepting stores signed as true; the row is fetched again after layout to read its new
        // text.
        click(row, R.id.btn_accept);
        assertEquals("您已签收！", toast());
        assertTrue(rows("Express").get(0).getBoolean("signed"));
        row = row(list, 0);
        assertEquals("已经收到快递！", texts(row, R.id.tv_express));
    }

    @Test
    public void parcelPagesDoNotOverlapAndARefreshAddsOnlyNewParcels() throws Exception {
        // A parcel for another phone is not listed, so the list starts with zero rows.
        save("Express", "xiaoqu", xiaoqu, "mobilePhone", "13900000000", "company", "韵达", "signed", false);
        ExpressActivity list = open(menu(), R.id.layout_express, ExpressActivity.class);
        RecyclerView.Adapter<?> parcels = ((RecyclerView) list.findViewById(R.id.recyclerview)).getAdapter();
        assertEquals(0, parcels.getItemCount());
        for (int i = 0; i < 12; i++) {
            save("Express", "xiaoqu", xiaoqu, "mobilePhone", TestData.PHONE, "company", "顺丰", "signed", false);
        }
        list.onRefresh(); // nothing was loaded yet: the first page comes
        ShadowLooper.idleMainLooper();
        // Pages hold ten rows: the refresh brings the first ten of twelve, and SendToLoad(2, ...)
        // adds the remaining two.
        assertEquals(10, parcels.getItemCount());
        list.SendToLoad(2, false, false);
        ShadowLooper.idleMainLooper();
        assertEquals(12, parcels.getItemCount());
        save("Express", "xiaoqu", xiaoqu, "mobilePhone", TestData.PHONE, "company", "圆通", "signed", false);
        // After a thirteenth parcel, a refresh adds only the new row, giving 13 rather than
        // repeating the ones already shown.
        list.onRefresh();
        ShadowLooper.idleMainLooper();
        assertEquals(13, parcels.getItemCount());
    }

    @Test
    public void gatedTilesWaitForAnOrderOfTheCommunity() throws Exception {
        // The parcel and the booking order belong only to another community and there is no
        // ToolsOrder at all, so all three tiles answer with the coming-soon toast.
        AVObject elsewhere = TestData.community("别的小区", "济南市", "053800000");
        save("Express", "xiaoqu", elsewhere, "mobilePhone", TestData.PHONE);
        save("PlaceOrder", "xiaoqu", elsewhere);
        PropertyServiceActivity menu = menu();
        for (int tile : new int[]{R.id.layout_express, R.id.layout_booking, R.id.layout_rent}) {
            ShadowToast.reset();
            click(menu, tile);
            assertEquals("敬请期待！", toast());
            assertNull(Shadows.shadowOf(menu).getNextStartedActivity());
        }
    }

    @Test
    public void venueIsBookedForADayAndAdjacentHours() throws Exception {
        AVObject installation = staffInstallation();
        AVObject place = place("会议室", "一号会议室", 0);
        // A PlaceOrder of this community unlocks the booking tile, which is why the other tests
        // save a bare order first.
        save("PlaceOrder", "xiaoqu", xiaoqu);
        PropertyServiceActivity menu = menu();
        PlaceActivity booking = open(menu, R.id.layout_booking, PlaceActivity.class);
        View row = bookTomorrow(booking);
        assertEquals("一号会议室|免费", texts(row, R.id.tv_space_name, R.id.tv_isfree));
        // Choosing 10am, 11am and 12am selects three adjacent hours.
        withText(row, "10am").performClick();
        withText(row, "11am").performClick();
        withText(row, "12am").performClick();
        // Dropping 11am would leave a gap, so it stays chosen; dropping 12am at the end shrinks
        // the choice to 10am-11am, two hours, while the latest toast is the gap warning.
        withText(row, "11am").performClick(); // inside the three hours: stays chosen
        assertEquals("您选择了10am至12am共3个小时", texts(row, R.id.tv_ordered_time));
        withText(row, "12am").performClick();
        assertEquals("选择时间段之间不能有间隔！|您选择了10am至11am共2个小时", toast() + "|" + texts(row, R.id.tv_ordered_time));
        click(row, R.id.btn_comfirm);
        confirm("确认预定吗？");
        Intent intent = startedService();
        Robolectric.buildService(PlaceService.class, intent).create().get().onHandleIntent(intent);
        ShadowLooper.idleMainLooper();

        String tomorrow = date(1);
        View dialog = popup().getContentView();
        assertEquals("一号会议室|" + tomorrow + " 10am,11am", texts(dialog, R.id.tv_place_name, R.id.tv_place_time));
        // Index 1, because index 0 is the bare order saved to unlock the tile.
        AVObject order = rows("PlaceOrder").get(1);
        assertEquals(tomorrow + "|" + place.getObjectId() + "|{\"" + tomorrow + "\":[\"10am\",\"11am\"]}",
                fields(order, "date", "place") + "|" + order.getJSONObject("time"));
        assertPushed("MASTER_TO_SERVICE_PLACE", order, installation);
        click(dialog, R.id.iv_dismiss);
        assertTrue(booking.isFinishing());

        // Reopened for tomorrow, the booked hours have a grey ColorDrawable of 212, 212, 212, and
        // the unbooked 12am has no ColorDrawable at all.
        row = bookTomorrow(open(menu, R.id.layout_booking, PlaceActivity.class));
        int grey = Color.rgb(212, 212, 212);
        assertEquals(grey, ((ColorDrawable) withText(row, "10am").getBackground()).getColor());
        assertEquals(grey, ((ColorDrawable) withText(row, "11am").getBackground()).getColor());
        assertTrue(!(withText(row, "12am").getBackground() instanceof ColorDrawable));
    }

    @Test
    public void venueWantsAdjacentHoursAndOneAtLeastAndFiltersByItem() throws Exception {
        place("会议室", "一号会议室", 0);
        place("会议室", "二号会议室", 0);
        place("球场", "篮球场", 20);
        save("PlaceOrder", "xiaoqu", xiaoqu);
        PlaceActivity booking = open(menu(), R.id.layout_booking, PlaceActivity.class);
        View row = row(booking, 0);
        // The confirm dialog opens even with no hour chosen; only after confirming is the
        // choose-a-slot toast shown.
        click(row, R.id.btn_comfirm);
        confirm("确认预定吗？");
        assertEquals("请选择时间段", toast());
        // 11am is not next to 9am, so it is refused and only 9am stays, worded as one hour.
        withText(row, "9am").performClick();
        withText(row, "11am").performClick();
        assertEquals("选择时间段之间不能有间隔！|您选择了9am共一个小时", toast() + "|" + texts(row, R.id.tv_ordered_time));

        pickItem(booking, "球场");
        ShadowLooper.idleMainLooper();
        // An int price of 20 is shown as 20.0元/时, and no second 球场 venue exists.
        assertEquals("篮球场|20.0元/时", texts(row(booking, 0), R.id.tv_space_name, R.id.tv_isfree));
        assertNull(row(booking, 1));
    }

    @Test
    public void venueBookingAndFilterTellOfNoNetwork() throws Exception {
        place("会议室", "一号会议室", 0);
        place("球场", "篮球场", 20);
        save("PlaceOrder", "xiaoqu", xiaoqu);
        PlaceActivity booking = open(menu(), R.id.layout_booking, PlaceActivity.class);
        withText(row(booking, 0), "10am").performClick();
        click(row(booking, 0), R.id.btn_comfirm);
        confirm("确认预定吗？");
        AVOSCloud.refuseSavesForTest("PlaceOrder");
        Intent intent = startedService();
        Robolectric.buildService(PlaceService.class, intent).create().get().onHandleIntent(intent);
        assertEquals("预定失败，请检查网络连接", toast());
        // This test never opened a popup, so a null popup shows the failed booking showed no
        // success popup.
        assertNull(popup());

        AVOSCloud.setOfflineForTest(true);
        pickItem(booking, "球场");
        assertEquals("网络异常！", toast());
        // Filtering while offline toasts and leaves the venue list without rows.
        assertNull(row(booking, 0));
    }

    @Test
    public void toolIsBorrowedAndShowsAsLentUntilItsReturn() throws Exception {
        // A deposit of 100 is shown as 100.0元 in the list but 100元 on the detail form; the bare
        // ToolsOrder unlocks the rent tile.
        AVObject tool = save("Tools", "name", "电钻", "deposit", 100);
        save("ToolsOrder", "xiaoqu", xiaoqu);
        ToolsActivity list = open(menu(), R.id.layout_rent, ToolsActivity.class);
        assertEquals("电钻|100.0元", texts(row(list, 0), R.id.tv_rent_name, R.id.tv_rent_money));
        // The detail is opened from the row's rent button, whose context is the list activity.
        ToolsDetailActivity form = open(row(list, 0), R.id.btn_rent, ToolsDetailActivity.class);
        assertEquals("电钻|100元", texts(form, R.id.tv_rent_name, R.id.tv_rent_money));
        type(form, R.id.etv_rent_name, "孙七", R.id.etv_rent_phone, "13500000000");
        pick(form, R.id.tv_start_time, 0);
        pick(form, R.id.tv_end_time, 1);
        click(form, R.id.btn_apply_fitment);
        Intent intent = startedService();
        Robolectric.buildService(ToolsService.class, intent).create().get().onHandleIntent(intent);
        assertEquals("租赁成功", toast());
        assertTrue(form.isFinishing());

        String tomorrow = date(1);
        assertEquals(tool.getObjectId() + "|孙七|13500000000|" + date(0) + "|" + tomorrow + "|"
                + xiaoqu.getObjectId(), fields(rows("ToolsOrder").get(1),
                "tools", "contact", "mobilePhone", "beginTime", "endTime", "xiaoqu"));
        // Renting sets the tool's backTime to the end day, and the list row then shows it as lent
        // until that day and refuses a second loan.
        assertEquals(tomorrow, fields(rows("Tools").get(0), "backTime"));
        View row = row(list, 0);
        assertEquals("已借出|" + tomorrow + "归还", texts(row, R.id.btn_rent, R.id.tv_back_time));
        click(row, R.id.btn_rent);
        assertEquals("该商品已借出", toast());

        AVObject returned = rows("Tools").get(0);
        // Clearing backTime and refreshing puts the row back to borrowable, with an empty
        // return-date field.
        returned.put("backTime", null);
        returned.save();
        list.onRefresh();
        ShadowLooper.idleMainLooper();
        assertEquals("借用|", texts(row(list, 0), R.id.btn_rent, R.id.tv_back_time));
    }

    @Test
    public void toolRentalRefusesWrongDaysAndTellsOfAFailedSave() throws Exception {
        AVObject tool = save("Tools", "name", "电钻", "deposit", 100);
        ToolsDetailActivity form = Robolectric.buildActivity(ToolsDetailActivity.class,
                new Intent().putExtra("id", tool.getObjectId())).setup().get();
        // A start in the past is refused and left empty; an end of +1 before a start of +2 is
        // refused and left empty.
        pick(form, R.id.tv_start_time, -1);
        assertEquals("不能选中以前的时间|", toast() + "|" + texts(form, R.id.tv_start_time));
        pick(form, R.id.tv_start_time, 2);
        pick(form, R.id.tv_end_time, 1);
        assertEquals("归还日期不能早于租借日期！|", toast() + "|" + texts(form, R.id.tv_end_time));
        pick(form, R.id.tv_end_time, 3);
        // Moving the start past the end is refused, but the start keeps its earlier day, +2,
        // instead of being emptied.
        pick(form, R.id.tv_start_time, 4);
        assertEquals("归还日期不能早于租借日期！|" + date(2), toast() + "|" + texts(form, R.id.tv_start_time));

        type(form, R.id.etv_rent_name, "孙七", R.id.etv_rent_phone, "13500000000");
        // Only Tools saves are refused, and that alone makes the service report a failed rental
        // and leaves the form open.
        AVOSCloud.refuseSavesForTest("Tools");
        click(form, R.id.btn_apply_fitment);
        Intent intent = startedService();
        Robolectric.buildService(ToolsService.class, intent).create().get().onHandleIntent(intent);
        assertEquals("租赁失败，请检查网络连接", toast());
        assertTrue(!form.isFinishing());
    }

    @Test
    public void homeServiceIsOrderedSeenAndCancelled() throws Exception {
        AVUser me = AVUser.getCurrentUser(); // the older account fields that these screens read
        me.put("currentXiaoQu", xiaoqu);
        me.put("ownedProperty", save("ProprietorInfo", "buildingNO", "3栋", "roomNO", "101"));
        me.save();
        // Built directly; the tile opens a web page titled with the tile's name, and its
        // appointment button opens the order form.
        CleanActivity services = Robolectric.buildActivity(CleanActivity.class).setup().get();
        WebButtonActivity page = open(services, R.id.layout_baby_sitter, WebButtonActivity.class);
        assertEquals("母婴月嫂|http://portal.example/yuesao", page.getTitle() + "|"
                + Shadows.shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        AppointOrderActivity form = open(page, R.id.btn_appointment, AppointOrderActivity.class);
        // Phone and address are filled in from the login phone and the community name followed by
        // buildingNO and roomNO.
        assertEquals(TestData.PHONE + "|阳光小区3栋101", texts(form, R.id.etv_phone, R.id.etv_service_address));
        pick(form, R.id.tv_start_time, 2);
        // No level was chosen yet, so the submit is refused.
        click(form, R.id.btn_submit);
        assertEquals("请完善订单信息！", toast());
        // The second level saves as 中级; the tile's type "Cleaning04", orderType "Clean", status
        // "Pending" and the default 无备注 message are saved with it.
        click(form, R.id.rb_second);
        click(form, R.id.btn_submit);
        AVObject order = rows("HomemakingOrder").get(0);
        String when = date(2);
        assertEquals("Cleaning04|中级|Clean|Pending|无备注|阳光小区3栋101|" + when, fields(order,
                "type", "detail", "orderType", "status", "message", "address", "time"));
        CleanOrderDetailActivity detail = TestData.next(form, CleanOrderDetailActivity.class);
        // the service keeps the tile's name
        assertEquals("母婴月嫂|中级|" + when, texts(detail, R.id.tv_service_type, R.id.tv_service_during, R.id.tv_start_time));

        MyCleanOrderActivity mine = open(services, R.id.iv_order, MyCleanOrderActivity.class);
        View row = row(mine, 0);
        // The list joins the service name and level with a dash and shows the Pending order as
        // waiting for the visit.
        assertEquals("订单编号：" + order.getObjectId() + "|母婴月嫂——中级|等待上门", texts(row, R.id.tv_order_number,
                R.id.tv_service_type, R.id.tv_status));
        // Cancelling stores "Disable" before the dialog is confirmed; confirming the dialog then
        // opens MainActivity.
        click(row, R.id.btn_cancle);
        assertEquals("Disable", rows("HomemakingOrder").get(0).getString("status"));
        confirm("您的订单已取消！");
        TestData.next(mine, MainActivity.class);
    }

    @Test
    public void homeServiceKeepsOnlyCheckedChoicesAndSaysWhenTheNetworkFails() throws Exception {
        AVUser me = AVUser.getCurrentUser();
        me.put("currentXiaoQu", xiaoqu);
        me.put("ownedProperty", save("ProprietorInfo", "buildingNO", "3栋", "roomNO", "101"));
        me.save();
        // The type extra chooses the service whose options include rb_clean and rb_child.
        Intent nanny = new Intent().putExtra("type", "Cleaning03");
        AppointOrderActivity form = Robolectric.buildActivity(AppointOrderActivity.class, nanny).setup().get();
        pick(form, R.id.tv_start_time, 2);
        click(form, R.id.rb_clean);
        // A second click unchecks rb_clean, so nothing is chosen and the submit is refused.
        click(form, R.id.rb_clean);
        click(form, R.id.btn_submit);
        assertEquals("请完善订单信息！", toast());
        click(form, R.id.rb_clean);
        click(form, R.id.rb_child);
        // After checking clean, checking child and unchecking clean, only child stays checked and
        // is saved as the detail.
        click(form, R.id.rb_clean);
        click(form, R.id.btn_submit);
        assertEquals("照看孩子", rows("HomemakingOrder").get(0).getString("detail"));

        CleanOrderDetailActivity detail = TestData.next(form, CleanOrderDetailActivity.class);
        // A failed cancel toasts, opens no dialog and leaves the status "Pending".
        AVOSCloud.refuseSavesForTest("HomemakingOrder");
        click(detail, R.id.btn_cansle);
        assertEquals("网络异常！", toast());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("Pending", rows("HomemakingOrder").get(0).getString("status"));

        // Offline, the form cannot fetch the account's property, so it toasts and leaves the
        // address empty.
        AVOSCloud.setOfflineForTest(true);
        form = Robolectric.buildActivity(AppointOrderActivity.class, nanny).setup().get();
        assertEquals("网络异常！", toast());
        assertEquals("", texts(form, R.id.etv_service_address));
    }

    @Test
    public void myHomeServiceOrdersComeTenAPageAndACancelThatFailsKeepsTheOrder() throws Exception {
        for (int i = 0; i < 12; i++) { // the six newest finished, the older ones pending
            save("HomemakingOrder", "user", AVUser.getCurrentUser(), "orderType", "Clean", "type", "Cleaning01",
                    "detail", "" + i, "status", i < 6 ? "Pending" : "Finished", "time", day(1).getTime());
        }
        // The orderType extra limits the list to "Clean" orders.
        MyCleanOrderActivity mine = Robolectric.buildActivity(MyCleanOrderActivity.class,
                new Intent().putExtra("orderType", "Clean")).setup().get();
        ShadowLooper.idleMainLooper();
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) view(mine, R.id.recyclerview);
        // The first page holds ten of the twelve orders; flinging to the end and refreshing shows
        // all twelve.
        assertEquals(10, list.getAdapter().getItemCount());
        TestData.flingToEnd(list);
        mine.onRefresh();
        ShadowLooper.idleMainLooper();
        assertEquals(12, list.getAdapter().getItemCount());
        // Scrolling to position 11 and laying out at 600 high gives that position a view holder;
        // it holds the oldest order, detail "0", which is Pending and so offers cancel.
        list.scrollToPosition(11);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 600);
        View oldest = list.findViewHolderForAdapterPosition(11).itemView;
        assertEquals("卫生保洁——0", texts(oldest, R.id.tv_service_type));
        assertEquals(View.VISIBLE, view(oldest, R.id.btn_cancle).getVisibility());

        // A refused cancel toasts and keeps the cancel button visible.
        AVOSCloud.refuseSavesForTest("HomemakingOrder");
        click(oldest, R.id.btn_cancle);
        assertEquals("网络异常！", toast());
        assertEquals(View.VISIBLE, view(oldest, R.id.btn_cancle).getVisibility());
    }

    @Test
    public void myServicesListMyApplicationsPassesBookingsAndRentals() throws Exception {
        AVUser me = AVUser.getCurrentUser();
        // approved set to false shows as not yet approved in the renovation list.
        save("Decorate", "user", me, "company", "美家装饰", "chargeMan", "王工", "approved", false,
                "beginTime", DAY.parse("2016-05-01"), "endTime", DAY.parse("2016-06-01"));
        save("Visitor", "user", me, "visitorName", "刘先生", "visitorPhone", "13600000000", "visitorNumber", 3,
                "visitTime", day(1).getTime());
        Map<String, Object> time = new HashMap<>();
        time.put("2016-05-01", Arrays.asList("9am", "10am", "11am"));
        save("PlaceOrder", "user", me, "place", save("Place", "name", "活动室"), "date", "2016-05-01", "time", time);
        save("ToolsOrder", "user", me, "tools", save("Tools", "name", "电钻", "deposit", 50), "back", false,
                "beginTime", DAY.parse("2016-05-01"), "endTime", DAY.parse("2016-05-03"));
        MainActivity main = main();
        // The mine tab holds the my-services entry.
        click(main, R.id.rb_mine);
        MyServiceActivity services = open(main, R.id.layout_my_service, MyServiceActivity.class);

        assertEquals("装修公司：美家装饰|装修周期：2016-05-01--2016-06-01|负责人：王工|暂未通过",
                texts(row(open(services, R.id.layout_fitment, MyDecorateActivity.class), 0),
                        R.id.tv_company, R.id.tv_cycle, R.id.tv_charge_man, R.id.tv_status));
        View row = row(open(services, R.id.layout_visitor, MyVisitorActivity.class), 0);
        String tomorrow = date(1);
        assertEquals("刘先生|13600000000|" + tomorrow + " 3人来访", texts(row, R.id.tv_name, R.id.tv_phone, R.id.tv_detail));
        // Confirming again opens the visitor form filled in with the earlier visitor's name,
        // phone, count and day.
        VisitorActivity again = open(row, R.id.btn_recomfirm, VisitorActivity.class);
        assertEquals("刘先生|13600000000|3|" + tomorrow, texts(again, R.id.etv_name, R.id.etv_visitor_phone,
                R.id.etv_number, R.id.tv_time));
        row = row(open(services, R.id.layout_appointment, MyPlaceOederActivity.class), 0);
        // The place booking shows its first and last slot, 9am-11am; the tools order with back set
        // to false shows as not returned, with a deposit of 50.
        assertEquals("活动室|2016-05-01 预约成功|9am-11am", texts(row, R.id.tv_name, R.id.tv_detail, R.id.tv_time));
        open(row, R.id.btn_book, PlaceActivity.class);
        assertEquals("电钻|押金50元|2016-05-01|2016-05-03|未归还",
                texts(row(open(services, R.id.layout_rent, MyToolsOrderActivity.class), 0),
                        R.id.tv_name, R.id.tv_time, R.id.tv_start_time, R.id.tv_end_time, R.id.tv_status));
    }

    @Test
    public void myServicesPageOnAndRefreshWithoutRepeatsOrGaps() throws Exception {
        Map<String, Object> time = new HashMap<>();
        time.put("2016-05-01", Arrays.asList("9am"));
        AVObject place = save("Place", "name", "活动室");
        // Rows are listed newest first by their "no" field: the first page is 12 down to 3, and
        // after the second page and a refresh 13 is on top. The visitor list ends as ten rows, 13
        // down to 4.
        String firstPage = "12,11,10,9,8,7,6,5,4,3", both = firstPage + ",2,1";
        pages(MyBookActivity.class, "BookOrder", "13," + both, "place", place, "time", time, "singleDate", "2016-05-01");
        pages(MyPlaceOederActivity.class, "PlaceOrder", "13," + both, "place", place, "time", time, "date", "2016-05-01");
        pages(MyDecorateActivity.class, "Decorate", "13," + both, "beginTime", day(1).getTime(), "endTime", day(9).getTime());
        pages(MyFitmentActivity.class, "Decorate", "13," + both, "status", "Finish", "beginTime", day(1).getTime(),
                "endTime", day(9).getTime());
        pages(MyVisitorActivity.class, "Visitor", "13," + firstPage.substring(0, firstPage.length() - 2),
                "visitTime", day(1).getTime(), "visitorNumber", 1);
    }

    /** A list opened empty, refreshed after twelve rows came, paged on, refreshed after a thirteenth. */
    void pages(Class<? extends RecycleListActivity> screen, String className, String afterRefresh, Object... fields)
            throws Exception {
        // The "user" pointer is moved off the current user so an earlier call's rows, for instance
        // Decorate rows shared by two screens, are not listed again.
        for (AVObject earlier : rows(className)) { // an earlier list's rows go to another resident
            earlier.put("user", xiaoqu);
            earlier.save();
        }
        // Opened before any row of this call exists, so the list starts empty.
        RecycleListActivity mine = Robolectric.buildActivity(screen).setup().get();
        ShadowLooper.idleMainLooper();
        for (int i = 1; i <= 13; i++) {
            if (i == 13) {
                // Called through reflection on the concrete screen class, because mine is typed
                // only as RecycleListActivity; loading page 2 must bring rows 2 and 1 without
                // repeats.
                screen.getMethod("SendToLoad", int.class, boolean.class, boolean.class).invoke(mine, 2, false, false);
                ShadowLooper.idleMainLooper();
                assertEquals("12,11,10,9,8,7,6,5,4,3,2,1", numbers(mine));
            }
            List<Object> row = new ArrayList<Object>(Arrays.asList(fields));
            // Every row gets the current user and its sequence number "no", which numbers() reads
            // back.
            row.addAll(Arrays.asList("user", AVUser.getCurrentUser(), "no", i));
            save(className, row.toArray());
            // Refreshes happen only after the twelfth and thirteenth rows, so rows 1 to 11 arrive
            // unseen and the first refresh must bring a full page.
            if (i >= 12) {
                mine.onRefresh();
                ShadowLooper.idleMainLooper();
            }
            if (i == 12) {
                assertEquals("12,11,10,9,8,7,6,5,4,3", numbers(mine));
            }
        }
        assertEquals(afterRefresh, numbers(mine));
    }

    static String numbers(Activity list) {
        // Reads "no" from each adapter item through BaseAdapter.get, in display order.
        BaseAdapter<?> rows = (BaseAdapter<?>) ((RecyclerView) list.findViewById(R.id.recyclerview)).getAdapter();
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < rows.getItemCount(); i++) {
            joined.append(i == 0 ? "" : ",").append(((AVObject) rows.get(i)).getInt("no"));
        }
        return joined.toString();
    }

    @Test
    public void myBookingsWithAnOddTimeAndARenovationWithoutStatusStillShow() throws Exception {
        AVUser me = AVUser.getCurrentUser();
        AVObject place = save("Place", "name", "活动室");
        Map<String, Object> time = new HashMap<>();
        // 8am is not one of the slot keys, and the booking list shows its time field empty.
        time.put("2016-05-01", Arrays.asList("8am"));
        save("BookOrder", "user", me, "place", place, "singleDate", "2016-05-01", "time", time);
        time = new HashMap<>();
        // This time map's key differs from the order's date, yet the place list still shows
        // 9am-10am.
        time.put("5月1日", Arrays.asList("9am", "10am"));
        save("PlaceOrder", "user", me, "place", place, "date", "2016-05-01", "time", time);
        // A Decorate row with neither status nor approved shows as not yet approved.
        save("Decorate", "user", me, "company", "美家装饰", "chargeMan", "王工",
                "beginTime", DAY.parse("2016-05-01"), "endTime", DAY.parse("2016-06-01"));
        assertEquals("活动室|", texts(row(Robolectric.buildActivity(MyBookActivity.class).setup().get(), 0),
                R.id.tv_name, R.id.tv_time));
        assertEquals("活动室|9am-10am", texts(row(Robolectric.buildActivity(MyPlaceOederActivity.class).setup().get(), 0),
                R.id.tv_name, R.id.tv_time));
        assertEquals("负责人：王工|暂未通过", texts(row(Robolectric.buildActivity(MyFitmentActivity.class).setup().get(), 0),
                R.id.tv_charge_man, R.id.tv_status));
    }
}
