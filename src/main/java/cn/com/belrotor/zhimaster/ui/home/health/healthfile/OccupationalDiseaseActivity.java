/*
 * Collects an occupational hazard exposure record: a job type and working years, then five hazard
 * categories, each with a 有/无 radio group and a name field. initJson seeds jsonObject with five
 * sub-objects under the keys dust, radiogen, physical, chemical and others, each holding an empty
 * name and protection "无". The radio listeners then rewrite protection and the matching flag.
 * submit checks the inputs, copies every text field into the JSON, posts jsonObject through
 * EventBus under the tag "occupationaldisease" and finishes. Back navigation goes through dialog,
 * which either runs the same submit or posts a reset event and closes.
 */
package cn.com.belrotor.zhimaster.ui.home.health.healthfile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;

import im.yixin.sdk.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * @描述 职业病危害因素接触史
 */
public class OccupationalDiseaseActivity extends ToolBarActivity {

    @Bind(R.id.etv_name)
    EditText gongzhong;
    @Bind(R.id.etv_name_1)
    EditText nianxian;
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
    @Bind(R.id.btn_submit)
    TextView submit;
    @Bind(R.id.etv_1)
    EditText editText1;
    @Bind(R.id.etv_2)
    EditText editText2;
    @Bind(R.id.etv_3)
    EditText editText3;
    @Bind(R.id.etv_4)
    EditText editText4;
    @Bind(R.id.etv_5)
    EditText editText5;

    /**
     * Root object that is posted on submit. It gains "work" and "workDuration" only in submit,
     * while the five category keys are present from initJson onward.
     */
    JSONObject jsonObject = new JSONObject();
    /**
     * hashMap1 to hashMap5 are JSON objects despite their names, and map in order to dust,
     * radiogen, physical, chemical and others. Each holds one "name" and one "protection" key.
     */
    JSONObject hashMap1 = new JSONObject();
    JSONObject hashMap2 = new JSONObject();
    JSONObject hashMap3 = new JSONObject();
    JSONObject hashMap4 = new JSONObject();
    JSONObject hashMap5 = new JSONObject();

    /**
     * flagN becomes true when the 有 button of radioGroupN is checked and false again when its 无
     * button is. While it is true, checkRadioButton requires editTextN to be non-empty.
     */
    private boolean flag1 = false;
    private boolean flag2 = false;
    private boolean flag3 = false;
    private boolean flag4 = false;
    private boolean flag5 = false;

