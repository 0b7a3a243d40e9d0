/*
 * Shows whether each of five health-file sections is filled in, and opens the editor for whichever
 * section row is tapped. Each time the screen starts, and whenever a "getDetail" EventBus event
 * carries true, it queries the signed-in user's HealthFile rows in the background. From the first
 * row it records that a file exists and stores its object id through mControl. It then marks each
 * section label complete or incomplete according to whether that section's JSON field is present
 * and non-empty.
 */
package cn.com.belrotor.zhimaster.ui.home.health.healthfile;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.Bind;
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

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class HealthFileActivity extends ToolBarActivity {

    @Bind(R.id.tv_1)
    TextView textView1;
    @Bind(R.id.tv_2)
    TextView textView2;
    @Bind(R.id.tv_3)
    TextView textView3;
    @Bind(R.id.tv_4)
    TextView textView4;
    @Bind(R.id.tv_5)
    TextView textView5;

    /**
     * Each click method opens one section's screen through mControl. The matching click listener
     * is attached in the ViewBinder.
     */
    @OnClick(R.id.layout_personnal)
    void _personnal(){
        mControl.start(PersonnalHealthActivity.class);
    }

    @OnClick(R.id.layout_history)
    void _history(){
        mControl.start(HealthHistoryActivity.class);
    }

    @OnClick(R.id.layout_style)
    void _style(){
        mControl.start(LifeStyleActivity.class);
    }

    @OnClick(R.id.layout_fitment)
    void _fitment(){
        mControl.start(LifeEnviromentActivity.class);
    }

    @OnClick(R.id.layout_self)
    void _self(){
        mControl.start(SelfAssessmentActivity.class);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_health_file;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity so that getDetailEventBus receives events posted under the
        // "getDetail" tag.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Querying in onStart instead of onCreate means the labels are re-read every time the user
        // comes back from a section screen.
        getDetail();
    }

    @Override
    protected String setTitle() {
        return "健康档案";
    }

    private void getDetail(){
        // Matches rows whose "user" field equals the current user. Only the first row in the
        // result is read.
        AVQuery<AVObject> query = AVQuery.getQuery("HealthFile");
        query.whereEqualTo("user", AVUser.getCurrentUser());
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                // The exception is logged on every callback, including the successful ones where
                // it is null.
                KLog.e(e);
                if(e == null){
                    // An empty result records that no health file exists and leaves the labels as
                    // they are. A null list matches neither branch, so nothing happens.
                    if(list != null && list.size() == 0){
                        mControl.setHasHealthFile(false,HealthFileActivity.this);
                    }
                    if(list != null && list.size() > 0){
                        KLog.e("进入内部了");
                        mControl.setHasHealthFile(true,HealthFileActivity.this);
                        // The first row's object id is stored so that the section screens can
                        // refer to this record.
                        AVObject avObject = list.get(0);
                        mControl.setHealthFileId(avObject.getObjectId(),HealthFileActivity.this);
                        // A section counts as complete only when its field is present and has at
                        // least one key. For example, personalInfo equal to {} sets the incomplete
                        // text. Only complete labels are turned grey (168,168,168); incomplete
                        // labels keep whatever colour they already have.
                        if(avObject.getJSONObject("personalInfo") == null || avObject.getJSONObject("personalInfo").length() == 0){
                            textView1.setText("未完善");

                        }else {
                            textView1.setText("已完善");
                            textView1.setTextColor(Color.rgb(168,168,168));
                        }

                        if(avObject.getJSONObject("medicalHistory") == null || avObject.getJSONObject("medicalHistory").length() == 0){
                            textView2.setText("未完善");

                        }else {
                            textView2.setText("已完善");
                            textView2.setTextColor(Color.rgb(168,168,168));
                        }

                        if(avObject.getJSONObject("lifeStyle") == null || avObject.getJSONObject("lifeStyle").length() == 0){
                            textView3.setText("未完善");

                        }else {
                            textView3.setText("已完善");
                            textView3.setTextColor(Color.rgb(168,168,168));
                        }

                        if(avObject.getJSONObject("lifeEnviroment") == null || avObject.getJSONObject("lifeEnviroment").length() == 0){
                            textView4.setText("未完善");

                        }else {
                            textView4.setText("已完善");
                            textView4.setTextColor(Color.rgb(168,168,168));
                        }

                        if(avObject.getJSONObject("selfAssessment") == null || avObject.getJSONObject("selfAssessment").length() == 0){
                            textView5.setText("未完善");

                        }else {
                            textView5.setText("已完善");
                            textView5.setTextColor(Color.rgb(168,168,168));
                        }
                    }
                }
            }
        });
    }

    /**
     * A true flag re-runs the query and refreshes the labels, while false is ignored.
     */
    @Subscriber(tag = "getDetail")
    public void getDetailEventBus(boolean flag){
        if(flag) getDetail();
    }
}
