/*
 * Lets the user fill in a self-assessment of health status, living ability, cognition and emotion,
 * and saves it to a HealthFile cloud record. Tapping the kitchen or fire row opens one shared
 * bottom NumberPicker popup loaded with that row's option list. currentTextView remembers which
 * row opened the popup, so the confirm button writes the pick into the matching TextView. The two
 * radio groups keep cognition and emotion in fields that start at the negative screening value.
 * Submitting checks both picker rows, builds a JSON object and saves it under the selfAssessment
 * column, either creating the record or updating the stored one.
 */
package cn.com.belrotor.zhimaster.ui.home.health.healthfile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * @function 自我评估
 */

public class SelfAssessmentActivity extends ToolBarActivity implements View
        .OnClickListener {
    @Bind(R.id.layout_kitchen)
    RelativeLayout layoutKitchen;
    @Bind(R.id.layout_wc)
    RelativeLayout layoutWc;
    @Bind(R.id.layout_fire)
    RelativeLayout layoutFire;
    @Bind(R.id.layout_water)
    RelativeLayout layoutWter;
    @Bind(R.id.tv_wc)
    TextView wc;
    @Bind(R.id.tv_water)
    TextView water;
    @Bind(R.id.tv_fire)
    TextView livingAbility;
    @Bind(R.id.tv_kitchen)
    TextView healthStatus;
    @Bind(R.id.btn_submit)
    TextView submit;
    @Bind(R.id.rg_1)
    RadioGroup rg1;
    @Bind(R.id.rg_2)
    RadioGroup rg2;
    /**
     * Popup content, inflated once in onCreate and reused by every popup opened afterwards; its
     * confirm and dismiss buttons are wired in initEvent.
     */
    private View pw_sign_up;
    private PopupWindow popupWindow;
    private NumberPicker timePicker;
    /**
     * Set to "kitchen" or "fire" when a row opens the popup; the confirm branch switches on it to
     * choose the array and the TextView.
     */
    private String currentTextView = null;
    /**
     * The picker value indexes straight into these arrays. The trailing empty entries appear as
     * blank choices, and picking one blanks the row, which check() then rejects.
     */
    private String[] healthStatusString = {"满意", "基本满意", "说不清楚", "不太满意", "不满意", ""};
    private String[] livingAbilityString = {"可自理", "轻度依赖", "中度依赖","不能自理", "", ""};
    private int number = 0;
    /**
     * Passed with pw_sign_up1 to RedPackageUtil.getRedPackaege once a save succeeds.
     */
    private PopupWindow popupWindow1;
    private View pw_sign_up1;
    private String objectId = null;
    /**
     * Both defaults equal the value of the negative radio buttons, so a group that is never
     * touched submits the negative value.
     */
    private String perceive = "粗筛阴性";
    private String emotion = "粗筛阴性";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pw_sign_up = LayoutInflater.from(SelfAssessmentActivity.this).inflate(R.layout
                .popwindow_time_picker, null);
        pw_sign_up1 = LayoutInflater.from(SelfAssessmentActivity.this).inflate(R.layout
                .layout_red_package, null);
        timePicker = (NumberPicker) pw_sign_up.findViewById(R.id.np_time);
        objectId = mControl.getHealthFileId(this);
        initEvent();
        // Uses the key "selfAssessment", the same column name that submit saves under.
        RedPackageUtil.getDetail(this, "selfAssessment");

        // The toolbar back arrow asks whether to save, instead of leaving the screen at once.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog();
            }
        });

    }

    @Override
    protected int layoutId() {
        return R.layout.activity_self_assessment;
    }

    @Override
    protected String setTitle() {
        return "自我评估";
    }


    private void initEvent() {
        layoutFire.setOnClickListener(this);
        layoutKitchen.setOnClickListener(this);
        layoutWc.setOnClickListener(this);
        layoutWter.setOnClickListener(this);
        pw_sign_up.findViewById(R.id.tv_comfirm).setOnClickListener(this);
        pw_sign_up.findViewById(R.id.tv_dismiss).setOnClickListener(this);
        submit.setOnClickListener(this);

        rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than the two buttons leaves perceive unchanged.
                switch (checkedId) {
                    case R.id.rb_positive:
                        perceive = "粗筛阳性";
                        break;
                    case R.id.rb_negative:
                        perceive = "粗筛阴性";
                        break;
                }
            }
        });

        rg2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_positive_1:
                        emotion = "粗筛阳性";
                        break;
                    case R.id.rb_negative_1:
                        emotion = "粗筛阴性";
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_kitchen:
                initPopWindow(healthStatusString);
                currentTextView = "kitchen";
                break;
            case R.id.layout_fire:
                initPopWindow(livingAbilityString);
                currentTextView = "fire";
                break;
            case R.id.tv_comfirm:
                switch (currentTextView) {
                    case "kitchen":
                        // Example: picking the second entry gives value 1, so
                        // healthStatusString[1] is written to the row.
                        int index = timePicker.getValue();
                        healthStatus.setText(healthStatusString[index]);
                        break;
                    case "fire":
                        index = timePicker.getValue();
                        livingAbility.setText(livingAbilityString[index]);
                        break;
                }
                // Confirm always closes the popup after writing the pick. tv_dismiss only closes
                // it, and checks for null first.
                popupWindow.dismiss();
                break;
            case R.id.tv_dismiss:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    /**
     * When a row is blank, nothing is saved and only check()'s toast appears. A JSONException
     * skips the remaining puts, but the partial object is still saved.
     */
    private void submit() {
        if (check()) {
            JSONObject json = new JSONObject();
            try {
                json.put("healthStatus", healthStatus.getText().toString());
                json.put("livingAbility", livingAbility.getText().toString());
                json.put("cognition", perceive);
                json.put("emotion", emotion);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            saveHealthFile(json, "selfAssessment");
            // The getDetail event is posted as soon as the save starts, without waiting for its
            // callback.
            EventBus.getDefault().post(true, "getDetail");
        }
    }

    /**
     * Only the two picker rows are checked; cognition and emotion always hold a value, either
     * their default or the radio choice.
     */
    private boolean check() {
        if (StringUtil.isBlank(healthStatus.getText().toString()) || StringUtil
                .isBlank(livingAbility.getText().toString())) {
            mControl.showToast("请完善生活环境资料！");
            return false;
        }
        return true;
    }

    /**
     * Writes json into column columnName of the user's HealthFile row. A new row is created when
     * hasHealthFile is false; otherwise the row whose id was stored earlier is updated.
     */
    public void saveHealthFile(final JSONObject json, String columnName) {
        KLog.e(mControl.getHealthFileId(SelfAssessmentActivity.this));
        // hasHealthFile chooses between creating and updating. After a create, the new objectId is
        // stored, so the next submit takes the update path.
        if (!mControl.hasHealthFile(SelfAssessmentActivity.this)) {
            final AVObject avObject = new AVObject("HealthFile");
            avObject.put(columnName, json);
            avObject.put("user", AVUser.getCurrentUser());
            avObject.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                    // On failure only a toast is shown: no id is stored and no red package is
                    // requested.
                    KLog.e(e);
                    if (e != null) {
                        mControl.showToast("网络异常！");
                        return;
                    }
                    KLog.e(avObject.getObjectId());
                    mControl.setHealthFileId(avObject.getObjectId(), SelfAssessmentActivity.this);
                    mControl.showToast("资料提交成功！");
                    // The red package popup is requested only after a successful save.
                    RedPackageUtil.getRedPackaege(popupWindow1, pw_sign_up1,
                            SelfAssessmentActivity.this, true);
                }
            });
        } else {
            KLog.e(mControl.getHealthFileId(SelfAssessmentActivity.this));
            // Builds a reference to the existing row by its stored id without fetching it. Only
            // columnName is put, so the save changes just that column.
            final AVObject healthFile = AVObject.createWithoutData("HealthFile", mControl.getHealthFileId
                    (SelfAssessmentActivity.this));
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
                    // Stores again the same id this object was built from.
                    mControl.setHealthFileId(healthFile.getObjectId(), SelfAssessmentActivity.this);
                    RedPackageUtil.getRedPackaege(popupWindow1, pw_sign_up1,
                            SelfAssessmentActivity.this, true);

                }
            });
        }
    }

    private void initPopWindow(String[] selections) {
        // Displayed values are set before the range. Both arrays have six entries, so the picker
        // range is 0..5 each time.
        timePicker.setDisplayedValues(selections);
        timePicker.setMinValue(0);
        timePicker.setMaxValue(selections.length - 1);
        // A new PopupWindow is built on every open around the same pw_sign_up view. The background
        // drawable together with setOutsideTouchable lets a tap outside the popup close it.
        popupWindow = new PopupWindow(pw_sign_up, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.PopupWindowStyle);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOutsideTouchable(true);
        try {
            // The popup is anchored to the bottom of rl_root_view. If showing throws, it is
            // dismissed so that no half-shown popup remains.
            popupWindow.showAtLocation(findViewById(R.id.rl_root_view), Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            popupWindow.dismiss();
        }
    }

    private void dialog() {
        // Yes runs submit(), which saves but stays on the screen. No dismisses the dialog and
        // finishes the activity, dropping unsaved input.
        AlertDialog.Builder builder = new AlertDialog.Builder(SelfAssessmentActivity.this, R
                .style.AppCompatAlertDialogStyle);
        builder.setMessage("您尚未保存数据，是否保存！");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                submit();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).show();
    }
}
