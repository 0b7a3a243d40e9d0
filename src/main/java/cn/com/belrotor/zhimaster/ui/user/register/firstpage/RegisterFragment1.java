/*
 * First registration page: shows the chosen complex and house, opens the picker screens, and
 * passes the choices on at the next step. Picks come back as CommuniBus events to getHouse, which
 * fills the fields and text views that nextStep and layout_house later check and use. nextStep
 * posts an "info" event, moves the host RegisterActivity's pager one page forward and posts the
 * stored "name" event again.
 */
package cn.com.belrotor.zhimaster.ui.user.register.firstpage;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.belrotor.zhimaster.App;
import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.BaseFragment;
import cn.com.belrotor.zhimaster.model.Community;
import cn.com.belrotor.zhimaster.model.bus.CommuniBus;
import cn.com.belrotor.zhimaster.ui.user.register.RegisterActivity;

import com.socks.library.KLog;
import com.squareup.otto.Subscribe;

public class RegisterFragment1 extends BaseFragment {

    @Bind(R.id.tv_city)
    TextView tvCity;
    @Bind(R.id.tv_identity)
    TextView tvCommunity;
    @OnClick(R.id.tv_reset) void nextStep() {
        // All three texts must be non-empty; getHouse sets them once the picks arrive.
        if (tvCity.getText().toString().isEmpty()||tvCommunity.getText().toString().isEmpty()||house.getText().toString().isEmpty()){
            mControl.showToast("请填写完整");
        }else {
            Community community = new Community();
            community.setBuildingNo(buildingNo);
            community.setRoomNo(roomNo);
            community.setObjectId(communityId);
            // Here name carries the unit, unlike the "house" event, where name carries the room
            // and roomNo the unit.
            community.setName(unitNo);
            CommuniBus communiBus = new CommuniBus(community);
            communiBus.setTag("info");
            App.post(communiBus);
            // Uses the pager of the activity saved in onAttach.
            mActivity.viewPager.setCurrentItem(mActivity.viewPager.getCurrentItem()+1);
            App.post(bus);
        }
    }
    @OnClick(R.id.layout_city) void layout_city(){
        mControl.start(NewRegisterActivity.class);
    }
    @OnClick(R.id.layout_house) void layout_house(){
        if (tvCommunity.getText().toString().isEmpty()||tvCity.getText().toString().isEmpty()){
            mControl.showToast("请选择小区");
        }else {
            // Passes the complex id received with the "name" event, which NewRegisterActivity2
            // uses to filter its queries.
            mControl.startWithString(NewRegisterActivity2.class, NewRegisterActivity2.ID, communityId);
        }
    }
    private RegisterActivity mActivity;
    private View mRootView;
    private String buildingNo;
    private String roomNo;
    private String communityId;
    private CommuniBus bus;
    private String unitNo;
    @Bind(R.id.tv_house)
    TextView house;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosting this fragment in anything other than a RegisterActivity throws
        // ClassCastException here.
        mActivity = (RegisterActivity) context;
    }
    @Subscribe
    public void getHouse(CommuniBus event) {
        // A null tag would throw here; tags other than "house" and "name" are only logged.
        if (event.getTag().equals("house")) {
            buildingNo = event.getCommunity().getBuildingNo();
            roomNo = event.getCommunity().getName();
            unitNo = event.getCommunity().getRoomNo();
            // For example, building "3" and room "1201" show as "3 1201".
            house.setText(buildingNo+" "+roomNo);
        }
        if (event.getTag().equals("name")){
            // Kept so nextStep can re-post it after leaving this page.
            bus = event;
            tvCommunity.setText(event.getCommunity().getName());
            communityId = event.getCommunity().getObjectId();
        }
        KLog.e("选择好了");
        if (event.getTag().equals("name")){
            KLog.e(event.getCommunity().getName());
            // A "name" event puts the same name in tvCity and tvCommunity, so one such event
            // satisfies both checks in layout_house.
            tvCity.setText(event.getCommunity().getName());
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.register1,container,false);
        ButterKnife.bind(this,mRootView);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the three bound fields when the view goes away; onCreateView binds them again.
        ButterKnife.unbind(this);
    }
}
