/*
 * Handles phone-number login. onCreate sets the layout, binds the views and registers with
 * EventBus. The login click validates the input, shows a modal progress dialog and calls AVUser's
 * phone login. On success it registers the device installation for push on the user's xiaoqu
 * channel, uploads version info, saves the phone number in preferences and posts a LoginBus event.
 * It then finishes with RESULT_OK. On failure it bounces the button and shows a Snackbar. The
 * other clicks open registration or password reset, or close the screen.
 */
package cn.com.belrotor.zhimaster.ui.user;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.belrotor.zhimaster.App;
import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.NoSystemBarActivity;
import cn.com.belrotor.zhimaster.model.bus.LoginBus;
import cn.com.belrotor.zhimaster.ui.user.register.RegisterActivity;
import cn.com.belrotor.zhimaster.utils.VersionUtil;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.avos.avoscloud.SaveCallback;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class LoginActivity extends NoSystemBarActivity {
    @Bind(R.id.etv_user_name)
    EditText etvUserName;

    @Bind(R.id.etv_password)
    EditText etvPassword;

    @Bind(R.id.btn_login)
    TextView btnLogin;

    @OnClick(R.id.tv_register)
    void goRegister() {
        mControl.start(RegisterActivity.class);
    }

    @OnClick(R.id.tv_forget_pw)
    void forgetPassword() {
        mControl.start(ForgetPassWordActivity.class);
    }

    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before ButterKnife.bind, because binding looks up the ids in the
        // content just set.
        setContentView(R.layout.login);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    @OnClick(R.id.btn_login)
     void login() {
        // name is final because the login callback later writes it to preferences. Neither field
        // is trimmed here, so a leading or trailing space counts toward the 11-character length
        // check.
        final String name = etvUserName.getText().toString();
        String password = etvPassword.getText().toString();

        // An invalid field gets both an error and a 700 ms bounce, and no request is sent until
        // both checks pass.
        if (name.length() != 11) {
            etvUserName.setError("手机号错误");
            YoYo.with(Techniques.Bounce)
                    .duration(700)
                    .playOn(etvUserName);
        } else if (password.isEmpty()) {
            YoYo.with(Techniques.Bounce)
                    .duration(700)
                    .playOn(etvPassword);
            etvPassword.setError("密码为空");
        } else {
            // The dialog shows a spinner view built in code rather than from a layout.
            // setMargins(10, 10, 10, 30) leaves extra space below it.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("正在登录,请稍候..");
            ProgressBar progressBar = new ProgressBar(this);
            ViewGroup.MarginLayoutParams mParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            mParams.setMargins(10, 10, 10, 30);
            progressBar.setLayoutParams(mParams);
            builder.setView(progressBar);
            final AlertDialog mDialog = builder.create();
            // An outside touch cannot close the dialog; the callback's dismiss is what normally
            // removes it.
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
            AVUser.loginByMobilePhoneNumberInBackground(name, password, new LogInCallback<AVUser>() {
                @Override
                public void done(AVUser avUser, AVException e) {
                    // The dialog is dismissed first, so it closes on both success and failure.
                    mDialog.dismiss();
                    if (e == null) {
                        // The installation is saved once before the channels are set. A second
                        // save after the put calls sends the channel, profile and user fields.
                        // Both saves run in the background while the rest of this branch carries
                        // on without waiting.
                        AVInstallation.getCurrentInstallation().saveInBackground(new SaveCallback() {
                            @Override
                            public void done(AVException e) {
                                if (e == null) {
                                    AVInstallation mAVInstallation = AVInstallation.getCurrentInstallation();
                                    List<String> channels = new ArrayList<>();
                                    // Subscribe this device to the push channel of the user's community
                                    if (AVUser.getCurrentUser() != null) {
                                        // The object id of the user's xiaoqu reference becomes the
                                        // only channel name in the list.
                                        channels.add(AVUser.getCurrentUser().getAVObject("xiaoqu").getObjectId());
                                        mAVInstallation.put("channels", channels);
                                        mAVInstallation.put("deviceProfile", "pro_zhimaster");
                                        mAVInstallation.put("user", AVUser.getCurrentUser());
                                        mAVInstallation.saveInBackground(new SaveCallback() {
                                            @Override
                                            public void done(AVException e) {
                                                if (e == null) {
                                                    KLog.e("登录" + AVInstallation.getCurrentInstallation().getInstallationId() + AVInstallation.getCurrentInstallation().getList("channels").toString());
                                                } else {
                                                    KLog.e(e);
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    KLog.e(e);
                                }
                            }
                        });
                        // These steps run right after the installation save is started, so the
                        // activity can finish before push registration completes.
                        VersionUtil.uploadInfo(avUser, LoginActivity.this);
                        mControl.showToast("登录成功");
                        // commit() writes the phone number under "name"
                        // synchronously, before finish().
                        SharedPreferences setting = getSharedPreferences("setting", MODE_PRIVATE);
                        SharedPreferences.Editor edit = setting.edit();
                        edit.putString("name", name);
                        edit.commit();
                        // Posted on App's bus so that listeners elsewhere can react to the login
                        // as this screen closes.
                        App.getBus().post(new LoginBus());
                        mControl.hideSoftInput(LoginActivity.this, etvPassword);
                        // RESULT_OK lets a caller that started this screen for a result tell a
                        // login apart from a back press, which finishes without setting a result.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // Every failure, whether network or credentials, gets the same Snackbar
                        // message, while the exception itself goes only to the log.
                        KLog.e(e);
                        YoYo.with(Techniques.Bounce)
                                .duration(700)
                                .playOn(btnLogin);
                        Snackbar.make(btnLogin, "账号或密码错误！", Snackbar.LENGTH_SHORT).show();
                    }
                }
            });


        }
    }




}
