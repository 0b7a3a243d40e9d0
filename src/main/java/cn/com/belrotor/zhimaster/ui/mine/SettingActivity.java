/*
 * Shows the about page: a toolbar title, the app version from AppTools, and two text rows that
 * each open WebButtonActivity. onCreate sets listeners right after super.onCreate, so the fields
 * must already be bound at that point. A click picks the page by view id and passes a title and a
 * URL from string resources as intent extras.
 */
package cn.com.belrotor.zhimaster.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;
import cn.com.belrotor.zhimaster.common.WebButtonActivity;
import cn.com.belrotor.zhimaster.utils.AppTools;

/**
 * 关于我们
 */
public class SettingActivity extends ToolBarActivity implements View.OnClickListener {


    @Bind(R.id.layout_protocol)
    TextView layoutProtocol;
    @Bind(R.id.layout_law)
    TextView layoutLaw;
    @Bind(R.id.tv_version)
    TextView tv_version;

    @Override
    protected String setTitle() {
        return "关于我们";
    }

    @Override
    protected int layoutId() {
        return R.layout.setting;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutProtocol.setOnClickListener(this);
        layoutLaw.setOnClickListener(this);

        // The label prefix is joined directly to whatever getCurrentVersion returns.
        tv_version.setText("当前版本:"+AppTools.getCurrentVersion(this));
    }

    @Override
    public void onClick(View v) {
        // Only these two ids are handled. A click from any other view falls through the switch and
        // does nothing.
        switch (v.getId()) {
            case R.id.layout_protocol:
                Intent protocolIntent = new Intent(this, WebButtonActivity.class);
                // The extras are keyed title and url. The two cases differ only in these values.
                protocolIntent.putExtra("title", "用户协议");
                protocolIntent.putExtra("url", getResources().getString(R.string.protocol));
                startActivity(protocolIntent);
                break;
            case R.id.layout_law:
                Intent lawIntent = new Intent(this, WebButtonActivity.class);
                lawIntent.putExtra("title", "法律声明");
                lawIntent.putExtra("url", getResources().getString(R.string.law));
                startActivity(lawIntent);
                break;
        }
    }

    @Override
    public void onResume() {
        // Only defers to the superclass.
        super.onResume();
    }
}
