/*
 * Drives the home tab, which shows the signed-in user's community name and contact number, a
 * rotating banner of home ads, and a set of service entries that open other screens. After the
 * view is inflated and bound, onActivityCreated starts two independent background loads: one Rx
 * chain for the community and one cloud query for the banners. It then wires every entry to the
 * shared click handler. Otto events for login, logout and a finished fix or issue report refresh
 * the title or show a confirmation dialog. Most entries need a login, and the click handler
 * otherwise asks the user to log in.
 */
package cn.com.belrotor.zhimaster.ui.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.BaseFragment;
import cn.com.belrotor.zhimaster.common.WebButtonActivity;
import cn.com.belrotor.zhimaster.model.bus.FixBus;
import cn.com.belrotor.zhimaster.model.bus.LogOutBus;
import cn.com.belrotor.zhimaster.model.bus.LoginBus;
import cn.com.belrotor.zhimaster.rx.RxProvider;
import cn.com.belrotor.zhimaster.ui.home.functions.BillActivity;
import cn.com.belrotor.zhimaster.ui.home.functions.FunctionActivity;
import cn.com.belrotor.zhimaster.ui.home.functions.NotificationActivity;
import cn.com.belrotor.zhimaster.ui.home.health.HealthActivity;
import cn.com.belrotor.zhimaster.ui.home.propertyservice.PropertyServiceActivity;
import cn.com.belrotor.zhimaster.ui.mine.ReportActivity;
import cn.com.belrotor.zhimaster.ui.repairhistory.RepairHistoryActivity;
import cn.com.belrotor.zhimaster.ui.store.order.NewShopOrderDishesActivity;
import cn.com.belrotor.zhimaster.utils.NetUtil;
import cn.com.belrotor.zhimaster.utils.UmengStatistical;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.OnItemClickListener;
import com.socks.library.KLog;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.functions.Action1;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.layout_fix)
    RelativeLayout mFix;
    @Bind(R.id.layout_opintion)
    RelativeLayout mOpintion;
    @Bind(R.id.layout_bill)
    RelativeLayout mBill;
    @Bind(R.id.layout_notice)
    RelativeLayout mNotice;
    @Bind(R.id.topbar)
    LinearLayout topbar;
    @Bind(R.id.rl_clean)
    RelativeLayout mClean;
    @Bind(R.id.rl_store)
    RelativeLayout mStore;
    @Bind(R.id.rl_porperty)
    RelativeLayout mPorperty;
    @Bind(R.id.rl_fix)
    RelativeLayout mFixLayout;
    @Bind(R.id.rl_laundry)
    RelativeLayout mLaundryLayout;
    @Bind(R.id.rl_health)
    RelativeLayout mHealthLayout;
    @Bind(R.id.iv_phone)
    ImageView phone;
    @Bind(R.id.tv_home_title)
    TextView tvHomeTitle;
    @Bind(R.id.convenientBanner)
    ConvenientBanner mBanner;

    /**
     * These two lists are parallel and are filled together in the banner query callback. Index i
     * of networkImages is the picture whose link sits at index i of mAdlinks, and the banner's
     * click position relies on that pairing.
     */
    private List<String> networkImages = new ArrayList<String>();
    private List<String> mAdlinks = new ArrayList<String>();
    private View rootView;
    /**
     * Set by loadCommunity from the community's tel field and used by the phone entry. It stays
     * null until that chain has delivered a community.
     */
    String phoneNumber = null;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
  @Nullable
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // The layout is inflated without attaching it to container. Binding here fills every @Bind
      // field before onActivityCreated touches them.
      rootView = inflater.inflate(R.layout.home_fragment, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both loads run in the background, and their callbacks write to bound views. Those views
        // are already set because onCreateView ran first.
        loadCommunity();
        loadBanners();

        // Every entry shares onClick, which dispatches on the view id. topbar has no case there,
        // so a logged-in tap on it does nothing, while a logged-out tap on it prompts for login.
        mFix.setOnClickListener(this);
        mOpintion.setOnClickListener(this);
        mNotice.setOnClickListener(this);
        mBill.setOnClickListener(this);
        topbar.setOnClickListener(this);
        mClean.setOnClickListener(this);
        mFixLayout.setOnClickListener(this);
        mPorperty.setOnClickListener(this);
        mStore.setOnClickListener(this);
        mLaundryLayout.setOnClickListener(this);
        mHealthLayout.setOnClickListener(this);
        phone.setOnClickListener(this);
    }
    /**
     * Queries active Banner rows of type Home. A signed-in user gets the rows matching their own
     * xiaoqu pointer, and a guest gets the rows flagged tourist. With no network nothing is
     * queried and the banner stays empty.
     */
    private void loadBanners(){
        if (NetUtil.isNetworkAvailable(getContext())) {
            AVQuery<AVObject> queryPublic = new AVQuery<AVObject>("Banner");
            if (AVUser.getCurrentUser()!=null){
                queryPublic.whereEqualTo("xiaoqu", AVUser.getCurrentUser().getAVObject("xiaoqu"));
                queryPublic.whereEqualTo("type", "Home");
            }else{
                queryPublic.whereEqualTo("tourist", true);
                queryPublic.whereEqualTo("type", "Home");
                KLog.e("为登录走这里");
            }
            queryPublic.whereEqualTo("active", true);
            queryPublic.findInBackground(new FindCallback<AVObject>() {
                @Override
                public void done(List<AVObject> avObjects, AVException e) {
                    // The view may have been destroyed (and its fields unbound) meanwhile.
                    if (mBanner == null) {
                        return;
                    }
                    if (e == null) {
                        // For each row, the link and picture URL are appended and the pager is
                        // handed the whole growing list again. With three rows, the pager is set
                        // up three times and ends up showing all three images. An empty result
                        // leaves the pager untouched.
                        for (AVObject avObject : avObjects) {
                            mAdlinks.add(avObject.getString("url"));
                            AVFile file = avObject.getAVFile("pic");
                            networkImages.add(file.getUrl());
                            mBanner.setPageIndicator(new int[]{R.drawable.white_point, R.drawable.red_pointt})
                                    .setPages(
                                            new CBViewHolderCreator<NetworkImageHolderView>() {
                                                @Override
                                                public NetworkImageHolderView createHolder() {
                                                    return new NetworkImageHolderView();
                                                }
                                            }, networkImages);
                                    // The listener reads mAdlinks at click time, so position 2
                                    // opens the url of the third row returned by the query.
                                    mBanner.setOnItemClickListener(new OnItemClickListener() {
                                        @Override
                                        public void onItemClick(int position) {
                                            mControl.startWithString(WebButtonActivity.class, "url",
                                                    mAdlinks.get(position));
                                        }
                                    });
                        }

                    } else {
                        KLog.d("查询错误: " + e.getMessage());
                    }
                }
            });
        }



    }

    @Override
    public void onResume() {
        super.onResume();
        // Advances the banner every 5000 ms. onPause stops it, so paging runs only between resume
        // and pause.
        mBanner.startTurning(5000);
    }

    @Override public void onPause() {
        super.onPause();
        mBanner.stopTurning();
    }

    /**
     * Otto handler: a LoginBus event reruns loadCommunity so the title, phone number and
     * health/property entry follow the newly signed-in user.
     */
    @Subscribe
    public void afterLogin(LoginBus event){
        loadCommunity();
    }
    private void loadCommunity() {
        // The object emitted by RxProvider.RxUser is passed through RxProvider.fetchAVObject with
        // the key xiaoqu and then with company. Only the step after the xiaoqu fetch has an
        // effect. The subscription is added to mSubscriptions, and any error along the chain is
        // only logged.
        mSubscriptions.add(RxProvider.RxUser()
                .doOnNext(new Action1<AVObject>() {
                    @Override public void call(AVObject avObject) {

                    }
                })
                .flatMap(RxProvider.fetchAVObject("xiaoqu"))
                .doOnNext(new Action1<AVObject>() {
                    @Override
                    public void call(AVObject avObject) {
                        // Title and phone number come from the fetched object. The city test below
                        // then shows exactly one of the health and property entries.
                        tvHomeTitle.setText(avObject.getString("name"));
                        KLog.e(AVUser.getCurrentUser().getAVObject("xiaoqu").toString());
                        phoneNumber = avObject.getString("tel");
                        KLog.e(avObject.toString());
                        // When the city equals this literal, health is visible and property is
                        // hidden; any other city gives the reverse.
                        if (!avObject.getString("city").equals("泰安市")){
                            mHealthLayout.setVisibility(View.GONE);
                            mPorperty.setVisibility(View.VISIBLE);
                        }else{
                            mHealthLayout.setVisibility(View.VISIBLE);
                            mPorperty.setVisibility(View.GONE);
                        }

                    }
                })
                .flatMap(RxProvider.fetchAVObject("company"))
                .doOnNext(new Action1<AVObject>() {
                    @Override
                    public void call(AVObject avObject) {

                    }
                })
                .subscribe(new Observer<AVObject>() {
                    @Override public void onCompleted() {

                    }

                    // Any failure in the chain ends here and is only logged, which leaves the
                    // title, phone number and entry visibility as they were.
                    @Override public void onError(Throwable e) {
                        KLog.e(e);
                    }

                    @Override public void onNext(AVObject units) {

                    }
                }));
    }

    @Subscribe
    public void afterLogOut(LogOutBus bus){
        // On logout only the title is reset to a placeholder. phoneNumber and the health/property
        // visibility keep the last community's values.
        tvHomeTitle.setText("未知小区");
    }

    @Subscribe
    public void afterFix(FixBus bus){
        // The tag picks the dialog: fix shows the repair confirmation, issue shows the report
        // confirmation, and any other tag shows nothing.
        if (bus.getTag().equals("fix")){
            showFixDialog();
        }else if (bus.getTag().equals("issue")){
            showIssueDialog();
        }
    }
    private void showFixDialog() {
        // dialog
        KLog.e("whats");
        // Confirms a repair. The positive button opens RepairHistoryActivity with status set to
        // Pending, and the negative button only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
        builder.setMessage("报修成功");
        builder.setPositiveButton("查看报修", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mControl.startWithString(RepairHistoryActivity.class
                        ,"status","Pending");
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }
    private void showIssueDialog() {
        // dialog
        KLog.e("whats");
        // Confirms a report. The positive button opens ReportActivity, and the negative button
        // only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
        builder.setMessage("报事成功");
        builder.setPositiveButton("查看报事", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mControl.start(ReportActivity.class);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }
    @Override public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls all fourteen view fields. Anything that may run after this point, such
        // as bus handlers or the community chain, works against null views.
        ButterKnife.unbind(this);
    }

    @Override public void onClick(View v) {
        // A logged-in user reaches every entry. A guest reaches only health, and any other tap,
        // including the phone icon, calls login instead.
        if (mControl.hasLogin()) {
            switch (v.getId()) {
                case R.id.layout_fix:
                    // Only the four function entries record a Umeng event before opening their
                    // screen.
                    UmengStatistical.Statistical(getContext(), "FixFunction");
                    mControl.startWithString(FunctionActivity.class, "type", "FixOrder");
                    break;
                case R.id.layout_opintion:
                    UmengStatistical.Statistical(getContext(), "IssueFunction");
                    mControl.startWithString(FunctionActivity.class, "type", "IssueOrder");
                    break;
                case R.id.layout_bill:
                    UmengStatistical.Statistical(getContext(), "BillFunction");
                    mControl.start(BillActivity.class);
                    break;
                case R.id.layout_notice:
                    UmengStatistical.Statistical(getContext(), "NoticeFunction");
                    mControl.start(NotificationActivity.class);
                    break;
                case  R.id.rl_porperty:
                    mControl.start(PropertyServiceActivity.class);
                    break;
                case  R.id.rl_health:
                    mControl.start(HealthActivity.class);
                    break;
                case R.id.rl_store:
                    // The four service entries share one screen and are told apart by the type
                    // extra: Shop, Clean, Laundry or Maintain.
                    mControl.startWithString(NewShopOrderDishesActivity.class, "type", "Shop");
                    break;
                case R.id.rl_clean:

                    mControl.startWithString(NewShopOrderDishesActivity.class, "type", "Clean");
                    break;
                case R.id.rl_laundry:

                    mControl.startWithString(NewShopOrderDishesActivity.class, "type", "Laundry");
                    break;
                case R.id.rl_fix:
                    mControl.startWithString(NewShopOrderDishesActivity.class, "type", "Maintain");
                    break;
                case R.id.iv_phone:
                    // ACTION_DIAL opens the dialer with the community number filled in and leaves
                    // placing the call to the user.
                    Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+phoneNumber));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    break;
                default:
                    break;
            }


        } else {
            switch (v.getId()) {
                case  R.id.rl_health:
                    mControl.start(HealthActivity.class);
                    break;
                default:
                    mControl.login();
                    break;
            }

        }
    }
}
