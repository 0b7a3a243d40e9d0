/*
 * Displays one request and lets its owner act on it. onCreate reads the IServices and query type
 * from the intent and hands the IServices to DetailView. It then fetches the Request object's
 * statusDetail list in the background and turns each map into a ServiceDetailItem row for the
 * timeline. The bottom button is styled from the starting status, and its click handler uses that
 * same status to either confirm a cancellation, which saves status Closed, or open a rating popup,
 * which appends a Finished entry to the fetched list and saves it. The fetched list is kept in the
 * list field and shared between the fetch callback and the rating popup.
 */
package cn.com.belrotor.zhimaster.ui.repairhistory;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.belrotor.zhimaster.App;
import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;
import cn.com.belrotor.zhimaster.model.Interface.IServices;
import cn.com.belrotor.zhimaster.model.ServiceDetailItem;
import cn.com.belrotor.zhimaster.model.bus.AbsBus;
import cn.com.belrotor.zhimaster.utils.DateUtil;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.GetCallback;
import com.avos.avoscloud.SaveCallback;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class DetailActivity extends ToolBarActivity {
    /**
     * Intent extra key under which start stores the IServices and onCreate reads it back.
     */
    private static final String SERVICE = "services";
    /**
     * Comment box of the rating popup; it is reassigned on each showPopupWindow call and read when
     * the rating is submitted.
     */
    EditText message;
    private Button buttonBottom;

    @Bind(R.id.detail_layout)
    DetailView detailLayout;
    private IServices mIServices;
    private PopupWindow popupWindow;
    /**
     * Raw statusDetail entries from the last successful fetch. It stays null until then, and the
     * rating submit appends to this same instance in place.
     */
    List<Map<String, Object>> list;
    private String changedStatus;
    public static String Status = "Pending";
    String queryType;

    /**
     * Dispatches on the status the activity was started with, matching initButton: Pending asks to
     * cancel, ToBeRemark opens the rating popup, and Accepted or any other status does nothing.
     * The status is not re-read after a cancel or a rating. Further taps are stopped by those
     * paths making the button unclickable or hidden.
     */
    @OnClick(R.id.btn_bottom)
    void onBottomClick() {
        if (mIServices.getStatus().equals("Pending")) {
            showCancel();
        } else if (mIServices.getStatus().equals("Accepted")) {
        } else if (mIServices.getStatus().equals("ToBeRemark")) {
            showPopupWindow();
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.new_detail_layout;
    }

    @Override
    protected String setTitle() {
        return "报修详情";
    }

    /**
     * iServices is read back with getSerializableExtra, so it must travel as a Serializable.
     * queryType must be non-null because queryDetail calls equals on it.
     */
    public static void start(Context context, IServices iServices, String queryType) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra(SERVICE, iServices);
        intent.putExtra("queryType", queryType);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // detailLayout is used right after super.onCreate, so it must already be bound by then.
        // setData runs before queryDetail so that DetailView has mIServices set before setDetails
        // is called from the fetch callback.
        mIServices = (IServices) getIntent().getSerializableExtra(SERVICE);
        queryType = getIntent().getStringExtra("queryType");
        // The button is inside DetailView's inflated layout, so it is looked up through
        // detailLayout.
        buttonBottom = (Button) detailLayout.findViewById(R.id.btn_bottom);
        detailLayout.setData(mIServices);
        KLog.e(mIServices.getCreateAt());

        queryDetail(mIServices,queryType);
        initButton();
    }

    /**
     * Both branches read the statusDetail key; queryType only decides the title. The callback
     * fills the timeline only when there is no error and both the object and its list are
     * non-null. On failure the view keeps what setData showed.
     */
    private void queryDetail(IServices services, String queryType) {
        String statusKey;
        if (queryType.equals("FixOrder")) {
            statusKey = "statusDetail";
            setTitle("报修");
        } else {
            statusKey = "statusDetail";
            setTitle("报事");
        }
        KLog.e(services.getType()+"type"+services.getObjectId()+"objectId");

        //getObject
        AVObject object = AVObject.createWithoutData("Request", services.getObjectId());
        object.fetchIfNeededInBackground(statusKey, new GetCallback<AVObject>() {
            @Override
            public void done(AVObject avObject, AVException e) {
                KLog.e(e);
                if (e == null) {

                    if (avObject != null) {
                        // The same list instance is kept in the field so the rating popup can
                        // append to it and save it back.
                        list = avObject.getList(statusKey);
                        List<ServiceDetailItem> listDetailItem = new ArrayList<ServiceDetailItem>();
                        if (list != null) {

                            // Each map becomes one item, in the same order. Keys missing from a
                            // map leave the matching item field unset; for example, an entry with
                            // only status and operator gets no date and no reply content.
                            for (Map<String, Object> map : list) {
                                ServiceDetailItem item = new ServiceDetailItem();
                                KLog.e(map.toString());
                                item.setStatus((String) map.get("status"));
                                if (map.get("updatedAt") != null) {
                                    KLog.e(map.get("updatedAt"));

                                    // updatedAt must be a String for this cast; DateUtil.getDate
                                    // formats it for display.
                                    item.setDate(DateUtil.getDate((String) map.get("updatedAt")));
                                }
                                // operator must be an AVUser or null; DetailView later fetches it
                                // to show the operator's name.
                                AVUser user = (AVUser) map.get("operator");
                                if (map.get("commentContent") != null) {
                                    item.setReplyContent((String) map.get("commentContent"));
                                }
                                if (user != null) {
                                    item.setReplyUser(user);

                                }

                                listDetailItem.add(item);
                                KLog.e("listDetailItem====>" + listDetailItem.size());
                            }

                            // Called once with all items after the loop; DetailView only draws
                            // them for FixOrder requests.
                            detailLayout.setDetails(listDetailItem, avObject);
                        }
                    }
                }
            }
        });
    }

    /**
     * The positive button sets status Closed on the Request and saves it in the background. Only
     * on success is AbsBus Closed posted and the button turned into a gray, unclickable label. On
     * failure nothing is shown and the button stays active.
     */
    private void showCancel() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("取消报修后物业公司将无法看到您的报修信息");
        builder.setPositiveButton("确定取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AVObject post = AVObject.createWithoutData("Request", mIServices.getObjectId());
                post.put("status", "Closed");
                post.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(AVException e) {
                        if (e == null) {
                            App.post(new AbsBus("Closed"));
                            mControl.showToast("取消报修成功");
                            buttonBottom.setText("已取消");
                            buttonBottom.setTextColor(Color.rgb(168, 168, 168));
                            buttonBottom.setClickable(false);
                            buttonBottom.setBackgroundResource(R.drawable.gray_middle_radius_bg);
                        }
                    }
                });
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Styles the button once from the starting status: Pending gives a red cancel button,
     * ToBeRemark a green rate button, and Accepted, Finished or Closed hide it. Any other status
     * leaves the button as the layout defines it.
     */
    private void initButton() {
        if (mIServices.getStatus().equals("Pending")) {
            buttonBottom.setText("取消订单");
            buttonBottom.setBackgroundResource(R.drawable.red_middle_radius_bg);
            buttonBottom.setTextColor(Color.rgb(199, 31, 23));
        } else if (mIServices.getStatus().equals("Accepted")) {
            buttonBottom.setVisibility(View.GONE);

        } else if (mIServices.getStatus().equals("ToBeRemark")) {
            buttonBottom.setText("评价师傅");
            buttonBottom.setBackgroundResource(R.drawable.green_middle_radius_bg);
            buttonBottom.setTextColor(Color.rgb(45, 186, 99));
        } else if (mIServices.getStatus().equals("Finished") || mIServices.getStatus().equals("Closed")) {
            buttonBottom.setVisibility(View.GONE);

        }
    }

    /**
     * Builds a new popup on every call. The last constructor argument true makes it focusable, so
     * the EditText can take input. setSoftInputMode changes the activity window, not just the
     * popup, and stays in effect after the popup closes. If showing it throws, the popup is
     * dismissed, but the listeners below are still attached to its content.
     */
    private void showPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.inc_remark, null);

        // 创建PopupWindow对象
        popupWindow = new PopupWindow(contentView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.PopupWindowStyle);

        //防止键盘挡住popupWindow
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        popupWindow.setOutsideTouchable(false);
        try {
            popupWindow.showAtLocation(findViewById(R.id.rl_root_view),

                    Gravity.CENTER, 0, 0);

        } catch (Exception e) {
            popupWindow.dismiss();
        }

        //设置星星
        RatingBar ratingBar = (RatingBar) contentView.findViewById(R.id.ratingBar);
        message = (EditText) contentView.findViewById(R.id.etv_remark_message);

        // A one-element array lets the anonymous listener store the rating. It starts at 0, so
        // submitting without touching the bar sends 0. The int cast drops fractions: a rating of
        // 3.5 is stored as 3.
        final int[] star = new int[1];//记录星级
        //注册评价监听器
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                star[0] = (int) rating;
            }
        });
        TextView btnRemark = (TextView) contentView.findViewById(R.id.btn_remark);
        btnRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting needs the fetched list; while the history fetch has not succeeded,
                // the tap is ignored.
                if (list != null) {
                    AVObject post = AVObject.createWithoutData("Request", mIServices.getObjectId());
                    post.put("status", "Finished");
                    // extraInfo carries the star count and the comment text, e.g. RemarkStar 4 for
                    // four stars.
                    Map<String, Object> extraInfomap = new HashMap<String, Object>();
                    extraInfomap.put("RemarkStar", star[0]);
                    extraInfomap.put("comment", message.getText().toString());

                    final Map<String, Object> map = new HashMap<String, Object>();
                    map.put("status", "Finished");
                    map.put("updatedAt", DateUtil.updatedAt());
                    KLog.e(DateUtil.updatedAt());
                    map.put("operator", AVUser.getCurrentUser());
                    map.put("extraInfo", extraInfomap);
                    // The new Finished entry joins the shared list, and the whole list is saved as
                    // statusDetail together with the new status.
                    list.add(map);
                    post.put("statusDetail", list);
                    post.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(AVException e) {
                            //保存结束后关闭popupwindow
                            popupWindow.dismiss();
                            // The popup is closed and AbsBus fix is posted before the result is
                            // checked, so both also happen on failure.
                            App.post(new AbsBus("fix"));
                            if (e == null) {
                                mControl.showToast("评价成功");
                                // On success, true is posted under the redPoint tag, the history
                                // is fetched again to show the new entry, and the button is
                                // hidden.
                                EventBus.getDefault().post(true, "redPoint");

                                queryDetail(mIServices,queryType);
                                buttonBottom.setVisibility(View.GONE);
                            } else {
                                KLog.e(e);
                                // Taken off again, so that a retry does not write it twice.
                                list.remove(map);
                                mControl.showToast("评价失败，请检查网络连接");
                            }
                        }
                    });
                }
            }
        });
    }


}
