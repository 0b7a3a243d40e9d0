/*
 * Shows a form for one history record: surgery, trauma or blood transfusion, chosen by the "type"
 * intent extra, which also sets the title. Two date rows share one year-month-day picker. A tap
 * records in index which row opened the picker, and onTimeSelect later writes the formatted date
 * into that row's text view. A radio group shows or hides the llhas section. The view fields are
 * used in onCreate right after super.onCreate, so they must be bound by then.
 */
package cn.com.belrotor.zhimaster.ui.home.health.healthfile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;
import cn.com.belrotor.zhimaster.utils.DateUtil;

import com.bigkoo.pickerview.TimePopupWindow;

import java.util.Date;

public class PersonalOperationActivity extends ToolBarActivity implements View.OnClickListener, TimePopupWindow.OnTimeSelectListener {
    //历史信息
    public static final int OPRETION = 0;//手术
    public static final int TRAUMA = 1; //外伤
    public static final int BLOOD = 2; // 输血
    @Bind(R.id.layout_birthday)
    RelativeLayout time1;
    @Bind(R.id.layout_birthday_1)
    RelativeLayout time2;
    @Bind(R.id.etv_name)
    EditText name;
    @Bind(R.id.etv_name_1)
    EditText name1;
    @Bind(R.id.tv_birthday)
    TextView selectTime;
    @Bind(R.id.tv_birthday_1)
    TextView selectTime1;
    @Bind(R.id.ll_has)
    LinearLayout llhas;
    @Bind(R.id.rg_sex)
    RadioGroup radioGroup;
    @Bind(R.id.btn_submit)
    TextView submit;
    /**
     * Holds OPRETION, TRAUMA or BLOOD, and stays OPRETION when the intent has no "type" extra.
     */
    private int type = OPRETION; //界面显示
    private TimePopupWindow pvTime;
    /**
     * Records which date row opened the picker: 1 for selectTime, 2 for selectTime1. onClick sets
     * it before showing the picker.
     */
    private int index = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A value outside 0 to 2 matches no case, so the switch below leaves the title as it was.
        type = getIntent().getIntExtra("type", OPRETION);
        switch (type) {
            case OPRETION:
                setTitle("手术");
                break;
            case TRAUMA:
                setTitle("外伤");
                break;
            case BLOOD:
                setTitle("输血");
                break;
        }
        // Checking rb_male shows llhas and checking rb_female hides it, and any other id leaves it
        // as it is.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_male:
                        llhas.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_female:
                        llhas.setVisibility(View.GONE);
                        break;
                }
            }
        });
        initEvent();
        // One picker serves both date rows. It opens on the current date and reports each choice
        // to onTimeSelect.
        pvTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        pvTime.setTime(new Date());
        pvTime.setOnTimeSelectListener(this);
    }

    private void initEvent() {
        time1.setOnClickListener(this);
        time2.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_history_operation;
    }

    @Override
    protected String setTitle() {
        return "手术";
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Setting index before the picker opens decides where the chosen date goes. For
            // example, a tap on layout_birthday_1 sets 2, so the date lands in selectTime1.
            case R.id.layout_birthday:
                index = 1;
                // The popup is anchored to rl_root_view and placed at the bottom with no offset.
                pvTime.showAtLocation(findViewById(R.id.rl_root_view), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.layout_birthday_1:
                index = 2;
                pvTime.showAtLocation(findViewById(R.id.rl_root_view), Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    @Override
    public void onTimeSelect(Date date) {
        // DateUtil.getDate turns the chosen date into text. The row it goes to is the one tapped
        // last, so each pick overwrites only that row.
        switch (index) {
            case 1:
                selectTime.setText(DateUtil.getDate(date));
                break;
            case 2:
                selectTime1.setText(DateUtil.getDate(date));
                break;
        }
    }
}
