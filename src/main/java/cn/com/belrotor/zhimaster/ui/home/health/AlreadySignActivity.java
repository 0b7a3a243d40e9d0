/*
 * Shows the current user's existing signing. After super.onCreate, it queries the "Health" class
 * for the record whose "user" is the current user, includes the linked "healthStation" object, and
 * fills four text views from the first match. The button sends the user to SignActivity and closes
 * this screen.
 */
package cn.com.belrotor.zhimaster.ui.home.health;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;

import java.util.List;

public class AlreadySignActivity extends ToolBarActivity {

    @Bind(R.id.btn_sign)
    Button sign;
    /**
     * Replaces this screen with SignActivity; finish() keeps the back button from returning here.
     */
    @OnClick(R.id.btn_sign)
    public void sign(){
        mControl.start(SignActivity.class);
        finish();
    }
    @Bind(R.id.tv_phone)
    TextView phone;
    @Bind(R.id.tv_master_address)
    TextView address;
    @Bind(R.id.tv_master_name)
    TextView masterName;
    @Bind(R.id.tv_signer)
    TextView signerName;
    @Override
    protected int layoutId() {
        return R.layout.activity_already_sign;
    }

    @Override
    protected String setTitle() {
        return "在线签约";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AVQuery<AVObject> query = AVQuery.getQuery("Health");
        query.whereEqualTo("user", AVUser.getCurrentUser());
        // include() loads the linked station in the same request, so its "name" can be read in the
        // callback.
        query.include("healthStation");
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                // On an error or with no match, the views keep their layout text. If several
                // records exist, only the first is shown.
                if (e==null&&list!=null&&list.size()>0){
                    AVObject health=list.get(0);
                    masterName.setText(health.getAVObject("healthStation").getString("name"));
                    signerName.setText(health.getString("name"));
                    phone.setText(health.getString("mobilePhone"));
                    address.setText(health.getString("address"));
                }
            }
        });
    }
}
