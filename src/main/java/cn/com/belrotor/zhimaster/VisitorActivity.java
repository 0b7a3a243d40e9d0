/*
 * Lets the current user create a visitor pass. The owner's name, phone and address come from the
 * logged-in user and their ProprietorInfo record. The visitor's name, phone, visitorNumber and
 * visit date are typed in or copied from an earlier pass passed in the intent. onCreate fills the
 * form, sets up the date picker and the sex radio group, then wires the click handlers.
 * onTimeSelect keeps visitDate and the time label in step, and the create button validates the
 * form, saves a Passport object and opens the pass screen with the saved id.
 */
package cn.com.belrotor.zhimaster;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.belrotor.zhimaster.base.ToolBarActivity;
import cn.com.belrotor.zhimaster.ui.home.propertyservice.PassPortActivity;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.GetCallback;
import com.avos.avoscloud.SaveCallback;
import com.bigkoo.pickerview.TimePopupWindow;
import com.socks.library.KLog;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import im.yixin.sdk.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Desc 访客通行
 */
public class VisitorActivity extends ToolBarActivity implements View.OnClickListener, TimePopupWindow.OnTimeSelectListener {

    @Bind(R.id.tv_master_name)
    EditText masterName;
    @Bind(R.id.tv_master_phone)
    EditText masterPhone;
    @Bind(R.id.tv_master_address)
    TextView masterAddress;
    @Bind(R.id.tv_master_address_1)
    TextView masterAddressDetail;
    @Bind(R.id.etv_name)
    EditText visitorName;
    @Bind(R.id.etv_visitor_phone)
    EditText visitorPhone;
    @Bind(R.id.rg_sex)
    RadioGroup radioGroup;
    /**
     * Appended to the visitor name on save; it starts as the first radio option and the group
     * listener changes it.
     */
    String sex = "先生";
    @Bind(R.id.etv_number)
    EditText visitorNumber;

    @Bind(R.id.tv_time)
    TextView time;
    @Bind(R.id.rl_visit_time)
    RelativeLayout rl_visit_time;

    @Bind(R.id.btn_create)
    Button create;

    TimePopupWindow pvTime;
    /**
     * Earlier pass handed in under the "myVisitor" extra, or null when starting from an empty
     * form.
     */
    AVObject historyPassPort;
    /**
     * Stays null until a date not in the past is picked or copied, and is saved as bookTime.
     */
    Date visitDate = null;
    /**
     * Formats the chosen day as year-month-day for the time label; no time of day is shown.
     */
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected int layoutId() {
        return R.layout.activity_visitor_pass;
    }

    @Override
    protected String setTitle() {
        return "访客通行";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        historyPassPort = getIntent().getParcelableExtra("myVisitor");
        if (historyPassPort != null) {
            KLog.e("不为空");
            initVisitor();
        }
        // Runs even after prefilling; it may call finish, but the rest of onCreate still runs.
        initMaster();
        pvTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        // The picker opens 30 minutes ahead: 30 * 60 * 1000 = 1,800,000 ms added to now.
        pvTime.setTime(new Date(System.currentTimeMillis() + 30 * 60 * 1000));
        pvTime.setOnTimeSelectListener(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids other than the two buttons leave sex unchanged.
                switch (checkedId) {
                    case R.id.rb_man:
                        sex = "先生";
                        break;
                    case R.id.rb_lady:
                        sex = "女士";
                        break;
                    default:
                        break;
                }

            }
        });
        initEvent();

    }

    private void initEvent() {
        create.setOnClickListener(this);
        rl_visit_time.setOnClickListener(this);
    }

    private void initMaster() {
        final AVUser user = AVUser.getCurrentUser();
        masterPhone.setText(user.getMobilePhoneNumber());
        // Without an ownedProperty pointer there is no record to fetch, so the screen closes
        // before any network call.
        if (user.getAVObject("ownedProperty") == null) {
            ToastUtil.showToast(VisitorActivity.this, "您的物业信息不完善，无法使用该功能！");
            finish();
            return;
        }
        // Builds a reference by id only; fetchInBackground loads its fields and reports back
        // through the callback.
        AVObject proprietorInfo = AVObject.createWithoutData("ProprietorInfo", user.getAVObject("ownedProperty").getObjectId());
        proprietorInfo.fetchInBackground(new GetCallback<AVObject>() {
            @Override
            public void done(AVObject avObject, AVException e) {
                // Without the owner's record the pass would carry no address or contact, so the
                // screen closes.
                if (e != null) {
                    mControl.showToast("网络异常！");
                    finish();
                    return;
                }
                // The parts are joined with no separator, so community "A", building "3" and room
                // "101" give "A3101".
                masterAddressDetail.setText(user.getAVObject("currentXiaoQu").getString("name") + avObject.getString("buildingNO") + avObject.getString("roomNO"));
                KLog.e(avObject.toString());
                masterName.setText(avObject.getString("name"));
            }
        });
    }

    private void initVisitor() {
        visitorName.setText(historyPassPort.getString("visitorName"));
        visitorNumber.setText(historyPassPort.getString("visitorNumber"));
        visitorPhone.setText(historyPassPort.getString("visitorPhone"));
        // Only a booking time at or after now is copied; a past one leaves visitDate null and the
        // label untouched, so the user must pick again.
        if (!historyPassPort.getDate("bookTime").before(new Date())) {
            visitDate = historyPassPort.getDate("bookTime");
            time.setText(sf.format(visitDate));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_visit_time:
                // Shows the picker pinned to the bottom of the root view.
                pvTime.showAtLocation(findViewById(R.id.rl_root_view), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.btn_create: {
                if (checkPassport()) {
                    final AVObject avObject = new AVObject("Passport");

                    // sex is joined straight onto the name with no space.
                    avObject.put("visitorName", visitorName.getText().toString() + sex);
                    avObject.put("visitorPhone", visitorPhone.getText().toString());
                    avObject.put("visitorNumber", visitorNumber.getText().toString());
                    avObject.put("bookTime", visitDate);
                    avObject.put("address", masterAddressDetail.getText().toString());
                    avObject.put("contact", masterName.getText().toString());
                    avObject.put("contactPhone", masterPhone.getText().toString());
                    avObject.put("user", AVUser.getCurrentUser());
                    // Opens the QR code screen with the new object's id once the save has
                    // succeeded.
                    avObject.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(AVException e) {
                            if (e != null) {
                                mControl.showToast("网络异常！");
                                return;
                            }
                            mControl.startWithString(PassPortActivity.class, "id", avObject.getObjectId());
                        }
                    });
                } else {
                    ToastUtil.showToast(this, "请完善访客信息");
                }

                break;
            }
        }
    }

    private boolean checkPassport() {
        // Only the visitor name, phone, visitorNumber and time label text must be non-blank; the
        // owner fields are not checked.
        if (StringUtil.isBlank(visitorName.getText().toString()) || StringUtil.isBlank(visitorPhone.getText().toString())
                || StringUtil.isBlank(visitorNumber.getText().toString()) || StringUtil.isBlank(time.getText().toString())) {
            return false;
        }
        return true;
    }


    @Override
    public void onTimeSelect(Date date) {
        // A rejected date keeps the previous visitDate and label.
        if (date.before(new Date())) {
            mControl.showToast("到访时间不能早于当前时间！");
        } else {
            visitDate = date;
            time.setText(sf.format(date));
        }
    }
}
