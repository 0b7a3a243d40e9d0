/*
 * Provides a personal health-info form that the user fills in and that is saved to a HealthFile
 * record in cloud storage. Most text fields are typed directly. Five choice rows (blood, RH,
 * education level, role, marital status) share one NumberPicker popup, and the currentTextView
 * field records which row opened the popup so that confirm knows where to write. Birthday is
 * picked from a date popup, and medical payment comes back as a list from another screen through
 * an EventBus subscriber. Submit first runs check, then builds a JSON object from the views and
 * radio-group strings, and saveHealthFile creates the record or updates the stored one.
 */
package cn.com.belrotor.zhimaster.ui.home.health.healthfile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;
import cn.com.belrotor.zhimaster.ui.home.health.RedPackageUtil;
import cn.com.belrotor.zhimaster.utils.DateUtil;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.bigkoo.pickerview.TimePopupWindow;
import com.socks.library.KLog;

import im.yixin.sdk.util.StringUtil;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 个人资料
 */

public class PersonnalHealthActivity extends ToolBarActivity implements View.OnClickListener, TimePopupWindow.OnTimeSelectListener {

    @Bind(R.id.layout_medical)
    RelativeLayout mLayoutMedical;
    @Bind(R.id.etv_name)
    EditText name;
    @Bind(R.id.etv_other_name)
    EditText otherName;
    @Bind(R.id.etv_other_phone)
    EditText otherPhone;
    @Bind(R.id.etv_nation)
    EditText nation;
    @Bind(R.id.etv_company)
    EditText company;
    @Bind(R.id.layout_birthday)
    RelativeLayout mLayoutBirthday;
    @Bind(R.id.layout_role)
    RelativeLayout mLayoutRole;
    @Bind(R.id.layout_blood)
    RelativeLayout mLayoutBlood;
    @Bind(R.id.layout_rh)
    RelativeLayout mLayoutRH;
    @Bind(R.id.layout_level)
    RelativeLayout mLayoutLevel;
    @Bind(R.id.layout_marry)
    RelativeLayout mLayoutMarry;
    @Bind(R.id.tv_role)
    TextView role;
    @Bind(R.id.tv_blood)
    TextView blood;
    @Bind(R.id.tv_level)
    TextView level;
    @Bind(R.id.tv_medical)
    TextView medical;
    @Bind(R.id.tv_birthday)
    TextView birthday;
    @Bind(R.id.tv_rh)
    TextView RH;
    @Bind(R.id.tv_marray)
    TextView marry;
    @Bind(R.id.btn_submit)
    TextView submit;
    @Bind(R.id.rg_sex)
    RadioGroup rgSex;
    @Bind(R.id.rg_nation)
    RadioGroup rgNation;
    @Bind(R.id.rg_huji)
    RadioGroup rgHuji;
    /**
     * A single NumberPicker, which lives inside pw_sign_up, serves all five choice lists.
     * initPopWindow replaces its displayed values and its range each time a row is opened.
     */
    private NumberPicker timePicker;
    /**
     * Date popup used only for the birthday row. The selected date comes back through
     * onTimeSelect.
     */
    private TimePopupWindow pvTime;
    private PopupWindow popupWindow;
    /**
     * Every choice array has eight entries. That gives the picker the range 0 to 7 and matches the
     * row count of roleString; the empty trailing slots show as blank rows. Picking one of those
     * slots sets the target TextView to an empty string.
     */
    private String[] marryString = new String[]{"未婚", "已婚", "离异", "丧偶", "未说明的婚姻状况", "", "", ""};
    private String[] bloodString = new String[]{"A型", "B型", "AB型", "O型", "不详", "", "", ""};
    private String[] rhString = new String[]{"是", "否", "不详", "", "", "", "", ""};
    private String[] roleString = new String[]{"国家机关，党群组织，企业事业单位负责人", "专业技术人员", "办事人员和有关人员", "商业、服务业人员", "农、林、牧、渔、水利业生产人员", "生产、运输设备操作人员", "军人", "不便分类从业人员"};
    private String[] levelString = new String[]{"文盲及半文盲", "小学", "初中", "高中/技校/中专", "大学专科及以上", "不详", "", ""};
    /**
     * pw_sign_up1 and popupWindow1 are passed to RedPackageUtil.getRedPackaege after each
     * successful save.
     */
    private View pw_sign_up1;
    private PopupWindow popupWindow1;
    /**
     * The inflated popup content that holds the np_time picker and the tv_comfirm and tv_dismiss
     * buttons.
     */
    private View pw_sign_up;


