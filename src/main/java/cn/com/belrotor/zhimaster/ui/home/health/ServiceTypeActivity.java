/*
 * Screen with a fixed toolbar title whose content comes entirely from the activity_service_type
 * layout.
 */
package cn.com.belrotor.zhimaster.ui.home.health;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;

public class ServiceTypeActivity extends ToolBarActivity {


    @Override
    protected int layoutId() {
        return R.layout.activity_service_type;
    }

    @Override
    protected String setTitle() {
        return "服务项目";
    }

}
