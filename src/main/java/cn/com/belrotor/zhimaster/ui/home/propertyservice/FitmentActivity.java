/*
 * A renovation application form that saves a Decorate record to the cloud store and then notifies
 * staff through PushUtils. onCreate builds a date picker and the success popup. initMaster fills
 * the owner's phone, name and address from the user's linked Property record and closes the screen
 * when there is none. initEvent wires the listeners. The user picks a start date and then an end
 * date, fills in the company and contact, and ticks the checkbox to enable the submit button. A
 * successful save shows the popup, whose dismiss icon closes the screen.
 */
package cn.com.belrotor.zhimaster.ui.home.propertyservice;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;
import cn.com.belrotor.zhimaster.utils.DateUtil;
import cn.com.belrotor.zhimaster.utils.PushUtils;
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

public class FitmentActivity extends ToolBarActivity implements View.OnClickListener, TimePopupWindow.OnTimeSelectListener, CompoundButton.OnCheckedChangeListener {

    @Bind(R.id.tv_master_name)
    TextView masterName;
    @Bind(R.id.tv_master_phone)
    TextView masterPhone;
    @Bind(R.id.tv_master_address)
    TextView masterAddress;
    @Bind(R.id.tv_master_address_1)
    TextView masterAddressDetail;
    @Bind(R.id.tv_fitment_time)
    TextView fitmentTime;
    @Bind(R.id.etv_fitment_cycle)
    TextView fitmentCycle;
    @Bind(R.id.etv_fitment_company)
    EditText fitmentCompany;
    @Bind(R.id.etv_charge_man)
    EditText chargeMan;
    @Bind(R.id.etv_phone)
    EditText phone;
    @Bind(R.id.rl_fitment_needs)
    RelativeLayout fitmentNeeds;
    @Bind(R.id.btn_apply_fitment)
    Button button;
    @Bind(R.id.cb_fitment)
    CheckBox checkBox;

    /**
     * Created once in onCreate and shared by both date fields.
     */
    private TimePopupWindow timePopupWindow;
    /**
     * Start date taken from the picker when pickerTarget is 1. It stays null until a date is
     * chosen.
     */
    private Date fitmentDate = null;
    /**
     * -1 until the start-date picker has been opened once, 1 while it serves the start date and 2
     * while it serves the end date.
     */
    private int pickerTarget = -1;
    /**
     * End date taken from the picker when pickerTarget is 2, and saved as endTime.
     */
    private Date cycleDate = null;

    /**
     * Inflated once in onCreate and reused as the content of the success popup.
     */
    private View pw_sign_up;
    /**
     * Created only in showPopupWindow, so it stays null until a save has succeeded.
     */
    private PopupWindow popupWindow;
    private ImageView dismiss;


    @Override
    protected int layoutId() {
        return R.layout.activity_fitment;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One year-month-day picker serves both date fields. pickerTarget routes each pick in
        // onTimeSelect.
        timePopupWindow = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        timePopupWindow.setOnTimeSelectListener(this);

        // Inflated with no parent, because it becomes the root view of a PopupWindow instead of
        // part of this layout.
        pw_sign_up = LayoutInflater.from(this).inflate(R.layout.item_popwindow_dialog, null);
        dismiss = (ImageView) pw_sign_up.findViewById(R.id.iv_dismiss);

        // initEvent still runs even when initMaster has called finish, because finish only asks
        // the activity to close.
        initMaster();
        initEvent();
    }

    @Override
    protected String setTitle() {
        return "装修申请";
    }

    private void initMaster() {
        // Assumes a logged-in user, because getCurrentUser is dereferenced with no null check.
        masterPhone.setText(AVUser.getCurrentUser().getMobilePhoneNumber());
        if(AVUser.getCurrentUser().getAVObject("property")!=null){
            // createWithoutData builds a bare reference from the object id, and fetchInBackground
            // then loads its fields, such as name, building and room.
            AVObject building = AVObject.createWithoutData("Property", AVUser.getCurrentUser().getAVObject("property").getObjectId());
            building.fetchInBackground(new GetCallback<AVObject>() {
                @Override
                public void done(AVObject avObject, AVException e) {
                    if (e != null) {
                        mControl.showToast("网络异常！");
                        return;
                    }
                    // The address joins the xiaoqu name, building and room with no separator. For
                    // example, "A", "3" and "201" give "A3201".
                    masterAddressDetail.setText(AVUser.getCurrentUser().getAVObject("xiaoqu").getString("name")+avObject.getString("building")+avObject.getString("room"));
                    KLog.e(avObject.toString());
                    masterName.setText(avObject.getString("name"));
                }
            });
        }else {
            // Without a linked property the form cannot be filled, so the screen closes after the
            // toast.
            ToastUtil.showToast(this,"您的物业信息不完善，无法使用该功能！");
            finish();
        }

    }

