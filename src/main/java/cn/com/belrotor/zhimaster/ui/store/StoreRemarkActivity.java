/*
 * Lets the user type an order remark and sends it back to the order screen. Tapping the toolbar
 * send view posts the text on the EventBus under the tag remark and closes the screen, while empty
 * text only shows a toast.
 */
package cn.com.belrotor.zhimaster.ui.store;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;
import cn.com.belrotor.zhimaster.utils.StringUtils;
import cn.com.belrotor.zhimaster.utils.ToastUtils;

import org.simple.eventbus.EventBus;

public class StoreRemarkActivity extends ToolBarActivity implements View.OnClickListener {

    @Bind(R.id.et_remark)
    EditText remark;

    @Override
    protected int layoutId() {
        return R.layout.item_remark;
    }

    @Override
    protected String setTitle() {
        return "备注";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.tv_bar_send).setOnClickListener(this);
    }

    /**
     * Uses StringUtils.isEmpty on the current text, so whether spaces alone count as a remark
     * depends on that helper.
     */
    private boolean checkRemark() {
        return !StringUtils.isEmpty(remark.getText().toString());
    }

    @Override
    public void onClick(View v) {
        if (checkRemark()) {
            // The text is posted before finish, so the order screen, which subscribes to the
            // remark tag, receives it as this screen closes.
            EventBus.getDefault().post(remark.getText().toString(), "remark");
            finish();
        } else {
            ToastUtils.show("请填写备注", Toast.LENGTH_LONG);
        }
    }
}
