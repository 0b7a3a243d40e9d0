/*
 * Shows one rental item, fetched by the "id" extra, and collects contact details and a start and
 * end date, then hands the order to RentService. onCreate builds a single date popup, wires the
 * clicks, and starts the background fetch. Both date fields share that popup, and the type field
 * tells onTimeSelect which date is being picked. The apply button runs checkRentOrder and, when it
 * passes, starts the service with the fetched object and the form values. The outcome arrives as
 * an AbsBus event in sendFinish.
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

public class RentDetailActivity extends ToolBarActivity implements View.OnClickListener, TimePopupWindow.OnTimeSelectListener {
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
     * Starts as an empty reference made in initData, is filled by the fetch, and is sent whole to
     * RentService as the "rental" extra.
     */
    private AVObject avObject;

    /**
     * Both dates stay null until picked, and checkRentOrder refuses the order while either is
     * null.
     */
    private Date beginTime = null;

    private Date stopTime = null;

    TimePopupWindow timePopupWindow;

    /**
     * Set to 0 by the start field and 1 by the end field just before the popup opens, then read in
     * onTimeSelect.
     */
    private int type = 0;

    @Override
    protected int layoutId() {
        return R.layout.activity_rent_detail;
    }

    @Override
    protected String setTitle() {
        return "物品租借";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once with year, month and day columns. Each pick comes back to this activity's
        // onTimeSelect.
        timePopupWindow = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        timePopupWindow.setOnTimeSelectListener(this);
        initEvent();
        initData();
    }

    private void initData() {
        String objectId= getIntent().getStringExtra("id");
        // createWithoutData yields an object that holds only the id. fetchInBackground loads its
        // fields, and on an error or a null result the labels are left as they were.
        avObject= AVObject.createWithoutData("RentalInfo",objectId);
        avObject.fetchInBackground(new GetCallback<AVObject>() {
            @Override
            public void done(AVObject avObject, AVException e) {
                if (e==null&&avObject!=null)
                updateView(avObject);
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
                type=0;
                // Anchored to the root layout at the bottom. The same popup serves the end field
                // below.
                timePopupWindow.showAtLocation(findViewById(R.id.rl_root_view), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.btn_apply_fitment:
                if (checkRentOrder()) {
                    submitOrder();
                } else {
                    ToastUtil.showToast(this, "请完善租赁信息");
                }
                break;
            case R.id.tv_end_time:
                type=1;
                timePopupWindow.showAtLocation(findViewById(R.id.rl_root_view), Gravity.BOTTOM, 0, 0);
                break;

        }
    }

    private void updateView(AVObject avObject) {
        rentName.setText(avObject.getString("name"));
        // The pledge number is shown with the yuan unit appended, for example 200 becomes "200元".
        rentMoney.setText(avObject.getNumber("pledge")+"元");
    }

    private void submitOrder() {
        KLog.e("is this?");
        // The keys here must match what RentService.onHandleIntent reads. The object goes as a
        // Parcelable, and the two Dates go as Serializable extras.
        Intent intent=new Intent(this,RentService.class);
        intent.putExtra("rental",avObject);
        intent.putExtra("contacts", erentName.getText().toString());
        intent.putExtra("phone",erentPhone.getText().toString());
        intent.putExtra("endTime",stopTime);
        intent.putExtra("beginTime",beginTime);
        intent.putExtra("message",message.getText().toString());
        startService(intent);

    }

    private boolean checkRentOrder(){
        // The name and phone must be non-empty and both dates must be set. The message may be
        // empty.
        return !StringUtils.isEmpty(erentName.getText().toString()) && !StringUtils.isEmpty(erentPhone.getText().toString())&&beginTime!=null&&stopTime!=null;
    }

    @Subscribe
    public void sendFinish(AbsBus bus){
        // "rent" shows success and closes the form. "rentFailed" only shows a toast, so the user
        // can retry. Any other tag, or a null tag, is ignored.
        if (bus.getTag()!=null&&bus.getTag().equals("rent")){
            ToastUtil.showToast(this,"租赁成功");
            finish();
        }else if (bus.getTag()!=null&&bus.getTag().equals("rentFailed")){
            ToastUtil.showToast(this,"租赁失败，请检查网络连接");
        }

    }

    @Override
    public void onTimeSelect(Date date) {
        //不能选中以前的时间
        Calendar c=Calendar.getInstance();
        // Clearing the time fields gives midnight today, so any moment today passes the check and
        // only earlier days are refused.
        c.set(Calendar.HOUR_OF_DAY,0);
        c.set(Calendar.MINUTE,0);
        c.set(Calendar.SECOND,0);
        c.set(Calendar.MILLISECOND,0);
        if (date.before(c.getTime())){
            ToastUtil.showToast(this,"不能选中以前的时间");
        }
        else {
            if (type==0){
                // A start after a return date already picked is refused too.
                if (stopTime!=null&&stopTime.before(date)){
                    ToastUtil.showToast(this,"归还日期不能早于租借日期！");
                }else {
                    startTime.setText(DateUtil.getDate(date));
                    beginTime=date;
                }
            }else {
                //不能选择小于租借时间的日期

                if (beginTime!=null&&date.before(beginTime)){
                    ToastUtil.showToast(this,"归还日期不能早于租借日期！");
                }else {
                    endTime.setText(DateUtil.getDate(date));
                    stopTime=date;
                }

            }
        }
    }
}
