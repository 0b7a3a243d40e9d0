/*
 * Home page of the health section, where six views route to signing, records, health data,
 * ordering and news screens. Access depends on mControl.hasLogin() and on isSigned, a flag set by
 * a background query for a "Health" record owned by the current user. The query runs in onCreate
 * and again in each onStart, so the flag is checked again whenever the screen comes back into
 * view. onClick reads whatever value the flag holds at that moment.
 */
package cn.com.belrotor.zhimaster.ui.home.health;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.NoSystemBarActivity;
import cn.com.belrotor.zhimaster.ui.home.health.healthdata.HealthDataActivity;
import cn.com.belrotor.zhimaster.ui.home.health.healthfile.HealthFileActivity;
import cn.com.belrotor.zhimaster.ui.store.order.NewShopOrderDishesActivity;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;

import java.util.List;

public class HealthActivity extends NoSystemBarActivity implements View.OnClickListener {

    @Bind(R.id.layout_sign)
    RelativeLayout sign;
    @Bind(R.id.layout_news)
    RelativeLayout news;
    @Bind(R.id.layout_data)
    RelativeLayout data;
    @Bind(R.id.layout_kitchen)
    RelativeLayout kitchen;
    @Bind(R.id.iv_back)
    ImageView back;
    @Bind(R.id.layout_file)
    RelativeLayout file;
    /**
     * Starts false and is only ever set to true; until the first query returns, the gated views
     * treat the user as unsigned.
     */
    boolean isSigned=false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView because it looks views up in the inflated
        // layout, and initEvent then relies on the fields being non-null.
        setContentView(R.layout.activity_health);
        ButterKnife.bind(this);
        // On first launch onStart follows onCreate, so two identical queries go out.
        isSigned();
        initEvent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isSigned();
    }

    private void initEvent() {
        data.setOnClickListener(this);
        news.setOnClickListener(this);
        kitchen.setOnClickListener(this);
        sign.setOnClickListener(this);
        back.setOnClickListener(this);
        file.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A logged-out user can only go back or reach SignActivity; every other view shows the
        // "sign first" toast and opens SignActivity.
        if (mControl.hasLogin()){
            switch (v.getId()){
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.layout_file:
                    // The file, kitchen and data views share this gate: signed users go to the
                    // feature, and others get a toast and SignActivity.
                    if (isSigned){
                        mControl.start(HealthFileActivity.class);
                    }else {
                        mControl.showToast("请先签约！");
                        mControl.start(SignActivity.class);
                    }
                    break;
                case R.id.layout_kitchen:
                    if (isSigned){
                        // Opens the ordering screen with the "type" extra set to "Health".
                        mControl.startWithString(NewShopOrderDishesActivity.class,"type","Health");
                    }else {
                        mControl.start(SignActivity.class);
                        mControl.showToast("请先签约！");
                    }
                    break;
                case R.id.layout_news:
                    // News is the only destination not gated by isSigned.
                    mControl.start(HealthNewsActivity.class);
                    break;
                case R.id.layout_data:
                    if (isSigned){
                        mControl.start(HealthDataActivity.class);
                    }else {
                        mControl.start(SignActivity.class);
                        mControl.showToast("请先签约！");
                        }
                    break;
                case R.id.layout_sign:
                    // A signed user sees the existing signing instead of the sign-up form.
                    if (isSigned){
                        mControl.start(AlreadySignActivity.class);
                    }else {
                        mControl.start(SignActivity.class);
                    }
                    break;
                default:
            }
        }else {
            switch (v.getId()){
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.layout_sign:
                    mControl.start(SignActivity.class);
                    break;
                default:
                    mControl.showToast("请先签约！");
                    mControl.start(SignActivity.class);
                    break;
            }

        }
    }
    /**
     * Returns at once and sets the field later from the callback. Errors and empty results leave
     * the field as it was.
     */
    private void isSigned(){
        AVQuery<AVObject> query=AVQuery.getQuery("Health");
        query.whereEqualTo("user", AVUser.getCurrentUser());
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e==null&&list!=null&&list.size()>0){
                    isSigned=true;
                }
            }
        });
    }
}
