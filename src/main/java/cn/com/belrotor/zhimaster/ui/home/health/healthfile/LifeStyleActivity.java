/*
 * Collects a lifestyle health form and saves it as one JSON column of a cloud AVObject. Tapping a
 * single-choice row opens a bottom popup with a shared NumberPicker. currentTextView records which
 * row opened it, so the confirm button knows which array, label and detail sections to update.
 * Multi-choice answers and occupational-disease data arrive through tagged EventBus subscribers
 * and are held in jiuList, eatList and occupationaldisease until submit. submit validates the
 * labels, builds the JSON and hands it to saveHealthFile, which creates or updates the HealthFile
 * row. The back arrow routes through a dialog that either submits or finishes without saving.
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
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;
import cn.com.belrotor.zhimaster.ui.home.health.RedPackageUtil;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.socks.library.KLog;

import im.yixin.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 生活方式
 */
public class LifeStyleActivity extends ToolBarActivity implements View.OnClickListener {
    /**
     * The picker shows this array and its value indexes back into it. The two trailing empty
     * strings are selectable too, because the maximum is length - 1, which is 5.
     */
    private String[] sportString = {"从不", "每天", "每周一次以上", "偶尔", "", ""};
    /**
     * All three option arrays have six entries, so the picker range stays 0..5 whichever array is
     * shown.
     */
    private String[] yanString = {"从不", "已戒烟", "吸烟", "", "", ""};
    private String[] jiuString = {"从不", "偶尔", "经常", "每天", "已戒酒", ""};
    /**
     * Holds "无" until the zuijiu group reports a change, then "有" or "无". It is sent as
     * "drunkenness".
     */
    String zuijiuS = "无";
    @Bind(R.id.layout_sport)
    RelativeLayout layoutSport;
    @Bind(R.id.layout_cigarette)
    RelativeLayout layoutYan;
    @Bind(R.id.layout_jiu)
    RelativeLayout layoutJiu;
    @Bind(R.id.layout_eat)
    RelativeLayout layoutEat;
    @Bind(R.id.layout_jiulei)
    RelativeLayout layoutJiulei;
    @Bind(R.id.layout_sick)
    RelativeLayout layoutSick;
    @Bind(R.id.tv_sport)
    TextView sport;
    @Bind(R.id.tv_yan)
    TextView yan;
    @Bind(R.id.tv_jiu)
    TextView jiu;
    @Bind(R.id.tv_eat)
    TextView eat;
    @Bind(R.id.tv_jiulei)
    TextView jiulei;

    @Bind(R.id.ll_sport)
    LinearLayout llsport;
    @Bind(R.id.ll_yan)
    LinearLayout llyan;
    @Bind(R.id.ll_jiu)
    LinearLayout lljiu;

    @Bind(R.id.btn_submit)
    TextView submit;

    @Bind(R.id.etv_time)
    EditText exerciseTime;
    @Bind(R.id.etv_nian)
    EditText exerciseNian;
    @Bind(R.id.etv_style)
    EditText exerciseStyle;

    @Bind(R.id.etv_yan)
    EditText eyan;
    @Bind(R.id.etv_yan_age)
    EditText yanAge;
    @Bind(R.id.etv_stop_age)
    EditText stopYanAge;

    @Bind(R.id.etv_jiu)
    EditText ejiu;
    @Bind(R.id.etv_jiu_age)
    EditText jiuAge;
    @Bind(R.id.etv_stop_jiu_age)
    EditText stopJiuAge;

    @Bind(R.id.rg_4)
    RadioGroup rg;

    @Bind(R.id.rl_stop_jiu_age)
    RelativeLayout stopJiuLayout;
    @Bind(R.id.rl_stop_yan_age)
    RelativeLayout stopYanLayout;
    @Bind(R.id.rg_zuijiu)
    RadioGroup zuijiu;
    @Bind(R.id.rb_male_4)
    RadioButton radioButton;

    private NumberPicker timePicker;
    private PopupWindow popupWindow;

