/*
 * Shows the current user's profile (name, avatar, community with building and room, company) and a
 * badge counting repair requests that are waiting for a remark. Each row and the avatar open a
 * further screen when clicked, or ask for login when nobody is logged in. onCreateView binds the
 * views, and onActivityCreated attaches the click listeners, loads the profile and badge through
 * bindViews, and registers for the "redPoint" event. The event only sets ifChanged, and onStart
 * re-queries the badge while it is set. Avatar changes run through two activity results, picker
 * then crop, before the file is saved as headPic. Username changes go through a dialog and trigger
 * a full rebind.
 */
package cn.com.belrotor.zhimaster.ui.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.BaseFragment;
import cn.com.belrotor.zhimaster.model.bus.LogOutBus;
import cn.com.belrotor.zhimaster.model.bus.LoginBus;
import cn.com.belrotor.zhimaster.rx.RxProvider;
import cn.com.belrotor.zhimaster.ui.home.functions.BillActivity;
import cn.com.belrotor.zhimaster.ui.mine.myservice.MyServiceActivity;
import cn.com.belrotor.zhimaster.ui.repairhistory.RepairHistoryActivity;
import cn.com.belrotor.zhimaster.utils.ImageUtils;
import cn.com.belrotor.zhimaster.utils.L;
import cn.com.belrotor.zhimaster.utils.StringUtils;
import cn.com.belrotor.zhimaster.utils.ToastUtils;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.GetCallback;
import com.avos.avoscloud.SaveCallback;
import com.socks.library.KLog;
import com.squareup.otto.Subscribe;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 主界面Fragment 【我】
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request codes that let onActivityResult tell the picker result (REQUEST_IMAGE) from the crop
     * result (REQUEST_CROP).
     */
    private static final int REQUEST_IMAGE = 2;
    private static final int REQUEST_CROP = 3;
    /**
     * Last picker selection; it is passed back to the picker so the previous choice shows as
     * selected.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();
    private View rootview;
    @Bind(R.id.layout_repair_history)
    RelativeLayout mLayoutRepairHistory;
    @Bind(R.id.layout_pay_history)
    RelativeLayout mLayoutPayHistory;
    @Bind(R.id.layout_my_message)
    RelativeLayout mLayoutMyMessage;
    @Bind(R.id.layout_setting)
    RelativeLayout mLayoutSetting;
    @Bind(R.id.layout_my_service)
    RelativeLayout mLayoutService;

    @Bind(R.id.user_community)
    TextView userCommunity;
    @Bind(R.id.user_company)
    TextView userCompany;
    @Bind(R.id.user_avatar)
    CircleImageView userAvatar;
    @Bind(R.id.user_name)
    TextView userName;
    @Bind(R.id.iv_change_name)
    ImageView ivChangeName;
    @Bind(R.id.tv_building_no)
    TextView mBuildingNo;

    @Bind(R.id.rl_bao_histroy)
    RelativeLayout rl_bao_histroy;
    @Bind(R.id.layout_my_order)
    RelativeLayout mLayoutOrder;
    @Bind(R.id.layout_feedback)
    RelativeLayout mLayoutFeedback;
    @Bind(R.id.layout_my_red_package)
    RelativeLayout mLayoutRedPackage;
    @Bind(R.id.v_red_point)
    TextView redPoint;

    /**
     * Statuses read by the latest showRedPoint query; cleared before each query and counted in its
     * callback.
     */
    List<String> statuss = new ArrayList<>();
    /**
     * Set by the "redPoint" event and cleared only when showRedPoint finds at least one request to
     * remark, so with zero matches every onStart queries again.
     */
    boolean ifChanged = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.mine, container, false);
        // Fills the @Bind fields from rootview; every field is null until this runs and again
        // after onDestroyView.
        ButterKnife.bind(this, rootview);
        return rootview;

    }

    /**
     * num is how many of the newest requests are examined (at most 99); redNum is how many of
     * those are marked for remark.
     */
    int num = 0;
    int redNum = 0;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mLayoutRepairHistory.setOnClickListener(this);
        mLayoutPayHistory.setOnClickListener(this);
        mLayoutMyMessage.setOnClickListener(this);
        mLayoutSetting.setOnClickListener(this);
        mLayoutOrder.setOnClickListener(this);
        mLayoutService.setOnClickListener(this);
        mLayoutFeedback.setOnClickListener(this);
        mLayoutRedPackage.setOnClickListener(this);
        userAvatar.setOnClickListener(this);
        userName.setOnClickListener(this);
        rl_bao_histroy.setOnClickListener(this);
        // First load passes false, so the community text is not cleared before the name is
        // prepended.
        bindViews(false);
        ivChangeName.setOnClickListener(this);

        // Registers with the simple-eventbus bus that delivers the tagged getRedPoint call.
        EventBus.getDefault().register(this);
    }

    /**
     * Only records the flag; the badge is refreshed on the next onStart, so an event arriving
     * while the fragment is visible takes effect after it is restarted.
     */
    @Subscriber(tag = "redPoint")
    public void getRedPoint(boolean flag) {
        //收到通知后标记，在onStart时刷新红点
        this.ifChanged = flag;
        KLog.e("EVENTBUS");

    }

    @Override
    public void onStart() {
        super.onStart();
        KLog.e("onStart");
        if (ifChanged) {
            showRedPoint();
        }

    }

    /**
     * Scratch copy of the community text; each step reads the current text into it, then writes
     * back a string built around it.
     */
    String myPropertyInfo = null;

    /**
     * The parameter shadows the field of the same name, so the xiaoqu step below sees the
     * argument, not the event flag.
     */
    private void bindViews(final boolean ifChanged) {
        mSubscriptions.add(RxProvider.RxUser()
                .doOnNext(new Action1<AVObject>() {//显示用户头像和名称
                    @Override
                    public void call(AVObject o) {
                        // The user object's username and headPic are shown first; a 400x400
                        // thumbnail URL is requested, and null is passed when there is no headPic.
                        userName.setText(o.getString("username"));
                        if (o.getAVFile("headPic") != null) {
                            mControl.showLargePic(userAvatar,
                                    o.getAVFile("headPic").getThumbnailUrl(false, 400, 400, 50, ""));
                        } else {
                            mControl.showLargePic(userAvatar, null);
                        }
                    }
                })

                .flatMap(new fetchReturnOriginal("property") {
                    @Override
                    void getCallBack(AVObject avObject) {
                        KLog.e("咋回事？");
                        // The views are unbound once the screen is left (onDestroyView).
                        if (userCommunity == null) {
                            return;
                        }
                        // Appends building and room to whatever is shown, so the community name
                        // prepended by the later step stays in front of them.
                        myPropertyInfo = userCommunity.getText().toString();
                        userCommunity.setText(myPropertyInfo + avObject.getString("building") + avObject.getString("room"));
                    }
                })
                .flatMap(RxProvider.fetchAVObject("xiaoqu"))
                .doOnNext(new Action1<AVObject>() {//显示用户小区
                    @Override
                    public void call(AVObject avObject) {
                        KLog.e("又不走这里了？");
                        // Clearing on a rebind stops the name from stacking: with old text "Park
                        // B1 101", prepending "Park" again without the clear would show "ParkPark
                        // B1 101".
                        if (ifChanged) {
                            userCommunity.setText("");
                            myPropertyInfo = null;
                        }
                        myPropertyInfo = userCommunity.getText().toString();
                        userCommunity.setText(avObject.getString("name") + myPropertyInfo);
                    }
                })
                .flatMap(RxProvider.fetchAVObject("company"))//显示用户公司
                .doOnNext(new Action1<AVObject>() {
                    @Override
                    public void call(AVObject avObject) {
                        // The company name is set but the view is then hidden.
                        userCompany.setText(avObject.getString("name"));
                        userCompany.setVisibility(View.GONE);
                    }
                })
                .subscribe(new Observer<AVObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        KLog.e(e);
                    }

                    @Override
                    public void onNext(AVObject avObject) {

                    }
                }));
        // Starts the badge query alongside the profile chain, since the query does not depend on
        // it.
        showRedPoint();
    }

    /**
     * Queries Request rows of type "Fix" for the current user, newest first, and shows how many of
     * them have a status containing "ToBeRemark".
     */
    private void showRedPoint() {
        KLog.e("showPoint");
        redNum = 0;
        AVQuery<AVObject> query = AVQuery.getQuery("Request");
        //根据当前用户和type，查询所有维修请求
        query.whereEqualTo("user", AVUser.getCurrentUser());
        query.whereEqualTo("type", "Fix");
        query.orderByDescending("updatedAt");//最新的排在最前面
        // Cleared before the asynchronous query so the callback counts only this query's statuses.
        statuss.clear();
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {//显示未读评价的订单红点
                // The views are unbound once the screen is left (onDestroyView).
                if (redPoint == null) {
                    return;
                }
                // Only the 99 newest rows are examined: with 150 results num is 99 and rows 100 to
                // 150 are ignored.
                if (list != null && list.size() > 0) {
                    if (list.size() > 99)
                        num = 99;
                    else
                        num = list.size();
                    for (int i = 0; i < num; i++) {
                        String status = list.get(i).getString("status");
                        statuss.add(status);
                    }
                }
                // Example: statuses "Pending", "ToBeRemark", "ToBeRemark" give redNum 2, so the
                // badge shows "2".
                for (int i = 0; i < statuss.size(); i++) {
                    if (statuss.get(i).contains("ToBeRemark")) {
                        redNum = redNum + 1;
                    }
                }
                // ifChanged is reset only here; a zero count hides the badge but leaves a pending
                // flag set.
                if (redNum > 0) {
                    redPoint.setVisibility(View.VISIBLE);
                    redPoint.setText(redNum + "");
                    ifChanged = false;
                    KLog.e("redVisible");
                } else {
                    redPoint.setVisibility(View.GONE);
                    KLog.e("redGone");
                }
            }

        });
    }

    @Subscribe
    public void afterLogin(LoginBus bus) {
        //登录后更新个人信息
        bindViews(true);
    }

    @Subscribe
    public void afterLogOut(LogOutBus bus) {
        //退出后清空显示的数据
        userName.setText("未登录");
        userAvatar.setImageResource(R.drawable.defaulthead);
        userCommunity.setText("");
        userCompany.setText("");
        mBuildingNo.setText("");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view; the null checks in the asynchronous callbacks depend on this.
        ButterKnife.unbind(this);
    }


    @Override
    public void onClick(View v) {
        // When logged in, the id picks the screen. Clicking the user name has no case here, so it
        // does nothing when logged in but asks for login when logged out.
        if (mControl.hasLogin()) {
            switch (v.getId()) {
                case R.id.layout_repair_history://点击进入服务记录页面
                    mControl.startWithString(RepairHistoryActivity.class, "status", "Pending");
                    break;
                case R.id.layout_pay_history:
                    mControl.start(BillActivity.class);
                    break;
                case R.id.layout_my_message:
                    mControl.start(MyMessageActivity.class);
                    break;
                case R.id.layout_setting://进入设置界面
                    mControl.start(SettingHomeActivity.class);
                    break;
                case R.id.user_avatar:
                    showPic();
                    break;
                case R.id.iv_change_name:
                    //弹出更改名字的对话框
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.ChangeNameDialogStyle);
                    builder.setView(R.layout.inc_dialog_name).setTitle("更改用户名")
                            .setPositiveButton("好", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    EditText etvName = (EditText) ((AlertDialog) dialog).findViewById(R.id.etv_change_name);
                                    final String name = etvName.getText().toString();
                                    final AVUser user = AVUser.getCurrentUser();
                                    user.put("username", name);
                                    user.saveInBackground(new SaveCallback() {
                                        @Override
                                        public void done(AVException e) {
                                            // On success the profile is rebuilt with true so the
                                            // new name and a fresh community string appear. Code
                                            // 202 shows a toast, and other errors show nothing.
                                            if (e == null) {
                                                bindViews(true);
                                            } else if (e.getCode() == 202) {
                                                mControl.showToast("修改失败,用户名已存在");
                                            }
                                        }
                                    });
                                    // The dialog closes at once, before the save finishes, so the
                                    // result appears only through the callback.
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                    break;
                case R.id.rl_bao_histroy:
                    mControl.start(ReportActivity.class);
                    break;
                case R.id.layout_my_service:
                    mControl.start(MyServiceActivity.class);
                    break;
                case R.id.layout_my_red_package:
                    mControl.start(MyRedPackageActivity.class);
                    break;
                case R.id.layout_feedback:
                    mControl.start(FeedBackActivity.class);
                    break;

            }
        } else {
            // When logged out, only the settings row opens a screen (SettingActivity instead of
            // SettingHomeActivity); every other click calls mControl.login().
            if (v.getId() == R.id.layout_setting) {
                mControl.start(SettingActivity.class);
            } else {
                mControl.login();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Avatar flow step one: the picker returns a list, only its first path is cropped, and the
        // crop is started with REQUEST_CROP so it returns here.
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                mSelectPath.clear();
                mSelectPath.addAll(data.getStringArrayListExtra("select_result"));
                Intent intent = new Intent(getActivity(), CropActivity.class);
                intent.putExtra("url", mSelectPath.get(0));
                startActivityForResult(intent, REQUEST_CROP);
            }
        } else if (requestCode == REQUEST_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                // Step two: the cropped file path comes back as "url2", and an empty or missing
                // value skips the upload.
                if (!StringUtils.isEmpty(data.getStringExtra("url2"))) {
                    final String picturePath = data.getStringExtra("url2");
                    if (!picturePath.equals("")) {

                        // The bitmap is decoded at 500x500 for the upload, but on success the
                        // avatar shows the file decoded again without sampling.
                        Bitmap bitmap = ImageUtils.decodeSampledBitmapFromFile(picturePath, 500, 500);
                        AVUser user = AVUser.getCurrentUser();
                        // The headPic value is whatever ImageUtils.upLoadPic returns; the user is
                        // then saved in the background, and a failure shows a long toast.
                        user.put("headPic", ImageUtils.upLoadPic(picturePath, bitmap, getContext()));
                        user.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(AVException e) {
                                if (e == null) {
                                    // The views are unbound once the screen is left.
                                    if (userAvatar != null)
                                        userAvatar.setImageBitmap(BitmapFactory.decodeFile(picturePath));
                                } else {
                                    ToastUtils.show("头像上传失败，请稍后重试", Toast.LENGTH_LONG);
                                }
                            }
                        });

                    } else {
                        KLog.d("it is not choose pic");
                        L.e("photo", "没有选择图片");
                    }
                }
            }
        }
    }

    //调取图片库
    public void showPic() {
        // Opens the picker with the camera shown, at most one image, and count mode 0, expecting
        // the result under REQUEST_IMAGE.
        int selectedMode = 0;
        boolean showCamera = true;
        int maxNum = 1;
        Intent selectIntent = new Intent(getActivity(), MultiImageSelectorActivity.class);
        selectIntent.putExtra("show_camera", showCamera);
        selectIntent.putExtra("max_select_count", maxNum);
        selectIntent.putExtra("select_count_mode", selectedMode);
        // Passing the earlier selection lets the picker start with it preselected.
        if (mSelectPath != null && mSelectPath.size() > 0) {
            selectIntent.putExtra("default_list", mSelectPath);
        }
        startActivityForResult(selectIntent, REQUEST_IMAGE);
    }


    /**
     * A flatMap step that emits the incoming object unchanged and completes, then fetches that
     * object's "property" pointer in the background and passes the fetched object to getCallBack.
     * The downstream steps therefore do not wait for the property fetch. Its result reaches the
     * screen only through the subclass's getCallBack.
     */
    abstract class fetchReturnOriginal implements Func1<AVObject, Observable<AVObject>> {
        String key;

        public fetchReturnOriginal(String key) {
            this.key = key;
        }

        @Override
        public Observable<AVObject> call(final AVObject avObject) {
            return Observable.create(new Observable.OnSubscribe<AVObject>() {
                @Override
                public void call(final rx.Subscriber<? super AVObject> subscriber) {
                    // Emitting and completing before the fetch lets the next flatMap start
                    // immediately with the same object.
                    subscriber.onNext(avObject);
                    subscriber.onCompleted();
                    // The pointer read is always "property", whatever key the constructor
                    // received.
                    AVObject myObject = avObject.getAVObject("property");
                    myObject.fetchIfNeededInBackground(new GetCallback<AVObject>() {
                        @Override
                        public void done(AVObject object, AVException e) {
                            // getCallBack receives the fetched object only when it is non-null; a
                            // null result is reported to the subscriber as error code 110 instead.
                            if (object != null) {
                                getCallBack(object);
                            } else {
                                subscriber.onError(new AVException(110, "getAVObject为空"));
                            }
                            if (e != null) {
                                subscriber.onError(e);
                            }
                        }
                    });
                }
            });
        }

        /**
         * Runs in the fetch callback, possibly after the view is unbound, so implementations must
         * null-check any view they touch.
         */
        abstract void getCallBack(AVObject avObject);
    }
}
