/*
 * Lets a resident rent one tool: it loads the tool named by the intent's id, collects a contact,
 * phone, message and a start and return date, and passes the order to ToolsService. One date
 * picker serves both dates. The type field remembers which text view opened it, and onTimeSelect
 * reads type to decide which date to check and store. Submitting only starts the service; the
 * screen closes or warns when the service's result arrives as an AbsBus event in sendFinish.
 */
package cn.com.belrotor.zhimaster.ui.home.propertyservice;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;
import cn.com.belrotor.zhimaster.model.bus.AbsBus;
import cn.com.belrotor.zhimaster.utils.DateUtil;
import cn.com.belrotor.zhimaster.utils.StringUtils;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.GetCallback;
import com.bigkoo.pickerview.TimePopupWindow;
import com.socks.library.KLog;
import com.squareup.otto.Subscribe;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.util.Calendar;
import java.util.Date;

public class ToolsDetailActivity extends ToolBarActivity implements View.OnClickListener, TimePopupWindow.OnTimeSelectListener {

    @Bind(R.id.tv_rent_name)
    TextView rentName;
    @Bind(R.id.tv_rent_money)
    TextView rentMoney;
    @Bind(R.id.etv_rent_name)
    EditText erentName;
    @Bind(R.id.etv_rent_phone)
    EditText erentPhone;
    @Bind(R.id.etv_message)
    EditText message;
    @Bind(R.id.btn_apply_fitment)
    Button rent;
    @Bind(R.id.tv_start_time)
    TextView startTime;
    @Bind(R.id.tv_end_time)
    TextView endTime;
    /**
     * Created once in onCreate and reused for both date fields.
     */
    TimePopupWindow timePopupWindow;

    /**
     * Both stay null until a valid date is picked, and checkRentOrder refuses the order while
     * either is null.
     */
    private Date beginTime = null;
    private Date stopTime = null;

    private int type = 0;// 0 开始时间 1 结束时间

    /**
     * Reference to the Tools record, built from the intent id and later put into the service
     * intent as the tools extra.
     */
    private AVObject avObject;

    @Override
    protected int layoutId() {
        return R.layout.activity_rent_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timePopupWindow = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        timePopupWindow.setOnTimeSelectListener(this);
        // initEvent uses the bound view fields, so it must follow super.onCreate.
        initEvent();
        initData();
    }

    @Override
    protected String setTitle() {
        return "物品租借";
    }

    private void initData() {
        String objectId = getIntent().getStringExtra("id");
        // createWithoutData only names the record by id, and its fields arrive with
        // fetchInBackground. Only a fetch with no error and a non-null result fills the name and
        // deposit; otherwise those views stay as the layout left them.
        avObject = AVObject.createWithoutData("Tools", objectId);
        avObject.fetchInBackground(new GetCallback<AVObject>() {
            @Override
            public void done(AVObject avObject, AVException e) {
                if (e == null && avObject != null) {
                    updateView(avObject);
                }
            }
        });
    }

    private void initEvent() {
        startTime.setOnClickListener(this);
        endTime.setOnClickListener(this);
        rent.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_time:
                // Setting type before showing the popup is what makes onTimeSelect store the
                // chosen date as the start.
                type = 0;
                timePopupWindow.showAtLocation(findViewById(R.id.rl_root_view),
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_end_time:
                type = 1;
                timePopupWindow.showAtLocation(findViewById(R.id.rl_root_view),
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.btn_apply_fitment:
                if (checkRentOrder()) {
                    submitOrder();
                } else {
                    ToastUtil.showToast(this, "请完善租赁信息");
                }
                break;
        }
    }

    private void updateView(AVObject avObject) {
        rentName.setText(avObject.getString("name"));
        // The deposit number is joined with the currency sign, so a deposit of 50 shows as 50元.
        rentMoney.setText(avObject.getNumber("deposit") + "元");
    }


    private void submitOrder() {
        KLog.e("is this?");
        // Everything the order needs travels as extras, with the dates sent as Serializable
        // values; both are non-null here because checkRentOrder passed first.
        Intent intent = new Intent(this, ToolsService.class);
        intent.putExtra("tools", avObject);
        intent.putExtra("contact", erentName.getText().toString());
        intent.putExtra("mobilePhone", erentPhone.getText().toString());
        intent.putExtra("endTime", stopTime);
        intent.putExtra("beginTime", beginTime);
        intent.putExtra("message", message.getText().toString());
        startService(intent);
    }

    private boolean checkRentOrder() {
        // The contact name, the phone and both dates are required, while the message may be empty.
        return !StringUtils.isEmpty(erentName.getText().toString()) &&
                !StringUtils.isEmpty(erentPhone.getText().toString())
                && beginTime != null && stopTime != null;
    }

    /**
     * ToolsService posts an AbsBus tagged "rent" only after both saves succeed. Only that tag
     * closes this screen; "rentFailed" tells the user the order was not made, and other tags are
     * ignored.
     */
    @Subscribe
    public void sendFinish(AbsBus bus) {
        if (bus.getTag() != null && bus.getTag().equals("rent")) {
            ToastUtil.showToast(this, "租赁成功");
            finish();
        } else if (bus.getTag() != null && bus.getTag().equals("rentFailed")) {
            ToastUtil.showToast(this, "租赁失败，请检查网络连接");
        }
    }

    @Override
    public void onTimeSelect(Date date) {
        // Midnight today is the cut-off: a date from yesterday is refused, while any date today or
        // later passes this check.
        Calendar currentCal = Calendar.getInstance();
        currentCal.set(Calendar.HOUR_OF_DAY, 0);
        currentCal.set(Calendar.MINUTE, 0);
        currentCal.set(Calendar.SECOND, 0);
        currentCal.set(Calendar.MILLISECOND, 0);
        if (date.before(currentCal.getTime())) {
            ToastUtil.showToast(this, "不能选中以前的时间");
            return;
        } else if (type == 0) {
            // A start after a return date already picked is refused too.
            if (stopTime != null && stopTime.before(date)) {
                ToastUtil.showToast(this, "归还日期不能早于租借日期！");
                return;
            }
            startTime.setText(DateUtil.getDate(date));
            beginTime = date;
        } else {
            // before is strict, so a return date equal to the start is accepted, and with no start
            // picked yet any return date from today on is kept.
            if (beginTime != null && date.before(beginTime)) {
                ToastUtil.showToast(this, "归还日期不能早于租借日期！");
                return;
            }
            endTime.setText(DateUtil.getDate(date));
            stopTime = date;
        }

    }
}
