/*
 * Shows a set of check boxes, chosen by the "type" intent extra, plus a free-text field, and
 * returns what the user picked over the EventBus. onCreate reads the type, wires the submit button
 * and toolbar, then builds the boxes. Each box adds or removes its label in a shared selections
 * list as it is ticked. Submitting appends any typed text, then posts the list tagged with the
 * type and closes, or shows a toast if nothing was chosen. Back and the toolbar arrow both ask
 * first through a dialog.
 */
package cn.com.belrotor.zhimaster.ui.home.health.healthfile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;

import im.yixin.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class MutilSelectionActivity extends ToolBarActivity implements View.OnClickListener {
    //先天病
    public static final String HEREDITY_HISTORY ="heredityHistory";
    //疾病
    public static final String SICK ="Sick";
    //医保
    public static final String MEDICAL_PAYMENT ="MedicalPayment";
    //过敏
    public static final String ALLERGIC_HISTORY ="allergyHistory";
    //残疾
    public static final String DISABILITY ="disability";
    //接触
    public static final String EXPOSURE_HISTORY ="exposureHistory";
    //饮食习惯
    public static final String EAT ="dietaryHabit";
    //饮酒
    public static final String DRINK_TYPE ="drinkType";
    //兄弟疾病
    public static final String BROTHER ="sibling";
    //母亲疾病
    public static final String MOTHER ="mother";
    //父亲疾病
    public static final String FATHER ="father";
    //子女疾病
    public static final String SON ="child";

    @Bind(R.id.ll_muti)
    LinearLayout mutiLayout;
    @Bind(R.id.btn_submit)
    TextView submit;
    @Bind(R.id.ll_other)
    LinearLayout other;
    @Bind(R.id.rg_sex)
    RadioGroup radioGroup;
    @Bind(R.id.tv_other)
    TextView otherText;
    @Bind(R.id.etv_other_name)
    EditText otherName;

    /**
     * Labels for the check boxes; the text of a ticked box is the exact string that ends up in the
     * posted list.
     */
    private String []medicalString={"城镇职工基本医疗保险","城镇居民基本医疗保险","新型农村合作医疗","贫困救助","商业医疗保险","全公费","全自费"};
    private String []allergicString={"青霉素","磺胺类","链霉类","头孢类","鸡蛋","牛奶","海鲜","花粉或尘螨","粉尘","洗洁剂","化妆品"};
    private String []disableString={"视力残疾","听力残疾","言语残疾","肢体残疾","智力残疾","精神残疾"};
    private String []exposureString={"化学品","毒物","射线"};
    private String []eatString={"荤素均衡","荤食为主","素食为主","嗜盐","嗜糖","嗜油"};
    private String []drinkTypeString={"白酒","啤酒","红酒","黄酒"};
    private String []sickString={"高血压","糖尿病","冠心病","慢性阻塞性肺疾病","恶性肿瘤","脑卒中","重性精神疾病","结核病","肝炎","先天畸形","其他"};



    private String type;
    private boolean ifHas =true;
    /**
     * Holds the label of every ticked box in tick order, plus the typed text once submit runs;
     * this list is what gets posted.
     */
    private List<String> selections =new ArrayList<>();
    private int typeNumber =0;
    private String defaultString ="无";
    @Override
    protected int layoutId() {
        return R.layout.activity_muti_selection;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before initData, which picks the check-box set from it; submit and the
        // dialog also use it as the EventBus tag.
        type = getIntent().getStringExtra("type");
        submit.setOnClickListener(this);
        initRadio();
        initData();
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog();
            }
        });

    }
    /**
     * The group starts hidden and the free-text row shown. The listener toggles that row: rb_male
     * shows it and sets ifHas true, while rb_female hides it and sets ifHas false.
     */
    private void initRadio(){
        radioGroup.setVisibility(View.GONE);
        other.setVisibility(View.VISIBLE);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_male:
                        other.setVisibility(View.VISIBLE);
                        ifHas = true;
                        break;
                    case R.id.rb_female:
                        other.setVisibility(View.GONE);
                        ifHas = false;
                        break;
                }
            }
        });
    }
    /**
     * Adds one CheckBox per label to mutiLayout in array order. Each listener works on the box's
     * text: ticking appends it to selections, and unticking removes the first equal entry.
     */
    private void initLayout(String [] selection) {
        for (int i = 0; i < selection.length; i++) {
            CheckBox checkBox = new CheckBox(this);
            checkBox.setText(selection[i]);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selections.add(buttonView.getText().toString());
                    } else {
                        selections.remove(buttonView.getText().toString());
                    }
                }
            });
            mutiLayout.addView(checkBox);
        }
    }
    private void initData() {
    // A switch on a String throws NullPointerException when the "type" extra is absent.
    // HEREDITY_HISTORY adds no check boxes and only relabels the free-text field. SICK and unknown
    // types also show no boxes.
    switch (type){
        case MEDICAL_PAYMENT:
            initLayout(medicalString);
            break;
        case ALLERGIC_HISTORY:
            initLayout(allergicString);
            break;
        case EXPOSURE_HISTORY:
            initLayout(exposureString);
            break;
        case DISABILITY:
            initLayout(disableString);
            break;
        case EAT:
            initLayout(eatString);
            break;
        case DRINK_TYPE:
            initLayout(drinkTypeString);
            break;
        case HEREDITY_HISTORY:
            otherText.setText("疾病名称");
            break;
        case BROTHER:
            initLayout(sickString);
            // typeNumber runs from 0 for BROTHER to 3 for SON, in the order of these cases.
            typeNumber =0;
            break;
        case MOTHER:
            initLayout(sickString);
            typeNumber =1;
            break;
        case FATHER:
            initLayout(sickString);
            typeNumber =2;
            break;
        case SON:
            initLayout(sickString);
            typeNumber =3;
            break;
        default:
            break;
    }

    }
    @Override
    protected String setTitle() {
        return null;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_submit:
                submit();
            break;

        }
    }
    /**
     * Confirm runs submit, which keeps the screen open with a toast if nothing was chosen. Cancel
     * posts the type string under the "reset" tag and finishes without posting any selections.
     */
    private void dialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AppCompatAlertDialogStyle);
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
                EventBus.getDefault().post(type,"reset");
                finish();
            }
        }).show();

    }
    private void submit(){
            // Typed text is appended only at submit time, after the ticked labels, so it is the
            // last entry. If the list is still empty afterwards, the text was blank, so a repeated
            // submit never adds the same text twice.
            if(!StringUtil.isBlank(otherName.getText().toString())||otherName.getText().toString()==null){
                selections.add(otherName.getText().toString());
            }
            if(selections.size()==0){
                mControl.showToast("请选择或填写内容！");
            }else {
                // Example: with type "drinkType" and 白酒 then 红酒 ticked, subscribers for the
                // "drinkType" tag receive a two-element list in that order.
                EventBus.getDefault().post(selections, type);
                finish();
            }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the save dialog instead of closing. Because true is returned for every key
        // code, no key press reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            dialog();
        }
        return true;
    }
}