    private void initEvent() {
        fitmentTime.setOnClickListener(this);
        fitmentNeeds.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(this);
        dismiss.setOnClickListener(this);
        fitmentCycle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fitment_time:
                // pickerTarget is set right after the picker opens. onTimeSelect reads it only
                // later, when the user confirms a date.
                timePopupWindow.showAtLocation(findViewById(R.id.rl_root_view), Gravity.BOTTOM, 0, 0);
                pickerTarget = 1;
                break;
            case R.id.etv_fitment_cycle:
                // The end-date picker opens only after the start-date picker has been opened at
                // least once. Otherwise a toast asks for the start date first.
                if (pickerTarget != -1) {
                    timePopupWindow.showAtLocation(findViewById(R.id.rl_root_view), Gravity.BOTTOM, 0, 0);
                    pickerTarget = 2;
                } else {
                    ToastUtil.showToast(this, "请先选择开始时间！");
                }
                break;
            case R.id.iv_dismiss:
                // iv_dismiss lives inside the popup content, so it can only be tapped after
                // showPopupWindow has created popupWindow.
                popupWindow.dismiss();
                finish();
                break;
        }
    }

    @Override
    public void onTimeSelect(Date date) {
        // Any target other than 1 fills the end date. For example, with pickerTarget 2 the chosen
        // date goes to fitmentCycle and cycleDate.
        if (pickerTarget == 1) {
            fitmentTime.setText(DateUtil.getDate(date));
            fitmentDate = date;
        } else {
            fitmentCycle.setText(DateUtil.getDate(date));
            cycleDate = date;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The submit handler is attached only while the box is checked. While it is unchecked,
        // the button does nothing.
        if (isChecked) {
            button.setBackgroundResource(R.drawable.circle_button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkEditText()) {
                        // beginTime and endTime come from the two picked dates. The contact fields
                        // are read from the text boxes as they are at submit time.
                        final AVObject avObject = new AVObject("Decorate");
                        avObject.put("beginTime", fitmentDate);
                        avObject.put("chargeMan", chargeMan.getText().toString());
                        avObject.put("company", fitmentCompany.getText().toString());
                        avObject.put("endTime", cycleDate);
                        avObject.put("mobilePhone", phone.getText().toString());
                        avObject.put("user", AVUser.getCurrentUser());
                        avObject.put("xiaoqu",AVUser.getCurrentUser().getAVObject("xiaoqu"));
                        avObject.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(AVException e) {
                                // A failed save shows no success popup and notifies nobody.
                                if (e != null) {
                                    mControl.showToast("网络异常！");
                                    return;
                                }
                                showPopupWindow();
                                // Runs only after a successful save, so the object passed to
                                // PushUtils already exists on the server.
                                PushUtils.push2FixMan(avObject,2);
                            }
                        });
                    } else {
                        // Shown when any of the five fields checked by checkEditText is empty.
                        ToastUtil.showToast(FitmentActivity.this, "请完善信息！");
                    }
                }
            });
        } else {
            button.setBackgroundResource(R.drawable.circle_button_gray);
            button.setOnClickListener(null);
        }
    }

    /**
     * True only when the start date, end date, company, person in charge and phone all have
     * non-empty text. The two date fields get their text only from the picker.
     */
    private boolean checkEditText() {
        return !StringUtils.isEmpty(fitmentTime.getText().toString()) && !StringUtils.isEmpty(fitmentCycle.getText().toString()) &&
                !StringUtils.isEmpty(fitmentCompany.getText().toString()) && !StringUtils.isEmpty(chargeMan.getText().toString()) && !StringUtils.isEmpty(phone.getText().toString());
    }

    private void showPopupWindow() {

        //显示PopupWindow
        popupWindow = new PopupWindow(pw_sign_up, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background drawable lets the popup handle back-key dismissal on older Android
        // versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.PopupWindowStyle);
        // Keeps the soft keyboard hidden while the popup is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOutsideTouchable(false);
        // If showing fails, for example because the activity's window is already gone, the popup
        // is dismissed instead of the exception reaching the save callback.
        try {
            popupWindow.showAtLocation(findViewById(R.id.rl_root_view), Gravity.CENTER, 0, 0);
        }catch (Exception e){
            popupWindow.dismiss();
        }

    }


}
