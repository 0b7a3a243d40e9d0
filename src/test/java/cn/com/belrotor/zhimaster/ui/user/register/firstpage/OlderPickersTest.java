/*
 * Robolectric tests that start the older registration pickers, an order list fragment and a pay
 * fragment directly, then check what they list and what they post. The test object registers
 * itself with App so that its @Subscribe method onPick collects every CommuniBus a picker posts
 * into picked, in order. The helpers lay out or build rows and join their texts with "|", so one
 * assertion can cover many values. The offline cases switch the cloud client offline and expect a
 * Connection failed. toast while the lists keep what was already loaded.
 */
package cn.com.belrotor.zhimaster.ui.user.register.firstpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.squareup.otto.Subscribe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.com.belrotor.zhimaster.App;
import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.TestData;
import cn.com.belrotor.zhimaster.alipay.StorePayFragment;
import cn.com.belrotor.zhimaster.model.bus.CommuniBus;
import cn.com.belrotor.zhimaster.ui.mine.MyOrderFragment;
import cn.com.belrotor.zhimaster.ui.mine.OrderDetailActivity;

import static cn.com.belrotor.zhimaster.TestData.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Older pickers and fragments that nothing in this version starts, each started directly. */
@RunWith(RobolectricTestRunner.class)
public class OlderPickersTest {
    /**
     * JUnit makes a new instance per test, so this list starts empty in each test and fills in
     * posting order.
     */
    List<CommuniBus> picked = new ArrayList<>();

    @Before
    public void receiver() throws Exception {
        TestData.freshProcess();
        // Registered after freshProcess, so onPick sees only this test's posts, through its Otto
        // @Subscribe annotation.
        App.register(this);
    }

    @Subscribe
    public void onPick(CommuniBus bus) {
        picked.add(bus);
    }