    /**
     * initEvent reads the bound view fields, so the views must already be bound when
     * super.onCreate returns.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pvTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        // The birthday picker allows years 1900 through 2016 and opens on the current date.
        pvTime.setRange(1900, 2016);
        pvTime.setTime(new Date());
        pvTime.setOnTimeSelectListener(this);
        pw_sign_up = LayoutInflater.from(this).inflate(R.layout.popwindow_time_picker, null);
        pw_sign_up1 = LayoutInflater.from(this).inflate(R.layout.layout_red_package, null);
        // timePicker has to be pulled out of pw_sign_up before any choice row can open the popup.
        timePicker = (NumberPicker) pw_sign_up.findViewById(R.id.np_time);
        initEvent();
        // Passes the same "personalInfo" key that submit later uses as the column name.
        RedPackageUtil.getDetail(this, "personalInfo");
        // The toolbar's back arrow does not leave directly; it opens the save prompt in dialog().
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog();
            }
        });
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_personnal_health;
    }

    @Override
    protected String setTitle() {
        return "个人资料";
    }

    /**
     * The seven rows, the popup's two buttons and submit all share this activity as their click
     * listener, and onClick tells them apart by id. The radio groups write plain strings that
     * submit reads later.
     */
    private void initEvent() {
        mLayoutMedical.setOnClickListener(this);
        mLayoutBirthday.setOnClickListener(this);
        mLayoutBlood.setOnClickListener(this);
        mLayoutLevel.setOnClickListener(this);
        mLayoutRH.setOnClickListener(this);
        mLayoutMarry.setOnClickListener(this);
        mLayoutRole.setOnClickListener(this);
        pw_sign_up.findViewById(R.id.tv_comfirm).setOnClickListener(this);
        pw_sign_up.findViewById(R.id.tv_dismiss).setOnClickListener(this);
        submit.setOnClickListener(this);
        // Ids other than the two handled leave isNative as it was. If the group is never touched,
        // the default from the field declaration is sent.
        rgHuji.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_yes:
                        isNative = "户籍";
                        break;
                    case R.id.rb_no:
                        isNative = "非户籍";
                        break;
                }
            }
        });
        // Choosing the minority option shows the rl_naiton row for the free-text nation. Choosing
        // Han hides that row again.
        rgNation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_han:
                        nationS = "汉族";
                        findViewById(R.id.rl_naiton).setVisibility(View.GONE);
                        break;
                    case R.id.rb_nohan:
                        nationS = "少数民族";
                        findViewById(R.id.rl_naiton).setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_male:
                        sex = "男";
                        break;
                    case R.id.rb_female:
                        sex = "女";
                        break;


                }
            }
        });
    }

    /**
     * Choice rows first open the shared popup and then record which row opened it. Confirm reads
     * that record back to decide where the value goes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submit();
                break;
            case R.id.layout_birthday:
                // Birthday uses its own pvTime popup and does not change currentTextView.
                pvTime.showAtLocation(findViewById(R.id.rl_root_view), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.layout_blood:
                initPopWindow(bloodString);
                currentTextView = "blood";
                break;
            case R.id.layout_rh:
                initPopWindow(rhString);
                currentTextView = "rh";
                break;
            case R.id.layout_level:
                initPopWindow(levelString);
                currentTextView = "level";
                break;
            case R.id.layout_role:
                initPopWindow(roleString);
                currentTextView = "role";
                break;
            case R.id.layout_marry:
                initPopWindow(marryString);
                currentTextView = "marry";
                break;
            case R.id.layout_medical:
                // Opens the multi-select screen with type "MedicalPayment". The result comes back
                // through getPayment.
                mControl.startWithString(MutilSelectionActivity.class, "type", "MedicalPayment");
                break;
            case R.id.tv_dismiss:
                // popupWindow stays null until initPopWindow first runs, so dismiss needs this
                // check.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            // Two steps: currentTextView is first mapped to an index, then the index picks the
            // array and the TextView. For example, after the blood row is opened, "blood" maps to
            // 3 and a picker value of 2 writes bloodString[2], "AB型". No code sets currentTextView
            // to "birthday", and index 1 writes nothing.
            case R.id.tv_comfirm:
                int index;
                switch (currentTextView) {
                    case "rh":
                        index = 4;
                        break;
                    case "role":
                        index = 2;
                        break;
                    case "blood":
                        index = 3;
                        break;
                    case "birthday":
                        index = 1;
                        break;
                    case "level":
                        index = 5;
                        break;
                    case "marry":
                        index = 0;
                        break;
                    default:
                        index = -1;
                        break;
                }
                int i;
                switch (index) {
                    case 0:
                        // The picker value is always in range because the row click set the picker
                        // to this same array and its bounds just before setting currentTextView.
                        i = timePicker.getValue();

                        marry.setText(marryString[i]);

                        break;
                    case 1:

                        break;
                    case 2:
                        i = timePicker.getValue();

                        role.setText(roleString[i]);

                        break;
                    case 3:
                        i = timePicker.getValue();

                        blood.setText(bloodString[i]);

                        break;
                    case 4:
                        i = timePicker.getValue();

                        RH.setText(rhString[i]);

                        break;
                    case 5:
                        i = timePicker.getValue();

                        level.setText(levelString[i]);

                        break;

                }
                // Confirm sits inside the popup, so popupWindow has already been created when this
                // line runs.
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * Written by each choice-row click and read only by the confirm branch. Confirm can only be
     * clicked while the popup is showing, and every path that shows the popup assigns this field,
     * so it is never null at that point.
     */
    private String currentTextView = null;

    //提交
    private void submit() {
        // If check fails, nothing is sent. If json.put throws a JSONException, the error is
        // printed and saveHealthFile still runs with whatever keys were already added.
        if (check()) {
            JSONObject json = new JSONObject();
            try {
                json.put("name", name.getText().toString());
                json.put("gender", sex);
                json.put("birthDate", birthday.getText().toString());
                // For Han the radio string itself is stored. Otherwise the text typed into the
                // nation field is stored, and check does not require that field to be filled.
                if (nationS.equals("汉族")) {
                    json.put("ethnicity", nationS);
                } else {
                    json.put("ethnicity", nation.getText().toString());

                }
                json.put("household", isNative);
                json.put("affiliation", company.getText().toString());
                json.put("emergencyName", otherName.getText().toString());
                json.put("emergencyPhone", otherPhone.getText().toString());
                json.put("bloodType", blood.getText().toString());
                json.put("rh", RH.getText().toString());
                json.put("education", level.getText().toString());
                json.put("occupation", role.getText().toString());
                json.put("maritalStatus", marry.getText().toString());
                // jsonArray is set only by getPayment; until that runs, this puts a null value.
                json.put("healthInsurance", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            saveHealthFile(json, "personalInfo");
        }
    }

    /**
     * Rebuilt from scratch on every MedicalPayment event and read by submit.
     */
    JSONArray jsonArray;


    /**
     * Returns false and shows one toast if any of the ten listed texts is blank. The company and
     * nation fields are not checked.
     */
    private boolean check() {
        //检测数据
        if (StringUtil.isBlank(name.getText().toString()) || //姓名
                StringUtil.isBlank(birthday.getText().toString()) ||//出生日期
                StringUtil.isBlank(otherName.getText().toString()) ||//紧急联系人
                StringUtil.isBlank(otherPhone.getText().toString()) ||//紧急联系人phone
                StringUtil.isBlank(blood.getText().toString()) ||//血型
                StringUtil.isBlank(RH.getText().toString()) ||//rh血型
                StringUtil.isBlank(level.getText().toString()) ||//文化程度
                StringUtil.isBlank(role.getText().toString()) ||//职业
                StringUtil.isBlank(marry.getText().toString()) ||//婚姻
                StringUtil.isBlank(medical.getText().toString())//医疗费用支付方式
                ) {
            mControl.showToast("请完善个人资料");
            return false;
        }
        return true;
    }

    @Override
    public void onTimeSelect(Date date) {
        birthday.setText(DateUtil.getDate(date));
    }

    /**
     * Every call reconfigures the shared picker and wraps the same pw_sign_up view in a new
     * focusable PopupWindow. All arrays have eight entries, so the displayed values always fit the
     * 0 to length-1 range.
     */
    private void initPopWindow(String[] selections) {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        imm.hideSoftInputFromWindow(name.getWindowToken(), 0);
        timePicker.setDisplayedValues(selections);
        timePicker.setMinValue(0);
        timePicker.setMaxValue(selections.length - 1);

        popupWindow = new PopupWindow(pw_sign_up, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable together with setOutsideTouchable lets a tap outside the popup
        // close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.PopupWindowStyle);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        popupWindow.setOutsideTouchable(true);
        // If showing the popup throws, the window is dismissed instead of being left half-open.
        try {
            popupWindow.showAtLocation(findViewById(R.id.rl_root_view), Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            popupWindow.dismiss();
        }

    }

    /**
     * These defaults are sent when the matching radio group never fires a change.
     */
    private String sex = "男";
    private String nationS = "汉族";
    private String isNative = "户籍";


    /**
     * Without a stored record id, this creates a new HealthFile for the current user. Otherwise it
     * updates that same record, writing json under the columnName column.
     */
    public void saveHealthFile(JSONObject json, String columnName) {

        KLog.e(mControl.getHealthFileId(this));

        // Whether a stored record id exists decides between creating a new record and updating the
        // existing one.
        if (!mControl.hasHealthFile(this)) {
            // A new record gets the JSON in columnName plus a link to the current user.
            final AVObject avObject = new AVObject("HealthFile");
            avObject.put(columnName, json);
            AVUser currentUser = AVUser.getCurrentUser();
            avObject.put("user", currentUser);
            avObject.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                    KLog.e(e);
                    if (e != null) {
                        mControl.showToast("网络异常！");
                        return;
                    }
                    KLog.e(avObject.getObjectId());
                    // Storing the new objectId makes every later save take the update branch
                    // instead of creating another record.
                    mControl.setHealthFileId(avObject.getObjectId(), PersonnalHealthActivity.this);
                    mControl.showToast("资料提交成功！");
                    // Posts true under the tag "getDetail" for subscribers, then calls the
                    // red-package helper. Both happen only after a save with no error.
                    EventBus.getDefault().post(true, "getDetail");
                    RedPackageUtil.getRedPackaege(popupWindow1, pw_sign_up1, PersonnalHealthActivity.this, true);
                }
            });
        } else {
            // createWithoutData refers to the existing record by id without loading it. The save
            // writes only the fields put here, columnName and user.
            AVObject healthFile = AVObject.createWithoutData("HealthFile", mControl.getHealthFileId(this));
            healthFile.put(columnName, json);
            AVUser currentUser = AVUser.getCurrentUser();
            healthFile.put("user", currentUser);

            healthFile.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                    KLog.e(e);
                    // The event and the red package call run only after a save without error.
                    if (e == null)
                        mControl.showToast("资料提交成功！");
                    else {
                        mControl.showToast("网络异常！");
                        return;
                    }
                    EventBus.getDefault().post(true, "getDetail");
                    RedPackageUtil.getRedPackaege(popupWindow1, pw_sign_up1, PersonnalHealthActivity.this, true);
                }
            });
        }
    }

    /**
     * Called for events tagged "MedicalPayment". It joins the items with "、" after each one, so a
     * two-item list [x, y] becomes "x、y、". It then rebuilds jsonArray in the same order.
     */
    @Subscriber(tag = "MedicalPayment")
    public void getPayment(List<String> list) {
        jsonArray = null;
        KLog.e("this is eventbus");
        String medicalS = "";
        for (String m : list) {
            medicalS += (m + "、");
        }
        medical.setText(medicalS);
        jsonArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            jsonArray.put(list.get(i));
        }
    }

    /**
     * "确定" runs submit and leaves the activity open, whether or not check passes. "取消" closes the
     * dialog and finishes the activity without saving.
     */
    private void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style
                .AppCompatAlertDialogStyle);
        builder.setMessage("您尚未保存数据，是否保存！");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submit();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).show();
    }


}
