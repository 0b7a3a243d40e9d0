/*
 * Supplies its base toolbar screen with a null title and the activity_test layout.
 */
package cn.com.belrotor.zhimaster;

import cn.com.belrotor.zhimaster.base.ToolBarActivity;

public class TestActivity extends ToolBarActivity {
    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_test;
    }
}