    /** The rows that the list shows, laid out on a phone-sized screen. */
    static List<View> rows(Activity activity, int listId) {
        // Measures and lays out the whole window at 720×2400 by hand, since a list creates its
        // child rows only on layout. Only the rows that fit in that height are returned.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 2400);
        ViewGroup list = (ViewGroup) root.findViewById(listId);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static String texts(List<View> rows, int id) {
        StringBuilder joined = new StringBuilder();
        for (View row : rows) {
            // The separator goes before every text except the first, so two rows give a|b. A row
            // lacking the id makes this throw.
            joined.append(joined.length() == 0 ? "" : "|").append(((TextView) row.findViewById(id)).getText());
        }
        return joined.toString();
    }

    static <T extends Activity> T start(Class<T> screen, String... extra) {
        // Only the first pair in extra is used, as name then value. A single string would make
        // extra[1] throw, and anything past two strings is ignored.
        Intent intent = extra.length == 0 ? new Intent() : new Intent().putExtra(extra[0], extra[1]);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The labels of the address picker's column (0 = first), joined by "|". */
    static String column(Activity picker, int column) {
        // Columns are the ListViews inside ll_list, by index. Rows are built straight from the
        // adapter, so every item counts whether laid out or not, and a column with no adapter yet
        // gives an empty string.
        ListView list = (ListView) ((LinearLayout) picker.findViewById(R.id.ll_list)).getChildAt(column);
        List<View> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return texts(rows, R.id.tv_item_text);
    }

    /**
     * performItemClick is given no view, so the picker's listener sees only the position and the
     * id, both set to row.
     */
    static void tap(Activity picker, int column, int row) {
        ((ListView) ((LinearLayout) picker.findViewById(R.id.ll_list)).getChildAt(column)).performItemClick(null, row, row);
    }

    @Test
    public void placePickerShowsTheLastTappedCityOrDistrictAndSaysWhenOffline() throws Exception {
        // Column 0 lists cities, column 1 districts and column 2 communities. As picked.get(1)
        // shows, row 1 of the city column is 济南市.
        save("Xiaoqu", "city", "泰安市", "district", "泰山区", "name", "阳光花园");
        save("Xiaoqu", "city", "济南市", "district", "历下区", "name", "海景小区");
        save("Xiaoqu", "city", "济南市", "district", "市中区", "name", "山水小区");
        NewRegisterActivity places = start(NewRegisterActivity.class);
        tap(places, 0, 0);
        tap(places, 0, 1);
        ShadowLooper.idleMainLooper();
        // Each tap posts one pick, so the second tap's pick is at index 1. Its city's districts
        // are listed as 市中区, then 历下区.
        assertEquals("city|济南市", picked.get(1).getTag() + "|" + picked.get(1).getCommunity().getCityName());
        assertEquals("市中区|历下区", column(places, 1));
        // The taps go 历下区, then 市中区, then 历下区 again. Column 2 ends with only 历下区's community, so
        // the last tap decides that column.
        tap(places, 1, 1);
        ShadowLooper.idleMainLooper();
        tap(places, 1, 0);
        tap(places, 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals("海景小区", column(places, 2));

        // Once offline, the city and district taps toast the failure, but both columns keep what
        // was last loaded.
        AVOSCloud.setOfflineForTest(true);
        tap(places, 0, 0);
        ShadowLooper.idleMainLooper();
        tap(places, 1, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("Connection failed.|市中区|历下区|海景小区", ShadowToast.getTextOfLatestToast() + "|"
                + column(places, 1) + "|" + column(places, 2));
        ShadowToast.reset();
        // A fresh start while offline toasts on its first load.
        start(NewRegisterActivity.class);
        assertEquals("Connection failed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void flatPickerListsEveryUnitOfABigBuildingAndTheBuildingsLoadedBeforeAFailedPage() throws Exception {
        AVObject xiaoqu = save("Xiaoqu", "name", "阳光花园");
        // 1001 rooms: a first page of 1000, and 2单元's one room both last by number and after
        // the first 100 rows.
        for (int i = 0; i < 1000; i++) {
            // %04d pads to four digits, so 7 becomes 0007 and text order matches number order.
            TestData.flat(xiaoqu, "1号楼", "1单元", String.format("%04d", i));
            if (i == 500) {
                TestData.flat(xiaoqu, "1号楼", "2单元", "9999");
            }
        }
        // The network goes before the first page's answer is handled, so the second page fails.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AVOSCloud.setOfflineForTest(true);
            }
        });
        NewRegisterActivity2 flats = start(NewRegisterActivity2.class, NewRegisterActivity2.ID, xiaoqu.getObjectId());
        // Column 0 still shows 1号楼 from the first page even though the second page failed.
        assertEquals("Connection failed.|1号楼", ShadowToast.getTextOfLatestToast() + "|" + column(flats, 0));
        // Back online, tapping 1号楼 loads its units, and 2单元 is listed even though its room was not
        // among the rows loaded first.
        AVOSCloud.setOfflineForTest(false);
        tap(flats, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("1单元|2单元", column(flats, 1));
    }

    @Test
    public void cityPickerListsEachCityOnceAndPostsThePick() throws Exception {
        save("XiaoQuInfo", "cityName", "济南市", "name", "阳光小区");
        save("XiaoQuInfo", "cityName", "济南市", "name", "绿地小区");
        save("XiaoQuInfo", "cityName", "青岛市", "name", "海景小区");
        // Three communities in two cities give two rows, with 济南市 shown once.
        CityActivity city = start(CityActivity.class);
        List<View> rows = rows(city, R.id.recyclerview);
        assertEquals("济南市|青岛市", texts(rows, R.id.tv_item_text));
        // Tapping a row posts a CommuniBus tagged city with that city and finishes the picker.
        rows.get(1).performClick();
        assertEquals("city|青岛市|true", picked.get(0).getTag() + "|" + picked.get(0).getCommunity().getCityName()
                + "|" + city.isFinishing());
    }

    @Test
    public void communityPickerListsTheCitysCommunitiesAndPostsThePick() throws Exception {
        save("XiaoQuInfo", "cityName", "济南市", "name", "阳光小区");
        AVObject green = save("XiaoQuInfo", "cityName", "济南市", "name", "绿地小区");
        save("XiaoQuInfo", "cityName", "青岛市", "name", "海景小区");
        // Only communities whose cityName matches the city extra are listed, in the order they
        // were saved.
        CommuniNameActivity names = start(CommuniNameActivity.class, "city", "济南市");
        List<View> rows = rows(names, R.id.recyclerview);
        assertEquals("阳光小区|绿地小区", texts(rows, R.id.tv_item_text));
        rows.get(1).performClick();
        CommuniBus bus = picked.get(0);
        // The pick is tagged name and carries the community's name and objectId.
        assertEquals("name|绿地小区|" + green.getObjectId() + "|true", bus.getTag() + "|" + bus.getCommunity().getName()
                + "|" + bus.getCommunity().getObjectId() + "|" + names.isFinishing());
    }

    @Test
    public void roomPickerGroupsTheCommunitysRoomsByBuildingAndPostsThePick() throws Exception {
        AVObject xiaoqu = save("XiaoQuInfo", "cityName", "济南市", "name", "阳光小区");
        AVObject other = save("XiaoQuInfo", "cityName", "济南市", "name", "绿地小区");
        save("ProprietorInfo", "belongXiaoQu", xiaoqu, "buildingNO", "1栋", "roomNO", "102");
        save("ProprietorInfo", "belongXiaoQu", xiaoqu, "buildingNO", "2栋", "roomNO", "201");
        save("ProprietorInfo", "belongXiaoQu", xiaoqu, "buildingNO", "1栋", "roomNO", "101");
        save("ProprietorInfo", "belongXiaoQu", other, "buildingNO", "3栋", "roomNO", "301");
        // Only rooms of the community given by ID are grouped, so other's 3栋 is absent. Groups
        // come as 1栋, then 2栋, and 101 comes before 102 though it was saved after it.
        ExpendListActivity rooms = start(ExpendListActivity.class, ExpendListActivity.ID, xiaoqu.getObjectId());
        ExpandableListView list = (ExpandableListView) rooms.findViewById(R.id.ep_list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals("2|1栋:101,102|2栋:201", adapter.getGroupCount() + "|" + adapter.getGroup(0) + ":"
                + adapter.getChild(0, 0) + "," + adapter.getChild(0, 1) + "|" + adapter.getGroup(1) + ":"
                + adapter.getChild(1, 0));
        list.expandGroup(0);
        // A child click needs the flat position. With group 0 expanded, child (0,1) sits at flat
        // position 2, after the group row and child 0.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 1);
        CommuniBus bus = picked.get(0);
        assertEquals("house|1栋|102|true", bus.getTag() + "|" + bus.getCommunity().getBuildingNo() + "|"
                + bus.getCommunity().getRoomNo() + "|" + rooms.isFinishing());

        // Offline, a fresh picker toasts the failure and shows no groups.
        AVOSCloud.setOfflineForTest(true);
        rooms = start(ExpendListActivity.class, ExpendListActivity.ID, xiaoqu.getObjectId());
        list = (ExpandableListView) rooms.findViewById(R.id.ep_list);
        assertEquals("Connection failed.|0", ShadowToast.getTextOfLatestToast() + "|"
                + list.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void myOrdersOfTheTypeAreListedNewestFirstAndOpenTheirDetail() throws Exception {
        AVUser me = TestData.loggedInResident("济南市");
        AVObject someone = save("_User", "username", "li", "password", "secret2");
        Map<String, Object> product = new HashMap<>();
        product.put("name", "大米");
        product.put("number", "1");
        List<Map<String, Object>> products = Collections.singletonList(product);
        // Of these four orders, only the logged-in user's two of type Store are listed, and A002,
        // saved last, comes first.
        Object[][] orders = {{me, "Store", "A001"}, {someone, "Store", "B001"}, {me, "Other", "C001"},
                {me, "Store", "A002"}};
        AVObject newest = null;
        for (Object[] order : orders) {
            newest = save("ProductOrder", "customer", order[0], "type", order[1], "orderNumber", order[2],
                    "products", products, "sum", 9.5, "status", "Pending");
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyOrderFragment fragment = MyOrderFragment.newFragment("Store");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        // Marks the fragment visible as a pager would, then idles so its results reach the list.
        fragment.setUserVisibleHint(true);
        ShadowLooper.idleMainLooper();
        List<View> rows = rows(host, R.id.id_recyclerview);
        assertEquals("A002|A001", texts(rows, R.id.tv_order_number));
        rows.get(0).performClick();
        // Tapping the first row starts OrderDetailActivity with the newest order's objectId in the
        // objectId extra.
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName() + "|" + newest.getObjectId(),
                detail.getComponent().getClassName() + "|" + detail.getStringExtra("objectId"));
    }

    @Test
    public void storePayFragmentShowsItsPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        StorePayFragment fragment = new StorePayFragment();
        // The platform FragmentManager is used, not the support one, so StorePayFragment is an
        // android.app.Fragment. isShown checks that its view is attached and visible.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.getFragmentManager().executePendingTransactions();
        assertTrue(fragment.getView() instanceof LinearLayout && fragment.getView().isShown());
    }
}
