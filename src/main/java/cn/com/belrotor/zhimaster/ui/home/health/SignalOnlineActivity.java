/*
 * Runs an online signing form and saves a completed form as a "Health" AVObject. onCreate builds a
 * popup with a NumberPicker over serviceTypes. It also routes every click through the single
 * onClick switch, and setTittle fills in the company name from the current user's "xiaoqu" object.
 * Family member rows are views added to and removed from otherMember. getMember reads those rows
 * into familyMembers, and saveHealth copies them into the record. After a successful save, a
 * dialog sends the user on to HealthFileActivity or HealthActivity.
 */
package cn.com.belrotor.zhimaster.ui.home.health;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;
import cn.com.belrotor.zhimaster.model.BaseModel;
import cn.com.belrotor.zhimaster.rx.RxProvider;
import cn.com.belrotor.zhimaster.ui.home.health.healthfile.HealthFileActivity;
import cn.com.belrotor.zhimaster.utils.StringUtils;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;

/**
 * @Description: 在线签约
 */
public class SignalOnlineActivity extends ToolBarActivity implements View.OnClickListener {

    /**
     * getMember clears and refills this list each time it runs, so it mirrors the rows from its
     * last run rather than piling them up.
     */
    private List<FamilyMember> familyMembers = new ArrayList<>();

    /**
     * initPopWindow creates a new window on every tap of the service type field, and the field is
     * null before the first tap, which is why tv_dismiss checks it.
     */
    private PopupWindow popupWindow;



    @Bind(R.id.tv_comoany_name)
    TextView companyName;
    @Bind(R.id.etv_id_card)
    EditText idCard;
    @Bind(R.id.etv_name)
    EditText name;
    @Bind(R.id.etv_address)
    EditText address;
    @Bind(R.id.etv_family_number)
    EditText familyNumber;
    @Bind(R.id.btn_cancle)
    TextView cancle;
    @Bind(R.id.btn_add)
    TextView add;
    @Bind(R.id.btn_comfirm)
    Button comfirm;
    @Bind(R.id.ll_other_member)
    LinearLayout otherMember;
    @Bind(R.id.tv_service_type)
    TextView serviceType;
    /**
     * Inflated once in onCreate and reused as the content of each new PopupWindow, so the picker
     * keeps its last value between openings.
     */
    private View pw_sign_up;
    private NumberPicker timePicker;
    String[] serviceTypes = {"基本医疗服务", "基本公共卫生服务", "基本卫生服务", "所有"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pw_sign_up = LayoutInflater.from(this).inflate(R.layout.popwindow_time_picker, null);
        timePicker = (NumberPicker) pw_sign_up.findViewById(R.id.np_time);
        timePicker.setDisplayedValues(serviceTypes);
        // The range must cover exactly the displayed labels: 4 labels give values 0 to 3, and
        // index n shows serviceTypes[n].
        timePicker.setMinValue(0);
        timePicker.setMaxValue(serviceTypes.length-1);
        setTittle();
        initEvent();

    }

    @Override
    protected int layoutId() {
        return R.layout.activity_signal_online;
    }

    /**
     * Every listener is this activity, so onClick tells the sources apart by view id. The popup's
     * two buttons are wired once here, even though the window around them is rebuilt each time.
     */
    private void initEvent() {
        serviceType.setOnClickListener(this);
        cancle.setOnClickListener(this);
        add.setOnClickListener(this);
        comfirm.setOnClickListener(this);
        pw_sign_up.findViewById(R.id.tv_comfirm).setOnClickListener(this);
        pw_sign_up.findViewById(R.id.tv_dismiss).setOnClickListener(this);
    }

