/*
 * Shows a health-history form of six radio groups and saves the answers as one JSON object in the
 * medicalHistory column of a HealthFile record in AVOS cloud storage. Picking the rb_female answer
 * in a group opens a child screen for that section. The section's data arrives as an EventBus
 * event whose tag names it, and a subscriber writes it into the shared jsonObject. saveHealthFile
 * creates the record on the first save and updates the stored one after that. On success it hands
 * the popup state to RedPackageUtil. Both the toolbar arrow and back open a confirm dialog that
 * offers to save.
 */
package cn.com.belrotor.zhimaster.ui.home.health.healthfile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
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

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class HealthHistoryActivity extends ToolBarActivity implements View.OnClickListener {
    @Bind(R.id.layout_family)
    RelativeLayout family;
    @Bind(R.id.layout_history)
    RelativeLayout history;
    @Bind(R.id.layout_explode)
    RelativeLayout explode;
    @Bind(R.id.layout_allergic)
    RelativeLayout allergic;
    @Bind(R.id.layout_yichuanbing)
    RelativeLayout yichuanbing;
    @Bind(R.id.layout_disable)
    RelativeLayout disable;
    @Bind(R.id.rg_1)
    RadioGroup radioGroup1;
    @Bind(R.id.rg_2)
    RadioGroup radioGroup2;
    @Bind(R.id.rg_3)
    RadioGroup radioGroup3;
    @Bind(R.id.rg_4)
    RadioGroup radioGroup4;
    @Bind(R.id.rg_5)
    RadioGroup radioGroup5;
    @Bind(R.id.rg_6)
    RadioGroup radioGroup6;

    @Bind(R.id.rb_male)
    RadioButton radioButton1;
    @Bind(R.id.rb_male_2)
    RadioButton radioButton2;

    @Bind(R.id.rb_male_3)
    RadioButton radioButton3;
    @Bind(R.id.rb_male_4)
    RadioButton radioButton4;
    @Bind(R.id.rb_male_5)
    RadioButton radioButton5;
    @Bind(R.id.rb_male_6)
    RadioButton radioButton6;
    @Bind(R.id.btn_submit)
    TextView submit;
    private PopupWindow popupWindow;
    private View pw_sign_up;

    @Override
    protected int layoutId() {
        return R.layout.activity_health_history;
    }

    @Override
    protected String setTitle() {
        return "健康史";
    }

    /**
     * The listeners set up here dereference mToolbar and the bound view fields, so these must
     * already be set when super.onCreate returns. initJson fills the default sections before any
     * save can send them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog();
            }
        });
        // Inflated once here and passed to RedPackageUtil on every successful save.
        pw_sign_up = LayoutInflater.from(this).inflate(R.layout.layout_red_package, null);
        initEvent();
        initRadioGroup();
        initJson();
        RedPackageUtil.getDetail(this, "medicalHistory");
    }
    @Override
    public void onBackPressed() {
        // Hardware back goes to the same dialog as the toolbar arrow, so both ways of leaving show
        // the save prompt.
        dialog();
    }

    /**
     * The positive button saves the current jsonObject but leaves the screen open. The negative
     * button dismisses the dialog and finishes without saving, so any edits held only in
     * jsonObject are dropped.
     */
    private void dialog(){
        AlertDialog.Builder builder= new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setMessage("您尚未保存数据，是否保存！");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveHealthFile(jsonObject, "medicalHistory");
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).show();
    }

    /**
     * 注册点击事件
     */
    private void initEvent() {
        family.setOnClickListener(this);
        history.setOnClickListener(this);
        explode.setOnClickListener(this);
        allergic.setOnClickListener(this);
        yichuanbing.setOnClickListener(this);
        disable.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    /**
     * 初始化json
     */
    JSONObject jsonObject = new JSONObject();

    /**
     * Gives jsonObject its default shape: four list sections as empty arrays, and familyHistory
     * and pastHistory as empty objects. A save made before any section event arrives therefore
     * sends these empty values instead of missing keys. Each subscriber below replaces one key,
     * and put overwrites, so the last event for a section wins.
     */
    private void initJson() {
        try {
            jsonObject.put("allergyHistory", new JSONArray());
            jsonObject.put("exposureHistory", new JSONArray());
            jsonObject.put("disability", new JSONArray());
            jsonObject.put("heredityHistory", new JSONArray());
            jsonObject.put("familyHistory", new JSONObject());
            jsonObject.put("pastHistory", new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Submit saves the whole jsonObject under the medicalHistory column, the same path the
            // dialog's positive button takes.
            case R.id.btn_submit:
                saveHealthFile(jsonObject, "medicalHistory");
                break;
        }
    }


    // 初始化radioGroup单选框的点击事件;
    private void initRadioGroup() {
        // Each group acts only when its rb_female_N button becomes checked; any other id, such as
        // the rb_male default set by resetRadioButton, matches no case and does nothing. Four
        // groups open the shared multi-select screen with a type extra that equals the tag of the
        // subscriber writing that section. For example, group1 passes allergyHistory, which is the
        // tag of getSelections4.
        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_female:
                        mControl.startWithString(MutilSelectionActivity.class, "type", "allergyHistory");
                        break;
                }
            }
        });
        radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_female_2:
                        mControl.startWithString(MutilSelectionActivity.class, "type", "exposureHistory");
                        break;
                }
            }
        });
        // Groups 3 and 4 open dedicated screens instead. Their sections are filled by the
        // JSONObject subscribers tagged personnalHistory and family.
        radioGroup3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_female_3:
                        mControl.start(PersonnalHistoryActivity.class);
                        break;
                }
            }
        });
        radioGroup4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_female_4:
                        mControl.start(FamilyHistoryActivity.class);
                        break;
                }
            }
        });
        radioGroup5.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_female_5:
                        mControl.startWithString(MutilSelectionActivity.class, "type", "heredityHistory");
                        break;
                }
            }
        });
        radioGroup6.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_female_6:
                        mControl.startWithString(MutilSelectionActivity.class, "type", "disability");
                        break;
                }
            }
        });
    }

    /**
     * Runs for EventBus posts tagged disability. The list replaces the whole disability array
     * instead of adding to it.
     */
    @Subscriber(tag = "disability")
    public void getSelections1(List<String> list) {
        try {
            jsonObject.put("disability", changeListToJSONARRAY(list));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Subscriber(tag = "heredityHistory")
    public void getSelections2(List<String> list) {
        try {
            jsonObject.put("heredityHistory", changeListToJSONARRAY(list));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Subscriber(tag = "exposureHistory")
    public void getSelections3(List<String> list) {
        try {
            jsonObject.put("exposureHistory", changeListToJSONARRAY(list));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the strings in order, so ["a", "b"] gives a two-element array in the same order, and
     * an empty list gives an empty array. A null list yields null, and org.json put with a null
     * value removes the key, so that section is then absent from the saved JSON.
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

    @Subscriber(tag = "allergyHistory")
    public void getSelections4(List<String> list) {
        try {
            jsonObject.put("allergyHistory", changeListToJSONARRAY(list));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Subscriber(tag = "family")
    public void getSelections5(JSONObject jsonObjec) {
        KLog.e("family event bus");
        KLog.e(jsonObjec.toString());
        try {
            jsonObject.put("familyHistory", jsonObjec);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Subscriber(tag = "personnalHistory")
    public void getSelection6(JSONObject jsonObjec) {
        KLog.e("personnalHistory event bus");
        KLog.e(jsonObjec.toString());
        try {
            jsonObject.put("pastHistory", jsonObjec);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据每个单选框的情况恢复单选框的状态
     */
    @Subscriber(tag = "reset")
    public void resetRadioButton(String type) {
        switch (type) {
            case "allergyHistory":
                radioButton1.setChecked(true);
                break;
            case "exposureHistory":
                radioButton2.setChecked(true);
                break;
            case "heredityHistory":
                radioButton5.setChecked(true);
                break;
            case "disability":
                radioButton6.setChecked(true);
                break;
            case "family":
                radioButton4.setChecked(true);
                break;
            case "personnalHistory":
                radioButton3.setChecked(true);
                break;
        }
    }

    /**
     * 保存数据到健康档案
     */
    public void saveHealthFile(JSONObject json, String columnName) {
        // The branch depends on whether mControl reports a stored HealthFile id: with none the
        // method creates a record, otherwise it updates the stored one.
        KLog.e(mControl.getHealthFileId(this));
        if (!mControl.hasHealthFile(HealthHistoryActivity.this)) {
            // On the first save the new HealthFile row holds only this column plus a link to the
            // current AVUser.
            final AVObject avObject = new AVObject("HealthFile");
            avObject.put(columnName, json);
            avObject.put("user", AVUser.getCurrentUser());
            avObject.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                    if (e == null) {
                        // Storing the new objectId sends the next save into the update branch
                        // instead of creating a second record. Success also posts true under the
                        // tag getDetail and passes popupWindow and pw_sign_up to RedPackageUtil. A
                        // failure is only logged, with no toast.
                        mControl.setHealthFileId(avObject.getObjectId(), HealthHistoryActivity.this);
                        mControl.showToast("保存成功！");
                        EventBus.getDefault().post(true, "getDetail");
                        RedPackageUtil.getRedPackaege(popupWindow, pw_sign_up, HealthHistoryActivity.this, true);
                    } else {
                        KLog.e(e);
                    }
                }
            });
        } else {
            KLog.e(mControl.getHealthFileId(HealthHistoryActivity.this));
            // createWithoutData builds a reference to the existing row by id without fetching it,
            // so the save sends only the column put here and leaves the record's other columns as
            // they were.
            final AVObject healthFile = AVObject.createWithoutData("HealthFile", mControl.getHealthFileId(HealthHistoryActivity.this));
            KLog.e(healthFile.toString());
            healthFile.put(columnName, json);
            healthFile.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                    if (e == null) {
                        // Writing back the same id leaves the stored value unchanged; the rest of
                        // this callback matches the create branch.
                        mControl.setHealthFileId(healthFile.getObjectId(), HealthHistoryActivity.this);
                        mControl.showToast("保存成功！");
                        EventBus.getDefault().post(true, "getDetail");
                        RedPackageUtil.getRedPackaege(popupWindow, pw_sign_up, HealthHistoryActivity.this, true);
                    } else {
                        KLog.e(e);
                    }
                }
            });
        }
    }
}
