/*
 * Robolectric tests that start the store screens and adapters directly and check what they show.
 * Each test seeds records through TestData, builds an activity or a bare host, and lets the main
 * looper run so that query results and list layout are in place. It then reads TextViews by id,
 * taps buttons and compares texts and cart totals. oldStore builds the shared supermarket fixture
 * for three tests, and demoSections builds the header and section lists that the adapter tests
 * feed in.
 */
package cn.com.belrotor.zhimaster.ui.store;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.TestData;
import cn.com.belrotor.zhimaster.adapter.store.PinneHeadAdapter;
import cn.com.belrotor.zhimaster.adapter.store.ProductAdapter;
import cn.com.belrotor.zhimaster.model.Product;
import cn.com.belrotor.zhimaster.ui.store.order.ShopOrderDishesActivity;

import static cn.com.belrotor.zhimaster.TestData.save;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The older screens that nothing in the app starts, each started as its own caller would. */
@RunWith(RobolectricTestRunner.class)
public class OlderStoreTest {
    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test seeds only the records it then asserts on.
        TestData.freshProcess();
    }

    private static String text(View root, int id) {
        // The cast is unchecked: the view with that id must exist and be a TextView, or the test
        // fails with a null pointer or cast exception.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Searches the whole decor view, so ids anywhere in the window are found, not only those
        // in the content layout.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The texts of the list's rows (each row's view with the id, or the row itself). */
    private static List<String> rows(View list, int id) {
        // Idling first runs pending posts such as adapter updates and layout. Without it, a list
        // that was just filled may have no children yet.
        ShadowLooper.idleMainLooper();
        List<String> texts = new ArrayList<>();
        // Only rows currently laid out as children are read, not every adapter item, so the result
        // depends on how many rows fit and on the scroll position.
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            View row = ((ViewGroup) list).getChildAt(i);
            View view = row.findViewById(id);
            // A row without that id, such as a header row, yields null at its position, so an
            // assertion like [null, 苹果, null, 可乐] also checks where the headers fall.
            texts.add(view == null ? null : ((TextView) view).getText().toString());
        }
        return texts;
    }

    /** The old supermarket of my community (StoreInfo, ProductInfo), with the resident logged in. */
    private ShopOrderDishesActivity oldStore() throws Exception {
        // The user is saved with currentXiaoQu pointing at the community before the screen is
        // built, and the store is tied to the same community through toXiaoQu.
        AVUser me = TestData.loggedInResident("Chengdu");
        AVObject xiaoqu = save("XiaoQuInfo", "cityName", "Chengdu", "name", "Sunny Garden");
        me.put("currentXiaoQu", xiaoqu);
        me.save();
        AVFile image = AVFile.withFile("store.png", TestData.picture("store.png"));
        image.save();
        // sendPrice 5 and startingPrice 20 reappear as 配送费：￥5.0 and 20.0元起送, and items gives the
        // category order 水果, 饮料 that the left list shows.
        AVObject store = save("StoreInfo", "toXiaoQu", xiaoqu, "type", ShopOrderDishesActivity.SUPERMARKET,
                "name", "便民超市", "address", "3号楼底商", "telephone", "02880000001", "status", "Open",
                "sendPrice", 5, "startingPrice", 20, "items", Arrays.asList("水果", "饮料"), "image", image);
        save("ProductInfo", "belongStore", store, "item", "水果", "name", "苹果", "price", 3.5,
                "describe", "烟台红富士", "sale", 10, "specs", "500g");
        save("ProductInfo", "belongStore", store, "item", "饮料", "name", "可乐", "price", 2.5, "sale", 3);
        // The type extra matches the store's type field. setup drives the activity through create,
        // start and resume, and the idle that follows lets queued results reach the views.
        ShopOrderDishesActivity shop = Robolectric.buildActivity(ShopOrderDishesActivity.class,
                new Intent().putExtra("type", ShopOrderDishesActivity.SUPERMARKET)).setup().get();
        ShadowLooper.idleMainLooper();
        return shop;
    }

    @Test
    public void theOldStoreShowsItsProductsByCategoryAndSumsTheCart() throws Exception {
        ShopOrderDishesActivity shop = oldStore();
        assertEquals("便民超市", text(shop, R.id.tv_stroe_adress));
        assertEquals("店铺地址：3号楼底商", text(shop, R.id.tv_stroe_phone));
        assertEquals("配送费：￥5.0", text(shop, R.id.tv_deliver_money));
        assertEquals(Arrays.asList("水果", "饮料"), rows(shop.findViewById(R.id.lv_category_list), R.id.tv_item_text));
        View list = shop.findViewById(R.id.expand_content_list);
        // A header row with no product title comes before each category's products, so child 1 is
        // 苹果 and child 3 is 可乐.
        assertEquals(Arrays.asList(null, "苹果", null, "可乐"), rows(list, R.id.tv_order_product_title));
        ((ViewGroup) list).getChildAt(1).findViewById(R.id.img_order_add).performClick();
        // One tap on 苹果 gives 1 × 3.5 = 3.5 and a count of 1. Since 3.5 is under the starting
        // price of 20, the finish button still reads 20.0元起送.
        assertEquals("3.5元", text(shop, R.id.tv_total_price));
        assertEquals("1", text(shop, R.id.tv_product_num));
        assertEquals("20.0元起送", text(shop, R.id.btn_order_finish));
    }

    @Test
    public void theOldProductDetailAddsToTheSameCart() throws Exception {
        ShopOrderDishesActivity shop = oldStore();
        ((ViewGroup) shop.findViewById(R.id.expand_content_list)).getChildAt(1).performClick();
        // The detail is reached the way the store opens it, by tapping row 1, which is 苹果.
        ProductDetailActivity detail = TestData.next(shop, ProductDetailActivity.class);
        assertEquals("苹果", text(detail, R.id.tv_product_name));
        assertEquals("￥3.5", text(detail, R.id.tv_price));
        assertEquals("烟台红富士", text(detail, R.id.tv_product_detail));
        // Six taps at 3.5 each give 6 × 3.5 = 21.0. The store's own total shows the same figure,
        // so both screens work on one cart.
        for (int i = 0; i < 6; i++) {
            detail.findViewById(R.id.iv_add).performClick();
        }
        assertEquals("6", text(detail, R.id.tv_num));
        assertEquals("21.0元", text(detail, R.id.tv_total_price));
        assertEquals("21.0元", text(shop, R.id.tv_total_price));
        // 21.0 is past the starting price of 20, so finishing starts ProductPayActivity.
        detail.findViewById(R.id.btn_order_finish).performClick();
        assertEquals(ProductPayActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    /** The demo fruit store's two columns: a category each on the left, its section on the right. */
    private static View demoStore(Activity host) {
        // The demo screens fill their lists themselves, so only the looper needs to run.
        // Right-hand row 0 is 苹果's header, which has only text1, followed by its products, which
        // have only tv_product_name; hence the nulls in each check.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("苹果", "香蕉", "奇异果", "柚子", "橙子", "haha"),
                rows(host.findViewById(R.id.lv_class), R.id.tv_item_text));
        View right = host.findViewById(R.id.lv_product);
        assertEquals(Arrays.asList("苹果", null, null, null), rows(right, R.id.text1));
        assertEquals(Arrays.asList(null, "苹果0号", "苹果1号", "苹果2号"), rows(right, R.id.tv_product_name));
        // Returned so callers can tap its rows or read its scroll position.
        return right;
    }

    @Test
    public void aClosedOldProductDetailNoLongerFollowsTheCart() throws Exception {
        ShopOrderDishesActivity shop = oldStore();
        ((ViewGroup) shop.findViewById(R.id.expand_content_list)).getChildAt(1).performClick();
        // An ActivityController is used here instead of TestData.next so that the test can drive
        // the detail through pause, stop and destroy.
        ActivityController<ProductDetailActivity> detail = Robolectric.buildActivity(ProductDetailActivity.class,
                shadowOf(shop).getNextStartedActivity()).setup();
        detail.get().findViewById(R.id.iv_add).performClick();
        // After destroy, one more add from the cart popup brings the store to 2 while the detail
        // stays at 1, so a closed detail stops following the cart.
        detail.pause().stop().destroy();
        shop.findViewById(R.id.iv_shopping_car).performClick();
        // The cart button opens a popup window. Its list's row 0 is the product already added, and
        // that row is built straight from the adapter.
        ListView chosen = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_popwindow);
        chosen.getAdapter().getView(0, null, chosen).findViewById(R.id.img_order_add).performClick();
        assertEquals("2", text(shop, R.id.tv_product_num));
        assertEquals("1", text(detail.get(), R.id.tv_num));
    }

    @Test
    public void theDemoStoreListsItsFruitsBySectionAndCountsWhatIsAdded() throws Exception {
        // StroeFragment is built and set up here as an activity, with its action bar title 店铺名称.
        StroeFragment store = Robolectric.buildActivity(StroeFragment.class).setup().get();
        assertEquals("店铺名称", store.getSupportActionBar().getTitle());
        // Child 2 is 苹果1号: child 0 is the header and child 1 is 苹果0号.
        View item = ((ViewGroup) demoStore(store)).getChildAt(2);
        item.findViewById(R.id.tv_add).performClick();
        item.findViewById(R.id.tv_add).performClick();
        assertEquals("2", text(item, R.id.tv_num));
        // The reduce controls show once the count is above zero, and two reduces bring it back to
        // 0 and hide them again.
        assertEquals(View.VISIBLE, item.findViewById(R.id.ll_reduce).getVisibility());
        item.findViewById(R.id.tv_reduce).performClick();
        item.findViewById(R.id.tv_reduce).performClick();
        assertEquals("0", text(item, R.id.tv_num));
        assertEquals(View.GONE, item.findViewById(R.id.ll_reduce).getVisibility());
    }

    /** Categories (headers) with their products, in the demo store's two lists. */
    private static List<Product> demoSections(List<Product> headers, int rows, String... names) {
        // For each name, adds one header built with 1 to headers, and returns one section built
        // with 0 whose products are named name + index + 号. For example, rows 3 and 苹果 give 苹果0号,
        // 苹果1号, 苹果2号. Section i belongs to header i.
        List<Product> sections = new ArrayList<>();
        for (String name : names) {
            Product header = new Product(1);
            header.setName(name);
            headers.add(header);
            List<Product> products = new ArrayList<>();
            for (int i = 0; i < rows; i++) {
                Product product = new Product(0);
                product.setName(name + i + "号");
                products.add(product);
            }
            Product section = new Product(0);
            section.setProducts(products);
            sections.add(section);
        }
        return sections;
    }

    @Test
    public void theSectionedListCountsAndOpensEachProductOfItsOwnSection() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Product> headers = new ArrayList<>();
        PinneHeadAdapter adapter = new PinneHeadAdapter(host, headers, demoSections(headers, 3, "苹果", "香蕉"));
        final List<String> added = new ArrayList<>();
        // Records each add by product name; reduce is not exercised.
        adapter.setListener(new PinneHeadAdapter.addShoppingCarListener() {
            @Override
            public void addShoppingCar(Product product) {
                added.add(product.getName());
            }

            @Override
            public void reduceShoppingCar(Product product) {
            }
        });
        ListView list = new ListView(host);
        host.setContentView(list);
        list.setAdapter(adapter);
        // With three products per section, the flat positions are 0 for the 苹果 header, 1–3 for
        // 苹果's products, 4 for the 香蕉 header and 5–7 for 香蕉's products.
        assertEquals(Arrays.asList(null, "苹果0号", "苹果1号", "苹果2号"), rows(list, R.id.tv_product_name));
        list.getChildAt(2).findViewById(R.id.tv_add).performClick();
        list.getChildAt(2).findViewById(R.id.tv_add).performClick();
        assertEquals(Arrays.asList("苹果1号", "苹果1号"), added);
        // Position 6 is 香蕉1号, which was never added, so its reduce controls are hidden. Counts
        // follow the product, not the row position.
        assertEquals(View.GONE, adapter.getView(6, null, list).findViewById(R.id.ll_reduce).getVisibility());
        // Passing child 1's view as convertView for position 2 checks that a reused row is rebound
        // to position 2's count of 2.
        View recycled = adapter.getView(2, list.getChildAt(1), list);
        assertEquals("2", text(recycled, R.id.tv_num));
        // Position 7 is 香蕉2号, the last product of the second section. Tapping it starts an
        // activity with that Product in the serializable extra info.
        adapter.getView(7, null, list).performClick();
        Product opened = (Product) shadowOf(host).getNextStartedActivity().getSerializableExtra("info");
        assertEquals("香蕉2号", opened.getName());
    }

    @Test
    public void theDemoStorePageJumpsToTheTappedCategory() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fragment is committed and run at once, so its views exist before demoStore reads
        // them.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ProductShowFragment()).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        ListView right = (ListView) demoStore(host);
        ListView left = (ListView) host.findViewById(R.id.lv_class);
        // Clicking category 4, 橙子, scrolls the right list so that 橙子's header, at flat position
        // 16, is the first visible row.
        left.performItemClick(left.getChildAt(4), 4, 4);
        ShadowLooper.idleMainLooper();
        assertEquals(16, right.getFirstVisiblePosition());
        assertEquals("橙子", text(right.getChildAt(0), R.id.text1));
    }

    @Test
    public void theFlatProductListShowsHeadersAndNamesAfterAJump() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Builds one flat list: the 苹果 header, 苹果0号 to 苹果19号, the 香蕉 header, then 香蕉0号 onward.
        // Positions 0 and 21 are headers and 22 is 香蕉0号.
        List<Product> products = new ArrayList<>();
        for (String name : new String[]{"苹果", "香蕉"}) {
            List<Product> header = new ArrayList<>();
            List<Product> section = demoSections(header, 20, name).get(0).getProducts();
            products.addAll(header);
            products.addAll(section);
        }
        ListView list = new ListView(host);
        host.setContentView(list);
        list.setAdapter(new ProductAdapter(products, host));
        assertEquals(Arrays.asList(null, "苹果0号", "苹果1号"), rows(list, R.id.tv_product_name).subList(0, 3));
        list.setSelection(22);
        assertEquals("香蕉0号", rows(list, R.id.tv_product_name).get(0));
        // the rows of the first jump are handed back for those of the second
        list.setSelection(20);
        // Position 20 is 苹果19号, followed by the 香蕉 header at 21 and 香蕉0号 at 22. The header row
        // keeps tv_product_name empty and shows 香蕉 in text1, so header and product rows stay apart
        // when rows are reused.
        assertEquals(Arrays.asList("苹果19号", null, "香蕉0号"), rows(list, R.id.tv_product_name).subList(0, 3));
        assertEquals("香蕉", rows(list, R.id.text1).get(1));
    }
}
