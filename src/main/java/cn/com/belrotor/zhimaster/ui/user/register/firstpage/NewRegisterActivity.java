/*
 * Lets the user pick an address in three steps: city, then district, then a record from a list of
 * communities. The record class is HealthStation when the intent's type extra is "Health" and
 * Xiaoqu otherwise, and every query reads it. initData loads the distinct cities and only then
 * wires the city list. Picking a city adds or refreshes a district column, and picking a district
 * adds or refreshes a community column; each column is built once and reloaded after that. City
 * and community picks are posted as CommuniBus events tagged "city" and "name", and the community
 * pick closes the screen.
 */
package cn.com.belrotor.zhimaster.ui.user.register.firstpage;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.List;

/**
 * 注册 ——（填写地址）
 */

public class NewRegisterActivity extends ToolBarActivity {

    /**
     * Label of the first step. It is greyed when a later step label is added.
     */
    @Bind(R.id.tv_city) TextView selectCity;
    /**
     * Row that receives one step label per added column.
     */
    @Bind(R.id.ll_step) LinearLayout mLayoutStep;
    /**
     * Container that receives the district and community list columns.
     */
    @Bind(R.id.ll_list) LinearLayout mLayoutList;
    @Bind(R.id.lv_city) ListView cityListView;

    private CityAdapter cityAdapter;
    /**
     * A separate CityAdapter instance serves the district column.
     */
    private CityAdapter districtAdapter;
    private CommunityAdapter communityAdapter;
    /**
     * Distinct city names in first-seen order; cityListView positions index this list.
     */
    private List<String> cityList = new ArrayList<>();
    private List<Community> communityList = new ArrayList<>();
    private List<String> districtList = new ArrayList<>();
    /**
     * Null until a city is picked; loadDistricts does nothing while it is null.
     */
    private String cityName = null;
    /**
     * Null until a district is picked; loadCommunities does nothing while it is null.
     */
    private String districtName = null;
    private TextView selectCommunity;
    /**
     * Null until the first city pick creates the district column. Its null check decides between
     * creating the column and reloading it.
     */
    ListView districtListView;
    /**
     * Null until the first district pick creates the community column. Its null check decides
     * between creating the column and reloading it.
     */
    ListView communityListView;
    private String type;
    /**
     * Set by initData before any query runs; every query here reads it.
     */
    String className = null;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // type must be read before initData, which chooses className from it.
        type = getIntent().getStringExtra("type");
        initData();
    }

    @Override protected int layoutId() {
        return R.layout.activity_new_register;
    }

    private void initData() {
        // Any type other than "Health", including a missing extra, selects Xiaoqu.
        if(type!=null && type.equals("Health")){
            className = "HealthStation";
        }else {
            className = "Xiaoqu";
        }
        // No filter is set, so cities are gathered from whatever records this query returns.
        AVQuery<AVObject> query = AVQuery.getQuery(className);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override public void done(List<AVObject> list, AVException e) {
                if (e != null) {
                    KLog.e(e);
                    mControl.showToast(e.getMessage());
                    return;
                }
                for (AVObject city : list) {
                    String name = city.getString("city");
                    // Many records share a city, so each name is kept once, in first-seen order.
                    if (!cityList.contains(name)) {
                        cityList.add(name);
                    }
                }
                KLog.e(cityList.size());
                // The city list is wired only after the names are in. If the query fails, it is
                // never wired.
                initEvent();
            }
        });
    }

    private void initEvent() {
        cityAdapter = new CityAdapter(cityList, this);
        cityListView.setAdapter(cityAdapter);
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
                Community community = new Community();
                community.setCityName(cityList.get(position));
                CommuniBus communiBus = new CommuniBus(community);
                communiBus.setTag("city");
                App.post(communiBus);
                // The adapter is told the selected row, and the list is redrawn.
                cityAdapter.setSelectItem(position);
                cityAdapter.notifyDataSetInvalidated();
                // cityName must be set before the district column is added or reloaded, because
                // loadDistricts reads it.
                cityName = cityList.get(position);
                // The first city choice builds the district column, which loadDistricts fills.
                // Later choices only reload it.
                if (districtListView == null) {
                    addDistrictListView("选择区", "#F6F6F6");
                } else {
                    loadDistricts();
                }
            }
        });
    }

    @Override protected String setTitle() {
        return "欢迎注册";
    }

    private void addCommunityListView(String text, String bg) {
        communityListView = new ListView(this);
        communityListView.setBackgroundColor(Color.parseColor(bg));
        // A weight of 1 is used here, as for the district column and both step labels.
        communityListView.setLayoutParams(
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1));
        mLayoutList.addView(communityListView);

        selectCommunity = new TextView(this);
        selectCommunity.setTextColor(getResources().getColor(R.color.colorPrimary));
        selectCommunity.setText(text);
        selectCommunity.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT, 1));
        selectCommunity.setGravity(Gravity.CENTER);
        // The city label is greyed as the flow moves past it.
        selectCity.setTextColor(Color.parseColor("#868686"));
        mLayoutStep.addView(selectCommunity);
        // The district click set districtName just before this call, so the query runs.
        loadCommunities();
    }

    private void addDistrictListView(String text, String bg) {
        districtListView = new ListView(this);
        districtListView.setBackgroundColor(Color.parseColor(bg));
        districtListView.setLayoutParams(
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1));
        mLayoutList.addView(districtListView);

        TextView textView = new TextView(this);
        textView.setTextColor(getResources().getColor(R.color.colorPrimary));
        textView.setText(text);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT, 1));
        textView.setGravity(Gravity.CENTER);

        selectCity.setTextColor(Color.parseColor("#868686"));
        textView.setTextColor(Color.parseColor("#868686"));
        mLayoutStep.addView(textView);
        loadDistricts();
    }

    private void loadCommunities() {
        if (districtName != null) {
            AVQuery<AVObject> query = AVQuery.getQuery(className);
            // Communities are matched by district name only.
            query.whereEqualTo("district", districtName);
            // Newest records come first.
            query.orderByDescending("createdAt");
            query.findInBackground(new FindCallback<AVObject>() {
                @Override public void done(List<AVObject> list, AVException e) {
                    if (e != null) {
                        KLog.e(e);
                        mControl.showToast(e.getMessage());
                        return;
                    }
                    // Cleared only when the results arrive, so the shown list keeps its rows
                    // until then and a new district doesn't add to the old results. The list is
                    // refilled and gets a fresh adapter.
                    communityList.clear();
                    for (AVObject avObject : list) {
                        Community community = new Community();
                        community.setName(avObject.getString("name"));
                        community.setObjectId(avObject.getObjectId());
                        communityList.add(community);
                    }
                    // A fresh adapter and click listener are attached on every load.
                    communityAdapter = new CommunityAdapter(communityList, NewRegisterActivity.this);
                    communityListView.setAdapter(communityAdapter);
                    communityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                            communityAdapter.setSelectItem(position);
                            communityAdapter.notifyDataSetInvalidated();
                            CommuniBus communiBus =
                                new CommuniBus(communityList.get(position));
                            KLog.e(communityList.get(position).getObjectId()+communityList.get(position).getName());
                            communiBus.setTag("name");
                            App.post(communiBus);
                            // Picking a community ends the flow and closes the screen.
                            finish();
                        }
                    });
                }
            });
        }
    }

    private void loadDistricts() {
        if (cityName != null) {
            AVQuery<AVObject> query = AVQuery.getQuery(className);
            // Districts are taken from the records of the chosen city, newest first.
            query.whereEqualTo("city", cityName);
            query.orderByDescending("createdAt");
            query.findInBackground(new FindCallback<AVObject>() {
                @Override public void done(List<AVObject> list, AVException e) {
                    if (e != null) {
                        KLog.e(e);
                        mControl.showToast(e.getMessage());
                        return;
                    }
                    // Cleared only when the results arrive, so a new city doesn't add to the old
                    // districts.
                    districtList.clear();
                    for (AVObject avObject : list) {
                        String name = avObject.getString("district");
                        // Each district name is kept once, in the order of the newest record that
                        // names it.
                        if (!districtList.contains(name)) {
                            districtList.add(name);
                        }
                    }
                    // The district column gets a new adapter and listener on each load.
                    districtAdapter = new CityAdapter(districtList, NewRegisterActivity.this);
                    districtListView.setAdapter(districtAdapter);
                    districtListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                            districtAdapter.setSelectItem(position);
                            districtAdapter.notifyDataSetInvalidated();
                            // districtName is set before the community column is added or
                            // reloaded, because loadCommunities reads it.
                            districtName = districtList.get(position);
                            if (communityListView == null) {
                                addCommunityListView("选择小区", "#d4d4d4");
                            } else {
                                loadCommunities();
                            }
                        }
                    });
                }
            });
        }
    }
}
