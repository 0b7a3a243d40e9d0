/*
 * Main screen that hosts three tab fragments switched by a radio group; each fragment is kept once
 * created and only hidden or shown, never rebuilt. On creation it checks connectivity: when online
 * it runs the Umeng update check with delta updates turned off, and when offline it offers to open
 * Wi-Fi settings. Otto subscriber methods handle two events: an order event shows a dialog that
 * leads to the order list, and a notice event shows its title and HTML text. setDefaultFragment
 * must create the home fragment before any tab change, because hide relies on it.
 */
package cn.com.belrotor.zhimaster.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.widget.RadioGroup;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.NoSystemBarActivity;
import cn.com.belrotor.zhimaster.model.bus.NotificationBus;
import cn.com.belrotor.zhimaster.model.bus.OrderBus;
import cn.com.belrotor.zhimaster.ui.home.HomeFragment;
import cn.com.belrotor.zhimaster.ui.mine.MineFragment;
import cn.com.belrotor.zhimaster.ui.mine.MyOrderActivity;
import cn.com.belrotor.zhimaster.ui.neighbor.fragment.NeighborShareFragment;
import cn.com.belrotor.zhimaster.utils.NetUtil;

import com.avos.avoscloud.AVInstallation;
import com.socks.library.KLog;
import com.squareup.otto.Subscribe;
import com.umeng.update.UmengUpdateAgent;

public class MainActivity extends NoSystemBarActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Created in setDefaultFragment and reused by the home tab; hide assumes it is non-null.
     */
    private HomeFragment mHomeFragment;
    /**
     * Created lazily the first time its tab is selected and null until then, like mMineFragment.
     */
    private NeighborShareFragment mNeighborFragment;
    private MineFragment mMineFragment;
    private RadioGroup mRadioGroup;
    String type;
    boolean dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        KLog.e(AVInstallation.getCurrentInstallation().getInstallationId());
        // The dialog does not block, so views and the home fragment are set up right after either
        // branch.
        if (NetUtil.isNetworkAvailable(this)) {
            UmengUpdateAgent.setDeltaUpdate(false);
            UmengUpdateAgent.update(this);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
            builder.setTitle("无网络链接");
            builder.setMessage("是否打开网络?");
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setPositiveButton("好", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                    dialog.dismiss();
                }
            }).show();
        }
        initViews();
        // Must run before any tab change, since hide dereferences mHomeFragment without a null
        // check.
        setDefaultFragment();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The tag's toString becomes the type passed to the order list, so an OrderBus with a null tag
     * cannot be handled.
     */
    @Subscribe
    public void _dialog(OrderBus orderBus) {
        dialog(orderBus.getTag().toString());
    }

    @Subscribe
    public void _notification(NotificationBus notificationBus) {
        KLog.e("接受到了通知");
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(notificationBus.getAlertTitle());
        builder.setMessage(Html.fromHtml(notificationBus.getText()));
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();

    }

    /**
     * mControl comes from the base activity and looks up the radio group with id rg in
     * activity_main.
     */
    void initViews() {
        mRadioGroup = mControl.find(R.id.rg);
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Uses replace, so any fragment already in R.id.content is removed first; later tab changes
     * add, show and hide on top of it.
     */
    private void setDefaultFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction mTransaction = fm.beginTransaction();
        mHomeFragment = new HomeFragment();
        mTransaction.replace(R.id.content, mHomeFragment);
        mTransaction.commit();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction mTransaction = fm.beginTransaction();
        hide(mTransaction);
        // An id outside these three cases leaves every fragment hidden after the commit.
        switch (checkedId) {
            case R.id.rb_home:

                // Reusing the field keeps each tab's state; a new instance is built only while the
                // field is null.
                mHomeFragment = mHomeFragment == null ? new HomeFragment() : mHomeFragment;
                show(mTransaction, mHomeFragment);
                break;

            case R.id.rb_neighbor:

                mNeighborFragment = mNeighborFragment == null ? new NeighborShareFragment() : mNeighborFragment;
                show(mTransaction, mNeighborFragment);
                break;

            case R.id.rb_mine:

                mMineFragment = mMineFragment == null ? new MineFragment() : mMineFragment;
                show(mTransaction, mMineFragment);
                break;
        }

        mTransaction.commit();
    }


    /**
     * Adds the fragment on first use; after that it is only shown, so its view state survives tab
     * switches.
     */
    private void show(FragmentTransaction mTransaction, Fragment fragment) {
        if (!fragment.isAdded()) {
            mTransaction.add(R.id.content, fragment);
        } else {
            mTransaction.show(fragment);
        }
    }

    /**
     * Hides every fragment already added so only the chosen one is visible after the commit.
     */
    private void hide(FragmentTransaction mTransaction) {
        if (mHomeFragment.isAdded()) {
            mTransaction.hide(mHomeFragment);
        }

        if (mNeighborFragment != null && mNeighborFragment.isAdded()) {
            mTransaction.hide(mNeighborFragment);
        }
        if (mMineFragment != null && mMineFragment.isAdded()) {
            mTransaction.hide(mMineFragment);
        }
    }

    /**
     * The parameter type hides the field of the same name, and the positive button's listener
     * captures the parameter; it is passed to MyOrderActivity as a string extra under the key
     * store, after the dialog is dismissed.
     */
    private void dialog(String type) {
        KLog.e("eventbus");
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setMessage("查看我的订单");
        builder.setPositiveButton("查看订单", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                mControl.startWithString(MyOrderActivity.class, "store", type);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }
}
