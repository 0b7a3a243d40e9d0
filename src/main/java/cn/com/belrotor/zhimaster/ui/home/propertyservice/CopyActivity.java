/*
 * A toolbar screen that shows the activity_copy layout under the title 打印复印 and adds no behavior
 * of its own.
 */
package cn.com.belrotor.zhimaster.ui.home.propertyservice;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;

public class CopyActivity extends ToolBarActivity {
    @Override
    protected int layoutId() {
        return R.layout.activity_copy;
    }

    @Override
    protected String setTitle() {
        return "打印复印";
    }
}