    @Override
    protected String setTitle() {
        return "在线签约";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comfirm:
                // saveHealth validates before it writes. The log then shows familyMembers as
                // getMember last left it.
                saveHealth();
                KLog.e(familyMembers.toString());
                break;
            case R.id.tv_service_type:
                KLog.e("is this?");
                // familyMember's window token is the activity window's, which all the text fields
                // share, so this closes the keyboard whichever field opened it.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.hideSoftInputFromWindow(familyNumber.getWindowToken(), 0); //强制隐藏键盘

                initPopWindow();
                break;
            case R.id.btn_cancle:
                removeMember();
                break;
            case R.id.btn_add:
                addMember();
                break;
            case R.id.tv_dismiss:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.tv_comfirm:
                // With the range set in onCreate, getValue is always an index from 0 to
                // serviceTypes.length-1. For example, value 3 writes the fourth label. popupWindow
                // is non-null here because this button only shows inside an open popup.
                serviceType.setText(serviceTypes[timePicker.getValue()]);
                popupWindow.dismiss();
                break;
        }
    }

    private void initPopWindow() {
        // The background drawable together with setOutsideTouchable lets a touch outside the popup
        // dismiss it.
        popupWindow = new PopupWindow(pw_sign_up,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.PopupWindowStyle);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popupWindow.setOutsideTouchable(true);
        // If showing the popup throws, the window is dismissed and the exception goes no further,
        // so the tap has no visible effect.
        try {
            popupWindow.showAtLocation(findViewById(R.id.rl_root_view), Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            popupWindow.dismiss();
        }
    }

    /**
     * Returns true only when every row in otherMember has both a name and a phone, and zero rows
     * gives true with an empty list. At the first incomplete row it shows a toast and stops, so
     * only the earlier rows stay in familyMembers.
     */
    private boolean getMember() {
        familyMembers.clear();
        for (int i = 0; i < otherMember.getChildCount(); i++) {
            FamilyMember familyMember = new FamilyMember();
            // This local name hides the applicant's name field, so inside the loop "name" means
            // the row's field.
            EditText name = (EditText) otherMember.getChildAt(i).findViewById(R.id.etv_member_name);
            EditText phone = (EditText) otherMember.getChildAt(i).findViewById(R.id.etv_member_phone);
            familyMember.member = name.getText().toString();
            familyMember.phone = phone.getText().toString();
            if (StringUtils.isEmpty(name.getText().toString()) || StringUtils.isEmpty(phone.getText().toString())) {
                mControl.showToast("请完善家庭成员信息");
                return false;
            }
            familyMembers.add(familyMember);
        }
        return true;
    }

    /**
     * Only the last child is removed, so rows come off in the reverse of the order they were
     * added.
     */
    private void removeMember() {
        if (otherMember.getChildCount() > 0) {
            otherMember.removeViewAt(otherMember.getChildCount()-1);
        }else {
            mControl.showToast("已无可删除成员！");
        }
    }

    private void addMember() {
        View newMember = LayoutInflater.from(this).inflate(R.layout.item_new_member, null);
        otherMember.addView(newMember);
    }


    private void saveHealth() {
        // The checks run left to right and stop at the first failure, so getMember runs only once
        // the main fields are filled and the service type no longer equals its placeholder text.
        // When getMember returns false it has already shown its own toast before this general one.
        if (StringUtils.isEmpty(name.getText().toString())||StringUtils.isEmpty(idCard.getText().toString()) || StringUtils.isEmpty(address.getText().toString()) || StringUtils.isEmpty(familyNumber.getText().toString()) || serviceType.getText().equals("请选择") || !getMember()) {
            mControl.showToast("请完善签约信息！");
        } else {
            // Only the length is checked: 17 characters is rejected, and 18 or more passes.
            if (idCard.getText().toString().length()<18) {
                mControl.showToast("请输入有效身份证号码！");
            } else {

                AVObject avObject = new AVObject("Health");
                avObject.put("service", serviceType.getText().toString());
                avObject.put("idNumber", idCard.getText().toString());
                avObject.put("address", address.getText().toString());
                avObject.put("mobilePhone", familyNumber.getText().toString());
                avObject.put("name", name.getText().toString());
                avObject.put("user", AVUser.getCurrentUser());
                // The health station is the user's "xiaoqu" object, the same key setTittle fetches
                // to show the company name.
                avObject.put("healthStation", AVUser.getCurrentUser().getAVObject("xiaoqu"));
                // The family member rows that getMember collected, each as its name and phone.
                List<HashMap<String, String>> members = new ArrayList<>();
                for (FamilyMember familyMember : familyMembers) {
                    HashMap<String, String> member = new HashMap<>();
                    member.put("member", familyMember.member);
                    member.put("phone", familyMember.phone);
                    members.add(member);
                }
                // Saved as a list of maps keyed "member" and "phone", and an empty list is saved
                // when no rows were added.
                avObject.put("familyMembers", members);
                avObject.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(AVException e) {
                        if (e == null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SignalOnlineActivity.this, R.style.AppCompatAlertDialogStyle);
                            builder.setMessage("签约成功，前去完善健康档案！")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            Intent intent = new Intent(SignalOnlineActivity.this, HealthFileActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                            // Finishing here takes the form out of the back stack
                                            // after the user moves on to the health file.
                                            finish();
                                        }
                                    })
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // This path does not call finish. With CLEAR_TOP, the
                                            // form is closed only if HealthActivity already sits
                                            // below it in the task.
                                            Intent intent = new Intent(SignalOnlineActivity.this, HealthActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                        }
                                    }).show();
                        } else {
                            KLog.e(e);
                            // Every failure shows the same toast, and the exception itself reaches
                            // only the log.
                            mControl.showToast("网络异常！");
                        }
                    }
                });
            }
        }
    }


    /**
     * Holds one row's name and phone as read by getMember. It is an inner class, so each instance
     * keeps a reference to the activity.
     */
    class FamilyMember extends BaseModel {
        public String member;
        public String phone;

    }

    /**
     * Fetches the current user, then their "xiaoqu" object, and shows its "name" in companyName.
     * The subscription is added to mSubscriptions from the base class. Errors are only logged,
     * which leaves the text unchanged.
     */
    private void setTittle() {
        mSubscriptions.add(RxProvider.RxUser()
                .flatMap(RxProvider.fetchAVObject("xiaoqu"))
                .subscribe(new Observer<AVObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        KLog.e(e);
                    }

                    @Override
                    public void onNext(AVObject avObject) {
                        companyName.setText(avObject.getString("name"));
                    }
                }));

    }
}
