/*
 * Lets the user fill in five living-environment answers (kitchen, fuel, water, toilet and
 * livestock) by picking each one from a bottom popup that holds a single NumberPicker. The answers
 * are then saved as one JSON object in the "lifeEnviroment" column of a HealthFile AVObject.
 * Tapping a row loads that row's option array into the shared picker and records the row in
 * currentTextView; confirm writes the picked entry back to that row's TextView. Submitting checks
 * that all five fields are filled, then creates the record or updates the stored one. The toolbar
 * back arrow first asks whether to save.
 */
package cn.com.belrotor.zhimaster.ui.home.health.healthfile;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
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

public class LifeEnviromentActivity extends ToolBarActivity implements View.OnClickListener{
    @Bind(R.id.layout_kitchen)
    RelativeLayout layoutKitchen;
    @Bind(R.id.layout_wc)
    RelativeLayout layoutWc;
    @Bind(R.id.layout_fire)
    RelativeLayout layoutFire;
    @Bind(R.id.layout_animal)
    RelativeLayout layoutAnimal;
    @Bind(R.id.layout_water)
    RelativeLayout layoutWter;
    @Bind(R.id.tv_wc)
    TextView wc;
    @Bind(R.id.tv_water)
    TextView water;
    @Bind(R.id.tv_fire)
    TextView fire;
    @Bind(R.id.tv_animal)
    TextView animal;
    @Bind(R.id.tv_kitchen)
    TextView kitchen;
    @Bind(R.id.btn_submit)
    TextView submit;
    /**
     * Rebuilt by initPopWindow on every row tap around the same pw_sign_up view, so dismiss calls
     * act on the most recently shown instance.
     */
    private PopupWindow popupWindow;
    /**
     * Names the row whose picker is open, as one of "kitchen", "fire", "water", "wc" or "animal";
     * confirm reads it to choose both the array and the target TextView.
     */
    private String currentTextView=null;
    private NumberPicker timePicker;
    private View pw_sign_up;
    /**
     * Each option array has six entries, so the picker value is used directly as an index into the
     * array that was shown; for example, picking the third fuel entry gives value 2, and fire
     * shows fireString[2].
     */
    private String[] kitchenString={"无","油烟机","换气扇","烟囱","",""};
    private String[] fireString={"液化气","煤","天然气","沼气","柴火","其他"};
    private String[] waterString={"自来水","经过净化的过滤水","井水","河湖水","塘水","其他"};
    private String[] wcString={"卫生厕所","一格或两格粪池式","马桶","露天粪坑","简易棚厕",""};
    private String[] animalString={"单设","室内","室外","","",""};
    /**
     * Passed to RedPackageUtil.getRedPackaege only after a save succeeds.
     */
    private View pw_sign_up1;
    private PopupWindow popupWindow1;
    private int number=0;
    private String objectId=null;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both popup layouts are inflated once and reused, and the picker is looked up once from
        // the first one, so all five rows share one NumberPicker and one pair of confirm and
        // dismiss buttons.
        pw_sign_up = LayoutInflater.from(this).inflate( R.layout.popwindow_time_picker, null);
        pw_sign_up1 = LayoutInflater.from(this).inflate( R.layout.layout_red_package, null);
        timePicker = (NumberPicker) pw_sign_up.findViewById(R.id.np_time);
        objectId=mControl.getHealthFileId(this);
        initEvent();
        // Uses the same column name that submit saves under.
        RedPackageUtil.getDetail(this,"lifeEnviroment");
        // The back arrow goes through dialog() so that leaving the screen first offers to save.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog();
            }
        });
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_life_eviroment;
    }

    @Override
    protected String setTitle() {
        return "生活环境";
    }

    private void initEvent() {
        layoutAnimal.setOnClickListener(this);
        layoutFire.setOnClickListener(this);
        layoutKitchen.setOnClickListener(this);
        layoutWc.setOnClickListener(this);
        layoutWter.setOnClickListener(this);
        // Confirm and dismiss sit inside the popup layout, not the activity layout, so they are
        // wired through pw_sign_up; all of these clicks go to onClick below.
        pw_sign_up.findViewById(R.id.tv_comfirm).setOnClickListener(this);
        pw_sign_up.findViewById(R.id.tv_dismiss).setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_submit:
                submit();
                break;
            // Each row tap shows the popup and then records the row within the same click, so
            // currentTextView is already set by the time confirm can be pressed.
            case R.id.layout_kitchen:
                initPopWindow(kitchenString);
                currentTextView="kitchen";
                break;
            case R.id.layout_fire:
                initPopWindow(fireString);
                currentTextView="fire";
                break;
            case R.id.layout_water:
                initPopWindow(waterString);
                currentTextView="water";
                break;
            case R.id.layout_wc:
                initPopWindow(wcString);
                currentTextView="wc";
                break;
            case R.id.layout_animal:
                initPopWindow(animalString);
                currentTextView="animal";
                break;
            case R.id.tv_dismiss:
                if(popupWindow!=null){
                    popupWindow.dismiss();
                }
                break;
            // Turns the picker value into a string from the recorded row's array, writes it to
            // that row's TextView, and then closes the popup.
            case R.id.tv_comfirm:
                int index;
                switch (currentTextView){
                    case "kitchen":
                        index=timePicker.getValue();
                        kitchen.setText(kitchenString[index]);
                        break;
                    case "fire":
                        index=timePicker.getValue();
                        fire.setText(fireString[index]);
                        break;
                    case "water":
                        index=timePicker.getValue();
                        water.setText(waterString[index]);
                        break;
                    case "wc":
                        index=timePicker.getValue();
                        wc.setText(wcString[index]);
                        break;
                    case "animal":
                        index=timePicker.getValue();
                        animal.setText(animalString[index]);
                        break;
                }
                popupWindow.dismiss();
                break;
        }
    }
    /**
     * Runs only when check passes; the five texts go into the JSON under the keys livestock,
     * kitchen, water, washroom and fuel, and the whole object is stored in one column.
     */
    private void submit(){
        if(check()){
            JSONObject json = new JSONObject();
            try {
                json.put("livestock",animal.getText().toString());
                json.put("kitchen",kitchen.getText().toString());
                json.put("water",water.getText().toString());
                json.put("washroom",wc.getText().toString());
                json.put("fuel",fire.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            saveHealthFile(json,"lifeEnviroment");
            // Posted with the tag "getDetail" as soon as the save is started, without waiting for
            // its callback.
            EventBus.getDefault().post(true,"getDetail");
        }
    }

    /**
     * Shows a single toast and returns false if StringUtil.isBlank reports any one of the five
     * fields' texts as blank; otherwise it returns true.
     */
    private boolean check(){
        boolean flag=true;
        if(StringUtil.isBlank(kitchen.getText().toString())||StringUtil.isBlank(wc.getText().toString())||StringUtil.isBlank(fire.getText().toString())||StringUtil.isBlank(water.getText().toString())||StringUtil.isBlank(animal.getText().toString())){
            mControl.showToast("请完善生活环境资料！");
            flag=false;
        }
        return flag;
    }

    /**
     * With no stored record, this creates a new HealthFile linked to the current user. Otherwise
     * it updates only the columnName column of the stored object. Both paths show the red-package
     * popup and finish when the save succeeds.
     */
    public void saveHealthFile(final JSONObject json, final String columnName){
        KLog.e(mControl.getHealthFileId(this));
        if(mControl.hasHealthFile(this)==false){
            // The new record gets only this column plus a user pointer to the current AVUser.
            final AVObject avObject=new AVObject("HealthFile");
            avObject.put(columnName,json);
            avObject.put("user", AVUser.getCurrentUser());
            avObject.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                    KLog.e(e);
                    // A failed save keeps the screen and its entries, so the user can submit again.
                    if(e!=null){
                        mControl.showToast("网络异常！");
                        return;
                    }
                    KLog.e(avObject.getObjectId());
                    // Stores the new object's id so later saves in the update branch can address
                    // it through getHealthFileId.
                    mControl.setHealthFileId(avObject.getObjectId(),LifeEnviromentActivity.this);
                    mControl.showToast("资料提交成功！");
                    RedPackageUtil.getRedPackaege(popupWindow1,pw_sign_up1,LifeEnviromentActivity.this,true);
                    finish();
                }
            });
        }else{
            KLog.e(mControl.getHealthFileId(this));
            // createWithoutData refers to the stored record by its id without fetching it first,
            // and only columnName is put on it before saving.
            final AVObject healthFile= AVObject.createWithoutData("HealthFile",mControl.getHealthFileId(this));
            healthFile.put(columnName,json);
            healthFile.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                    KLog.e(e);
                    // Only a save without error goes on to store the id, the red-package popup and
                    // finish(); a failed one keeps the screen and its entries.
                    if(e==null){
                    mControl.showToast("资料提交成功！");
                    }else {
                        mControl.showToast("网络异常！");
                        return;
                    }
                    // The id written back is the one the object was created with, so the stored id
                    // stays the same.
                    mControl.setHealthFileId(healthFile.getObjectId(), LifeEnviromentActivity.this);
                    RedPackageUtil.getRedPackaege(popupWindow1, pw_sign_up1, LifeEnviromentActivity.this, true);
                    finish();
                }
            });
        }
    }

    /**
     * Loads the array into the shared picker with the range 0 to length minus 1, then shows a
     * fresh popup at the bottom of rl_root_view; a six-entry array gives a range of 0 to 5.
     */
    private void initPopWindow(String[] stringArrays) {
        timePicker.setDisplayedValues(stringArrays);
        timePicker.setMinValue(0);
        timePicker.setMaxValue(stringArrays.length - 1);

        // The popup is full width and as tall as its content; it is focusable so it receives
        // touches and the back key while shown.
        popupWindow = new PopupWindow(pw_sign_up, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that, together with setOutsideTouchable, a tap outside
        // the popup can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.PopupWindowStyle);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        popupWindow.setOutsideTouchable(true);
        // If showing fails, the popup is dismissed, but the caller still records the row.
        try {
            popupWindow.showAtLocation(findViewById(R.id.rl_root_view), Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            popupWindow.dismiss();
        }
    }
    /**
     * "确定" calls submit(), which closes the screen only after a successful save, so a failed check
     * or a failed save leaves the user here; "取消" dismisses the dialog and finishes without
     * saving.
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
                finish();
            }
        }).show();
    }
}
