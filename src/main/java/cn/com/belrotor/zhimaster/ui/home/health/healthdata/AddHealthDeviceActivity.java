/*
 * Shows whether the signed-in user has a health device of one type bound, and lets the user bind
 * or unbind it. onCreate reads the type extra from the intent ("000" is a pressure meter and "001"
 * a glucose meter) and sets the name label and picture to match. onResume calls getDevice(false),
 * whose asynchronous HealthData query fills the serial and user labels, sets the button text and
 * sets bound. The button handler addDevice reads bound to choose between a confirm-unbind dialog,
 * which calls getDevice(true), and the binding path. The binding path opens the QR capture
 * activity with the type and, for a pressure meter, the user slot chosen in a dialog.
 */
package cn.com.belrotor.zhimaster.ui.home.health.healthdata;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;
import cn.com.belrotor.zhimaster.zxing.MipcaActivityCapture;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.SaveCallback;
import com.socks.library.KLog;

import java.util.List;

public class AddHealthDeviceActivity extends ToolBarActivity {
    /**
     * AddHealthDeviceActivity$$ViewBinder writes these fields directly, so they cannot be private.
     */
    @Bind(R.id.btn_add_device)
    Button addDevice;
    @Bind(R.id.tv_name)
    TextView name;
    @Bind(R.id.tv_sn)
    TextView sn;
    @Bind(R.id.tv_user)
    TextView user;

