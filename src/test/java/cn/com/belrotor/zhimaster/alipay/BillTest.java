/*
 * Checks the property-bill screens and online payment end to end against the servers started
 * before each test. Bills saved for the logged-in resident's flat must appear in the list opened
 * from the home tile, newest first and ten to a page, with the expected totals, fees and dates,
 * and the detail screen must name how each bill was paid. Paying goes through the pay screens,
 * whose sign must carry the order's id and total. A refused payment leaves the stored bill or
 * coupon untouched. A store order paid with PayTask set to succeed marks the coupon used, sends a
 * push for the order and ends on MainActivity.
 */
package cn.com.belrotor.zhimaster.alipay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.apache.commons.collections.bag.HashBag;
import org.simple.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.TestData;
import cn.com.belrotor.zhimaster.control.ProductQuery;
import cn.com.belrotor.zhimaster.ui.MainActivity;
import cn.com.belrotor.zhimaster.ui.home.functions.BillActivity;
import cn.com.belrotor.zhimaster.ui.home.functions.BillDetailActivity;
import cn.com.belrotor.zhimaster.ui.store.ProductOrderService;
import cn.com.belrotor.zhimaster.ui.store.ProductPayActivity;
import cn.com.belrotor.zhimaster.ui.store.order.entity.Product;
import cn.com.belrotor.zhimaster.ui.store.order.entity.StoreInfo;
import servers.MakerServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D1, D2 and H4: property bills, paying one, and paying a store order online. */
@RunWith(RobolectricTestRunner.class)
public class BillTest {

    @Before
    public void freshApp() throws Exception {
        MakerServers.start();
        TestData.freshProcess();
    }

    /** A bill of the resident's flat for the first quarter of 2016, as the property office enters it. */
    private static AVObject bill(boolean paid, String payment, String... otherFees) throws Exception {
        List<HashMap<String, String>> others = new ArrayList<>();
        for (int i = 0; i < otherFees.length; i += 2) {
            HashMap<String, String> fee = new HashMap<>();
            fee.put("name", otherFees[i]);
            fee.put("fee", otherFees[i + 1]);
            others.add(fee);
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        AVObject bill = new AVObject("Bill");
        bill.put("property", AVUser.getCurrentUser().getAVObject("property"));
        bill.put("propertyFee", "120.50");
        bill.put("parkingFee", "80");
        bill.put("otherFee", others);
        bill.put("beginTime", day.parse("2016-01-01"));
        bill.put("endTime", day.parse("2016-03-31"));
        bill.put("paid", paid);
        bill.put("payment", payment);
        bill.save();
        return bill;
    }

    /** The bill list as the home tile opens it, with its rows laid out. */
    private static BillActivity billsFromHome() throws Exception {
        // MainActivity is built directly, skipping the splash, since only its home tile is needed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_bill).performClick();
        BillActivity bills = TestData.next(main, BillActivity.class);
        // Without this layout pass the RecyclerView has no view holders, and row() would find
        // none.
        layOut(bills);
        return bills;
    }

    /**
     * An exact 1080 by 1920 pass on the decor view creates and binds as many rows as fit.
     */
    private static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static View row(BillActivity bills, int position) {
        RecyclerView list = (RecyclerView) bills.findViewById(R.id.recyclerview);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // this throws NullPointerException for rows off screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The view showing the text, as a user finds a button by its label. */
    private static View labelled(Activity activity, String label) {
        ArrayList<View> views = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the label, ignoring case. With no
        // match, get(0) throws IndexOutOfBoundsException.
        activity.getWindow().getDecorView().findViewsWithText(views, label, View.FIND_VIEWS_WITH_TEXT);
        return views.get(0);
    }

    private static void waitForToast(final String text) throws Exception {
        TestData.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static void waitForSign(final StorePayDemoActivity pay) throws Exception {
        TestData.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // mySign is set once the pay screen has its signed order string, which the checks
                // below read.
                return pay.mySign != null;
            }
        });
    }

