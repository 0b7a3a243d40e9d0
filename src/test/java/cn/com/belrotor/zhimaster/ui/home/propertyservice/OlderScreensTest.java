/*
 * Exercises screens that no menu in the app opens, so each is started directly and reads the
 * logged-in account's currentXiaoQu and ownedProperty pointers that resident() saves. Every test
 * starts its screen through start(), fills it in with the helpers imported statically from
 * PropertyServiceTest, and checks both what the screen shows and the rows it saved. Those helpers
 * join texts with a pipe, format dates as yyyy-MM-dd and render pointers as objectIds. When a
 * screen hands its save to a service, the test takes the started intent and calls onHandleIntent
 * itself, so the save and its toast finish before the assertions run.
 */
package cn.com.belrotor.zhimaster.ui.home.propertyservice;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.TestActivity;
import cn.com.belrotor.zhimaster.TestData;
import cn.com.belrotor.zhimaster.ui.home.functions.BillActivity;
import cn.com.belrotor.zhimaster.ui.home.functions.BillActivityBefore;
import cn.com.belrotor.zhimaster.ui.home.health.HealthDataHistoryActivity;
import cn.com.belrotor.zhimaster.common.WebButtonActivity;
import cn.com.belrotor.zhimaster.model.Request;
import cn.com.belrotor.zhimaster.ui.home.health.HealthDataActivity;
import cn.com.belrotor.zhimaster.ui.home.health.SignalOnlineActivity;
import cn.com.belrotor.zhimaster.ui.home.health.healthdata.HealthDataService;
import cn.com.belrotor.zhimaster.ui.home.health.healthfile.HealthFileActivity;
import cn.com.belrotor.zhimaster.ui.home.health.healthfile.MutilSelectionActivity;
import cn.com.belrotor.zhimaster.ui.home.health.healthfile.PersonalOperationActivity;
import cn.com.belrotor.zhimaster.ui.home.health.healthfile.SelfHistoryActivity;
import cn.com.belrotor.zhimaster.ui.home.repair.RepairActivity;
import cn.com.belrotor.zhimaster.ui.mine.MyCleanOrderActivity;
import cn.com.belrotor.zhimaster.ui.mine.PayHistoryActivity;
import cn.com.belrotor.zhimaster.ui.mine.myservice.MyBookActivity;
import cn.com.belrotor.zhimaster.ui.repairhistory.FixDetailActivity;
import cn.com.belrotor.zhimaster.ui.mine.myservice.MyFitmentActivity;
import cn.com.belrotor.zhimaster.ui.mine.myservice.MyRentActivity;

