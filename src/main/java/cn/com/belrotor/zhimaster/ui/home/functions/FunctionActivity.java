/*
 * Runs a screen for filing either a repair or an issue report, chosen by the "type" extra, which
 * sets the labels, hints and category values. Radio listeners keep fixType and sexType current. A
 * background fetch of the user's property record fills in the address, and a horizontal list shows
 * the pictures picked. Tapping send checks the form, passes every value to FunctionService in an
 * Intent, and closes the screen. Picked images arrive in onActivityResult, which replaces both
 * pick and the list.
 */
package cn.com.belrotor.zhimaster.ui.home.functions;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.adapter.ImageAdapter;
import cn.com.belrotor.zhimaster.adapter.base.BaseAdapter;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.GetCallback;
import com.socks.library.KLog;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import im.yixin.sdk.util.StringUtil;

import java.util.ArrayList;

import me.crosswall.photo.pick.PickConfig;

/**
 * 报修和报事
 */
public class FunctionActivity extends ToolBarActivity implements View.OnClickListener {
    /**
     * Matches the extra key that onCreate reads as a literal, and FunctionService compares the
     * same value against FIX.
     */
    public static final String TYPE = "type";
    /**
     * Only FIX is ever compared; any other type value takes the issue branch, both here and in
     * FunctionService.
     */
    public static final String FIX = "FixOrder";
    public static final String ISSUE = "IssueOrder";
    @Bind(R.id.etv_send_content)
    AppCompatEditText mContent;
    @Bind(R.id.rv_test)
    RecyclerView mRecycleView;
    @Bind(R.id.rg_type)
    RadioGroup mGroup;
    @Bind(R.id.tv_bar_send)
    TextView mSend;
    @Bind(R.id.btn_choose_pic)
    Button mChoose;
    @Bind(R.id.etv_master_phone)
    EditText mPhone;
    @Bind(R.id.etv_master_name)
    EditText mName;
    @Bind(R.id.tv_type)
    TextView mTypeText;
    @Bind(R.id.tv_master_address_1)
    TextView address;
    @Bind(R.id.layout_type)
    RelativeLayout layoutType;
    protected BaseAdapter mAdapter;
    ArrayList<String> pick;
    String type;
    /**
     * Sent as "fixType" and stored as the category. A repair uses "private" or "public"; an issue
     * uses "complain" or "adavice".
     */
    String fixType = "private";
    /**
     * Appended to the surname to form the contact, and starts as the default for an unchanged
     * radio group.
     */
    String sexType = "先生";
    @Bind(R.id.rb_private)
    RadioButton privateButton;
    @Bind(R.id.rb_public)
    RadioButton publicButton;
    @Bind(R.id.rg_sex)
    RadioGroup sex;
    private String name = null;
    /**
     * Filled from mPhone's hint at send time, so it holds the account's number as a fallback.
     */
    private String phone = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so setTitle, which calls equals on type, has it during
        // creation. The caller must supply this extra, because a missing one makes the equals
        // calls fail.
        type = getIntent().getStringExtra("type");
        super.onCreate(savedInstanceState);

        if (type.equals(FIX)) {
            mTypeText.setText("报修内容");
            fixType = "private";
            mContent.setHint(getResources().getString(R.string.fix_sum));
        } else {
            mTypeText.setText("报事内容");
            mContent.setHint(getResources().getString(R.string.issue_sum));
            privateButton.setText("投诉");
            publicButton.setText("建议");
            fixType = "complain";
        }

