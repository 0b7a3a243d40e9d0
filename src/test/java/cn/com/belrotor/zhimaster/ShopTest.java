/*
 * Drives the shopping flows end to end under Robolectric. Each test calls resident() for a fresh
 * process with a logged-in user on the home screen, seeds cloud records through TestData.save and
 * the helpers, then taps views and reads their texts back. Screens are chained by clicking and
 * handing the result to TestData.next. Asynchronous replies land only when row() or an explicit
 * idleMainLooper drains the main looper. Orders go through ProductOrderService, which submit()
 * starts by hand from the intent the checkout sends. The fields me and main are set by resident(),
 * so it must run before any helper that uses them.
 */
package cn.com.belrotor.zhimaster;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.com.belrotor.zhimaster.ui.MainActivity;
import cn.com.belrotor.zhimaster.ui.home.health.HealthActivity;
import cn.com.belrotor.zhimaster.ui.mine.MyOrderActivity;
import cn.com.belrotor.zhimaster.ui.mine.MyRedPackageActivity;
import cn.com.belrotor.zhimaster.ui.mine.OrderDetailActivity;
import cn.com.belrotor.zhimaster.ui.store.AddAddressActivity;
import cn.com.belrotor.zhimaster.ui.store.ProductOrderService;
import cn.com.belrotor.zhimaster.ui.store.ProductPayActivity;
import cn.com.belrotor.zhimaster.ui.store.StoreRemarkActivity;
import cn.com.belrotor.zhimaster.ui.store.order.NewProductDetailActivity;
import cn.com.belrotor.zhimaster.ui.store.order.NewShopOrderDishesActivity;
import cn.com.belrotor.zhimaster.ui.store.order.SelectAdressActivity;

