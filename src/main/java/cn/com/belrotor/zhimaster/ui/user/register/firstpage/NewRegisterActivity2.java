/*
 * Lets the user pick a building, then a unit, then a room within one complex, reading "Property"
 * rows through AVQuery. The complex's object id arrives as the ID intent extra. initData fetches
 * pages of 1000 rows and collects the distinct building values, and initEvent then shows them in
 * the bound list. The first building click adds a unit column and header, and the first unit click
 * adds a room column and header; later clicks only reload the column to their right. Picking a
 * room posts a CommuniBus tagged "house" with that room and closes the screen, while buildingName
 * and unitName carry each choice into the next query.
 */
package cn.com.belrotor.zhimaster.ui.user.register.firstpage;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.belrotor.zhimaster.App;
import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.adapter.user.CityAdapter;
import cn.com.belrotor.zhimaster.adapter.user.CommunityAdapter;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;
import cn.com.belrotor.zhimaster.model.Community;
import cn.com.belrotor.zhimaster.model.bus.CommuniBus;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NewRegisterActivity2 extends ToolBarActivity {
    /**
     * Intent extra key whose value becomes objectId, the complex that every query filters on.
     */
    public static final String ID = "id";
    @Bind(R.id.lv_city)
    ListView buildingListView;
    /**
     * Built in code on the first building click and null until then, which is how the click
     * handler tells the first click from later ones.
     */
    ListView unitListView;
    /**
     * Likewise null until the first unit click adds the room column.
     */
    ListView roomListView;
    @Bind(R.id.tv_city)
    TextView selectBuilding;
    @Bind(R.id.ll_step)
    LinearLayout mLayoutStep;
    @Bind(R.id.ll_list)
    LinearLayout mLayoutList;
    private CityAdapter buildingAdapter;
    private CityAdapter unitAdapter;
    private CommunityAdapter roomAdapter;
    /**
     * Distinct building values in order of first appearance; each page appends to it and it is
     * never cleared.
     */
    private List<String> buildingList = new ArrayList<>();
    /**
     * Cleared and refilled by each successful loadRooms; the room click reads from it by position.
     */
    private List<Community> roomList = new ArrayList<>();
    private List<String> unitList = new ArrayList<>();
    private String objectId;
    private ProgressDialog progressDialog;
    /**
     * Both stay null until the user picks a value. loadUnits and loadRooms skip their queries
     * while the value they need is null.
     */
    private String unitName = null;
    private String buildingName = null;
    /**
     * Header for the unit column, made by addUnitListView; addRoomListView greys it, which works
     * because the room column can only be added from a unit click, after this exists.
     */
    private TextView selectUnit;
    /**
     * page is 1-based. lastPageSize holds the size of the most recently loaded page.
     */
    private int page = 1;
    private int lastPageSize = 1000;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so initData can show it at once.
        progressDialog = new ProgressDialog(this);
        selectBuilding.setText("选择楼号");
        objectId = getIntent().getStringExtra(ID);
        initData();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_new_register;
    }

    private void initData() {
        progressDialog.setMessage("加载中...");
        progressDialog.show();
        AVQuery<AVObject> query = AVQuery.getQuery("Property");
        // Goes to the network first and falls back to the cache on failure. The cache is accepted
        // for up to 20 days, given in milliseconds.
        query.setCachePolicy(AVQuery.CachePolicy.NETWORK_ELSE_CACHE);
        query.setMaxCacheAge(TimeUnit.DAYS.toMillis(20));
        // Matches rows whose xiaoqu pointer refers to the complex with this objectId;
        // createWithoutData builds only the reference and does not fetch it.
        query.whereEqualTo("xiaoqu",
                AVObject.createWithoutData("xiaoqu", objectId));
        query.setLimit(1000);
        // Skip grows with page: page 1 skips 0 and page 3 skips 2000, so the 1000 here must match
        // the limit and the full-page test below.
        query.setSkip((page - 1) * 1000);
        // Sorting by room gives the skip-based pages a consistent order to step through.
        query.orderByAscending("room");
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                // On a failed page the dialog is closed, the user is told, and the buildings of the
                // pages loaded so far are listed.
                if (e != null) {
                    KLog.e(e);
                    progressDialog.dismiss();
                    mControl.showToast(e.getMessage());
                    initEvent();
                    return;
                }
                KLog.e(list.size());
                lastPageSize = list.size();
                for (AVObject object : list) {
                    String buildingNo = object.getString("building");
                    // Rows that share a building add it once; since rows are sorted by room,
                    // buildings appear in the order their first row is met.
                    if (!buildingList.contains(buildingNo)) {
                        buildingList.add(buildingNo);
                    }
                }
                // a full page means there may be more rows to fetch
                if (lastPageSize == 1000) {
                    // Fetches the next page from inside this callback, with the dialog still open.
                    // For example, 2350 rows take pages of 1000, 1000 and 350, while exactly 2000
                    // rows need a third, empty page to stop.
                    page++;
                    initData();
                } else {
                    progressDialog.dismiss();
                    initEvent();
                }
            }
        });
    }

    /**
     * Runs once, after all pages have loaded or a page has failed. The first building click adds
     * the unit column; later clicks only reload units for the new building.
     */
    private void initEvent() {
        buildingAdapter = new CityAdapter(buildingList, this);
        buildingListView.setAdapter(buildingAdapter);
        buildingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                KLog.e("点击");
                // Marks the clicked row in the adapter and invalidates the list so the highlight
                // is redrawn.
                buildingAdapter.setSelectItem(position);
                buildingAdapter.notifyDataSetInvalidated();
                // Must be set before the unit step, because loadUnits queries with it and does
                // nothing while it is null.
                buildingName = buildingList.get(position);
                if (unitListView == null) {
                    KLog.e("第一次");
                    addUnitListView();
                } else {
                    KLog.e("以后都走这里");
                    loadUnits();
                }
            }
        });
    }

    @Override
    protected String setTitle() {
        return "欢迎注册";
    }

    /**
     * Adds the second column and its step header, each with weight 1 inside mLayoutList and
     * mLayoutStep. It then greys the building header and loads units for the buildingName just set
     * by the click.
     */
    private void addUnitListView() {
        unitListView = new ListView(this);
        unitListView.setBackgroundColor(Color.parseColor("#F6F6F6"));
        unitListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        mLayoutList.addView(unitListView);
        selectUnit = new TextView(this);
        selectUnit.setTextColor(getResources().getColor(R.color.colorPrimary));
        selectUnit.setText("选择单元");
        selectUnit.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        selectUnit.setGravity(Gravity.CENTER);
        selectBuilding.setTextColor(Color.parseColor("#868686"));
        mLayoutStep.addView(selectUnit);
        loadUnits();
    }

    /**
     * Works like addUnitListView for the third column: adds the room list and its header, greys
     * both earlier headers and loads rooms for unitName.
     */
    private void addRoomListView() {
        roomListView = new ListView(this);
        roomListView.setBackgroundColor(Color.parseColor("#d4d4d4"));
        roomListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        mLayoutList.addView(roomListView);
        TextView selectRoom = new TextView(this);
        selectRoom.setTextColor(getResources().getColor(R.color.colorPrimary));
        selectRoom.setText("选择房号");
        selectRoom.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        selectRoom.setGravity(Gravity.CENTER);
        selectBuilding.setTextColor(Color.parseColor("#868686"));
        selectUnit.setTextColor(Color.parseColor("#868686"));
        mLayoutStep.addView(selectRoom);
        loadRooms();
    }

    /**
     * roomList is emptied only when the query returns, and the new results replace the adapter in
     * the callback.
     */
    private void loadRooms() {
        if (unitName != null) {
            // Matches one building and unit within the complex and fetches only the three keys the
            // Community needs; at most 1000 rooms come back, with no further pages.
            AVQuery<AVObject> query = AVQuery.getQuery("Property");
            query.whereEqualTo("xiaoqu",
                    AVObject.createWithoutData("xiaoqu", objectId));
            query.whereEqualTo("unit", unitName);
            query.whereEqualTo("building", buildingName);
            query.selectKeys(Arrays.asList("unit", "room", "building"));
            query.setLimit(1000);
            query.findInBackground(new FindCallback<AVObject>() {
                @Override
                public void done(List<AVObject> list, AVException e) {
                    if (e == null) {
                        KLog.e("房间号：" + list.size());
                        roomList.clear();
                        for (AVObject avObject : list) {
                            Community community = new Community();
                            // The unit goes into roomNo and the room into name;
                            // RegisterFragment1.getHouse reads them back under this same mapping.
                            community.setRoomNo(avObject.getString("unit"));
                            community.setBuildingNo( avObject.getString("building"));
                            community.setName(avObject.getString("room"));
                            roomList.add(community);
                        }
                        // A fresh adapter and listener replace the earlier ones on every
                        // successful load.
                        roomAdapter = new CommunityAdapter(roomList, NewRegisterActivity2.this);
                        roomListView.setAdapter(roomAdapter);
                        roomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                roomAdapter.setSelectItem(position);
                                roomAdapter.notifyDataSetInvalidated();
                                // The "house" tag is what RegisterFragment1.getHouse checks for
                                // before copying the building, unit and room.
                                CommuniBus communiBus = new CommuniBus(roomList.get(position));
                                communiBus.setTag("house");
                                App.post(communiBus);
                                // Ends this screen right after posting, so the posted room is the
                                // screen's result.
                                finish();
                            }
                        });
                    } else {
                        KLog.e(e);
                        // On failure the room column keeps whatever it showed before.
                        mControl.showToast(e.getMessage());
                    }
                }
            });
        }
    }

    private void loadUnits() {
        if (buildingName != null) {
            // Finds the rows of the chosen building and fetches only their unit key; at most 1000
            // rows are read, in one query with no paging.
            AVQuery<AVObject> query = AVQuery.getQuery("Property");
            query.whereEqualTo("xiaoqu",
                    AVObject.createWithoutData("xiaoqu", objectId));
            query.whereEqualTo("building", buildingName);
            query.selectKeys(Arrays.asList("unit"));
            query.setLimit(1000);
            query.findInBackground(new FindCallback<AVObject>() {
                @Override
                public void done(List<AVObject> list, AVException e) {
                    if (e == null) {
                        KLog.e(list.size());
                        // Emptied only now, so the shown list keeps its rows until the new ones
                        // arrive.
                        unitList.clear();
                        for (AVObject avObject : list) {
                            // Several rows can share a unit, so each value is added only on its
                            // first occurrence.
                            if (!unitList.contains(avObject.getString("unit"))) {
                                unitList.add(avObject.getString("unit"));
                            }
                        }
                        unitAdapter = new CityAdapter(unitList, NewRegisterActivity2.this);
                        unitListView.setAdapter(unitAdapter);
                        unitListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                unitAdapter.setSelectItem(position);
                                unitAdapter.notifyDataSetInvalidated();
                                // Set before the room step, whose query needs it.
                                unitName = unitList.get(position);
                                // The first unit click builds the room column; later clicks reuse
                                // it and only reload it.
                                if (roomListView == null) {
                                    addRoomListView();
                                } else {
                                    loadRooms();
                                }
                            }
                        });
                    } else {
                        KLog.e(e);
                        // On failure the unit column keeps its previous rows.
                        mControl.showToast(e.getMessage());
                    }
                }
            });
        }
    }
}
