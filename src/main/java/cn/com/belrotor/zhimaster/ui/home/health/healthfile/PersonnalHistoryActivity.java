/*
 * Collects a personal medical history from four radio groups, each of which opens a follow-up
 * screen when its rb_female option becomes checked. Those screens send back JSONArrays over
 * EventBus, and the Subscriber methods store them in the shared jsonObject under the keys disease,
 * surgery, trauma and transfusion. Submit, or confirming the back-navigation dialog, posts the
 * collected object under the tag personnalHistory and closes the screen. Submitting with nothing
 * collected, or cancelling the dialog, posts under the tag reset instead. A reset event carrying a
 * category name checks that category's rb_male button.
 */
package cn.com.belrotor.zhimaster.ui.home.health.healthfile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;

import com.socks.library.KLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PersonnalHistoryActivity extends ToolBarActivity implements View.OnClickListener {
    @Bind(R.id.layout_father)
    RelativeLayout mLayoutFather;
    @Bind(R.id.layout_mother)
    RelativeLayout mLayoutMother;
    @Bind(R.id.layout_brother)
    RelativeLayout mLayoutBrother;
    @Bind(R.id.layout_son)
    RelativeLayout mLayoutSon;
    @Bind(R.id.rg_1)
    RadioGroup radioGroup1;
    @Bind(R.id.rg_2)
    RadioGroup radioGroup2;
    @Bind(R.id.rg3)
    RadioGroup radioGroup3;
    @Bind(R.id.rg_4)
    RadioGroup radioGroup4;
    @Bind(R.id.btn_submit)
    TextView submit;

    @Bind(R.id.rb_male)
    RadioButton radioButton1;
    @Bind(R.id.rb_male_2)
    RadioButton radioButton2;
    @Bind(R.id.rb_male_3)
    RadioButton radioButton3;
    @Bind(R.id.rb_male_4)
    RadioButton radioButton4;
    /**
     * Shared between the four subscribers and the submit paths. JSONObject.put replaces an
     * existing key, so a repeated result for the same category keeps only the latest array.
     */
    JSONObject jsonObject = new JSONObject();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initEvent();
        initRadioGroup();
        // The toolbar's navigation button opens the save prompt instead of leaving the screen
        // directly.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog();

            }
        });

    }

    @Override
    protected int layoutId() {
        return R.layout.activity_personnal_history;
    }


    private void initEvent() {

        mLayoutBrother.setOnClickListener(this);
        mLayoutFather.setOnClickListener(this);
        mLayoutMother.setOnClickListener(this);
        mLayoutSon.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    protected String setTitle() {
        return "既往史";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A length of zero means no subscriber has stored anything yet. The empty object is
            // then not sent; instead the string personnalHistory is posted under the tag reset.
            // finish() does not stop the method, so the post after it still runs.
            case R.id.btn_submit:
                if (jsonObject.length() == 0)
                {
                    finish();
                    EventBus.getDefault().post("personnalHistory","reset");
                } else {
                    EventBus.getDefault().post(jsonObject,"personnalHistory");
                    finish();
                }


                break;

        }
    }


    private void initRadioGroup() {
        // A listener fires only when the checked id in its group changes. In each group only the
        // rb_female id starts a screen, and every other id is ignored.
        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_female:
                        mControl.start(PersonnalSickHistoryActivity.class);
                        break;
                }
            }
        });

        radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_female_2:
                        // The type extra uses the same string as the Subscriber tag and jsonObject
                        // key for its category; surgery, trauma and transfusion all share
                        // OpretionHistoryActivity.
                        mControl.startWithString(OpretionHistoryActivity.class,"type","surgery");
                        break;
                }
            }
        });
        radioGroup3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_female_3:
                        mControl.startWithString(OpretionHistoryActivity.class,"type","trauma");
                        break;
                }
            }
        });
        radioGroup4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_female_4:
                        mControl.startWithString(OpretionHistoryActivity.class,"type","transfusion");
                        break;
                }
            }
        });

    }



    /**
     * Stores the array under transfusion. A JSONException is only printed, which leaves any
     * earlier value for that key in place.
     */
    @Subscriber(tag = "transfusion")
    public void getSelections1(JSONArray jsonObjec) {
        KLog.e("blooed event bus");

        try {
            jsonObject.put("transfusion",jsonObjec);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    @Subscriber(tag = "surgery")
    public void getSelections2(JSONArray jsonObjec) {
        KLog.e("opretion event bus");

        try {
            jsonObject.put("surgery",jsonObjec);
        } catch (JSONException e) {
            e.printStackTrace();
        }



    }
    @Subscriber(tag = "trauma")
    public void getSelections3(JSONArray jsonObjec) {
        KLog.e("trauma event bus");

        try {
            jsonObject.put("trauma",jsonObjec);
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }



    /**
     * Here the tag and the key differ: results tagged PersonnalSickHistory are stored under
     * disease.
     */
    @Subscriber(tag = "PersonnalSickHistory")
    public void getSelections4(JSONArray jsonObjec) {
        KLog.e("PersonnalSickHistory event bus");
        try {
            jsonObject.put("disease",jsonObjec);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        }


    /**
     * Confirming posts jsonObject even when it is empty, unlike submit. Cancelling posts under the
     * reset tag, the same as an empty submit. Both choices finish the activity.
     */
    private void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setMessage("您尚未保存数据，是否保存！");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                KLog.e(jsonObject);
                EventBus.getDefault().post(jsonObject,"personnalHistory");
                finish();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                EventBus.getDefault().post("personnalHistory","reset");
                finish();
            }
        }).show();

    }

    /**
     * The type names a category and checks that category's rb_male button. Any other string,
     * including personnalHistory, matches no case and changes nothing.
     */
    @Subscriber(tag = "reset")
    public void resetRadioButton(String type)
    {
        switch (type)
        {
            case "PersonnalSickHistory":
                radioButton1.setChecked(true);
                break;
            case "surgery":
                radioButton2.setChecked(true);
                break;
            case "trauma":
                radioButton3.setChecked(true);
                break;
            case "transfusion":
                radioButton4.setChecked(true);
                break;


        }
    }
}
