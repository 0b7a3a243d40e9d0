/*
 * Collects and submits a booking for a home-service or appliance-repair order. onCreate reads the
 * "type" extra, reveals the option group that fits it and fixes orderType, then prefills phone and
 * address, wires the listeners and builds the time picker. The radio groups and check boxes all
 * write the shared detail string, and the picker writes date and the start time text. Submitting
 * checks those two through checkOrder, saves a HomemakingOrder object in the background, and on
 * success opens CleanOrderDetailActivity with the saved object.
 */
package cn.com.belrotor.zhimaster.ui.home.clean;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;
import cn.com.belrotor.zhimaster.utils.DateUtil;
import cn.com.belrotor.zhimaster.utils.StringUtils;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.GetCallback;
import com.avos.avoscloud.SaveCallback;
import com.bigkoo.pickerview.TimePopupWindow;
import com.socks.library.KLog;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.util.Date;

public class AppointOrderActivity extends ToolBarActivity implements View.OnClickListener, TimePopupWindow.OnTimeSelectListener, CompoundButton.OnCheckedChangeListener {
    @Bind(R.id.rb_clean_order)
    RadioGroup radioGroup;
    @Bind(R.id.rb_clean_order_1)
    RadioGroup radioGroup1;
    @Bind(R.id.rb_clean_order_2)
    RadioGroup radioGroup2;
    @Bind(R.id.rb_clean_order_3)
    LinearLayout radioGroup3;
    @Bind(R.id.etv_phone)
    EditText phone;
    @Bind(R.id.etv_message)
    EditText message;
    @Bind(R.id.etv_service_address)
    EditText address;
    @Bind(R.id.btn_submit)
    Button button;
    @Bind(R.id.tv_start_time)
    TextView startTime;
    @Bind(R.id.rb_clean)
    CheckBox clean;
    @Bind(R.id.rb_child)
    CheckBox child;
    @Bind(R.id.rb_dishing)
    CheckBox dishing;
    @Bind(R.id.rb_cooking)
    CheckBox cooking;
    @Bind(R.id.etv_xing)
    EditText familyName;
    @Bind(R.id.rb_repair_order)
    RadioGroup repairOrder;
    private TimePopupWindow timePopupWindow;
    /**
     * Raw service code from the intent, saved unchanged as the order's "type".
     */
    String type;
    /**
     * Either "Clean" or "Appliance"; any type code not listed in onCreate's switch falls to
     * "Appliance".
     */
    String orderType;
    /**
     * Shared by every option group and check box: radio groups overwrite it with one label, check
     * boxes add or remove theirs, and null means nothing is chosen, which blocks submitting.
     */
    String detail = null;
    /**
     * Stays null until the picker reports a time through onTimeSelect.
     */
    private Date date;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A "type" extra is required here, because switching on a null String throws a
        // NullPointerException.
        type = getIntent().getStringExtra("type");
        KLog.e(type);
        // Exactly one group is made visible; for example "Cleaning04" and "Cleaning05" both show
        // radioGroup1, while "Appliance01" and any unknown code show repairOrder. The other groups
        // still get listeners in initEvent.
        switch (type){
            case "Cleaning01":
                radioGroup.setVisibility(View.VISIBLE);
                orderType="Clean";
                break;
            case "Cleaning02":
                radioGroup2.setVisibility(View.VISIBLE);
                orderType="Clean";
                break;
            case "Cleaning03":
                radioGroup3.setVisibility(View.VISIBLE);
                orderType="Clean";
                break;
            case "Cleaning05":
            case "Cleaning04":
                radioGroup1.setVisibility(View.VISIBLE);
                orderType="Clean";
                break;
            case "Appliance01":
                repairOrder.setVisibility(View.VISIBLE);
                orderType="Appliance";
                break;
            default:
                repairOrder.setVisibility(View.VISIBLE);
                orderType="Appliance";
                break;

        }
        initData();
        initEvent();
        // The picker offers month, day, hour and minute; with this activity as its listener, a
        // confirmed choice reaches onTimeSelect.
        timePopupWindow = new TimePopupWindow(this, TimePopupWindow.Type.MONTH_DAY_HOUR_MIN);
        timePopupWindow.setOnTimeSelectListener(this);
    }

    /**
     * Clicks on the submit button and on the start time view both go to onClick; each radio group
     * gets its own listener that maps a checked id to a fixed label.
     */
    private void initEvent() {
        button.setOnClickListener(this);
        startTime.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids not listed here leave detail as it was.
                switch (checkedId){
                    case R.id.rb_two_hour:
                        detail="2小时";
                        break;
                    case R.id.rb_three_hour:
                        detail="3小时";
                        break;
                    case R.id.rb_four_hour:
                        detail="4小时";
                        break;
                }
            }
        });
        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_first:
                        detail="初级";
                        break;
                    case R.id.rb_second:
                        detail="中级";
                        break;
                    case R.id.rb_third:
                        detail="高级";
                        break;
                }
            }
        });
        radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_nine:
                        detail="9:00-13:00";
                        break;
                    case R.id.rb_fourteen:
                        detail="14:00-16:00";
                        break;
                }
            }
        });
        repairOrder.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_kongtiao:
                        detail="空调";
                        break;
                    case R.id.rb_xiyiji:
                        detail="洗衣机";
                        break;
                    case R.id.rb_bingxiang:
                        detail="冰箱";
                        break;
                    case R.id.rb_reshuiqi:
                        detail="热水器";
                        break;
                }
            }
        });
        clean.setOnCheckedChangeListener(this);
        dishing.setOnCheckedChangeListener(this);
        child.setOnCheckedChangeListener(this);
        cooking.setOnCheckedChangeListener(this);
    }

    /**
     * Expects a logged-in current user whose "ownedProperty" pointer is set, since both are
     * dereferenced at once. The phone is filled right away, the address only after the property
     * record arrives.
     */
    private void initData() {
        phone.setText(AVUser.getCurrentUser().getMobilePhoneNumber());
        // createWithoutData builds a reference to the ProprietorInfo row from its id alone;
        // fetchInBackground loads its fields and calls back when done.
        AVObject avObject = AVObject.createWithoutData("ProprietorInfo", AVUser.getCurrentUser().getAVObject("ownedProperty").getObjectId());
        avObject.fetchInBackground(new GetCallback<AVObject>() {
            @Override
            public void done(AVObject avObject, AVException e) {
                // On a failed fetch the address field stays empty for the user to fill in.
                if (e != null) {
                    ToastUtil.showToast(AppointOrderActivity.this, "网络异常！");
                    return;
                }
                // The parts are joined with no separator, so community name "A", building "3" and
                // room "1201" give "A31201"; a part that comes back null shows as the text "null".
                address.setText(AVUser.getCurrentUser().getAVObject("currentXiaoQu").getString("name")+avObject.getString("buildingNO")+avObject.getString("roomNO"));
                KLog.e(avObject.toString());

            }
        });
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_appoint_order;
    }

    @Override
    protected String setTitle() {
        return "预约订单";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_start_time:
                timePopupWindow.showAtLocation(findViewById(R.id.rl_root_view), Gravity.BOTTOM,0,0);
                break;
            case R.id.btn_submit:
                if(checkOrder()){
                    // A new order always starts with status "Pending" and points at the current
                    // user.
                    final AVObject avObject = new AVObject("HomemakingOrder");
                    avObject.put("status","Pending");
                    avObject.put("user", AVUser.getCurrentUser());
                    // The stored time is the Date from the picker; the start time view only shows
                    // it formatted.
                    avObject.put("time",date);
                    avObject.put("address",address.getText().toString());
                    avObject.put("phone",phone.getText().toString());
                    avObject.put("type",type);
                    avObject.put("detail",detail);
                    avObject.put("orderType",orderType);
                    // An empty remark is stored as a fixed placeholder text, so the field is never
                    // blank.
                    if(StringUtils.isEmpty(message.getText().toString())){
                        avObject.put("message","无备注");
                    }else
                        avObject.put("message",message.getText().toString());
                    // On success the saved object goes to the detail screen under "cleanOrder" and
                    // this activity finishes, so Back does not return to the form; on failure the
                    // callback does nothing and the form stays open.
                    avObject.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(AVException e) {
                            if(e==null){
                                Intent intent = new Intent(AppointOrderActivity.this,CleanOrderDetailActivity.class);
                                intent.putExtra("cleanOrder",avObject);
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
                }else {
                    ToastUtil.showToast(this,"请完善订单信息！");
                }
                break;
        }
    }

    @Override
    public void onTimeSelect(Date date) {
        startTime.setText(DateUtil.getDate(date)+"  "+DateUtil.getChildDate(date));
        this.date=date;
    }

    /**
     * Only the start time text and detail are checked; phone, address and remark may be empty when
     * the order is saved.
     */
    private boolean checkOrder(){
        return (!StringUtils.isEmpty(startTime.getText().toString()))&&(detail!=null);
    }
    /**
     * Each newly checked box appends its text with a "+", so checking A and then B gives "A+B".
     * Unchecking takes the box's text out again, back to null when nothing is left.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked){
            // The first checked box starts the string with no leading "+".
            if (detail==null)
                detail=buttonView.getText().toString();
            else
                detail+="+"+buttonView.getText().toString();
        } else if (detail != null) {
            // Padding with "+" lets the first and last entries match like the middle ones.
            // Unchecking A from "A+B": "+A+B+" becomes "+B+", and trimming one character at each
            // end gives "B". Unchecking B from "B": "+B+" becomes "+", length 1, so detail returns
            // to null.
            detail = ("+" + detail + "+").replace("+" + buttonView.getText() + "+", "+");
            detail = detail.length() > 1 ? detail.substring(1, detail.length() - 1) : null;
        }
    }
}