import static cn.com.belrotor.zhimaster.TestData.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H1 to H3 and H5 to H7: stores, cart, delivery address, cash order, coupons, my orders. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /**
     * The logged-in user. store(), coupon() and addresses() attach records to it, so it must be
     * set first.
     */
    private AVUser me;
    /**
     * The home screen whose tiles and Mine tab are tapped. After an order is placed, the orders
     * list is read from the next activity it starts.
     */
    private MainActivity main;

    /** The resident, logged in, on the home tab of a fresh process. */
    private void resident() throws Exception {
        TestData.freshProcess();
        me = TestData.loggedInResident("Chengdu");
        // setup() takes the screen through create, start and resume. Idling then lets work posted
        // during start-up finish before tests tap tiles.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Builds a map from alternating key and value arguments: map("a", "1", "b", "2") gives {a=1,
     * b=2}. An odd count throws ArrayIndexOutOfBoundsException on the last key, and a repeated key
     * keeps its later value.
     */
    private static Map<String, String> map(String... fields) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            map.put(fields[i], fields[i + 1]);
        }
        return map;
    }

    /** A store of the type in my community, run by a merchant, with apples at 3.5. */
    private AVObject store(String type, boolean open) throws Exception {
        // The store sits in the user's own community. startprice 20 and sendFee 5 drive the cart
        // threshold and the order sums asserted below, and items gives the two category rows in
        // that order. The owner is a new _User named "merchant" plus the type, so stores of
        // different types get different owners.
        AVObject store = save("Store", "xiaoqu", me.getAVObject("xiaoqu"), "type", type, "open", open,
                "name", "便民超市", "address", "3号楼底商", "sendFee", 5, "startprice", 20,
                "items", Arrays.asList("水果", "饮料"), "user", save("_User", "username", "merchant" + type));
        // The only product, in the first category. Every total below is a multiple of its price
        // 3.5; for example, 6 apples make 21.0.
        save("Product", "store", store, "item", "水果", "name", "苹果", "price", 3.5, "info", "烟台红富士",
                "sales", 10, "specs", "500g");
        return store;
    }

    private AVObject coupon(int value, boolean used) throws Exception {
        // Every coupon has base 30.01 and the same info text; only value and used vary, so tests
        // tell coupons apart by value.
        return save("Coupon", "user", me, "used", used, "value", value, "base", 30.01, "info", "限营养厨房首次下单使用",
                "due", new SimpleDateFormat("yyyy-MM-dd").parse("2030-01-01"));
    }

    /** Delivery addresses (name, address, ...) as AddAddressActivity keeps them on the user. */
    private void addresses(String... nameAndAddress) throws Exception {
        // Replaces the user's whole address list and saves it, so a second call drops earlier
        // entries. Every entry gets the same gender and TestData.PHONE. Pairs are read as in
        // map(), so an odd argument count throws.
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = 0; i < nameAndAddress.length; i += 2) {
            list.add(map("gender", "女士", "name", nameAndAddress[i], "phone", TestData.PHONE,
                    "address", nameAndAddress[i + 1]));
        }
        me.put("address", list);
        me.save();
    }

    private static String text(Activity activity, int id) {
        // Searching from the decor view finds views anywhere in the activity's window.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View row, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if no
        // view has the id.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<String> texts(View row, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(text(row, id));
        }
        return texts;
    }

    private static View row(Activity activity, int listId, int position) {
        // Draining the main looper first lets pending query results and adapter updates be laid
        // out. position is a child index of the laid-out group, not an adapter position, and an
        // index past the last child gives null.
        ShadowLooper.idleMainLooper();
        return ((android.view.ViewGroup) activity.findViewById(listId)).getChildAt(position);
    }

    /** The store screen that a home tile opens. */
    private NewShopOrderDishesActivity open(int tile) {
        main.findViewById(tile).performClick();
        // TestData.next receives the screen the click was made from and the class expected to have
        // started.
        return TestData.next(main, NewShopOrderDishesActivity.class);
    }

    /** Taps + on the apple row n times. */
    private static void add(NewShopOrderDishesActivity shop, int n) {
        for (int i = 0; i < n; i++) {
            // The row is fetched again, after idling, on every tap, since each tap can rebind the
            // list.
            row(shop, R.id.expand_content_list, 0).findViewById(R.id.img_order_add).performClick();
        }
    }

    /** The checkout screen for n apples. */
    private static ProductPayActivity checkout(NewShopOrderDishesActivity shop, int n) {
        // Every caller passes 6 or more, which reaches the store's startprice of 20 (6 × 3.5 =
        // 21.0). Below it the finish button shows the threshold text instead, as the first test
        // checks.
        add(shop, n);
        shop.findViewById(R.id.btn_order_finish).performClick();
        return TestData.next(shop, ProductPayActivity.class);
    }

    /** Submits the order and runs the service from the intent the screen sends. */
    private static AVObject submit(ProductPayActivity pay) throws Exception {
        pay.findViewById(R.id.tv_next_step).performClick();
        // The screen only sends a service intent. Robolectric does not run started services
        // itself, so the service is built from that intent and given one start command.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(ProductOrderService.class, intent).create().startCommand(0, 1);
        // The result arrives later, so this polls until an activity start is recorded; on success
        // checkout goes back to MainActivity.
        TestData.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        // Each test submits at most once per run of this helper, so the first ProductOrder is the
        // one just placed.
        return new AVQuery<AVObject>("ProductOrder").find().get(0);
    }

    @Test
    public void browseAStoreAndFillTheCart() throws Exception {
        resident();
        store("Shop", true);
        NewShopOrderDishesActivity shop = open(R.id.rl_store);
        // Category rows follow the store's items list, so row 1 is its second entry.
        assertEquals("饮料", text(row(shop, R.id.lv_category_list, 1), R.id.tv_item_text));
        View apple = row(shop, R.id.expand_content_list, 0);
        assertEquals(Arrays.asList("苹果", "￥3.50", "销量：10\t\t规格：500g"), texts(apple,
                R.id.tv_order_product_title, R.id.tv_product_single_price, R.id.tv_sale_num));

        // 5 × 3.5 = 17.5 is below the startprice of 20, so the finish button shows the threshold.
        // A sixth apple makes 21.0 and turns it into the checkout label.
        add(shop, 5);
        assertEquals("17.5元", text(shop, R.id.tv_total_price));
        assertEquals("5", text(row(shop, R.id.expand_content_list, 0), R.id.tv_order_num));
        assertEquals("20.0元起送", text(shop, R.id.btn_order_finish));
        add(shop, 1);
        assertEquals("21.0元", text(shop, R.id.tv_total_price));
        assertEquals("去结算", text(shop, R.id.btn_order_finish));

        row(shop, R.id.expand_content_list, 0).performClick();
        // The detail screen opens at the cart count of 6, and its + updates the store screen
        // directly: 7 × 3.5 = 24.5.
        NewProductDetailActivity detail = TestData.next(shop, NewProductDetailActivity.class);
        assertEquals("6", text(detail, R.id.tv_num));
        detail.findViewById(R.id.iv_add).performClick();
        assertEquals("7", text(detail, R.id.tv_num));
        assertEquals("24.5元", text(shop, R.id.tv_total_price));
        assertEquals("7", text(row(shop, R.id.expand_content_list, 0), R.id.tv_order_num));

        // The cart icon opens a popup whose list holds one line per product in the cart.
        shop.findViewById(R.id.iv_shopping_car).performClick();
        ListView chosen = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_popwindow);
        assertEquals(1, chosen.getAdapter().getCount());
        assertEquals(Arrays.asList("苹果", "7"), texts(chosen.getAdapter().getView(0, null, chosen),
                R.id.tv_order_product_title, R.id.tv_num_new));

        ListView categories = (ListView) shop.findViewById(R.id.lv_category_list);
        // The second category has no products, so choosing it empties the product list once the
        // looper has run.
        categories.performItemClick(row(shop, R.id.lv_category_list, 1), 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((ListView) shop.findViewById(R.id.expand_content_list)).getAdapter().getCount());
    }

    @Test
    public void aClosedProductDetailNoLongerFollowsTheCart() throws Exception {
        resident();
        store("Shop", true);
        NewShopOrderDishesActivity shop = open(R.id.rl_store);
        add(shop, 1);
        row(shop, R.id.expand_content_list, 0).performClick();
        // The detail screen is built from the intent the shop started, then taken through its full
        // teardown.
        ActivityController<NewProductDetailActivity> detail = Robolectric.buildActivity(
                NewProductDetailActivity.class, shadowOf(shop).getNextStartedActivity()).setup();
        detail.pause().stop().destroy();
        shop.findViewById(R.id.iv_shopping_car).performClick();
        ListView chosen = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_popwindow);
        // Adding from the cart popup raises the shop's count to 2, while the destroyed detail
        // still shows 1: once destroyed, it no longer follows cart changes.
        chosen.getAdapter().getView(0, null, chosen).findViewById(R.id.img_order_add).performClick();
        assertEquals("2", text(row(shop, R.id.expand_content_list, 0), R.id.tv_order_num));
        assertEquals("1", text(detail.get(), R.id.tv_num));
    }

    @Test
    public void noStoreOfTheTypeOrAClosedOneGivesTheDialogAndClosesTheScreen() throws Exception {
        resident();
        // Only a closed Shop store exists. The laundry tile therefore finds no store of its type,
        // and the store tile finds a closed one.
        store("Shop", false);
        NewShopOrderDishesActivity laundry = open(R.id.rl_laundry);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("暂无商家入驻", shadowOf(dialog).getMessage().toString());
        // Either button closes the screen: the positive one here, and the negative one for the
        // closed store below.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(laundry.isFinishing());

        NewShopOrderDishesActivity shop = open(R.id.rl_store);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("店铺休息中，暂不接单", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shop.isFinishing());
    }

    @Test
    public void theOrdersIconBeforeTheStoreHasLoadedAndAStoreWithoutCategories() throws Exception {
        resident();
        AVObject store = store("Shop", true);
        // the orders icon tapped as soon as the screen is made, before the store query returns
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityPostCreated(Activity activity, Bundle state) {
                RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(this);
                activity.findViewById(R.id.iv_order).performClick();
            }
            public void onActivityCreated(Activity activity, Bundle state) { }
            public void onActivityStarted(Activity activity) { }
            public void onActivityResumed(Activity activity) { }
            public void onActivityPaused(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            public void onActivityDestroyed(Activity activity) { }
        });
        NewShopOrderDishesActivity shop = Robolectric.buildActivity(NewShopOrderDishesActivity.class,
                new Intent().putExtra("type", "Shop")).setup().get();
        // The early tap must start nothing because no store is known yet. Once setup has run, a
        // tap passes the store's objectId.
        assertNull(shadowOf(shop).getNextStartedActivity());
        shop.findViewById(R.id.iv_order).performClick();
        assertEquals(store.getObjectId(), shadowOf(shop).getNextStartedActivity().getStringExtra("store"));

        // With an empty items list the category list has no rows, but the store's name still
        // shows.
        store.put("items", new ArrayList<String>());
        store.save();
        NewShopOrderDishesActivity empty = open(R.id.rl_store);
        assertEquals(0, ((ListView) empty.findViewById(R.id.lv_category_list)).getAdapter().getCount());
        assertEquals("便民超市", text(empty, R.id.tv_stroe_adress));
    }

    @Test
    public void addADeliveryAddressAtCheckout() throws Exception {
        resident();
        store("Shop", true);
        ProductPayActivity pay = checkout(open(R.id.rl_store), 6);
        // Checking out with no saved address only raises a toast.
        pay.findViewById(R.id.tv_next_step).performClick();
        assertEquals("请建立收货地址", ShadowToast.getTextOfLatestToast());

        pay.findViewById(R.id.rl_select_adress).performClick();
        AddAddressActivity add = TestData.next(pay, AddAddressActivity.class);
        assertEquals(TestData.PHONE, text(add, R.id.etv_phone));
        ((EditText) add.findViewById(R.id.etv_xing)).setText("张");
        add.findViewById(R.id.btn_complete).performClick();
        assertEquals("请完善地址信息！", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.rb_lady).performClick();
        ((EditText) add.findViewById(R.id.etv_adrress)).setText("1号楼2单元301");
        add.findViewById(R.id.btn_complete).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("收货地址保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        // The name, the gender text and the phone are joined by three tabs.
        assertEquals("张女士\t\t\t" + TestData.PHONE, text(pay, R.id.tv_personnal_info));
        assertEquals("1号楼2单元301", text(pay, R.id.tv_adress));
        // The user is fetched anew so the check runs on the saved list rather than the local
        // object.
        Map saved = (Map) AVObject.createWithoutData("_User", me.getObjectId()).fetch().getList("address").get(0);
        assertEquals(Arrays.asList("张", "女士", "1号楼2单元301"),
                Arrays.asList(saved.get("name"), saved.get("gender"), saved.get("address")));
    }

    @Test
    public void anAddressThatCannotBeSavedSaysSoAndIsNotKept() throws Exception {
        resident();
        store("Shop", true);
        ProductPayActivity pay = checkout(open(R.id.rl_store), 6);
        pay.findViewById(R.id.rl_select_adress).performClick();
        AddAddressActivity add = TestData.next(pay, AddAddressActivity.class);
        ((EditText) add.findViewById(R.id.etv_xing)).setText("张");
        ((EditText) add.findViewById(R.id.etv_adrress)).setText("1号楼2单元301");
        // With saves offline the add screen stays open with a failure toast. Checkout still finds
        // no address, so the failed address was not kept.
        AVOSCloud.setOfflineForTest(true);
        add.findViewById(R.id.btn_complete).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("收货地址保存失败，请检查网络连接", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        pay.findViewById(R.id.tv_next_step).performClick();
        assertEquals("请建立收货地址", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chooseAnotherDeliveryAddress() throws Exception {
        resident();
        store("Shop", true);
        addresses("张", "1号楼2单元301", "李", "5号楼1单元101");
        ProductPayActivity pay = checkout(open(R.id.rl_store), 6);
        pay.findViewById(R.id.rl_select_adress).performClick();
        SelectAdressActivity select = TestData.next(pay, SelectAdressActivity.class);
        // Row 1 is the second address given, 李.
        row(select, R.id.lv_address, 1).performClick();
        assertEquals("李女士\t\t\t" + TestData.PHONE, text(pay, R.id.tv_personnal_info));
        assertEquals("5号楼1单元101", text(pay, R.id.tv_adress));
        pay.findViewById(R.id.rb_cash).performClick();
        // customerInfo takes the chosen entry's name, and its address has a fixed prefix in front
        // of the chosen street address.
        JSONObject customer = submit(pay).getJSONObject("customerInfo");
        assertEquals(Arrays.asList("李", "Sunny Garden5号楼1单元101"),
                Arrays.asList(customer.getString("name"), customer.getString("address")));
    }

    @Test
    public void anAddressAddedWhileChoosingJoinsTheList() throws Exception {
        resident();
        store("Shop", true);
        addresses("张", "1号楼2单元301");
        ProductPayActivity pay = checkout(open(R.id.rl_store), 6);
        pay.findViewById(R.id.rl_select_adress).performClick();
        SelectAdressActivity select = TestData.next(pay, SelectAdressActivity.class);
        // With a single saved address the list starts hidden. After an address is added it shows,
        // with the new entry first.
        assertEquals(View.GONE, select.findViewById(R.id.lv_address).getVisibility());
        select.findViewById(R.id.rl_add_address).performClick();
        AddAddressActivity add = TestData.next(select, AddAddressActivity.class);
        ((EditText) add.findViewById(R.id.etv_xing)).setText("李");
        ((EditText) add.findViewById(R.id.etv_adrress)).setText("5号楼1单元101");
        add.findViewById(R.id.btn_complete).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, select.findViewById(R.id.lv_address).getVisibility());
        assertEquals(Arrays.asList("5号楼1单元101", "1号楼2单元301"), Arrays.asList(
                text(row(select, R.id.lv_address, 0), R.id.tv_adress_item),
                text(row(select, R.id.lv_address, 1), R.id.tv_adress_item)));
    }

    @Test
    public void placeAnOrderPayingCashOnDelivery() throws Exception {
        resident();
        AVObject store = store("Shop", true);
        // An installation of the store's owner with the merchant device profile; the order's push
        // is checked to target it.
        AVObject merchantPhone = save("_Installation", "deviceProfile", "pro_zhimerchant",
                "user", store.getAVObject("user"));
        addresses("张", "1号楼2单元301");
        ProductPayActivity pay = checkout(open(R.id.rl_store), 6);

        pay.findViewById(R.id.rl_ariving_time).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((NumberPicker) popup.getContentView().findViewById(R.id.np_time)).setValue(18);
        ((NumberPicker) popup.getContentView().findViewById(R.id.np_what)).setValue(3);
        popup.getContentView().findViewById(R.id.tv_comfirm).performClick();
        assertEquals("18:30送出", text(pay, R.id.tv_arrving_time));
        pay.findViewById(R.id.rl_zb).performClick();
        StoreRemarkActivity remark = TestData.next(pay, StoreRemarkActivity.class);
        // An empty remark is refused with a toast; the filled-in one is carried back to checkout.
        remark.findViewById(R.id.tv_bar_send).performClick();
        assertEquals("请填写备注", ShadowToast.getTextOfLatestToast());
        ((EditText) remark.findViewById(R.id.et_remark)).setText("不要塑料袋");
        remark.findViewById(R.id.tv_bar_send).performClick();
        assertEquals("不要塑料袋", text(pay, R.id.tv_remark));
        pay.findViewById(R.id.rb_cash).performClick();

        AVObject order = submit(pay);
        // sum 26.0 is the goods, 6 × 3.5 = 21.0, plus sendFee 5.0. status starts as Pending, and
        // payment is Cash because rb_cash was chosen.
        assertEquals(Arrays.<Object>asList(26.0, 5.0, "Pending", "Cash", "不要塑料袋", "18:30送出"),
                Arrays.<Object>asList(order.getDouble("sum"), order.getDouble("sendFee"), order.getString("status"),
                        order.getString("payment"), order.getString("message"), order.getString("sendTime")));
        assertEquals(store.getObjectId(), order.getAVObject("store").getObjectId());
        assertEquals("Sunny Garden1号楼2单元301", order.getJSONObject("customerInfo").getString("address"));
        // Product lines hold strings, and price is the line total 21.0, not the unit price 3.5.
        Map product = (Map) order.getList("products").get(0);
        assertEquals(Arrays.asList("苹果", "21.0", "6"),
                Arrays.asList(product.get("name"), product.get("price"), product.get("number")));

        // Placing the order writes one push record whose installations list holds the merchant's
        // installation.
        AVObject push = new AVQuery<AVObject>("_Push").find().get(0);
        assertEquals("您有新的商品订单，请及时处理", push.getJSONObject("data").getString("alert"));
        assertEquals(merchantPhone.getObjectId(),
                ((AVObject) push.getList("installations").get(0)).getObjectId());

        // On success checkout returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP and shows a
        // dialog. Its positive button makes main open MyOrderActivity for this store.
        Intent back = shadowOf(pay).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        android.support.v7.app.AlertDialog dialog =
                (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("查看我的订单", ((TextView) dialog.findViewById(android.R.id.message)).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent orders = shadowOf(main).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(store.getObjectId(), orders.getStringExtra("store"));
        MyOrderActivity mine = Robolectric.buildActivity(MyOrderActivity.class, orders).setup().get();
        // btn_accept on an order row opens the store screen again, with the same product listed.
        row(mine, R.id.recyclerview, 0).findViewById(R.id.btn_accept).performClick();
        NewShopOrderDishesActivity again = TestData.next(mine, NewShopOrderDishesActivity.class);
        assertEquals("苹果", text(row(again, R.id.expand_content_list, 0), R.id.tv_order_product_title));
    }

    @Test
    public void anOrderThatCannotBeSentSaysSoAndIsNotPlaced() throws Exception {
        resident();
        store("Shop", true);
        addresses("张", "1号楼2单元301");
        ProductPayActivity pay = checkout(open(R.id.rl_store), 6);
        pay.findViewById(R.id.rb_cash).performClick();
        // Two failure paths: first no network at all, then network on but ProductOrder saves
        // refused. Each must end in the failure toast, and ShadowToast.reset clears the previous
        // pass's toast so the wait sees a new one.
        for (boolean offline : new boolean[]{true, false}) {
            AVOSCloud.setOfflineForTest(offline);
            AVOSCloud.refuseSavesForTest(offline ? new String[0] : new String[]{"ProductOrder"});
            ShadowToast.reset();
            pay.findViewById(R.id.tv_next_step).performClick();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            Robolectric.buildService(ProductOrderService.class, intent).create().startCommand(0, 1);
            TestData.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    return "下单失败，请检查网络连接".equals(ShadowToast.getTextOfLatestToast());
                }
            });
        }
        // The last pass left offline false, and with no class names passed no saves are refused.
        // The query below then runs normally and must find no order, and no screen must have been
        // started.
        AVOSCloud.refuseSavesForTest();
        assertEquals(0, new AVQuery<AVObject>("ProductOrder").find().size());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aCouponAtTheHealthKitchenLowersTheTotalAndIsUsedWithTheOrder() throws Exception {
        resident();
        store("Health", true);
        save("Health", "user", me);
        AVObject coupon = coupon(10, false);
        addresses("张", "1号楼2单元301");
        main.findViewById(R.id.rl_health).performClick();
        HealthActivity health = TestData.next(main, HealthActivity.class);
        health.findViewById(R.id.layout_kitchen).performClick();
        NewShopOrderDishesActivity kitchen = TestData.next(health, NewShopOrderDishesActivity.class);
        // 9 apples: 9 × 3.5 = 31.5, plus sendFee 5, gives 36.5. The 10 coupon leaves 26.5.
        ProductPayActivity pay = checkout(kitchen, 9);
        assertEquals("总计：￥36.5", text(pay, R.id.tv_total_coast_1));
        pay.findViewById(R.id.rl_coupon).performClick();
        MyRedPackageActivity coupons = TestData.next(pay, MyRedPackageActivity.class);
        row(coupons, R.id.recyclerview, 0).performClick();
        assertTrue(coupons.isFinishing());
        assertEquals("-10元", text(pay, R.id.tv_reduce_price));
        assertEquals("总计：￥26.5", text(pay, R.id.tv_total_coast_1));
        // Picking the same coupon again does not deduct twice, so the total stays 26.5.
        pay.findViewById(R.id.rl_coupon).performClick();
        row(TestData.next(pay, MyRedPackageActivity.class), R.id.recyclerview, 0).performClick();
        assertEquals("总计：￥26.5", text(pay, R.id.tv_total_coast_1));

        pay.findViewById(R.id.rb_cash).performClick();
        AVObject order = submit(pay);
        // The order's sum is taken after the coupon, the order links the coupon, and the coupon is
        // marked used.
        ShadowLooper.idleMainLooper();
        assertEquals(26.5, order.getDouble("sum"), 0);
        assertEquals(coupon.getObjectId(), order.getAVObject("coupon").getObjectId());
        assertTrue(coupon.fetch().getBoolean("used"));
    }

    @Test
    public void aSecondCouponIsWeighedAgainstTheTotalWithoutTheFirst() throws Exception {
        resident();
        store("Health", true);
        // Row 0 of the picker is the 30 coupon and row 1 the 10 one, as asserted below.
        coupon(10, false);
        coupon(30, false);
        NewShopOrderDishesActivity kitchen = Robolectric.buildActivity(NewShopOrderDishesActivity.class,
                new Intent().putExtra("type", "Health")).setup().get();
        ShadowLooper.idleMainLooper();
        ProductPayActivity pay = checkout(kitchen, 9);
        pay.findViewById(R.id.rl_coupon).performClick();
        View ten = row(TestData.next(pay, MyRedPackageActivity.class), R.id.recyclerview, 1);
        assertEquals("10", text(ten, R.id.tv_price));
        ten.performClick();
        assertEquals("总计：￥26.5", text(pay, R.id.tv_total_coast_1));
        // Switching to the 30 coupon replaces the 10 one. It is checked against 36.5, the total
        // without the first coupon, which passes the 30.01 base and gives 36.5 − 30 = 6.5. Checked
        // against 26.5 it would fall under the base.
        pay.findViewById(R.id.rl_coupon).performClick();
        row(TestData.next(pay, MyRedPackageActivity.class), R.id.recyclerview, 0).performClick();
        assertEquals("-30元", text(pay, R.id.tv_reduce_price));
        assertEquals("总计：￥6.5", text(pay, R.id.tv_total_coast_1));
    }

    @Test
    public void aCouponFromAnotherStoreOrWorthTheWholeOrderIsRefused() throws Exception {
        resident();
        store("Shop", true);
        store("Health", true);
        coupon(30, false);
        ProductPayActivity pay = checkout(open(R.id.rl_store), 6);
        pay.findViewById(R.id.rl_coupon).performClick();
        MyRedPackageActivity coupons = TestData.next(pay, MyRedPackageActivity.class);
        // At a Shop store the coupon is refused with a toast, and the picker stays open.
        row(coupons, R.id.recyclerview, 0).performClick();
        assertEquals("该红包仅健康厨房可用！", ShadowToast.getTextOfLatestToast());
        assertFalse(coupons.isFinishing());

        NewShopOrderDishesActivity kitchen = Robolectric.buildActivity(NewShopOrderDishesActivity.class,
                new Intent().putExtra("type", "Health")).setup().get();
        ShadowLooper.idleMainLooper();
        // 6 apples at the kitchen make 21 + 5 = 26.0, under the coupon's 30.01 base, so the coupon
        // is refused and the total stays 26.0.
        pay = checkout(kitchen, 6);
        pay.findViewById(R.id.rl_coupon).performClick();
        row(TestData.next(pay, MyRedPackageActivity.class), R.id.recyclerview, 0).performClick();
        assertEquals("您当前的消费未满30元，无法使用优惠券", ShadowToast.getTextOfLatestToast());
        assertEquals("总计：￥26.0", text(pay, R.id.tv_total_coast_1));
    }

    @Test
    public void myStoreOrdersAndAnOrdersDetails() throws Exception {
        resident();
        AVObject store = store("Shop", true);
        // Two orders for the same store, but only the Pending one is listed, as the count of 1
        // shows.
        for (String status : Arrays.asList("Pending", "UnKnow")) {
            save("ProductOrder", "user", me, "store", store, "status", status, "sum", 26.0, "sendFee", 5.0,
                    "payment", "Cash", "products", Arrays.asList(map("name", "苹果", "price", "21.0", "number", "6")),
                    "customerInfo", map("address", "Sunny Garden1号楼2单元301", "phone", TestData.PHONE));
        }
        NewShopOrderDishesActivity shop = open(R.id.rl_store);
        shop.findViewById(R.id.iv_order).performClick();
        MyOrderActivity orders = TestData.next(shop, MyOrderActivity.class);
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.recyclerview);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(orders, R.id.recyclerview, 0);
        // The row shows the first product's name with the total quantity, the item count with the
        // sum, and the status text.
        assertEquals(Arrays.asList("苹果等6件", "共6件商品\t\t共计26.0元", "等待收货"),
                texts(row, R.id.tv_order_name, R.id.tv_price, R.id.tv_status));

        row.performClick();
        OrderDetailActivity detail = TestData.next(orders, OrderDetailActivity.class);
        assertEquals("现金支付", text(detail, R.id.tv_payment));
        assertEquals("Sunny Garden1号楼2单元301", text(detail, R.id.tv_customer_address));
        assertEquals(TestData.PHONE, text(detail, R.id.tv_customer_phone));
        ListView lines = (ListView) detail.findViewById(R.id.lv_order_detail);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < lines.getAdapter().getCount(); i++) {
            shown.addAll(texts(lines.getAdapter().getView(i, null, lines), R.id.tv_product_name, R.id.tv_product_num,
                    R.id.tv_price));
        }
        // The detail list has the product line, a delivery-fee line with quantity 1, and a summary
        // line whose middle text is empty.
        assertEquals(Arrays.asList("苹果", "x 6", "￥21.0", "配送费", "x 1", "￥5.0", "共1件商品", "", "￥26.0"), shown);
    }

    @Test
    public void myStoreOrdersRefreshOnceFromEmptyAndADetailRowKeepsItsCount() throws Exception {
        resident();
        AVObject store = store("Shop", true);
        NewShopOrderDishesActivity shop = open(R.id.rl_store);
        shop.findViewById(R.id.iv_order).performClick();
        MyOrderActivity orders = TestData.next(shop, MyOrderActivity.class);
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.recyclerview);
        assertEquals(0, list.getAdapter().getItemCount());
        save("ProductOrder", "user", me, "store", store, "status", "Pending", "sum", 26.0, "sendFee", 5.0,
                "payment", "Cash", "products", Arrays.asList(map("name", "苹果", "price", "21.0", "number", "6")),
                "customerInfo", map("address", "Sunny Garden1号楼2单元301", "phone", TestData.PHONE));
        // onRefresh is called directly, as a pull-to-refresh would, then the looper drains to
        // deliver the query result.
        orders.onRefresh();
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getItemCount());

        row(orders, R.id.recyclerview, 0).performClick();
        OrderDetailActivity detail = TestData.next(orders, OrderDetailActivity.class);
        ListView lines = (ListView) detail.findViewById(R.id.lv_order_detail);
        // The summary row's view is passed back as convertView for row 0, so binding the product
        // row must make its count and image visible again.
        View summary = lines.getAdapter().getView(2, null, lines);
        View product = lines.getAdapter().getView(0, summary, lines);
        assertEquals(View.VISIBLE, product.findViewById(R.id.tv_product_num).getVisibility());
        assertEquals(View.VISIBLE, product.findViewById(R.id.iv_product_img).getVisibility());
    }

    @Test
    public void myCouponsFromTheMineTab() throws Exception {
        resident();
        main.findViewById(R.id.rb_mine).performClick();
        ShadowLooper.idleMainLooper();
        // The Mine tab is selected and idled first so that its coupon entry is laid out.
        main.findViewById(R.id.layout_my_red_package).performClick();
        MyRedPackageActivity coupons = TestData.next(main, MyRedPackageActivity.class);
        // With no coupons an empty-state image shows. The screen is finished so that the next tap
        // starts a new one.
        assertEquals(View.VISIBLE, coupons.findViewById(R.id.iv_empty).getVisibility());
        coupons.finish();

        coupon(30, false);
        coupon(20, true);
        main.findViewById(R.id.layout_my_red_package).performClick();
        coupons = TestData.next(main, MyRedPackageActivity.class);
        RecyclerView list = (RecyclerView) coupons.findViewById(R.id.recyclerview);
        // The used coupon is left out, so only the 30 coupon is listed.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(coupons, R.id.recyclerview, 0);
        assertEquals(Arrays.asList("30", "满30.01可用", "限营养厨房首次下单使用", "请在2030-01-01日之前使用"),
                texts(row, R.id.tv_price, R.id.tv_base, R.id.tv_limit, R.id.tv_date));
        // Opened from the Mine tab, tapping a coupon does not pick it and close the screen, unlike
        // at checkout.
        row.performClick();
        assertFalse(coupons.isFinishing());
    }

    @Test
    public void couponsReceivedAfterAnEmptyListShowOnRefreshTenAPage() throws Exception {
        resident();
        main.findViewById(R.id.rb_mine).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.layout_my_red_package).performClick();
        MyRedPackageActivity coupons = TestData.next(main, MyRedPackageActivity.class);
        // Eleven coupons are saved after the list loaded empty. Refresh shows the first 10, and
        // flinging to the end loads the 11th.
        for (int i = 0; i < 11; i++) {
            coupon(30, false);
        }
        coupons.onRefresh();
        ShadowLooper.idleMainLooper();
        RecyclerView list = (RecyclerView) coupons.findViewById(R.id.recyclerview);
        assertEquals(10, list.getAdapter().getItemCount());
        TestData.flingToEnd(list);
        assertEquals(11, list.getAdapter().getItemCount());
    }
}
