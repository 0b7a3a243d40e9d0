/*
 * Lets the logged-in user enter a delivery address and adds it to the "address" list stored on
 * their user record. The form prefills the phone number and follows the gender title and the
 * default choice through radio-group listeners. When the complete button is pressed, the three
 * text fields are checked before anything is saved. Saving first changes the local user's list and
 * then saves the user in the background. On success the change is announced on the event bus and
 * the screen closes; on failure the entry is taken back out.
 */
package cn.com.belrotor.zhimaster.ui.store;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.Bind;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;
import cn.com.belrotor.zhimaster.utils.StringUtils;
import cn.com.belrotor.zhimaster.utils.ToastUtils;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.socks.library.KLog;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class AddAddressActivity extends ToolBarActivity implements View.OnClickListener {

    @Bind(R.id.btn_complete)
    Button complete;
    @Bind(R.id.etv_xing)
    EditText name;
    @Bind(R.id.rg_sex)
    RadioGroup sex;
    @Bind(R.id.etv_phone)
    EditText phone;
    @Bind(R.id.etv_adrress)
    EditText address;
    @Bind(R.id.rg_default)
    RadioGroup rbdefault;

    /**
     * Gender title written into the saved address; it keeps this value until the sex group reports
     * a change.
     */
    String stringSex="先生";
    /**
     * Decides where saveAddress puts the new entry: true puts it first in the list, false puts it
     * at the end.
     */
    boolean isDefault=true;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_add_adress;
    }

    @Override
    protected String setTitle() {
        return "新增收货地址";
    }

    private void initView() {
        // Expects a logged-in user, since the result of getCurrentUser is used without a check;
        // the user can still type a different number.
        phone.setText(AVUser.getCurrentUser().getMobilePhoneNumber());
    }

    private void initEvent(){
        complete.setOnClickListener(this);
        sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other id, including -1 when the group is cleared, leaves the previous title
                // in place.
                switch (checkedId){
                    case R.id.rb_man:
                        stringSex="先生";
                        break;
                    case R.id.rb_lady:
                        stringSex="女士";
                        break;
                    default:
                        break;
                }
            }
        });
        rbdefault.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_yes:
                       isDefault=true;
                        break;
                    case R.id.rb_no:
                        isDefault=false;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_complete:
                if(checkAddress()){
                    saveAddress();
                }else{
                    ToastUtil.showToast(this,"请完善地址信息！");
                }

                break;
        }
    }

    private boolean checkAddress() {
        // Gender and the default choice always have a value, so only the three text fields are
        // checked, and any empty one stops the save.
        return !StringUtils.isEmpty(name.getText().toString()) && !StringUtils.isEmpty(address.getText().toString()) && !StringUtils.isEmpty(phone.getText().toString());
    }

    private void saveAddress() {
        List<HashMap> list = AVUser.getCurrentUser().getList("address");
        // a user without saved addresses has no list yet
        if (list == null) {
            list = new ArrayList<>();
        }
        KLog.e(list.size()+"这是list的size");
        final Map<String,String> map = new HashMap<>();
        map.put("gender",stringSex);
        map.put("name",name.getText().toString());
        map.put("phone",phone.getText().toString());
        map.put("address",address.getText().toString());

        // For example, with saved entries [A, B], a default address gives [new, A, B] and a
        // non-default one gives [A, B, new].
        if(isDefault){
            list.add(0, (HashMap) map);
        }else {
            list.add((HashMap) map);
        }

        KLog.e(list.size()+"这是list的size");
        // The changed list is put back on the user so that it becomes part of the save below.
        AVUser.getCurrentUser().put("address",list);
        AVUser.getCurrentUser().saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if(e == null){
                    ToastUtils.show("收货地址保存成功",Toast.LENGTH_LONG);
                    // Subscribers registered for the "changeAddress" tag receive true and can
                    // reload their address lists.
                    EventBus.getDefault().post(true,"changeAddress");
                    finish();
                } else {
                    // not saved: the address comes off the local user again
                    AVUser.getCurrentUser().getList("address").remove(map);
                    ToastUtils.show("收货地址保存失败，请检查网络连接",Toast.LENGTH_LONG);
                }
            }
        });
    }
}
