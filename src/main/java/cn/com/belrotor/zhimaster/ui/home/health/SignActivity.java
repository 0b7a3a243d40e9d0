/*
 * Online signing screen for a health service: the user picks a station, a xiaoqu, a room and a
 * doctor in other screens, types name, ID number, phone and SMS code, then submits. onClick opens
 * those pickers only after the pick each one depends on, which is the station before xiaoqu and
 * doctor, and the xiaoqu before the room. The picks come back as bus events to getCity and
 * getDoctor, which fill the id and room-part fields. The code button first counts Health records
 * with the phone and asks AVOS Cloud for an SMS code only when there are none. Submitting runs
 * saveHealthFile's checks, then sign and getUser chain the Property lookup, sign-up or login, the
 * Health save and a closing dialog, reading those shared fields.
 */
package cn.com.belrotor.zhimaster.ui.home.health;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.belrotor.zhimaster.App;
import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;
import cn.com.belrotor.zhimaster.model.bus.CommuniBus;
import cn.com.belrotor.zhimaster.model.bus.LoginBus;
import cn.com.belrotor.zhimaster.ui.home.health.healthfile.HealthFileActivity;
import cn.com.belrotor.zhimaster.ui.user.register.firstpage.NewRegisterActivity;
import cn.com.belrotor.zhimaster.ui.user.register.firstpage.NewRegisterActivity2;
import cn.com.belrotor.zhimaster.utils.StringUtils;
import cn.com.belrotor.zhimaster.utils.TextUtil;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.CountCallback;
import com.avos.avoscloud.GetCallback;
import com.avos.avoscloud.LogInCallback;
import com.avos.avoscloud.RequestMobileCodeCallback;
import com.avos.avoscloud.SaveCallback;
import com.socks.library.KLog;
import com.squareup.otto.Subscribe;

import im.yixin.sdk.util.StringUtil;

import org.simple.eventbus.Subscriber;

public class SignActivity extends ToolBarActivity implements View.OnClickListener {
    /**
     * Fields marked with Bind are package-visible because SignActivity$$ViewBinder assigns them
     * directly.
     */
    @Bind(R.id.ll_community_name)
    LinearLayout mLayoutcommunityName;
    @Bind(R.id.tv_community_name)
    TextView communityName;
    //美化后的对话框布局
    private View pw_sign_up;
    //配合美化的对话框显示的popwindow
    private PopupWindow popupWindow;

    @Bind(R.id.rl_room_name)
    RelativeLayout mLayoutRoomName;
    @Bind(R.id.rl_xiaoqu_name)
    RelativeLayout mLayoutXiaoquName;
    @Bind(R.id.tv_xiaoqu_name)
    TextView xiaoquName;
    @Bind(R.id.tv_room_name)
    TextView roomName;
    @Bind(R.id.tv_service_type)
    TextView serviceType;
    @Bind(R.id.etv_name)
    EditText name;
    @Bind(R.id.btn_appointment)
    Button appointment;
    String[] city = {"基本医疗服务",  "基本公共卫生服务","基本卫生服务","所有"};
    @Bind(R.id.rl_doctor)
    RelativeLayout mLayoutDoctor;
    @Bind(R.id.tv_doctor_name)
    TextView doctorName;
    @Bind(R.id.tv_doctor_phone)
    TextView doctorPhone;
    @Bind(R.id.tv_telephone)
    TextView doctorTelePhone;
    @Bind(R.id.etv_phone)
    EditText phone;
    @Bind(R.id.btn_code)
    Button codeButton;
    @Bind(R.id.etv_code)
    EditText code;
    @Bind(R.id.etv_idcard)
    EditText idNumber;
    ProgressDialog progressDialog;