        // The same two buttons map to different categories depending on type, so type is checked
        // again on each change.
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_private:
                        if (type.equals(FIX))
                            fixType = "private";
                        else
                            fixType = "complain";
                        break;
                    case R.id.rb_public:
                        if (type.equals(FIX))
                            fixType = "public";
                        else
                            fixType = "adavice";
                        break;
                    default:
                        break;
                }
            }
        });
        sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_male:
                        sexType = "先生";
                        break;
                    case R.id.rb_female:
                        sexType = "女士";
                        break;
                    default:
                        break;
                }
            }
        });

        // The account's number appears only as a hint. On send it becomes the phone used whenever
        // the field is left blank.
        mPhone.setHint(AVUser.getCurrentUser().getMobilePhoneNumber());
        // Without a property pointer the screen shows a message and finishes. finish does not
        // return, so the rest of onCreate still runs.
        if (AVUser.getCurrentUser().getAVObject("property") != null) {
            // Makes a reference from the property's id alone, then fetches it to read building and
            // room.
            final AVObject building = AVObject.createWithoutData("Property", AVUser.getCurrentUser()
                    .getAVObject("property").getObjectId());
            building.fetchInBackground(new GetCallback<AVObject>() {
                @Override
                public void done(AVObject avObject, AVException e) {
                    // On a failed fetch the address stays empty and only a message is shown.
                    if (e != null) {
                        ToastUtil.showToast(FunctionActivity.this, "网络异常！");
                        return;
                    }
                    // Joins community name, building and room with no separator. For example, name
                    // "A", building "3" and room "101" give "A3101".
                    address.setText(AVUser.getCurrentUser().getAVObject("xiaoqu").getString("name") + avObject.getString
                            ("building") + avObject.getString("room"));
                    mName.setHint("您贵姓");
                    KLog.e(avObject.toString());
                }
            });
        } else {
            ToastUtil.showToast(this, "您的物业信息不完善，无法使用该功能！");
            finish();
        }

        // Picked images scroll horizontally in one row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecycleView.setLayoutManager(layoutManager);
        mAdapter = new ImageAdapter(this, mRecycleView);
        mRecycleView.setAdapter(mAdapter);
        mChoose.setOnClickListener(this);
        mSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bar_send:
                String content = mContent.getText().toString();
                String telephone = mPhone.getText().toString();
                // Reads the hint instead of the field, giving check a fallback number when nothing
                // is typed.
                phone = mPhone.getHint().toString();
                KLog.e(name + phone);
                String surname = mName.getText().toString();

                if (check(content, telephone, surname, name, phone)) {
                    Intent intent = new Intent(this, FunctionService.class);
                    intent.putExtra("pics", pick);
                    intent.putExtra("content", content);
                    // A typed number wins; a blank field falls back to the account's number.
                    if (StringUtil.isBlank(telephone))
                        intent.putExtra("mobilePhone", phone);
                    else
                        intent.putExtra("mobilePhone", telephone);
                    // For example, surname "Li" with the default selection becomes "Li先生".
                    intent.putExtra("contact", surname + sexType);
                    intent.putExtra("type", type);
                    intent.putExtra("fixType", fixType);
                    startService(intent);
                    // The keyboard is hidden before finish; the upload continues in the service
                    // after the screen closes.
                    mControl.hideSoftInput(this, mContent);
                    finish();
                }
                break;
            case R.id.btn_choose_pic:
                // Sets up multi-pick of at most four images in a three-column grid. The result
                // comes back through onActivityResult.
                new PickConfig.Builder(this).pickMode(PickConfig.MODE_MULTIP_PICK).maxPickSize(4)
                        .spanCount(3).toolbarColor(R.color.red_e73a3d).build();
                break;
        }

    }

    /**
     * Stops at the first failing rule and shows one message for it: content, then a contact
     * number, then a contact name. A non-empty phone hint satisfies the number rule on its own.
     */
    private boolean check(String content, String telephone, String surname, String name, String phone) {
        if (content.isEmpty()) {
            mControl.showToast("请填写内容");
            return false;
        }
        if (telephone.isEmpty() && phone.isEmpty()) {
            mControl.showToast("请填写联系方式");
            return false;
        }
        if (surname.isEmpty() && (name == null || name.isEmpty())) {
            mControl.showToast("请填写联系人");
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the earlier selection and list untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // request code of the photo picker
                case 10607: {
                    // Replaces the whole earlier selection. The adapter is cleared before
                    // refilling, so the list shows only the latest pick, and the same pick is sent
                    // on submit.
                    pick = data.getStringArrayListExtra("extra_string_array_list");
                    KLog.e(pick.size() + "");
                    mAdapter.clear();
                    mAdapter.addAll(pick);
                    break;
                }
            }
        }
    }

    @Override
    protected String setTitle() {
        // Titles the bar by the same FIX test used in onCreate.
        return type.equals(FIX) ? "报修" : "报事";
    }

    @Override
    protected int layoutId() {
        return R.layout.function;
    }
}
