/*
 * Lets the user choose one "xiaoqu" entry linked to a health station and reports the choice on the
 * app's bus. onCreate reads "healthStationId", and initData queries that station's "xiaoqu"
 * relation and fills two parallel lists of names and object ids. Only after that query succeeds
 * does initEvent attach the adapter and the click handler. A tap builds a Community from the
 * entries at the tapped index, posts it in a CommuniBus tagged "xiaoqu", and closes the screen.
 */
package cn.com.belrotor.zhimaster.ui.home.health;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.belrotor.zhimaster.App;
import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.adapter.user.CityAdapter;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;
import cn.com.belrotor.zhimaster.model.Community;
import cn.com.belrotor.zhimaster.model.bus.CommuniBus;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVRelation;
import com.avos.avoscloud.FindCallback;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

public class HealthCommunityActivity extends ToolBarActivity {

    @Bind(R.id.lv_city)
    ListView listView;
    @Bind(R.id.tv_city)
    TextView tvCity;
    private CityAdapter xiaoquAdapter;
    /**
     * Filled from the intent in onCreate, before initData uses it.
     */
    String healthStationId=null;
    @Override
    protected int layoutId() {
        return R.layout.activity_new_register;
    }

    @Override
    protected String setTitle() {
        return "选择小区";
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initData, which builds the station pointer from it.
        healthStationId=getIntent().getStringExtra("healthStationId");
        // The header text is replaced because the layout is shared with another screen
        // (activity_new_register).
        tvCity.setText("选择所在小区");
        initData();
    }
    private String xiaoquId = null;
    /**
     * Parallel to xiaoquIdList: index i in both lists describes the same relation entry, because
     * both are filled in the same loop.
     */
    private List<String> xiaoquList=new ArrayList<>();
    private List<String> xiaoquIdList=new ArrayList<>();
    protected void initData(){
        // createWithoutData makes a reference by id alone, without fetching the station, which is
        // enough to query its relation.
        AVRelation<AVObject> relation= AVObject.createWithoutData("HealthStation", healthStationId).getRelation("xiaoqu");
        AVQuery<AVObject> query=relation.getQuery();
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e==null){
                    for (AVObject object:list){
                        xiaoquList.add(object.getString("name"));
                        xiaoquIdList.add(object.getObjectId());
                    }
                    // The adapter is created only after the lists are filled, so the list stays
                    // empty until the query succeeds; after an error it never gets an adapter.
                    initEvent();
                }else {
                    KLog.e(e);
                }
            }
        });
    }
    private void initEvent() {
        xiaoquAdapter = new CityAdapter(xiaoquList,this);
        listView.setAdapter(xiaoquAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Name and id come from the same position in the two lists; for example, tapping
                // the third row uses index 2 of both.
                Community community = new Community();
                community.setName(xiaoquList.get(position));
                community.setObjectId(xiaoquIdList.get(position));
                CommuniBus bus=new CommuniBus(community);
                bus.setTag("xiaoqu");
                App.post(bus);
                xiaoquAdapter.setSelectItem(position);
                xiaoquAdapter.notifyDataSetInvalidated();
                finish();
            }
        });
    }
}
