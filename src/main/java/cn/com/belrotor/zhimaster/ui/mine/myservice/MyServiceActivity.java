/*
 * A menu screen for the user's own services, with four rows that each open one of the list
 * activities in this package. The rows are @Bind fields, and initEvent runs after super.onCreate
 * because the fields have to be filled by then. The activity itself is the single click listener,
 * and onClick tells the rows apart by view id.
 */
package cn.com.belrotor.zhimaster.ui.mine.myservice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;

public class MyServiceActivity extends ToolBarActivity implements View.OnClickListener {
    @Bind(R.id.layout_visitor)
    RelativeLayout visitor;
    @Bind(R.id.layout_appointment)
    RelativeLayout appointment;
    @Bind(R.id.layout_rent)
    RelativeLayout rent;
    @Bind(R.id.layout_fitment)
    RelativeLayout fitment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initEvent();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_my_service;
    }

    @Override
    protected String setTitle() {
        return "我的服务";
    }

    /**
     * Gives all four rows the same listener, this activity; onClick then dispatches on the id.
     */
    private void initEvent() {
        visitor.setOnClickListener(this);
        appointment.setOnClickListener(this);
        rent.setOnClickListener(this);
        fitment.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Fitment opens MyDecorateActivity, visitor opens MyVisitorActivity, appointment opens
        // MyPlaceOederActivity and rent opens MyToolsOrderActivity; any other id does nothing.
        switch (v.getId()) {
            case R.id.layout_fitment:
                mControl.start(MyDecorateActivity.class);
                break;
            case R.id.layout_visitor:
                mControl.start(MyVisitorActivity.class);
                break;
            case R.id.layout_appointment:
                mControl.start(MyPlaceOederActivity.class);
                break;
            case R.id.layout_rent:
                mControl.start(MyToolsOrderActivity.class);
                break;
        }
    }

}
