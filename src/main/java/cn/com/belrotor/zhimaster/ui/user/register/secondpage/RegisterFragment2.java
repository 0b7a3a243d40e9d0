/*
 * Second registration page, where the user proves they know the owner's phone number for the
 * chosen flat. A CommuniBus event tagged "info" starts a query for the first matching Property. It
 * then shows the first seven characters of that Property's stored number, and posts a
 * ProprietorInfoBus carrying the Property's id. The user types the rest into four fields, and a
 * shared TextWatcher with the nextField counter moves focus between them. nextStep joins the
 * prefix and the four fields and advances the activity's ViewPager only on an exact match with
 * phoneNo. Views are bound in onCreateView, before onActivityCreated collects them into
 * mEditTexts.
 */
package cn.com.belrotor.zhimaster.ui.user.register.secondpage;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.belrotor.zhimaster.App;
import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.BaseFragment;
import cn.com.belrotor.zhimaster.model.bus.CommuniBus;
import cn.com.belrotor.zhimaster.model.bus.ProprietorInfoBus;
import cn.com.belrotor.zhimaster.ui.user.register.RegisterActivity;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.GetCallback;
import com.socks.library.KLog;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class RegisterFragment2 extends BaseFragment {
    @Bind(R.id.etv_register1)
    EditText etvRegister1;
    @Bind(R.id.etv_register2)
    EditText etvRegister2;
    @Bind(R.id.etv_register3)
    EditText etvRegister3;
    @Bind(R.id.etv_register4)
    EditText etvRegister4;
    private RegisterActivity mActivity;
    /**
     * Full number from the matched Property; until a query succeeds it is null, and nextStep can
     * never match.
     */
    String phoneNo;
    TextWatcher watcher;
    List<EditText> mEditTexts = new ArrayList<>();
    /**
     * Index in mEditTexts to focus next; it advances on every insertion, whichever field received
     * it.
     */
    int nextField = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a RegisterActivity, or this cast throws ClassCastException; nextStep
        // reaches the ViewPager through it.
        mActivity = (RegisterActivity) context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: list index i is field i+1, which the watcher's counter relies on. The
        // fields are already bound because onCreateView runs first.
        mEditTexts.add(etvRegister1);
        mEditTexts.add(etvRegister2);
        mEditTexts.add(etvRegister3);
        mEditTexts.add(etvRegister4);
        // Moves focus on to the next digit field after each input, wrapping around
        watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only insertions move focus; a deletion reports count 0 and leaves focus where it
                // is.
                if (count != 0) {
                    if (nextField == 4) {
                        nextField = 0;
                    }
                    // Trace: typing in field 1 focuses index 1 and sets nextField to 2. Later
                    // inputs focus indexes 2 and 3. After that, nextField is 4, so it wraps to 0
                    // and focus returns to field 1.
                    mEditTexts.get(nextField++).requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        for (EditText mEditText : mEditTexts) {
            mEditText.addTextChangedListener(watcher);
        }
    }

    @Subscribe
    public void getInfo(CommuniBus event) {
        // Only the "info" tag is handled here; other tags fall through and do nothing.
        switch ((String) event.getTag()) {
            case "info":
                final AVQuery<AVObject> query = AVQuery.getQuery("Property");
                query.whereEqualTo("building", event.getCommunity().getBuildingNo());
                query.whereEqualTo("room", event.getCommunity().getRoomNo());
                query.whereEqualTo("unit", event.getCommunity().getName());
                KLog.e(event.getCommunity().getBuildingNo() + event.getCommunity().getRoomNo());
                // The community is matched by a pointer built from the id alone, without fetching
                // the Xiaoqu object.
                query.whereEqualTo("xiaoqu", AVObject.createWithoutData("Xiaoqu", event.getCommunity().getObjectId()));
                query.setLimit(1000);
                query.getFirstInBackground(new GetCallback<AVObject>() {
                    @Override
                    public void done(AVObject object, AVException e) {
                        // A null object with no error means no Property matches the selection.
                        if (e == null && object == null) {
                            mControl.showToast("无效房产信息");
                        } else if (e == null) {
                            // Kept for nextStep's comparison.
                            phoneNo = object.getString("mobilePhone");
                            KLog.e(phoneNo);
                            // A missing or short number shows what there is; it cannot be matched.
                            mPhone.setText(phoneNo == null ? "" : phoneNo.substring(0, Math.min(7, phoneNo.length())));
                            // RegisterFragment3.getProprietorInfoId stores this Property id, and
                            // signUp later saves it on the user.
                            ProprietorInfoBus bus = new ProprietorInfoBus(object.getObjectId());
                            App.post(bus);
                        } else {
                            KLog.e(e);
                            mControl.showToast(e.getMessage());
                        }
                    }
                });
                break;
        }
    }

    // The shown prefix plus the four entered digits must give the owner's full number
    @OnClick(R.id.tv_reset)
    void nextStep() {
        // Example: phoneNo "12345678901" shows "1234567", so the fields must hold 8, 9, 0 and 1.
        // If phoneNo has seven characters or fewer, the whole number is shown and only four empty
        // fields match.
        if ((mPhone.getText().toString()+etvRegister1.getText().toString()+etvRegister2.getText().toString()+etvRegister3.getText().toString()
                +etvRegister4.getText().toString()).equals(phoneNo)) {
            // Moves to the next page, which holds RegisterFragment3.
            mActivity.viewPager.setCurrentItem(mActivity.viewPager.getCurrentItem() + 1);
        } else {
            mControl.showToast("输入的手机号不正确");
        }
    }

    @Bind(R.id.tv_register_phone)
    TextView mPhone;

    private View mRootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.register2, container, false);
        ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs the ViewBinder's unbind, which nulls the bound fields.
        ButterKnife.unbind(this);
    }
}
