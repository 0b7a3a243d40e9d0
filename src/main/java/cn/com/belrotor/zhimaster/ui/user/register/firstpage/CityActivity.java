/*
 * Lists the distinct city names found in the cloud "XiaoQuInfo" records and lets the user pick
 * one. onCreate builds the adapter and starts the background query. The callback fills the list,
 * and a tap posts the chosen Community on the App bus tagged "city" before closing the screen.
 */
package cn.com.belrotor.zhimaster.ui.user.register.firstpage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.com.belrotor.zhimaster.App;
import cn.com.belrotor.zhimaster.adapter.community.CityAdapter;
import cn.com.belrotor.zhimaster.base.ListActivity;
import cn.com.belrotor.zhimaster.model.Community;
import cn.com.belrotor.zhimaster.model.bus.CommuniBus;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;

import java.util.ArrayList;
import java.util.List;

public class CityActivity extends ListActivity {

    CityAdapter mAdapter;
    List<Community> mList = new ArrayList<>();
    List<String> names = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The click handler wraps the tapped item in a CommuniBus, so listeners can tell this pick
        // apart by its "city" tag.
        mAdapter = new CityAdapter(this) {
            @Override
            protected void onItemClick(View v, int position) {
                CommuniBus communiBus = new CommuniBus(get(position));
                communiBus.setTag("city");
                App.post(communiBus);
                finish();
            }
        };
        mRecyclerView.setAdapter(mAdapter);

        sendToLoad();
    }

    private void sendToLoad() {
        AVQuery<AVObject> query = AVQuery.getQuery("XiaoQuInfo");
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                // the query failed, nothing to show
                if (list == null) {
                    return;
                }
                for (AVObject object : list) {
                    Community community = new Community();
                    String name = object.getString("cityName");
                    community.setCityName(name);
                    // names keeps one entry per city, so records with cities A, A, B give only two
                    // rows, A and B.
                    if (!names.contains(name)) {
                        names.add(name);
                        mList.add(community);
                    }
                }
                // The whole list is handed to the adapter in one call, after every record has been
                // read.
                mAdapter.addAll(mList);
            }
        });
    }
}
