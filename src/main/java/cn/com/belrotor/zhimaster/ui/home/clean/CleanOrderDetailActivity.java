/*
 * Shows one cleaning order passed in as an AVObject and lets the user cancel it. onCreate reads
 * the order from the intent, fills the bound text views from its fields, and wires the cancel
 * button to onClick. onClick saves the order with a new status in the background and reacts to the
 * result in the save callback.
 */
package cn.com.belrotor.zhimaster.ui.home.clean;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;
import cn.com.belrotor.zhimaster.ui.MainActivity;
import cn.com.belrotor.zhimaster.utils.DateUtil;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.SaveCallback;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

public class CleanOrderDetailActivity extends ToolBarActivity implements View.OnClickListener {


    @Bind(R.id.tv_service_during)
    TextView serviceDuring;
    @Bind(R.id.tv_start_time)
    TextView startTime;
    @Bind(R.id.tv_address)
    TextView address;
    @Bind(R.id.tv_phone)
    TextView phone;
    @Bind(R.id.tv_message)
    TextView message;
    @Bind(R.id.tv_service_type)
    TextView serviceType;
    @Bind(R.id.btn_cansle)
    Button cansle;

    private Intent intent;
    private AVObject avObject;

    @Override
    protected int layoutId() {
        return R.layout.activity_clean_order_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        // The order arrives under the key "cleanOrder", and initView reads it straight away, so
        // the intent must carry it.
        avObject = intent.getParcelableExtra("cleanOrder");
        initView();
        cansle.setOnClickListener(this);
    }

    @Override
    protected String setTitle() {
        return "订单详情";
    }

    private void initView() {
        phone.setText(avObject.getString("phone"));
        address.setText(avObject.getString("address"));
        message.setText(avObject.getString("message"));
        // Each type code from Cleaning01 to Cleaning05 maps to a service label; any other code
        // matches no case and leaves serviceType with its layout text.
        switch (avObject.getString("type")) {
            case "Cleaning01":
                serviceType.setText("卫生保洁");
                break;
            case "Cleaning02":
                serviceType.setText("长期钟点工");
                break;
            case "Cleaning03":
                serviceType.setText("居家保姆");
                break;
            case "Cleaning04":
                serviceType.setText("母婴月嫂");
                break;
            case "Cleaning05":
                serviceType.setText("育儿嫂");
                break;
        }

        // The order's "time" date is formatted through DateUtil.getDate, and the "detail" string
        // fills serviceDuring.
        startTime.setText(DateUtil.getDate(avObject.getDate("time")));
        serviceDuring.setText(avObject.getString("detail"));
    }

    @Override
    public void onClick(View view) {
        // Cancelling marks the order "Disable" instead of deleting it. The dialog is raised from
        // the save callback, so it appears only after the save succeeds.
        avObject.put("status", "Disable");
        avObject.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                // On a failed save only a toast is shown and the screen stays open; on success the
                // dialog is built with MainActivity.class as its target class.
                if (e != null) {
                    ToastUtil.showToast(CleanOrderDetailActivity.this, "网络异常！");
                    return;
                }
                mControl.buildAlertDialog("您的订单已取消！", "确定", "取消", MainActivity.class);
            }
        });
    }
}
