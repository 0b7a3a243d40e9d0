/*
 * Declares the property-bill screen: a ToolBarActivity with a fixed title and the bill_tem layout,
 * and no other behaviour.
 */
package cn.com.belrotor.zhimaster.ui.home.functions;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;

public class BillActivityBefore extends ToolBarActivity {
    @Override
    protected String setTitle() {
        return "物业账单";
    }

    @Override
    protected int layoutId() {
        return R.layout.bill_tem;
    }
}
