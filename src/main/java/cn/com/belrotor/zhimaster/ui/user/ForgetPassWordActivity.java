/*
 * Drives a password reset by SMS code through AVUser. requestSmsCode checks the phone and password
 * fields and asks the service to text a code. On success it starts countdown, which locks btnCode
 * for sixty seconds. resetPassword then sends the typed code with the new password and closes the
 * screen once the service accepts them. The view fields are filled by the companion binder before
 * either click handler can run.
 */
package cn.com.belrotor.zhimaster.ui.user;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.RequestMobileCodeCallback;
import com.avos.avoscloud.UpdatePasswordCallback;
import com.socks.library.KLog;

public class ForgetPassWordActivity extends ToolBarActivity {
    @Bind(R.id.etv_user_name)
    EditText mPhone;

    @Bind(R.id.etv_password)
    EditText mPassword;

    @Bind(R.id.etv_code)
    EditText etvCode;
    /**
     * Stored by requestSmsCode, but resetPassword does not read it, because the reset call takes
     * only the code and the password.
     */
    String phone;

    @Bind(R.id.btn_code)
    TextView btnCode;

    @OnClick(R.id.btn_code)
    void requestSmsCode(){
        phone=mPhone.getText().toString().trim();
        String password=mPassword.getText().toString().trim();
        // Only the length is checked after trimming, so any 11-character string passes. For
        // example, "13800000000" has length 11 and goes on to the request.
        if(phone.length()!=11){
           mControl.showToast("手机号格式不正确");
        }else if (password.isEmpty()){
            mControl.showToast("密码为空");
        }else{
            AVUser.requestPasswordResetBySmsCodeInBackground(phone, new RequestMobileCodeCallback() {
                @Override
                public void done(AVException e) {
                    // The countdown starts only after the service confirms the code was sent, so a
                    // failed request leaves the button usable for another try.
                    if(e==null){
                        countdown();
                        mControl.showToast("验证码已发送");
                    }else{
                        mControl.showToast(e.getMessage());
                        KLog.e(e);
                    }

                }
            });



        }


    }

    @OnClick(R.id.tv_reset)
    void resetPassword(){
        String password=mPassword.getText().toString().trim();
        String smsCode=etvCode.getText().toString().trim();
        // The code and password are sent as typed, after trimming, and the service decides whether
        // the code matches.
        AVUser.resetPasswordBySmsCodeInBackground(smsCode, password, new UpdatePasswordCallback() {
            @Override
            public void done(AVException e) {
                // finish runs only on success. On failure the error is logged and the screen stays
                // open for another attempt.
                if(e==null){
                    mControl.showToast("密码重置成功");
                    finish();
                }else{
                    KLog.e(e);
                }

            }
        });
    }

    private void countdown(){
        // 60000 ms total with 1000 ms ticks gives about sixty onTick calls. For example, 45000 ms
        // left shows 45 followed by the seconds suffix.
        new  CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnCode.setText(millisUntilFinished/1000+"秒");
                // Disabling on every tick keeps the button unclickable for the whole minute.
                btnCode.setEnabled(false);
                btnCode.setBackgroundResource(R.drawable.gray_middle_radius_bg);
                btnCode.setTextColor(Color.parseColor("#d0d0d0"));
            }

            @Override
            public void onFinish() {
                btnCode.setText("获取验证码");
                // Re-enabling here is what lets the user request a new code once the minute has
                // passed.
                btnCode.setEnabled(true);
            }
        }.start();
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String setTitle() {
        return "重置密码";
    }

    @Override
    protected int layoutId() {
        return R.layout.forgetpw;
    }


}