    @Test
    public void residentSeesBillsAndAPaidBillsDetails() throws Exception {
        TestData.loggedInResident("成都");
        bill(false, null, "水费", "30.25");
        bill(true, "Weixin", "水费", "30.25");
        BillActivity bills = billsFromHome();

        // The paid bill was saved second but is row 0, because the list shows the newest bill
        // first.
        View paid = row(bills, 0);
        assertEquals(View.GONE, paid.findViewById(R.id.rl_unpay).getVisibility());
        // 230.75 is 120.50 + 80 + 30.25. A paid row hides its pay section and shows the total in
        // tv_price_1.
        assertEquals("230.75", text(paid, R.id.tv_price_1));
        View unpaid = row(bills, 1);
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.btn_pay).getVisibility());
        assertEquals("￥120.50", text(unpaid, R.id.tv_property_fee));
        assertEquals("80", text(unpaid, R.id.tv_parking_fee));
        assertEquals("水费\t￥30.25", text(unpaid, R.id.tv_other_fee));
        assertEquals("230.75", text(unpaid, R.id.tv_price));
        // The list joins the two days with a dash, while the detail screen below joins them with
        // 至.
        assertEquals("2016-01-01-2016-03-31", text(unpaid, R.id.tv_time));

        paid.findViewById(R.id.tv_detail).performClick();
        BillDetailActivity detail = TestData.next(bills, BillDetailActivity.class);
        View screen = detail.getWindow().getDecorView();
        assertEquals("230.75", text(screen, R.id.tv_price));
        assertEquals("水费\t￥30.25", text(screen, R.id.tv_other_fee));
        assertEquals("2016-01-01至2016-03-31", text(screen, R.id.tv_time));
        // 12301 joins building 1, unit 2 and room 301 of the flat that loggedInResident made.
        assertEquals("12301", text(screen, R.id.tv_property));
        // The expected pay date is today, the day the bill was saved in this test.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(screen, R.id.tv_pay_time));
        assertEquals("微信支付", text(screen, R.id.tv_payment));
    }

    @Test
    public void aResidentWithNoBillsSeesTheEmptyState() throws Exception {
        TestData.loggedInResident("成都");
        BillActivity bills = billsFromHome();
        // The empty image shows while no bill exists. After one is saved, a refresh alone must
        // bring it into the list and hide the image.
        assertEquals(View.VISIBLE, bills.findViewById(R.id.iv_empty).getVisibility());
        bill(false, null);
        bills.onRefresh();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((RecyclerView) bills.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        assertEquals(View.GONE, bills.findViewById(R.id.iv_empty).getVisibility());
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnBillsExtraFees() throws Exception {
        TestData.loggedInResident("成都");
        // Ten bills with two extra fees each are more rows than fit on one screen, so scrolling
        // reuses rows.
        for (int i = 0; i < 10; i++) {
            bill(false, null, "水费", "30", "电费", "20");
        }
        BillActivity bills = billsFromHome();
        RecyclerView list = (RecyclerView) bills.findViewById(R.id.recyclerview);
        // Scrolling to the end and back makes rows be recycled and bound again. Each visible row's
        // ll_other must still hold one child, a count that would grow if rebinding added views
        // without clearing the old ones.
        list.scrollToPosition(9);
        layOut(bills);
        list.scrollToPosition(0);
        layOut(bills);
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(1, ((ViewGroup) list.getChildAt(i).findViewById(R.id.ll_other)).getChildCount());
        }
    }

    @Test
    public void payingABillIsAnsweredUnpaidAndLeavesItUnpaid() throws Exception {
        TestData.loggedInResident("成都");
        AVObject bill = bill(false, null, "水费", "30.25");
        BillActivity bills = billsFromHome();
        row(bills, 0).findViewById(R.id.btn_pay).performClick();
        PayDemoActivity pay = TestData.next(bills, PayDemoActivity.class);
        View screen = pay.getWindow().getDecorView();
        // The pay screen shows the same 230.75 total and an order name built from the flat's
        // 12301.
        assertEquals("230.75元", text(screen, R.id.product_price));
        assertEquals("12301物业费", text(screen, R.id.order_name));
        waitForSign(pay);
        // The sign must name the bill's objectId as the trade number and 230.75 as the total. The
        // sign is passed as the assertion message so it is shown on failure.
        assertTrue(pay.mySign, pay.mySign.contains("out_trade_no=\"" + bill.getObjectId() + "\""));
        assertTrue(pay.mySign, pay.mySign.contains("total_fee=\"230.75\""));

        // Unless PayTask is set to succeed, the payment is refused. The screen stays open, and the
        // bill, fetched anew, is still unpaid with no payment way.
        labelled(pay, "确认支付").performClick();
        waitForToast("支付失败");
        assertFalse(pay.isFinishing());
        AVObject stored = AVObject.createWithoutData("Bill", bill.getObjectId()).fetch();
        assertFalse(stored.getBoolean("paid"));
        assertNull(stored.getString("payment"));
    }

    @Test
    public void billDetailsListEveryOtherFeeAndNameThePaymentWay() throws Exception {
        TestData.loggedInResident("成都");
        bill(true, null, "水费", "0.1", "电费", "0.2");
        bill(true, "Alipay");
        BillActivity bills = billsFromHome();

        // Rows are newest first, so row 0 is the Alipay bill with no extra fees: 120.50 + 80 =
        // 200.5.
        assertEquals("200.5", text(row(bills, 0), R.id.tv_price_1));
        // 120.50 + 80 + 0.1 + 0.2 is 200.79999999999998 in doubles.
        assertEquals("200.8", text(row(bills, 1), R.id.tv_price_1));
        row(bills, 0).findViewById(R.id.tv_detail).performClick();
        View alipay = TestData.next(bills, BillDetailActivity.class).getWindow().getDecorView();
        // A bill without extra fees shows ￥0.00 in place of a fee line.
        assertEquals("￥0.00", text(alipay, R.id.tv_other_fee));
        assertEquals("支付宝支付", text(alipay, R.id.tv_payment));

        row(bills, 1).findViewById(R.id.tv_detail).performClick();
        View offline = TestData.next(bills, BillDetailActivity.class).getWindow().getDecorView();
        // A second extra fee goes to tv_other_fee_num. A payment left null is shown as 线下支付.
        assertEquals("水费\t￥0.1", text(offline, R.id.tv_other_fee));
        assertEquals("电费\t￥0.2", text(offline, R.id.tv_other_fee_num));
        assertEquals("200.8", text(offline, R.id.tv_price));
        assertEquals("线下支付", text(offline, R.id.tv_payment));
    }

    @Test
    public void billsComeTenAPageAndARefreshAddsOnlyNewerOnesOnTop() throws Exception {
        TestData.loggedInResident("成都");
        // Eleven bills make one full page of ten and a second page of one.
        for (int i = 0; i < 11; i++) {
            bill(false, null);
        }
        BillActivity bills = billsFromHome();
        RecyclerView list = (RecyclerView) bills.findViewById(R.id.recyclerview);
        assertEquals(10, list.getAdapter().getItemCount());

        // Reaching the end of the list loads the second page.
        TestData.flingToEnd(list);
        assertEquals(11, list.getAdapter().getItemCount());

        // This bill is saved twice, the second time with parking 90, so it is the newest bill and
        // easy to tell apart.
        AVObject newest = bill(false, null);
        newest.put("parkingFee", "90");
        newest.save();
        bills.onRefresh();
        ShadowLooper.idleMainLooper();
        // A refresh must add only the one newer bill, giving 12 rather than adding the 11 again,
        // and must put it at row 0.
        assertEquals(12, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        layOut(bills);
        assertEquals("90", text(row(bills, 0), R.id.tv_parking_fee));
    }

    @Test
    public void aPayScreenWhoseOrderCannotBeSignedSaysSoAndCloses() throws Exception {
        TestData.loggedInResident("成都");
        bill(false, null);
        BillActivity bills = billsFromHome();
        // The old value is kept and put back in finally, because system properties outlive the
        // test.
        String port = System.getProperty("http.proxyPort");
        // The pay server is down: nothing answers where the proxy setting points.
        System.setProperty("http.proxyPort", "1");
        try {
            row(bills, 0).findViewById(R.id.btn_pay).performClick();
            PayDemoActivity pay = TestData.next(bills, PayDemoActivity.class);
            // When the order cannot be signed, the screen shows the 有误 toast and finishes.
            waitForToast("有误");
            assertTrue(pay.isFinishing());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void storeOrderPaidOnlineFromCheckout() throws Exception {
        AVUser me = TestData.loggedInResident("成都");
        HashMap<String, String> address = new HashMap<>();
        address.put("address", "1号楼2单元301");
        address.put("name", "王");
        address.put("gender", "先生");
        address.put("phone", "13900000000");
        // The checkout needs a saved address list on the user, so one entry is stored.
        me.put("address", new ArrayList<>(Arrays.asList(address)));
        me.save();
        AVObject merchant = new AVObject("_User");
        merchant.put("username", "kitchen");
        merchant.save();
        // A send fee of 5 and a coupon worth 10, with 6 apples at 3.5, give 6 × 3.5 + 5 − 10 =
        // 16.0, the price the pay screen must show.
        AVObject store = new AVObject("Store");
        store.put("name", "健康厨房");
        store.put("sendFee", 5.0);
        store.put("user", merchant);
        store.save();
        AVObject coupon = new AVObject("Coupon");
        coupon.put("user", me);
        coupon.put("value", 10);
        coupon.put("used", false);
        coupon.save();
        // What the kitchen's screen leaves for the checkout: the store, 6 apples at 3.5, the coupon.
        new ProductQuery().queryStoreInfo(store, new StoreInfo());
        Product apple = new Product();
        apple.setName("苹果");
        apple.setPrice(3.5);
        ProductPayActivity.productList = Arrays.asList(apple);
        ProductPayActivity.productBag = new HashBag();
        ProductPayActivity.productBag.add(apple, 6);
        ProductPayActivity.type = "Health";
        ProductPayActivity checkout = Robolectric.buildActivity(ProductPayActivity.class).setup().get();
        // Posted after setup so the checkout built above can receive the coupon under the
        // redPackage tag.
        EventBus.getDefault().post(coupon, "redPackage");

        checkout.findViewById(R.id.tv_next_step).performClick();
        // The checkout starts ProductOrderService rather than an activity. Robolectric only
        // records that start, so the test builds the service from the recorded intent and delivers
        // a start command itself.
        Intent order = shadowOf(checkout.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(ProductOrderService.class, order).create().startCommand(0, 1);
        final ShadowActivity checkoutShadow = shadowOf(checkout);
        // peekNextStartedActivity leaves the intent in place so TestData.next can take it below.
        TestData.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return checkoutShadow.peekNextStartedActivity() != null;
            }
        });
        StorePayDemoActivity pay = TestData.next(checkout, StorePayDemoActivity.class);
        View screen = pay.getWindow().getDecorView();
        assertEquals("16.0元", text(screen, R.id.product_price));
        assertEquals("苹果等商品", text(screen, R.id.order_name));
        waitForSign(pay);
        // Only one ProductOrder exists in this test, so get(0) is the order just placed.
        AVObject productOrder = new AVQuery<AVObject>("ProductOrder").find().get(0);
        assertTrue(pay.mySign, pay.mySign.contains("out_trade_no=\"" + productOrder.getObjectId() + "\""));

        labelled(pay, "确认支付").performClick();
        waitForToast("支付失败");
        // The refused payment leaves the coupon unused and sends no push.
        assertFalse(coupon.fetch().getBoolean("used"));
        assertEquals(0, new AVQuery<AVObject>("_Push").find().size());

        // setPaysForTest makes the payment succeed. finally turns it off again so later payments
        // are refused as before.
        PayTask.setPaysForTest(true);
        try {
            labelled(pay, "确认支付").performClick();
            TestData.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ShadowAlertDialog.getLatestAlertDialog() != null;
                }
            });
        } finally {
            PayTask.setPaysForTest(false);
        }
        // Once the dialog has appeared, idling lets the remaining main-thread work run before the
        // stored coupon, push and order are read.
        ShadowLooper.idleMainLooper();
        assertEquals("您的订单已支付成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(coupon.fetch().getBoolean("used"));
        AVObject push = new AVQuery<AVObject>("_Push").find().get(0);
        // The push must carry the paid order's id in its data, and the order's stored status is
        // expected to be UnKnow.
        assertEquals(productOrder.getObjectId(), push.getJSONObject("data").getString("objectId"));
        assertEquals("UnKnow", productOrder.fetch().getString("status"));
        // Closing the success dialog with its negative button must lead from the checkout to
        // MainActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        TestData.next(checkout, MainActivity.class);
    }
}
