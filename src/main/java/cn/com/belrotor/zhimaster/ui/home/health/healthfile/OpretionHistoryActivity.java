/*
 * Records up to two entries, each a name and a date, for the history kind given by the "type"
 * intent extra. Both date rows open one shared TimePopupWindow, and index remembers which row
 * opened it so that onTimeSelect writes the formatted date into timeS1 or timeS2. submit validates
 * with check, then builds a JSONArray and posts it under type as the EventBus tag. Back navigation
 * goes through dialog, which either submits or posts type under "reset".
 */
package cn.com.belrotor.zhimaster.ui.home.health.healthfile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;
import cn.com.belrotor.zhimaster.utils.DateUtil;

import com.bigkoo.pickerview.TimePopupWindow;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * @描述 手术外伤输血史Activity
 */
public class OpretionHistoryActivity extends ToolBarActivity implements View.OnClickListener, TimePopupWindow.OnTimeSelectListener {

    /**
     * A single picker serves both date rows. Its selection is routed by index.
     */
    private TimePopupWindow pvTime;

    @Bind(R.id.layout_birthday)
    RelativeLayout time1;
    @Bind(R.id.layout_birthday_1)
    RelativeLayout time2;
    @Bind(R.id.etv_name)
    EditText name1;
    @Bind(R.id.etv_name_1)
    EditText name2;
    @Bind(R.id.btn_submit)
    TextView submit;
    @Bind(R.id.tv_birthday)
    TextView timeS1;
    @Bind(R.id.tv_birthday_1)
    TextView timeS2;
    private String type;
    /**
     * 1 targets timeS1 and any other value targets timeS2. onClick sets it before showing the
     * picker, so a pick always lands on the row that was tapped.
     */
    private int index = 1;

    public static final String OPERATION = "surgery";
    public static final String BLOOD = "transfusion";
    public static final String TRAUMA = "trauma";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker offers year, month and day, and starts at the current date.
        pvTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        pvTime.setTime(new Date());
        pvTime.setOnTimeSelectListener(this);
        initEvent();
        // type is read after the listeners are attached. That still works, because it is only used
        // later in submit and dialog.
        type = getIntent().getStringExtra("type");
        //设置返回按钮监听事件
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog();
            }
        });
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_history_operation;
    }

    @Override
    protected String setTitle() {
        return null;
    }

    /**
     * 注册点击事件
     */
    private void initEvent() {
        time1.setOnClickListener(this);
        time2.setOnClickListener(this);
        submit.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Tapping a row only records the row and shows the picker at the bottom of rl_root_view.
        // The date text changes later, in onTimeSelect.
        switch (v.getId()) {
            case R.id.btn_submit:
                submit();
                break;
            case R.id.layout_birthday:
                index = 1;
                pvTime.showAtLocation(findViewById(R.id.rl_root_view), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.layout_birthday_1:
                index = 2;
                pvTime.showAtLocation(findViewById(R.id.rl_root_view), Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    /**
     * 获取数据并提供Post
     */
    private void submit(){
        // The first entry is always added once check passes. The second entry is added only when
        // name2 is not empty, which check has already paired with a date.
        if (check()) {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("name",name1.getText().toString());
                jsonObject.put("time",timeS1.getText().toString());
                jsonArray.put(jsonObject);
                if (!name2.getText().toString().equals("")) {
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("name",name2.getText().toString());
                    jsonObject1.put("time",timeS2.getText().toString());
                    jsonArray.put(jsonObject1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The tag is whatever the "type" extra held, so the same screen serves several history
            // kinds. The screen closes only after a successful post.
            EventBus.getDefault().post(jsonArray,type);
            finish();
        }
    }

    @Override
    public void onTimeSelect(Date date) {
        // DateUtil.getDate formats the picked Date into the text shown and later sent as "time".
        if (index == 1) {
            timeS1.setText(DateUtil.getDate(date));
        } else {
            timeS2.setText(DateUtil.getDate(date));
        }
    }

    private boolean check() {
        // Rules are checked in order, and only the first failing one shows its toast. The order
        // is: name without date for row 1 and then row 2, date without name for row 2 and then row
        // 1, and finally all four fields empty. For example, name1 "A" with an empty timeS1
        // triggers the first rule and returns false.
        if (!name1.getText().toString().equals("") && timeS1.getText().toString().equals("")) {
            mControl.showToast("请选择时间");
        } else if (!name2.getText().toString().equals("") && timeS2.getText().toString().equals("")) {
            mControl.showToast("请选择时间");
        } else if (!timeS2.getText().toString().equals("") && name2.getText().toString().equals("")) {
            mControl.showToast("请输入名称");
        } else if (!timeS1.getText().toString().equals("") && name1.getText().toString().equals("")) {
            mControl.showToast("请输入名称");
        } else if (timeS1.getText().toString().equals("") && name1.getText().toString().equals("") && timeS2.getText().toString().equals("") && name2.getText().toString().equals("")) {
            mControl.showToast("请输入");
        } else {
            return true;
        }
        return false;
    }

    private void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(OpretionHistoryActivity.this, R.style.AppCompatAlertDialogStyle);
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
                    // Discarding posts the type string itself under the tag "reset", then finishes
                    // without sending any entries.
                    EventBus.getDefault().post(type,"reset");
                    finish();
                }
        }).show();
    }
}