    private PopupWindow popupWindow1;
    private View pw_sign_up;
    private View pw_sign_up1;
    /**
     * Set by the row that opened the picker. The confirm branch switches on it to pick the array
     * and views to update, so it must be set for each popup.
     */
    private String currentTextView = null;
    /**
     * Both lists are overwritten whole by the drinkType and dietaryHabit subscribers and
     * serialized at submit.
     */
    private List<String> jiuList = new ArrayList<>();
    private List<String> eatList = new ArrayList<>();
    /**
     * Stays null until the "occupationaldisease" event arrives. submit then sends an empty object
     * in its place.
     */
    private JSONObject occupationaldisease = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both popup layouts are inflated once and reused, and pw_sign_up must exist before
        // initEvent attaches the confirm and dismiss listeners to its buttons.
        pw_sign_up = LayoutInflater.from(this).inflate(R.layout.popwindow_time_picker, null);
        pw_sign_up1 = LayoutInflater.from(this).inflate(R.layout.layout_red_package, null);
        timePicker = (NumberPicker) pw_sign_up.findViewById(R.id.np_time);
        initEvent();
        RedPackageUtil.getDetail(this, "lifeStyle");

        // The back arrow asks whether to save instead of leaving directly.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog();
            }
        });
    }

    private void initEvent() {
        layoutEat.setOnClickListener(this);
        layoutSport.setOnClickListener(this);
        layoutJiu.setOnClickListener(this);
        layoutJiulei.setOnClickListener(this);
        layoutSick.setOnClickListener(this);
        layoutYan.setOnClickListener(this);
        pw_sign_up.findViewById(R.id.tv_comfirm).setOnClickListener(this);
        pw_sign_up.findViewById(R.id.tv_dismiss).setOnClickListener(this);
        submit.setOnClickListener(this);

        // Choosing rb_female_4 opens OccupationalDiseaseActivity, whose data comes back through
        // the "occupationaldisease" subscriber. rb_male_4 is a deliberate no-op, so reset can
        // re-check it without side effects.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_male_4:
                        break;
                    case R.id.rb_female_4:
                        mControl.start(OccupationalDiseaseActivity.class);
                        break;
                }
            }
        });

        // Any checked id other than rb_no counts as "有".
        zuijiu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_no:
                        zuijiuS = "无";
                        break;
                    default:
                        zuijiuS = "有";
                        break;
                }
            }
        });

    }

    @Override
    protected int layoutId() {
        return R.layout.activity_life_style;
    }

    @Override
    protected String setTitle() {
        return "生活方式";
    }

    /**
     * Rows that open the picker also record which label the next confirm applies to. The confirm
     * and dismiss ids belong to buttons inside the shared popup.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_submit:
                submit();
                break;
            case R.id.layout_sport:
                initPopWindow(sportString);
                currentTextView = "sport";
                break;
            case R.id.layout_eat:
                // Passes the "dietaryHabit" type. The result is expected on the subscriber with
                // that same tag, getEat.
                mControl.startWithString(MutilSelectionActivity.class, "type", "dietaryHabit");
                break;
            case R.id.layout_cigarette:
                initPopWindow(yanString);
                currentTextView = "yan";
                break;
            case R.id.layout_jiu:
                initPopWindow(jiuString);
                currentTextView = "jiu";
                break;
            case R.id.layout_jiulei:
                mControl.startWithString(MutilSelectionActivity.class, "type", "drinkType");
                break;
            case R.id.tv_dismiss:
                if (popupWindow != null) popupWindow.dismiss();
                break;
            case R.id.tv_comfirm:
                switch (currentTextView) {
                    case "sport":
                        // The picker value is the array index. For example, value 2 gives
                        // "每周一次以上", which is not "从不", so the detail inputs in llsport are shown.
                        int index1 = timePicker.getValue();
                        sport.setText(sportString[index1]);
                        if (sportString[index1].equals("从不")) {
                            llsport.setVisibility(View.GONE);
                        } else {
                            llsport.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "yan":
                        int index2 = timePicker.getValue();
                        yan.setText(yanString[index2]);

                        // The two checks run in order, and the second can override the first. For
                        // index 1, "已戒烟", the first check shows llyan, then the second hides it
                        // again and shows stopYanLayout instead.
                        if (yanString[index2].equals("从不")) {
                            llyan.setVisibility(View.GONE);
                        } else {
                            llyan.setVisibility(View.VISIBLE);
                        }

                        if (yanString[index2].equals("已戒烟")) {
                            stopYanLayout.setVisibility(View.VISIBLE);
                            llyan.setVisibility(View.GONE);
                        } else {
                            stopYanLayout.setVisibility(View.GONE);
                        }

                        break;
                    case "jiu":
                        int index3 = timePicker.getValue();
                        jiu.setText(jiuString[index3]);

                        if (jiuString[index3].equals("从不")) {
                            lljiu.setVisibility(View.GONE);
                        } else {
                            lljiu.setVisibility(View.VISIBLE);
                        }

                        // Same override as for smoking: "已戒酒" ends with lljiu hidden and only
                        // stopJiuLayout visible.
                        if (jiuString[index3].equals("已戒酒")) {
                            stopJiuLayout.setVisibility(View.VISIBLE);
                            lljiu.setVisibility(View.GONE);
                        } else {
                            stopJiuLayout.setVisibility(View.GONE);
                        }
                        break;
                }
                // The popup closes only after the label and visibility have been applied.
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * Nothing is built or sent unless check passes. A JSONException only logs, and the partly
     * filled json is still saved.
     */
    private void submit() {
        if (check()) {
            JSONObject json = new JSONObject();
            try {
                // Hidden detail fields are still read and sent as whatever text they hold, often
                // an empty string.
                json.put("exercise", sport.getText().toString());
                json.put("exerciseTime", exerciseTime.getText().toString());
                json.put("exerciseDuration", exerciseNian.getText().toString());
                json.put("exerciseStyle", exerciseStyle.getText().toString());
                json.put("smoke", yan.getText().toString());
                json.put("smokeAmount", eyan.getText().toString());
                json.put("smokeAge", yanAge.getText().toString());
                json.put("stopSmokeAge", stopYanAge.getText().toString());
                json.put("drink", jiu.getText().toString());
                json.put("drinkAmount", ejiu.getText().toString());
                json.put("drinkAge", jiuAge.getText().toString());
                json.put("stopDrinkAge", stopJiuAge.getText().toString());
                // Both lists are never null here, so each key gets an array. An empty selection
                // becomes [].
                json.put("dietaryHabit", changeListToJSONARRAY(eatList));
                json.put("drinkType", changeListToJSONARRAY(jiuList));
                json.put("drunkenness", zuijiuS);
                if (occupationaldisease == null) {
                    json.put("occupationalDisease", new JSONObject());
                } else {
                    json.put("occupationalDisease", occupationaldisease);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            saveHealthFile(json, "lifeStyle");
            // This is posted right after the save is started, without waiting for its callback, so
            // it fires even if the save later fails.
            EventBus.getDefault().post(true, "getDetail");
        }
    }

    /**
     * Reconfigures the one shared picker for the given array, then builds a new focusable
     * PopupWindow. The popupWindow field always refers to the most recent one, which the dismiss
     * and confirm branches close.
     */
    private void initPopWindow(String[] selections) {
        timePicker.setDisplayedValues(selections);
        timePicker.setMinValue(0);
        timePicker.setMaxValue(selections.length - 1);
        // Hides the soft keyboard, since an EditText may still have focus when a row is tapped.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(sport.getWindowToken(), 0);

        popupWindow = new PopupWindow(pw_sign_up, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.PopupWindowStyle);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        popupWindow.setOutsideTouchable(true);
        // If showing fails, the new popup is dismissed right away, so it is not left half-open.
        try {
            popupWindow.showAtLocation(findViewById(R.id.rl_root_view), Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            popupWindow.dismiss();
        }
    }

    /**
     * Only the picker and multi-select labels are checked. The EditText details are not required,
     * so a chosen row with empty details still passes.
     */
    private boolean check() {
        if (StringUtil.isBlank(sport.getText().toString()) ||
                StringUtil.isBlank(eat.getText().toString()) ||
                StringUtil.isBlank(yan.getText().toString()) ||
                StringUtil.isBlank(jiu.getText().toString()) ||
                StringUtil.isBlank(sport.getText().toString())
                ) {
            mControl.showToast("请完善生活方式资料！");
            return false;
        } else {
            return true;
        }

    }

    /**
     * Each item gets a trailing "、", so ["A","B"] shows as "A、B、". The items replace those of an
     * earlier selection in jiuList.
     */
    @Subscriber(tag = "drinkType")
    public void getDrinkType(List<String> list) {
        KLog.e("this is eventbus");
        // An empty list yields an empty label and clears jiuList.
        String medicalS = "";
        for (String s : list) {
            medicalS = medicalS + s + "、";
        }
        jiulei.setText(medicalS);
        jiuList.clear();
        jiuList.addAll(list);
    }

    /**
     * Same joining as drinkType, e.g. ["A"] shows "A、"; items replace those already in eatList.
     */
    @Subscriber(tag = "dietaryHabit")
    public void getEat(List<String> list) {
        KLog.e("this is eventbus");
        String medicalS = "";
        for (String s : list) {
            medicalS = medicalS + s + "、";
        }
        eatList.clear();
        eatList.addAll(list);
        eat.setText(medicalS);
    }

    @Subscriber(tag = "occupationaldisease")
    public void getoccupationaldisease(JSONObject object) {
        KLog.e("occupationaldisease event bus");
        occupationaldisease = object;
    }

    /**
     * columnName is the HealthFile column to write. Without a stored row, a new row is created and
     * its objectId is stored so later saves update that row instead.
     */
    public void saveHealthFile(JSONObject json, String columnName) {
        KLog.e(mControl.getHealthFileId(this));
        // The branch depends on whether a HealthFile id is already stored for this user.
        if (!mControl.hasHealthFile(this)) {
            AVObject avObject = new AVObject("HealthFile");// 构建对象
            avObject.put(columnName, json);
            avObject.put("user", AVUser.getCurrentUser());
            // The callback runs after the background save. On error it shows a toast and returns
            // before storing the id, so the next save tries to create a row again.
            avObject.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                    KLog.e(e);
                    if (e != null) {
                        mControl.showToast("网络异常！");
                        return;
                    }
                    KLog.e(avObject.getObjectId());
                    mControl.setHealthFileId(avObject.getObjectId(), LifeStyleActivity.this);
                    mControl.showToast("资料提交成功！");
                    // The red-package popup is reached only when the save succeeds.
                    RedPackageUtil.getRedPackaege(popupWindow1, pw_sign_up1, LifeStyleActivity.this, true);
                }
            });
        } else {
            // Updates only the columnName column of the existing row, leaving other columns
            // untouched.
            AVObject healthFile = AVObject.createWithoutData("HealthFile", mControl.getHealthFileId(this));
            healthFile.put(columnName, json);
            healthFile.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                    KLog.e(e);
                    if (e == null) {
                        mControl.showToast("资料提交成功！");
                    } else {
                        mControl.showToast("网络异常！");
                        return;
                    }
                    // Runs only after a save without error.
                    RedPackageUtil.getRedPackaege(popupWindow1, pw_sign_up1, LifeStyleActivity.this, true);
                }
            });
        }
    }

    @Subscriber(tag = "reset")
    public void reset(String type) {
        radioButton.setChecked(true);
    }

    /**
     * The positive button calls submit, so when check fails the toast appears and the activity
     * stays open. The negative button finishes without saving anything.
     */
    private void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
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
                LifeStyleActivity.this.finish();
            }
        }).show();
    }

    /**
     * Copies the items in list order. A null list returns null, and org.json's put with a null
     * value removes that key instead of storing it.
     */
    private JSONArray changeListToJSONARRAY(List<String> list) {
        JSONArray jsonArray = null;
        if (list != null) {
            jsonArray = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                jsonArray.put(list.get(i));
            }
        }
        return jsonArray;
    }
}
