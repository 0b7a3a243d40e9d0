/*
 * Collects, for four kinds of relative, a list of conditions picked on a separate selection screen
 * and sends the result back over EventBus. Choosing the rb_female button in one of the four radio
 * groups opens MutilSelectionActivity with a type string. The selected list comes back on an
 * EventBus tag of the same name and is stored as a JSON array in jsonObject under that key.
 * Submitting posts jsonObject under the tag "family" and closes the screen. When nothing was
 * collected, or when the user declines in the back-arrow dialog, the screen instead posts under
 * the tag "reset".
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

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class FamilyHistoryActivity extends ToolBarActivity implements View.OnClickListener{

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
     * Holds the state the whole screen shares. The keys are "father", "mother", "sibling" and
     * "child", and each value is a JSON array of selection strings. It stays empty until a
     * selection event arrives, and it is the only payload that submit sends.
     */
    JSONObject jsonObject = new JSONObject();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initEvent();

        initRadioGroup();

        // The toolbar's back arrow opens a confirmation dialog instead of closing the screen
        // directly, so the user has to choose between posting and resetting.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog();
            }
        });
    }



    @Override
    protected int layoutId() {
        return R.layout.activity_family_history;
    }

    private void initEvent(){
        mLayoutBrother.setOnClickListener(this);
        mLayoutFather.setOnClickListener(this);
        mLayoutMother.setOnClickListener(this);
        mLayoutSon.setOnClickListener(this);

        submit.setOnClickListener(this);
    }

    @Override
    protected String setTitle() {
        return "家族病史";
    }

    /**
     * Only the submit button's id has a case here. Clicks from the four relative layouts, which
     * are also registered on this listener, reach no case and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_submit://提交数据

                // An empty object means no selection event has stored a key yet. In that case the
                // screen closes and posts the string "family" under the "reset" tag instead of
                // posting an empty object under "family".
                if(jsonObject.length() == 0){
                    finish();
                    EventBus.getDefault().post("family","reset");
                    break;
                }

                submit();
                break;
        }
    }

    /**
     * Posts the same jsonObject instance that this screen keeps filling, not a copy. It is logged
     * first, then the screen closes.
     */
    private void submit(){
        KLog.e(jsonObject);
        EventBus.getDefault().post(jsonObject,"family");
        finish();
    }

    /**
     * Receives a type string on the "reset" tag and checks that relative's rb_male button. The
     * type names match the ones passed to MutilSelectionActivity. Checking a male button fires the
     * group listener with an rb_male id, which the listener ignores, so a reset never reopens the
     * selection screen. Any other string matches no case and changes nothing.
     */
    @Subscriber(tag = "reset")
    public void resetRadioButton(String type){
        switch (type){
            case "father":
                radioButton1.setChecked(true);
                break;
            case "mother":
                radioButton2.setChecked(true);
                break;
            case "sibling":
                radioButton3.setChecked(true);
                break;
            case "child":
                radioButton4.setChecked(true);
                break;
        }
    }

    private void initRadioGroup(){
        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the female-id button reacts. For example, checking rb_female in group 1
                // opens the selection screen with type "father", and its result later arrives at
                // getSelections1 through the "father" tag. Checking the other button in a group
                // does nothing here.
                switch (checkedId){
                    case R.id.rb_female:
                        mControl.startWithString(MutilSelectionActivity.class,"type","father");
                        break;
                }
            }
        });

        radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_female_2:
                        mControl.startWithString(MutilSelectionActivity.class,"type","mother");
                        break;
                }
            }
        });

        radioGroup3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_female_3:
                        mControl.startWithString(MutilSelectionActivity.class,"type","sibling");
                        break;
                }
            }
        });

        radioGroup4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_female_4:
                        mControl.startWithString(MutilSelectionActivity.class,"type","child");
                        break;
                }
            }
        });
    }

    /**
     * Each call replaces any array stored earlier for that key, so only the latest selection per
     * relative is kept. A null list becomes a null value, and org.json's put removes the key for a
     * null value. So if "father" was the only key, a null list leaves jsonObject empty, and submit
     * then takes the reset path.
     */
    @Subscriber(tag = "father")
    public void getSelections1(List<String> list){
        try {
            jsonObject.put("father",changeListToJSONARRAY(list));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Subscriber(tag = "mother")
    public void getSelections2(List<String> list){
        try {
            jsonObject.put("mother",changeListToJSONARRAY(list));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Subscriber(tag = "sibling")
    public void getSelections3(List<String> list){
        try {
            jsonObject.put("sibling",changeListToJSONARRAY(list));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Subscriber(tag = "child")
    public void getSelections4(List<String> list){
        try {
                jsonObject.put("child",changeListToJSONARRAY(list));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null list. Otherwise it copies the strings in their original order. An
     * empty list gives an empty array, which still adds a key and so still counts toward
     * jsonObject.length().
     */
    private JSONArray changeListToJSONARRAY(List<String> list){
        JSONArray jsonArray = null;

        if(list != null){
            jsonArray = new JSONArray();

            for (int i=0;i<list.size();i++){
                jsonArray.put(list.get(i));
            }
        }
        return jsonArray;
    }

    /**
     * The positive button calls submit directly, without the empty check that the submit button's
     * onClick makes, so jsonObject is always posted under "family" on this path.
     */
    private void dialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AppCompatAlertDialogStyle);
        builder.setMessage("您尚未保存数据，是否保存！");
        builder.setPositiveButton("确定",new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
                submit();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The negative button takes the same reset path as an empty submit: it posts
                // "family" under the "reset" tag and then closes the screen.
                dialog.dismiss();
                EventBus.getDefault().post("family","reset");
                finish();
            }
        }).show();
    }
}
