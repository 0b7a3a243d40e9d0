/*
 * Lists the "XiaoQuInfo" records whose cityName equals the "city" extra of the starting Intent,
 * and lets the user pick one. Each row keeps the record's name and objectId. A tap posts that
 * Community on the App bus tagged "name" and closes the screen.
 */
package cn.com.belrotor.zhimaster.ui.user.register.firstpage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.com.belrotor.zhimaster.App;
import cn.com.belrotor.zhimaster.adapter.community.CommuniNameAdapter;
import cn.com.belrotor.zhimaster.base.ListActivity;
import cn.com.belrotor.zhimaster.model.Community;
import cn.com.belrotor.zhimaster.model.bus.CommuniBus;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;

import java.util.ArrayList;
import java.util.List;

public class CommuniNameActivity extends ListActivity {

    CommuniNameAdapter mAdapter;
    List<Community> mList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new CommuniNameAdapter(this) {
            @Override
            protected void onItemClick(View v, int position) {
                // The "name" tag lets bus listeners tell this pick from the one made in the city
                // list.
                CommuniBus communiBus = new CommuniBus(get(position));
                communiBus.setTag("name");
                App.post(communiBus);
                finish();
            }
        };
        mRecyclerView.setAdapter(mAdapter);

        sendToLoad();
    }

    private void sendToLoad() {
        String city = getIntent().getStringExtra("city");
        AVQuery<AVObject> query = AVQuery.getQuery("XiaoQuInfo");
        // Only records matching the passed city are fetched, and unlike the city list, no
        // duplicates are removed here.
        query.whereEqualTo("cityName",city);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                // the query failed, nothing to show
                if (list == null) {
                    return;
                }
                for (AVObject object : list) {
                    Community community = new Community();
                    community.setName(object.getString("name"));
                    // The objectId is copied with the name, so the posted Community points to one
                    // exact record even when two records share a name.
                    community.setObjectId(object.getObjectId());
                    mList.add(community);
                }
                mAdapter.addAll(mList);
            }
        });
    }
}