import static cn.com.belrotor.zhimaster.TestData.save;
import static cn.com.belrotor.zhimaster.ui.home.propertyservice.PropertyServiceTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** K: the screens of other versions that nothing starts, each started directly, on the older data classes. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {
    /**
     * The community created for each test; only the signing test reads it, expecting its objectId
     * as the saved healthStation.
     */
    AVObject xiaoqu;
    /**
     * The logged-in account; its two pointers are replaced in resident(), so these screens see the
     * XiaoQuInfo and ProprietorInfo rows rather than the community and flat built by TestData.
     */
    AVUser me;

    @Before
    public void resident() throws Exception {
        // Runs before any row is saved, since the tests read rows(className).get(0) and expect to
        // find only rows this method and the test itself saved.
        TestData.freshProcess();
        xiaoqu = TestData.community("阳光小区", "济南市", "05381234567");
        TestData.resident("zhang", xiaoqu, TestData.flat(xiaoqu, "1号楼", "2单元", "301"));
        me = TestData.logIn(TestData.PHONE, TestData.PASSWORD);
        // the older account fields that these screens read
        me.put("currentXiaoQu", save("XiaoQuInfo", "name", "老小区"));
        // The visitor screen builds its address from the XiaoQuInfo name followed by buildingNO
        // and roomNO, and shows this row's name as the contact.
        me.put("ownedProperty", save("ProprietorInfo", "buildingNO", "3栋", "roomNO", "101", "name", "张三"));
        // Saved to the backend, not just set locally, because the screens fetch the owner's
        // record; the offline tests show that a failed fetch finishes the screen.
        me.save();
    }

    /**
     * Extras come in key/value pairs, so start(RentDetailActivity.class, "id", objectId) puts one
     * extra "id"; an odd count throws on extras[i + 1]. setup() takes the activity through create,
     * start and resume, and idling the main looper runs the work posted to the UI thread before
     * the caller asserts.
     */
    static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void staticScreensShowTheirTitles() throws Exception {
        assertEquals("物业账单", start(BillActivityBefore.class).getTitle());
        assertEquals("打印复印", start(CopyActivity.class).getTitle());
        // These two screens are only required to start without throwing.
        start(TestActivity.class);
        start(HealthDataHistoryActivity.class);
    }

    @Test
    public void oldVisitorPassIsSavedAsPassport() throws Exception {
        cn.com.belrotor.zhimaster.VisitorActivity form = start(cn.com.belrotor.zhimaster.VisitorActivity.class);
        // The header joins the ownedProperty name, the login phone and the community name with
        // building and room.
        assertEquals("张三|" + TestData.PHONE + "|老小区3栋101", texts(form, R.id.tv_master_name,
                R.id.tv_master_phone, R.id.tv_master_address_1));
        type(form, R.id.etv_name, "王五", R.id.etv_visitor_phone, "13700000000", R.id.etv_number, "2");
        // An offset of 1 picks tomorrow in the screen's date popup.
        pick(form, R.id.rl_visit_time, 1);
        click(form, R.id.btn_create);
        AVObject pass = rows("Passport").get(0);
        // With no gender button clicked the name gets the 先生 suffix; the visitor form in
        // PropertyServiceTest clicks rb_lady and gets 女士 instead.
        assertEquals("王五先生|13700000000|2|" + date(1) + "|老小区3栋101|张三|" + TestData.PHONE, fields(pass,
                "visitorName", "visitorPhone", "visitorNumber", "bookTime", "address", "contact", "contactPhone"));
        // The pass screen opens on the saved Passport's objectId, passed as the "id" extra.
        PassPortActivity qr = TestData.next(form, PassPortActivity.class);
        assertEquals(pass.getObjectId(), qr.getIntent().getStringExtra("id"));
    }

    @Test
    public void oldVisitorFormTellsOfNoNetwork() throws Exception {
        cn.com.belrotor.zhimaster.VisitorActivity form = start(cn.com.belrotor.zhimaster.VisitorActivity.class);
        type(form, R.id.etv_name, "王五", R.id.etv_visitor_phone, "13700000000", R.id.etv_number, "2");
        pick(form, R.id.rl_visit_time, 1);
        // With Passport saves refused the create button shows the network-error toast and starts
        // nothing.
        AVOSCloud.refuseSavesForTest("Passport");
        click(form, R.id.btn_create);
        assertEquals("网络异常！", toast());
        assertNull(Shadows.shadowOf(form).getNextStartedActivity());
        AVOSCloud.setOfflineForTest(true); // the owner's record cannot be fetched
        // The expected toast has the same text as the one just read, so the toast record is reset
        // to prove that the new screen raised its own.
        ShadowToast.reset();
        assertTrue(start(cn.com.belrotor.zhimaster.VisitorActivity.class).isFinishing());
        assertEquals("网络异常！", toast());
    }

    @Test
    public void clubIsBookedAndListedAmongMyBookings() throws Exception {
        Map<String, Object> status = new HashMap<>();
        for (String slot : "9am 10am 11am 12am 1pm 2pm 3pm 4pm 5pm 6pm 7pm 8pm 9pm 10pm".split(" ")) {
            status.put(slot, new ArrayList<String>());
        }
        // The venue must point toXiaoQu at the account's currentXiaoQu to be listed, and a price
        // of 0 is shown as free.
        save("PlaceInfo", "toXiaoQu", me.getAVObject("currentXiaoQu"), "item", "会议室", "name", "一号会议室",
                "price", 0, "status", status);
        BookRoomActivity booking = start(BookRoomActivity.class);
        View row = row(booking, 0);
        assertEquals("一号会议室|免费", texts(row, R.id.tv_space_name, R.id.tv_isfree));
        withText(row, "10am").performClick();
        withText(row, "11am").performClick();
        click(row, R.id.btn_comfirm);
        // Confirming only starts a service, so startedService() takes its intent and the service
        // is run by hand on the test thread.
        confirm("确认预定吗？");
        Intent intent = startedService();
        Robolectric.buildService(BookService.class, intent).create().get().onHandleIntent(intent);
        ShadowLooper.idleMainLooper();
        // This screen has no calendar, so the booking is for today, whereas PlaceActivity books
        // the day picked on its calendar tab.
        String today = date(0);
        assertEquals("一号会议室|" + today + " 10am,11am", texts(popup().getContentView(), R.id.tv_place_name,
                R.id.tv_place_time));
        AVObject order = rows("BookOrder").get(0);
        // The order stores singleDate, a time map from that day to the chosen slots, and the
        // venue's 11am slot now lists today.
        assertEquals(today + "|{\"" + today + "\":[\"10am\",\"11am\"]}|[\"" + today + "\"]", fields(order, "singleDate")
                + "|" + order.getJSONObject("time") + "|" + rows("PlaceInfo").get(0).getJSONObject("status").get("11am"));

        MyBookActivity mine = start(MyBookActivity.class);
        View booked = row(mine, 0);
        // The bookings list shows the first and the last slot as a range, 10am-11am.
        assertEquals("一号会议室|" + today + " 预约成功|10am-11am", texts(booked, R.id.tv_name, R.id.tv_detail, R.id.tv_time));
        open(booked, R.id.btn_book, BookRoomActivity.class);
    }

    @Test
    public void clubIsFilteredByItemAndBookingAndFilterTellOfNoNetwork() throws Exception {
        Map<String, Object> status = new HashMap<>();
        status.put("10am", new ArrayList<String>());
        // A status map holding one slot is enough for a venue to be listed and booked.
        save("PlaceInfo", "toXiaoQu", me.getAVObject("currentXiaoQu"), "item", "会议室", "name", "一号会议室", "status", status);
        save("PlaceInfo", "toXiaoQu", me.getAVObject("currentXiaoQu"), "item", "球场", "name", "篮球场", "status", status);
        save("PlaceInfo", "toXiaoQu", me.getAVObject("currentXiaoQu"), "item", "球场", "name", "羽毛球场", "status", status);
        BookRoomActivity booking = start(BookRoomActivity.class);
        // Only the two 球场 venues stay after filtering, so a third row does not exist and row()
        // returns null.
        pickItem(booking, "球场");
        ShadowLooper.idleMainLooper();
        assertEquals("篮球场|羽毛球场", texts(row(booking, 0), R.id.tv_space_name) + "|" + texts(row(booking, 1), R.id.tv_space_name));
        assertNull(row(booking, 2));
        withText(row(booking, 0), "10am").performClick();
        click(row(booking, 0), R.id.btn_comfirm);
        confirm("确认预定吗？");
        // Saves are refused after the confirm but before the service runs, so the service's save
        // fails, a failure toast is shown and no success popup is opened.
        AVOSCloud.refuseSavesForTest("BookOrder");
        Intent intent = startedService();
        Robolectric.buildService(BookService.class, intent).create().get().onHandleIntent(intent);
        assertEquals("预定失败，请检查网络连接", toast());
        assertNull(popup());

        // Filtering while offline shows the network-error toast and leaves the list without rows.
        AVOSCloud.setOfflineForTest(true);
        pickItem(booking, "球场");
        assertEquals("网络异常！", toast());
        assertNull(row(booking, 0));
    }

    @Test
    public void rentalRefusesAStartAfterTheReturnAndTellsOfAFailedSave() throws Exception {
        RentDetailActivity form = start(RentDetailActivity.class, "id", save("RentalInfo", "name", "梯子").getObjectId());
        type(form, R.id.etv_rent_name, "孙七", R.id.etv_rent_phone, "13500000000");
        // The end is picked first at +2 days, so a start at +3 is refused; the start field is left
        // empty, which leaves nothing after the pipe.
        pick(form, R.id.tv_end_time, 2);
        pick(form, R.id.tv_start_time, 3);
        assertEquals("归还日期不能早于租借日期！|", toast() + "|" + texts(form, R.id.tv_start_time));
        pick(form, R.id.tv_start_time, 0);
        AVOSCloud.refuseSavesForTest("RentalInfo");
        click(form, R.id.btn_apply_fitment);
        Intent intent = startedService();
        Robolectric.buildService(RentService.class, intent).create().get().onHandleIntent(intent);
        assertEquals("租赁失败，请检查网络连接", toast());
        assertTrue(!form.isFinishing());
    }

    @Test
    public void itemIsRentedAndListedAmongMyRentals() throws Exception {
        // A pledge of 50 is shown as 50元 on the form and as 押金50元 in the rentals list.
        AVObject rental = save("RentalInfo", "name", "梯子", "pledge", 50);
        RentDetailActivity form = start(RentDetailActivity.class, "id", rental.getObjectId());
        assertEquals("梯子|50元", texts(form, R.id.tv_rent_name, R.id.tv_rent_money));
        // Submitting without a name, phone or days shows the incomplete-information toast.
        click(form, R.id.btn_apply_fitment);
        assertEquals("请完善租赁信息", toast());
        type(form, R.id.etv_rent_name, "孙七", R.id.etv_rent_phone, "13500000000");
        pick(form, R.id.tv_start_time, 0);
        pick(form, R.id.tv_end_time, 2);
        click(form, R.id.btn_apply_fitment);
        Intent intent = startedService();
        Robolectric.buildService(RentService.class, intent).create().get().onHandleIntent(intent);
        assertEquals("租赁成功", toast());
        assertTrue(form.isFinishing());
        // fields() renders the rental pointer as the RentalInfo's objectId.
        AVObject order = rows("RentalOrder").get(0);
        assertEquals(rental.getObjectId() + "|孙七|13500000000|" + date(0) + "|" + date(2), fields(order,
                "rental", "contacts", "phone", "beginTime", "endTime"));
        // After a rental the item's backTime is the chosen end day, two days from now.
        assertEquals(date(2), fields(rows("RentalInfo").get(0), "backTime"));

        MyRentActivity mine = start(MyRentActivity.class);
        assertEquals("梯子|押金50元|未归还", texts(row(mine, 0), R.id.tv_name, R.id.tv_time, R.id.tv_status));
    }

    @Test
    public void myOldRenovationApplicationsShowTheirStatus() throws Exception {
        // A status of "Finish" is shown as an approved application, while the Decorate row without
        // a status in PropertyServiceTest shows as not approved.
        save("Decorate", "user", me, "company", "美家装饰", "chargeMan", "王工", "status", "Finish",
                "beginTime", DAY.parse("2016-05-01"), "endTime", DAY.parse("2016-06-01"));
        MyFitmentActivity mine = start(MyFitmentActivity.class);
        assertEquals("装修公司：美家装饰|装修周期：2016-05-01--2016-06-01|负责人：王工|已通过申请", texts(row(mine, 0),
                R.id.tv_company, R.id.tv_cycle, R.id.tv_charge_man, R.id.tv_status));
    }

    @Test
    public void oldPropertyBillsAreListedUnderTheirYear() throws Exception {
        Map<String, Object> other = new HashMap<>();
        other.put("itemCost", "10");
        // The listed total is the sum of the bill's parts: 120.5 property, 30 parking and one
        // otherCost item of 10, giving 160.5; a status of "Pending" is shown as unpaid.
        save("PropertyBill", "onProprietor", me.getAVObject("ownedProperty"), "propertyCost", "120.5",
                "parkingCost", "30", "otherCost", Arrays.asList(other), "status", "Pending",
                "deliveryDate", DAY.parse("2016-05-01"), "effectDate", DAY.parse("2016-06-01"));
        PayHistoryActivity bills = start(PayHistoryActivity.class);
        ListView list = (ListView) bills.findViewById(R.id.lv_pay_histroy);
        cn.com.belrotor.zhimaster.view.PinnedSectionListView.PinnedSectionListAdapter rows =
                (cn.com.belrotor.zhimaster.view.PinnedSectionListView.PinnedSectionListAdapter) list.getAdapter();
        // Row 0 is the year header; its view type is pinned, so it stays on top while the list
        // scrolls.
        assertTrue(rows.isItemViewTypePinned(rows.getItemViewType(0))); // the year header stays on top
        // The header shows the current calendar year, even though the bill's dates fall in another
        // year.
        assertEquals("" + Calendar.getInstance().get(Calendar.YEAR), texts(list.getAdapter().getView(0, null, list),
                R.id.tv_category_name));
        View bill = list.getAdapter().getView(1, null, list);
        assertEquals("2016-05-01 物业账单|未缴纳|160.5", texts(bill, R.id.tv_date, R.id.tv_status, R.id.tv_price));
        bill.performClick();
        // Clicking a bill opens BillActivity with a "pay" extra.
        assertTrue(TestData.next(bills, BillActivity.class).getIntent().hasExtra("pay"));
    }

    @Test
    public void olderScreensCloseWithoutAnOwnedProperty() throws Exception {
        // Clearing ownedProperty makes both screens finish at start, each with its own wording of
        // the toast.
        me.put("ownedProperty", null);
        me.save();
        assertTrue(start(PayHistoryActivity.class).isFinishing());
        assertEquals("您的物业信息不完善，暂时无法使用此功能", toast());
        assertTrue(start(cn.com.belrotor.zhimaster.VisitorActivity.class).isFinishing());
        assertEquals("您的物业信息不完善，无法使用该功能！", toast());
    }

    @Test
    public void pendingOldRepairIsCancelled() throws Exception {
        // The FixOrder row exists so that cancelling has a row to update; the Request carries its
        // objectId and the fields the screen shows through the FIX extra.
        AVObject order = save("FixOrder", "status", "Pending");
        Request fix = new Request();
        fix.setObjectId(order.getObjectId());
        fix.setStatus("Pending");
        fix.setContact("张三");
        fix.setMobilePhone(TestData.PHONE);
        fix.setOrderNumber("F123");
        FixDetailActivity detail = Robolectric.buildActivity(FixDetailActivity.class,
                new Intent().putExtra(FixDetailActivity.FIX, fix)).setup().get();
        // A status of "Pending" is shown as 待处理, and the bottom button offers to cancel.
        assertEquals("报修人:张三|报修状态:待处理|报修电话:" + TestData.PHONE + "|报修编号:F123|取消报修", texts(detail,
                R.id.tv_fix_detail_name, R.id.tv_fix_detail_status, R.id.tv_fix_detail_phone, R.id.tv_fix_detail_no,
                R.id.btn_bottom));
        // The detail screen opens an appcompat AlertDialog, so it is cast to that class here
        // instead of going through confirm(), which expects the framework dialog.
        click(detail, R.id.btn_bottom);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the confirm the toast reports success, the button reads 已取消 and the stored status
        // becomes "Closed".
        assertEquals("取消报修成功|已取消|Closed", toast() + "|" + texts(detail, R.id.btn_bottom) + "|"
                + rows("FixOrder").get(0).getString("status"));
    }

    @Test
    public void applianceRepairMenuOpensMyOrdersAndThePrintPage() throws Exception {
        RepairActivity menu = start(RepairActivity.class);
        // The orders icon opens the order list with orderType "Appliance", and the print tile
        // opens the web page screen with a "url" extra.
        assertEquals("Appliance", open(menu, R.id.iv_order, MyCleanOrderActivity.class).getIntent()
                .getStringExtra("orderType"));
        assertEquals("http://backend.example/print", open(menu, R.id.layout_repair5, WebButtonActivity.class)
                .getIntent().getStringExtra("url"));
    }

    @Test
    public void olderSigningFormSavesTheContract() throws Exception {
        final SignalOnlineActivity form = start(SignalOnlineActivity.class);
        // waitFor polls until the company field shows the resident's community name, so the form
        // has finished loading before anything is typed.
        TestData.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(form, R.id.tv_comoany_name).equals("阳光小区");
            }
        });
        type(form, R.id.etv_name, "张三", R.id.etv_id_card, "37010219800101123", R.id.etv_address, "1号楼301",
                R.id.etv_family_number, "13900000000");
        click(form, R.id.tv_service_type);
        ((NumberPicker) popup().getContentView().findViewById(R.id.np_time)).setValue(1);
        // NumberPicker value 1 chooses the service that is saved as 基本公共卫生服务.
        click(popup().getContentView(), R.id.tv_comfirm);
        click(form, R.id.btn_comfirm);
        assertEquals("请输入有效身份证号码！", toast());
        type(form, R.id.etv_id_card, "370102198001011234");
        click(form, R.id.btn_comfirm);
        confirm("签约成功，前去完善健康档案！");
        // healthStation is the objectId of the community that TestData created, not of the
        // XiaoQuInfo row in currentXiaoQu.
        assertEquals("基本公共卫生服务|370102198001011234|张三|" + xiaoqu.getObjectId(), fields(rows("Health").get(0),
                "service", "idNumber", "name", "healthStation"));
        TestData.next(form, HealthFileActivity.class);
    }

    @Test
    public void olderSigningFormSavesTheFamilyAndSaysWhenTheSaveFails() throws Exception {
        SignalOnlineActivity form = start(SignalOnlineActivity.class);
        type(form, R.id.etv_name, "张三", R.id.etv_id_card, "370102198001011234", R.id.etv_address, "1号楼301",
                R.id.etv_family_number, "13900000000");
        click(form, R.id.tv_service_type);
        // Confirming the picker without moving it keeps its default service.
        click(popup().getContentView(), R.id.tv_comfirm);
        // Each add inserts a member row into ll_other_member; the test fills in the first one.
        click(form, R.id.btn_add);
        View member = ((ViewGroup) view(form, R.id.ll_other_member)).getChildAt(0);
        ((EditText) view(member, R.id.etv_member_name)).setText("李四");
        ((EditText) view(member, R.id.etv_member_phone)).setText("13700000000");
        // The first submit fails with Health saves refused. Calling refuseSavesForTest() with no
        // class names lets the next submit through, as the success dialog proves.
        AVOSCloud.refuseSavesForTest("Health");
        click(form, R.id.btn_comfirm);
        assertEquals("网络异常！", toast());
        AVOSCloud.refuseSavesForTest();
        click(form, R.id.btn_comfirm);
        confirm("签约成功，前去完善健康档案！");
        // Family members are saved as a list of maps with "member" and "phone" keys.
        Map<?, ?> saved = (Map<?, ?>) rows("Health").get(0).getList("familyMembers").get(0);
        assertEquals("李四|13700000000", saved.get("member") + "|" + saved.get("phone"));
    }

    @Test
    public void olderHealthDataFormRecordsPressureAndSugar() throws Exception {
        HealthDataActivity form = start(HealthDataActivity.class);
        type(form, R.id.etv_shrink, "120", R.id.etv_relax, "80", R.id.etv_before, "5.6");
        // The after-meal sugar reading is still missing, so the submit is refused.
        click(form, R.id.btn_comfirm);
        assertEquals("请完善健康信息！", toast());
        type(form, R.id.etv_after, "7.8");
        click(form, R.id.btn_comfirm);
        assertEquals("添加成功！", toast());
        GridView pressure = (GridView) form.findViewById(R.id.gv_blood_pressure);
        GridView sugar = (GridView) form.findViewById(R.id.gv_blood_sugar);
        // Each grid shows its latest pair joined by a slash: shrink/relax for pressure and
        // before/after for sugar.
        assertEquals("120/80|5.6/7.8", texts(pressure.getAdapter().getView(0, null, pressure), R.id.tv_detail)
                + "|" + texts(sugar.getAdapter().getView(0, null, sugar), R.id.tv_detail));
    }

    @Test
    public void olderHealthDataFormKeepsTheReadingsWhenTheSaveFails() throws Exception {
        HealthDataActivity form = start(HealthDataActivity.class);
        type(form, R.id.etv_shrink, "120", R.id.etv_relax, "80", R.id.etv_before, "5.6", R.id.etv_after, "7.8");
        AVOSCloud.refuseSavesForTest("HealthData");
        click(form, R.id.btn_comfirm);
        // A failed save shows the toast but keeps the typed readings in their fields.
        assertEquals("网络异常！|120|7.8", toast() + "|" + texts(form, R.id.etv_shrink, R.id.etv_after));
    }

    @Test
    public void bloodPressureServiceAddsAReadingToMyRow() throws Exception {
        // The service appends to the HealthData row named by the "id" extra, which belongs to the
        // current user.
        AVObject row = save("HealthData", "user", me);
        Intent intent = new Intent().putExtra("shrink", "120").putExtra("relax", "80").putExtra("id", row.getObjectId());
        // startCommand is used instead of onHandleIntent, so the result is awaited with waitFor.
        Robolectric.buildService(HealthDataService.class, intent).create().startCommand(0, 1);
        TestData.waitFor(new Callable<Boolean>() { // the service works on its own thread
            @Override
            public Boolean call() throws Exception {
                return rows("HealthData").get(0).getList("bloodPressure") != null;
            }
        });
        List<?> readings = rows("HealthData").get(0).getList("bloodPressure");
        Map<?, ?> reading = (Map<?, ?>) readings.get(0);
        // Exactly one reading is appended, with the shrink and relax extras and today's date.
        assertEquals("1|120|80|" + date(0), readings.size() + "|" + reading.get("shrink") + "|" + reading.get("relax")
                + "|" + reading.get("date"));
    }

    @Test
    public void familyHistoryRowsOpenTheDiseaseChoice() throws Exception {
        // The son row opens the disease choice with type "child" and eleven options in ll_muti.
        MutilSelectionActivity choice = open(start(SelfHistoryActivity.class), R.id.layout_son,
                MutilSelectionActivity.class);
        assertEquals("child|11", choice.getIntent().getStringExtra("type") + "|"
                + ((ViewGroup) choice.findViewById(R.id.ll_muti)).getChildCount());
    }

    @Test
    public void operationFormIsTitledByTypeAndTakesDates() throws Exception {
        // The TRAUMA type sets the screen's title to 外伤.
        PersonalOperationActivity form = Robolectric.buildActivity(PersonalOperationActivity.class,
                new Intent().putExtra("type", PersonalOperationActivity.TRAUMA)).setup().get();
        // A day three days ago is accepted here, unlike the visitor and tool forms, which refuse
        // past days.
        pick(form, R.id.layout_birthday_1, -3);
        assertEquals("外伤|" + date(-3), form.getTitle() + "|" + texts(form, R.id.tv_birthday_1));
    }
}
