/*
 * Last registration page: it signs up, or logs in, by phone number and SMS code, then links the
 * account to the community and property picked earlier. code checks the inputs, asks AVOSCloud to
 * send an SMS code, and on success disables the button for a 60-second countdown. signUp checks
 * the three inputs and signs in by mobile phone. It then sets the password, phone and community
 * and property pointers, saves the user, and opens LoginActivity on success. The ids arrive
 * earlier through Otto events: xiaoquId from a CommuniBus tagged "name", and proprietorInfoId from
 * the ProprietorInfoBus that RegisterFragment2 posts. Both must have arrived before signUp, or
 * they are still null when the pointers are built.
 */
package cn.com.belrotor.zhimaster.ui.user.register.thirdpage;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.BaseFragment;
import cn.com.belrotor.zhimaster.model.bus.CommuniBus;
import cn.com.belrotor.zhimaster.model.bus.ProprietorInfoBus;
import cn.com.belrotor.zhimaster.ui.user.LoginActivity;
import cn.com.belrotor.zhimaster.ui.user.register.RegisterActivity;
import cn.com.belrotor.zhimaster.utils.TextUtil;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.avos.avoscloud.RequestMobileCodeCallback;
import com.avos.avoscloud.SaveCallback;
import com.socks.library.KLog;
import com.squareup.otto.Subscribe;

public class RegisterFragment3 extends BaseFragment {

    private RegisterActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a RegisterActivity, or this cast throws ClassCastException.
        mActivity = (RegisterActivity) context;
    }

    @Bind(R.id.etv_user_name)
    EditText mPhone;
    @Bind(R.id.etv_password)
    EditText mPassword;
    @Bind(R.id.etv_code)
    EditText mCode;

    /**
     * Set by code; signUp reads the field again into its own local, so the number it uses is
     * whatever the field holds at that click.
     */
    String phone;

    @OnClick(R.id.btn_code)
    void code() {
        phone = mPhone.getText().toString().trim();
        final String password = mPassword.getText().toString().trim();

        // Only the trimmed length is checked, not whether the characters are digits.
        if (phone.length() != 11) {
            mControl.showToast("手机号格式不正确");
        } else if (password.isEmpty()) {
            mControl.showToast("密码为空");
        } else {
            AVOSCloud.requestSMSCodeInBackground(phone, new RequestMobileCodeCallback() {
                @Override
                public void done(AVException e) {
                    if (e == null) {
                        // The countdown starts only after a successful request, so a failed
                        // request leaves the button usable.
                        countdown();
                        mControl.showToast("验证码已发送");
                    } else {
                        mControl.showToast(e.getMessage());
                        KLog.e(e);
                    }
                }
            });
        }
    }

    @Bind(R.id.btn_code)
    TextView btnCode;
    /**
     * The last started timer, kept only so onDestroy can cancel it; it stays null if no code was
     * ever sent.
     */
    CountDownTimer mCountDownTimer;

    private void countdown() {
        // 60000 ms in 1000 ms ticks. Integer division truncates, so 4500 ms left shows "4秒". The
        // button is disabled again on every tick until onFinish enables it.
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnCode.setText(millisUntilFinished / 1000 + "秒");
                btnCode.setEnabled(false);
                btnCode.setBackgroundColor(Color.GRAY);
            }

            @Override
            public void onFinish() {
                btnCode.setText("获取验证码");
                btnCode.setEnabled(true);
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks from reaching btnCode after the fragment is destroyed.
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
    }

    @OnClick(R.id.tv_reset)
    void signUp() {
        final String phone = mPhone.getText().toString().trim();
        final String password = mPassword.getText().toString().trim();
        final String code = mCode.getText().toString().trim();

        // Checks run in order, so only the first empty input is reported.
        if (phone.isEmpty())
            mControl.showToast("手机号为空");
        else if (password.isEmpty())
            mControl.showToast("密码为空");
        else if (code.isEmpty())
            mControl.showToast("请输入验证码");
        else {
            // A number with no account gets a new one; a number that already has one logs into it,
            // which is why the role check below exists.
            AVUser.signUpOrLoginByMobilePhoneInBackground(phone, code, new LogInCallback<AVUser>() {
                @Override
                public void done(AVUser avUser, AVException e) {
                    if (e == null) {
                        // Generated on every call but used only in the new-account branch.
                        final String name = TextUtil.getStringRandom(10);
                        // Set for new and existing accounts alike, so an existing account's
                        // password becomes the one typed here once the save succeeds.
                        avUser.setPassword(password);
                        avUser.setMobilePhoneNumber(phone);
                        // Only a new account (no role yet) gets a made-up name, the User role and
                        // the default picture; an account that already has this number keeps its own.
                        if (avUser.getString("role") == null) {
                            avUser.setUsername("用户" + name);
                            avUser.put("role", "User");
                            avUser.put("nickname", "用户" + name);
                            // Points headPic at a fixed stored file by id, without fetching it.
                            avUser.put("headPic", AVObject.createWithoutData("_File", "569ca5d860b264aeb3b54a24"));
                        }
                        // Both pointers are built from ids alone, and proprietorInfoId also serves
                        // as the Property id below.
                        avUser.put("currentXiaoQu", AVObject.createWithoutData("XiaoQuInfo", xiaoquId));
                        avUser.put("ownedProperty", AVObject.createWithoutData("ProprietorInfo", proprietorInfoId));
                        // The community and flat also under the names that login, the home tab and
                        // the services read (the ids are those of the Xiaoqu and Property picked).
                        avUser.put("xiaoqu", AVObject.createWithoutData("Xiaoqu", xiaoquId));
                        avUser.put("property", AVObject.createWithoutData("Property", proprietorInfoId));
                        // None of the changes above reach the server until this save, which sends
                        // them together.
                        avUser.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(AVException e) {
                                if (e == null) {
                                    // Runs only after a successful save, then moves the user on to
                                    // LoginActivity.
                                    mControl.setHasHealthFile(false, getContext());
                                    mControl.showToast("注册成功");
                                    mControl.start(LoginActivity.class);
                                } else {
                                    KLog.e(e);
                                    mControl.showToast(e.getMessage());
                                }
                            }
                        });
                    } else {
                        KLog.e(e);
                        mControl.showToast(e.getMessage());
                    }
                }
            });
        }
    }

    String xiaoquId;
    String proprietorInfoId;

    @Subscribe
    public void getXiaoquId(CommuniBus event) {
        // The same CommuniBus events also reach RegisterFragment2; only the "name" tag matters
        // here.
        if (event.getTag().equals("name")) {
            xiaoquId = event.getCommunity().getObjectId();
        }
    }

    @Subscribe
    public void getProprietorInfoId(ProprietorInfoBus event) {
        // Holds the id of the Property that RegisterFragment2 matched, used for both the
        // ownedProperty and property pointers in signUp.
        proprietorInfoId = event.getObjectId();
    }

    private View mRootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.register3, container, false);
        ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs the ViewBinder's unbind, which nulls mPhone, mPassword, mCode and btnCode.
        ButterKnife.unbind(this);
    }
}
