/*
 * Menu screen for health data where each of four rows opens its own recording screen through
 * mControl. On creation it looks up the current user's HealthData record in the cloud store. The
 * result is stored through mControl as a has-data flag and a record id. HeightAndWeightActivity
 * later reads these to choose between creating a new record and updating the stored one.
 */
package cn.com.belrotor.zhimaster.ui.home.health.healthdata;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.OnClick;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.socks.library.KLog;

import java.util.List;

public class HealthDataActivity extends ToolBarActivity {

    @OnClick(R.id.layout_1)
    void openHeightAndWeight() {
        mControl.start(HeightAndWeightActivity.class);
    }

    @OnClick(R.id.layout_2)
    void openBloodPressure() {
        mControl.start(BloodPressureActivity.class);
    }

    @OnClick(R.id.layout_3)
    void openBloodSugar() {
        mControl.start(BloodSugarActivity.class);
    }

    @OnClick(R.id.layout_4)
    void openOtherHealthData() {

        mControl.start(OtherHealthDatatActivity.class);
    }


    @Override
    protected int layoutId() {
        return R.layout.activity_health_data;
    }

    @Override
    protected String setTitle() {
        return "健康数据";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs on every creation, so the flag and id are refreshed each time this screen opens.
        getDetail();
    }

    private void getDetail() {

        AVQuery<AVObject> query = AVQuery.getQuery("HealthData");
        query.whereEqualTo("user",AVUser.getCurrentUser());
        // findInBackground returns at once; done runs later with either the matching records or an
        // error.
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                // On an error or a null list, the stored flag and id are left as they were.
                if (e == null){

                    if (list !=null && list.size() == 0 ){
                        mControl.setHasHealthData(false,HealthDataActivity.this);

                    }
                    // When several records match, only the first one's id is kept.
                    if (list !=null && list.size() > 0 ){
                        mControl.setHasHealthData(true,HealthDataActivity.this);
                        AVObject object = list.get(0);
                        mControl.setHealthDataId(object.getObjectId(),HealthDataActivity.this);
                        KLog.e("应该是这样啊");
                        KLog.e(mControl.getHealthDataId(HealthDataActivity.this)+mControl.getHealthDataId(HealthDataActivity.this));

                    }

                }
            }
        });


    }
}