    /**
     * The view fields and mToolbar are dereferenced right after super.onCreate, so they must
     * already be set by the time it returns.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initJson();
        initEvent();
        // Leaving by the toolbar arrow does not finish directly. It asks through dialog whether to
        // save first.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog();
            }
        });
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_occupational_disease;
    }

    @Override
    protected String setTitle() {
        return "职业病危害因素接触史";
    }

    /**
     * 设置初始jsom值
     */
    private void initJson() {
        // Seeding protection with "无" lets an untouched category still submit a defined value,
        // because the radio listeners only write protection when a button is checked.
        try {
            hashMap1.put("name", "");
            hashMap1.put("protection", "无");

            hashMap2.put("name", "");
            hashMap2.put("protection", "无");

            hashMap3.put("name", "");
            hashMap3.put("protection", "无");

            hashMap4.put("name", "");
            hashMap4.put("protection", "无");

            hashMap5.put("name", "");
            hashMap5.put("protection", "无");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // jsonObject keeps references to these same five objects, so later puts into hashMapN show
        // up under its key without being re-added.
        try {
            jsonObject.put("dust", hashMap1);
            jsonObject.put("radiogen", hashMap2);
            jsonObject.put("physical", hashMap3);
            jsonObject.put("chemical", hashMap4);
            jsonObject.put("others", hashMap5);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 注册监听
     */
    private void initEvent() {
        // Submitting is the only path on this screen that posts the filled-in data.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // rb_male_N stands for "无" and rb_female_N for "有" in every group. Each case sets
        // protection and flagN together, so checkRadioButton always sees the state of the last
        // checked button.
        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id that matches neither case changes nothing, which leaves the previous
                // protection value and flag in place.
                switch (checkedId) {
                    case R.id.rb_male_1:
                        try {
                            hashMap1.put("protection", "无");
                            flag1 = false;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.rb_female_1:
                        try {
                            hashMap1.put("protection", "有");
                            flag1 = true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });

        radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_male_2:
                        try {
                            hashMap2.put("protection", "无");
                            flag2 = false;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.rb_female_2:
                        try {
                            hashMap2.put("protection", "有");
                            flag2 = true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });

        radioGroup3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_male_3:
                        try {
                            hashMap3.put("protection", "无");
                            flag3 = false;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.rb_female_3:
                        try {
                            hashMap3.put("protection", "有");
                            flag3 = true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });

        radioGroup4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_male_4:
                        try {
                            hashMap4.put("protection", "无");
                            flag4 = false;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.rb_female_4:
                        try {
                            hashMap4.put("protection", "有");
                            flag4 = true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });

        radioGroup5.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_male_5:
                        try {
                            hashMap5.put("protection", "无");
                            flag5 = false;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.rb_female_5:
                        try {
                            hashMap5.put("protection", "有");
                            flag5 = true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
    }

    /**
     * 提供POST
     */
    private void submit() {
        // Validation runs in a fixed order. First, if StringUtil.isBlank reports the job or the
        // years text, a toast asks for both and nothing is posted. Next, checkRadioButton must
        // pass. Only then is the JSON filled and sent.
        if (StringUtil.isBlank(gongzhong.getText().toString()) || StringUtil.isBlank(nianxian.getText().toString())) {
            mControl.showToast("请填写工种和工作年限");
        } else if (!checkRadioButton()) {
            mControl.showToast("请输入危害物名称");
        } else {
            try {
                // Every name field is copied, including those of groups left on 无, so text typed
                // there is still sent. For example, with group 1 on 有 and editText1 holding "abc",
                // dust becomes {"name":"abc","protection":"有"}.
                jsonObject.put("work", gongzhong.getText().toString());
                jsonObject.put("workDuration", nianxian.getText().toString());
                hashMap1.put("name", editText1.getText().toString());
                hashMap2.put("name", editText2.getText().toString());
                hashMap3.put("name", editText3.getText().toString());
                hashMap4.put("name", editText4.getText().toString());
                hashMap5.put("name", editText5.getText().toString());
                // Re-putting the same instances keeps each key pointing at the object just
                // updated. The result is unchanged if these puts are left out.
                jsonObject.put("dust", hashMap1);
                jsonObject.put("radiogen", hashMap2);
                jsonObject.put("physical", hashMap3);
                jsonObject.put("chemical", hashMap4);
                jsonObject.put("others", hashMap5);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            // Subscribers receive the whole jsonObject by the "occupationaldisease" tag. The
            // activity finishes only on this path, so a failed validation keeps the form on
            // screen.
            EventBus.getDefault().post(jsonObject, "occupationaldisease");
            finish();
        }
    }

    /**
     * 检查radiobuttn
     */
    private boolean checkRadioButton() {
        // Each clause passes when its flag is false (无 or untouched) or its name text is not
        // exactly empty. One 有 group with an empty name makes the whole result false.
        return (!flag1 || !editText1.getText().toString().equals(""))
                && (!flag2 || !editText2.getText().toString().equals(""))
                && (!flag3 || !editText3.getText().toString().equals(""))
                && (!flag4 || !editText4.getText().toString().equals(""))
                && (!flag5 || !editText5.getText().toString().equals(""));
    }

    /**
     * Confirms leaving from the toolbar back arrow. Choosing to save delegates to submit, so the
     * usual toasts apply and the screen closes only when validation passes.
     */
    private void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(OccupationalDiseaseActivity.this, R.style.AppCompatAlertDialogStyle);
        builder.setMessage("您尚未保存数据，是否保存！");
        // Choosing to save does not dismiss or finish here. That happens only through the finish
        // inside a successful submit.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    submit();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                // Discarding posts the string "occupationaldisease" under the tag "reset" instead
                // of any form data, then closes the screen.
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    EventBus.getDefault().post("occupationaldisease", "reset");
                    finish();
                }
        }).show();
    }
}
