/*
 * Settings home screen offering cache clearing, logout and a link to the about page. tvlogout
 * sends a signed-out user to LoginActivity. Otherwise it asks for confirmation and then runs
 * logout. logout signs out the current AVUser, clears cached data, posts a LogOutBus event on the
 * app bus and returns to MainActivity.
 */
package cn.com.belrotor.zhimaster.ui.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.belrotor.zhimaster.App;
import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;
import cn.com.belrotor.zhimaster.model.bus.LogOutBus;
import cn.com.belrotor.zhimaster.ui.MainActivity;
import cn.com.belrotor.zhimaster.ui.user.LoginActivity;
import cn.com.belrotor.zhimaster.utils.DataCleanUtil;

import com.avos.avoscloud.AVUser;
import com.socks.library.KLog;

/**
 * 设置
 */
public class SettingHomeActivity extends ToolBarActivity {


    @Bind(R.id.tv_logout)
    TextView logout;

    @Override
    protected int layoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected String setTitle() {
        return "设置";
    }


    @OnClick(R.id.layout_cache)
    public void removeCache() {
        // DataCleanUtil clears the cache and the success toast follows directly.
        DataCleanUtil.clearAllCache(SettingHomeActivity.this);
        mControl.showToast("清除缓存成功");
    }

    @OnClick(R.id.tv_logout)
    public void tvlogout() {
        // Logs the login state for debugging only.
        KLog.e(mControl.hasLogin());
        // A user who is not logged in goes straight to LoginActivity, with no dialog.
        if(!mControl.hasLogin()){
            mControl.start(LoginActivity.class);
        }else{
        new AlertDialog.Builder(SettingHomeActivity.this,R.style.AppCompatAlertDialogStyle)
                .setMessage("确定退出?")
                .setNegativeButton("取消",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              // logout runs before dismiss, so the dialog closes after the switch to MainActivity
              // has been started.
              logout();
                dialog.dismiss();

            }
        }) .show();
    }}

    private void logout() {
        // Signs out first, so AVUser.getCurrentUser returns null for everything that runs
        // afterwards.
        AVUser.logOut();
        mControl.showToast("退出成功");
        mControl.clearCacheData();
        // Relabels the row as 登录 (log in) for the signed-out state.
        logout.setText("登录");
        App.getBus().post(new LogOutBus());
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP finishes any activities above an existing MainActivity in the task, this one
        // included, instead of stacking a new copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    @OnClick(R.id.layout_setting)
    public void setting() {
    // Opens the about page.
    mControl.start(SettingActivity.class);

    }


}