    @Bind(R.id.rl_code)
    RelativeLayout rlCode;
    private String cityName;
    private CommuniBus bus;
    /**
     * Object id of the chosen HealthStation from a "name" event; while it is null the xiaoqu and
     * doctor rows refuse to open.
     */
    private String healthStationId;
    /**
     * Set by a "xiaoqu" event; it gates the room row and becomes the Xiaoqu pointer in the
     * Property query and on a new user.
     */
    private String xiaoquId;
    private String address;
    /**
     * buildingNo, roomNo and unitNo come from a "house" event, and sign matches them against the
     * building, room and unit columns of Property.
     */
    private String buildingNo;
    private String roomNo;
    private String unitNo;
    /**
     * Set by getDoctor and stored as the Doctor pointer on the Health record.
     */
    private String doctorId;
    CountDownTimer mCountDownTimer;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The popup layout must exist before initEvent, which looks up two views inside it.
        pw_sign_up = LayoutInflater.from(this).inflate(R.layout.layout_red_package, null);
        initEvent();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_sign_1;
    }

    @Override
    protected String setTitle() {
        return "在线签约";
    }
    /**
     * All taps, including those on the two popup views, are routed to this activity's onClick.
     */
    private  void  initEvent(){
        mLayoutcommunityName.setOnClickListener(this);
        mLayoutRoomName.setOnClickListener(this);
        serviceType.setOnClickListener(this);
        appointment.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        mLayoutDoctor.setOnClickListener(this);
        mLayoutXiaoquName.setOnClickListener(this);
        pw_sign_up.findViewById(R.id.iv_dismiss).setOnClickListener(this);
        pw_sign_up.findViewById(R.id.iv_red_package_bt).setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_service_type:
                mControl.start(ServiceTypeActivity.class);
                break;
            case R.id.ll_community_name:
                // The chosen station is handled by getCity when a CommuniBus event tagged "name"
                // arrives.
                mControl.startWithString(NewRegisterActivity.class,"type","Health");
                break;

            case R.id.btn_appointment:
                saveHealthFile();
                break;
            case R.id.btn_code:
                if (StringUtils.isEmpty(phone.getText().toString())){
                    mControl.showToast("请输入手机号码！");
                }else{
                    // Any existing Health record with this phone blocks a second signing, so no
                    // SMS code is sent.
                    AVQuery<AVObject> numberQuery = AVQuery.getQuery("Health");
                    numberQuery.whereEqualTo("mobilePhone", phone.getText().toString());
                    numberQuery.countInBackground(new CountCallback() {
                        @Override
                        public void done(int i, AVException e) {
                            if (i != 0) {
                                mControl.showToast("您已签约，请勿重复签约！");
                            } else {
                                // Only a successful request starts the countdown; a failed one
                                // shows nothing and leaves the button enabled.
                                AVOSCloud.requestSMSCodeInBackground(phone.getText().toString(), new RequestMobileCodeCallback() {
                                    @Override
                                    public void done(AVException avException) {
                                        if (avException == null) {
                                            countdown();
                                            mControl.showToast("验证码已发送");
                                        }
                                    }
                                });
                            }
                        }
                    });
                }

                break;
            case R.id.rl_xiaoqu_name:
                // Each picker row checks the pick it depends on and returns early with a toast
                // when that pick is missing.
                if (healthStationId==null){
                    mControl.showToast("请先选择相应的卫生服务站");
                    return;
                }
                mControl.startWithString(HealthCommunityActivity.class,"healthStationId",healthStationId);
                break;
            case R.id.rl_room_name:
                if (xiaoquId==null){
                    mControl.showToast("请先选择相应的小区");
                    return;
                }
                mControl.startWithString(NewRegisterActivity2.class,"id",xiaoquId);
                break;
            case R.id.rl_doctor:
                if (healthStationId==null){
                    mControl.showToast("请先选择相应的卫生服务站");
                    return;
                }
                mControl.startWithString(DoctorActivity.class, "healthStationId", healthStationId);
                break;
            default:
                break;


        }
    }
    @Subscribe
    public void getCity(CommuniBus communi) {
        //城市
        if (communi.getTag().equals("city")) {
            cityName = communi.getCommunity().getCityName();
        }
        //卫生服务站
        if (communi.getTag().equals("name")) {
            KLog.e("应该走这里");
            bus=communi;
            // The station label is the stored city name followed by the station name, and it later
            // becomes the start of the Health address.
            communityName.setText(cityName+communi.getCommunity().getName());
            address=communi.getCommunity().getName();
            healthStationId=communi.getCommunity().getObjectId();
            KLog.e(healthStationId);
        }
        //房间
        if (communi.getTag().equals("house")) {
            buildingNo=communi.getCommunity().getBuildingNo();
            // In a "house" event the community's room number holds the unit and its name holds the
            // room.
            unitNo=communi.getCommunity().getRoomNo();
            roomNo=communi.getCommunity().getName();
            // The room label is built as building, unit and room joined by spaces. For example
            // "3", "2" and "502" give "3 2 502".
            roomName.setText(buildingNo+" "+unitNo+" "+roomNo);

        }
        if (communi.getTag().equals("xiaoqu")) {
            xiaoquId=communi.getCommunity().getObjectId();
            xiaoquName.setText(communi.getCommunity().getName());

        }
    }

    private void   saveHealthFile(){
        // Checks run in order: required fields, then the SMS code, then the doctor, and only the
        // first failure is reported. roomName has text once a "house" event has set it.
        if (StringUtils.isEmpty(idNumber.getText().toString())||
                StringUtils.isEmpty(name.getText().toString())||
                StringUtils.isEmpty(roomName.getText().toString())||
                StringUtil.isBlank(phone.getText().toString())
                ) {
            mControl.showToast("请完善签约信息！");
            return;
        }else  if (StringUtils.isEmpty(code.getText().toString()) ) {
            mControl.showToast("请输入验证码！");
            return;
        } else  if (StringUtils.isEmpty(doctorName.getText().toString()) ) {
            mControl.showToast("请选择家庭医生！");
            return;
        }
        sign();
    }
    /**
     * Each step of this chain runs only when the previous one succeeds: find the Property, sign up
     * or log in, update the user, save the Health record, then show a dialog. A failed step
     * dismisses progressDialog and says why in a toast.
     */
    private  void  sign(){
        // The dialog is shown before the first request, and every failure branch in the chain must
        // dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("注册中...");
        progressDialog.show();
        //得到房产信息
        AVQuery<AVObject> query = AVQuery.getQuery("Property");
        query.whereEqualTo("building", buildingNo);
        query.whereEqualTo("room", roomNo);
        query.whereEqualTo("unit", unitNo);
        // All four conditions must match, so a room picked under another xiaoqu finds no Property.
        query.whereEqualTo("xiaoqu", AVObject.createWithoutData("Xiaoqu", xiaoquId));
        query.setLimit(1000);
        KLog.e(buildingNo+roomNo+unitNo+xiaoquId);
        query.getFirstInBackground(new GetCallback<AVObject>() {
            @Override
            public void done(AVObject avObject, AVException e) {
                if (e == null) {
                    // A successful query with no object is treated as "no such property",
                    // separately from a network error.
                    if (avObject != null) {
                        getUser(avObject);
                    } else {
                        progressDialog.dismiss();
                        mControl.showToast("无效房产信息");
                    }
                } else {
                    KLog.e(e);
                    progressDialog.dismiss();
                    mControl.showToast("网络异常！");
                }
            }
        });
    }

    /**
     * Signs up or logs in by phone and SMS code. An account that this sign-up has just made (it has
     * no role yet) gets its username, role, avatar, xiaoqu and property here; an account that
     * already existed keeps its own.
     */
    private void getUser(final AVObject avObject) {
        //注册或登陆
        AVUser.signUpOrLoginByMobilePhoneInBackground(phone.getText().toString(),
                code.getText().toString(), new LogInCallback<AVUser>() {
                    @Override
                    public void done(AVUser user, AVException e) {
                        if (e == null) {
                            if (user.getString("role") == null) {
                                // A new account gets a name from a fixed prefix plus a
                                // 10-character random string, set both as username and as a field.
                                String string = TextUtil.getStringRandom(10);
                                user.setUsername("用户" + string);
                                user.setMobilePhoneNumber(phone.getText().toString());
                                user.put("role", "User");
                                user.put("username", "用户" + string);
                                // Points headPic at one fixed _File object by id.
                                user.put("headPic", AVObject.createWithoutData("_File", "569ca5d860b264aeb3b54a24"));
                                user.put("xiaoqu", AVObject.createWithoutData("Xiaoqu", xiaoquId));
                                user.put("property", avObject);
                            }
                            // The save runs for existing accounts too, where it carries no new
                            // fields set here.
                            user.saveInBackground(new SaveCallback() {
                                @Override
                                public void done(AVException e) {
                                    if (e == null) {
                                        mControl.showToast("注册成功");
                                        //发送登录广播
                                        App.getBus().post(new LoginBus());
                                        final AVObject healthFile = new AVObject("Health");
                                        mControl.clearCacheData();
                                        // The address is the station label plus the room label,
                                        // e.g. city + station + "3 2 502".
                                        healthFile.put("address",communityName.getText().toString()+roomName.getText().toString());
                                        healthFile.put("mobilePhone",phone.getText().toString());
                                        healthFile.put("name",name.getText().toString());
                                        // The record is linked to AVUser's current user rather
                                        // than the user object passed to this callback.
                                        healthFile.put("user",AVUser.getCurrentUser());
                                        healthFile.put("healthStation",AVObject.createWithoutData("HealthStation",healthStationId));
                                        healthFile.put("doctor",AVObject.createWithoutData("Doctor",doctorId));
                                        healthFile.put("idNumber",idNumber.getText().toString());
                                        healthFile.saveInBackground(new SaveCallback() {
                                            @Override
                                            public void done(AVException e) {
                                                // Dismissed first so that both outcomes of the last
                                                // save close the progress dialog.
                                                progressDialog.dismiss();
                                                if (e == null) {
                                                    KLog.e(AVUser.getCurrentUser().toString());
                                                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SignActivity.this, R.style.AppCompatAlertDialogStyle);
                                                    builder.setMessage("您已成功注册并签约，请前去完善健康档案！");
                                                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            dialogInterface.dismiss();
                                                            Intent intent=new Intent(SignActivity.this, HealthFileActivity.class);
                                                            // CLEAR_TOP finishes any activities above an
                                                            // existing HealthFileActivity, and finish closes
                                                            // this screen in every case.
                                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                            startActivity(intent);
                                                            finish();
                                                        }
                                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            dialogInterface.dismiss();
                                                            Intent intent=new Intent(SignActivity.this, HealthActivity.class);
                                                            // If HealthActivity is already in the task,
                                                            // CLEAR_TOP closes everything above it, this screen
                                                            // included; otherwise a new one is pushed on top.
                                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                            startActivity(intent);
                                                        }
                                                    }).show();
                                                    // Runs right after the dialog is put up, passing the
                                                    // popupWindow field, the popup layout from onCreate
                                                    // and false.
                                                    RedPackageUtil.getRedPackaege(popupWindow,pw_sign_up,SignActivity.this,false);
                                                } else {
                                                    KLog.e(e);
                                                    mControl.showToast("网络异常！");
                                                }

                                            }
                                        });
                                    } else {
                                        KLog.e(e);
                                        progressDialog.dismiss();
                                        mControl.showToast("网络异常！");
                                    }
                                }
                            });
                        } else {
                            KLog.e(e);
                            progressDialog.dismiss();
                            // Sign-up or login failures show the server's own message, which
                            // covers a wrong SMS code.
                            mControl.showToast(e.getMessage());
                        }
                    }
                });
    }

    /**
     * 验证码倒计时
     */
    private void countdown() {
        // Counts 60 seconds in 1-second ticks. Integer division gives whole seconds, e.g. 59,400
        // ms left shows "59秒".
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                codeButton.setText(l / 1000 + "秒");
                // Disabled and greyed on every tick so a second request cannot start while the
                // timer runs.
                codeButton.setEnabled(false);
                codeButton.setBackgroundResource(R.drawable.gray_middle_radius_bg);
                codeButton.setTextColor(Color.parseColor("#ababab"));
            }

            @Override
            public void onFinish() {
                codeButton.setText("获取验证码");
                // Re-enabling lets a new code be requested.
                codeButton.setEnabled(true);
            }
        }.start();
    }
    @Subscriber(tag = "doctor")
    public void getDoctor(AVObject avObject) {
        if (avObject==null){
            return;
        }
        doctorName.setText(avObject.getString("name"));
        doctorPhone.setText(avObject.getString("tel"));
        // The label shows two numbers: doctorPhone takes "tel" and doctorTelePhone takes
        // "mobilePhone".
        doctorTelePhone.setText(avObject.getString("mobilePhone"));
        doctorId=avObject.getObjectId();

    }

}