    @Bind(R.id.iv_positive)
    ImageView imageView;
    /**
     * The type code from the launching intent. Each switch in this class handles only "000" and
     * "001"; any other value takes no branch.
     */
    private String deviceType;
    /**
     * The pressure-meter user slot that is sent to the scanner. It stays "A" unless the radio
     * group changes it, and it is not reset between dialogs, so the last choice carries over.
     */
    private String userSlot="A";
    /**
     * getDevice(false) sets this true when the record holds a serial for this type. Only a
     * successful unbind save sets it back to false.
     */
    private boolean bound=false;
    /**
     * Runs when the button is tapped. It acts on bound as last set by a query callback, so a tap
     * before the first query returns takes the binding path.
     */
    @OnClick(R.id.btn_add_device)
    public void addDevice(){
            if (bound){
                new AlertDialog.Builder(this)
                        .setMessage("确认解绑吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Unbinding goes through getDevice(true), which fetches the record
                                // again and clears this type's fields before saving, instead of
                                // editing an object held here.
                                getDevice(true);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();

            }else {
                // A pressure meter first asks which user slot (A or B) to bind and then scans. A
                // glucose meter goes straight to scanning with only the type.
                switch (deviceType){
                    case "000":
                        android.support.v7.app.AlertDialog.Builder builder=new android.support.v7.app.AlertDialog.Builder(this,R.style.ChangeNameDialogStyle);
                        LayoutInflater inflater=LayoutInflater.from(this);
                        // The view is inflated without a parent because the dialog takes ownership
                        // of it. The radio group inside this view drives userSlot.
                        View customView=inflater.inflate(R.layout.layout_select_device,null);
                        RadioGroup radioGroup=(RadioGroup)customView.findViewById(R.id.rg_device);
                        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                KLog.e(checkedId);
                                // Only rb_1 and rb_2 change userSlot; any other checked id leaves
                                // it unchanged.
                                switch (checkedId){
                                    case R.id.rb_1:
                                        userSlot="A";
                                        KLog.e("切换到A");
                                        break;
                                    case R.id.rb_2:
                                        userSlot="B";
                                        KLog.e("切换到B");
                                        break;
                                }
                            }
                        });

                        builder.setView(customView);
                        builder.setTitle("绑定用户");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // userSlot is read when the button is tapped, so whichever radio
                                // button was picked last is the slot that gets sent.
                                Intent intent=new Intent(AddHealthDeviceActivity.this,MipcaActivityCapture.class);
                                intent.putExtra("type",deviceType);
                                intent.putExtra("user",userSlot);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.show();
                        break;
                    case "001":
                        // The glucose path sends only the type, with no user slot.
                        mControl.startWithString(MipcaActivityCapture.class,"type",deviceType);
                        break;
                }
            }
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent=getIntent();
        // The type must be read here, before any click or resume, because addDevice and getDevice
        // both switch on it.
        deviceType=intent.getStringExtra("type");
        // Only the two known types set a label and a picture; any other type leaves the layout as
        // it is.
        if (deviceType.equals("000")){
            name.setText("YE680A电子血压计(GPRS版)");
            imageView.setImageResource(R.drawable.bloodpressure);
        }else if(deviceType.equals("001")){
            name.setText("309悦优血糖仪IV型(GPRS版)");
            imageView.setImageResource(R.drawable.bloodglucose);
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Querying again on every resume makes the labels and bound reflect any binding that was
        // done in another activity before this one came back to the front.
        getDevice(false);
    }
    @Override
    protected int layoutId() {
        return R.layout.activity_add_device;
    }

    @Override
    protected String setTitle() {
        return "添加健康设备";
    }

    /**
     * Reads the current user's HealthData record; only the first row returned is used. With unbind
     * true it nulls this type's fields, saves, then reloads with false. With unbind false it only
     * refreshes the labels and this.bound.
     */
    private void getDevice(final boolean unbind){
        AVQuery<AVObject> query= AVQuery.getQuery("HealthData");
        query.whereEqualTo("user", AVUser.getCurrentUser());
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e==null&&list!=null&list.size()!=0){
                    AVObject avObject=list.get(0);
                    if (unbind){
                        switch (deviceType) {
                            case "000":
                                // A pressure meter clears both its serial and its user slot. A
                                // glucose meter has only a serial to clear.
                                avObject.put("pressureSN",null);
                                avObject.put("pressureUser",null);
                                break;
                            case "001":
                                avObject.put("glucoseSN",null);
                                break;
                        }
                        // On success, bound is reset and getDevice(false) runs again so the labels
                        // and button show the unbound state. A failed save changes nothing on
                        // screen.
                        avObject.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(AVException e) {
                                if (e==null){
                                    mControl.showToast("解绑成功");
                                    AddHealthDeviceActivity.this.bound=false;
                                    getDevice(false);
                                }
                            }
                        });


                    }else{
                        // snField selects the serial column for this type. Whether that column is
                        // non-empty decides bound.
                        String snField = null;
                        switch (deviceType) {
                            case "000":
                                snField = "pressureSN";
                                break;
                            case "001":
                                snField = "glucoseSN";
                                break;
                        }
                        // A device counts as bound only when the serial is neither null nor empty;
                        // for example, a pressureSN of "" is shown as unbound.
                        if (list.get(0).getString(snField) != null && !list.get(0).getString(snField).equals("")) {
                            addDevice.setText("解绑设备");
                            switch (deviceType) {
                                case "000":
                                    sn.setText("当前设备FN码：" + list.get(0).getString("pressureSN"));
                                    // The label shows the stored slot followed by a user suffix;
                                    // for example, a pressureUser of "B" shows slot B.
                                    user.setText("当前绑定用户：" + list.get(0).getString("pressureUser") + "用户");
                                    break;
                                case "001":
                                    sn.setText("当前设备FN码：" + list.get(0).getString("glucoseSN"));
                                    // Glucose meters have no user slot, so the user label is
                                    // cleared.
                                    user.setText("");
                                    break;
                            }
                            AddHealthDeviceActivity.this.bound=true;
                        }else{
                            sn.setText("当前设备FN码：尚未绑定设备");
                            switch (deviceType) {
                                case "000":
                                    user.setText("当前绑定用户：尚未绑定用户");
                                    break;
                                case "001":
                                    user.setText("");
                                    break;
                            }
                            addDevice.setText("绑定设备");
                        }
                    }

                }else{
                    // No record or a query error is shown as unbound. The button text and bound
                    // keep their previous values.
                    sn.setText("当前设备FN码：尚未绑定设备");
                    switch (deviceType) {
                        case "000":
                            user.setText("当前绑定用户：尚未绑定用户");
                            break;
                        case "001":
                            user.setText("");
                            break;
                    }
                }
            }
        });
    }
}
