/*
 * Checks with a remote service whether the signed-in user qualifies for a health coupon, grants it
 * once and shows a popup, and separately warns before a section of the user's health file is
 * overwritten. getRedPackaege chains a Volley request, an AVQuery count and a background save
 * through callbacks, so it returns at once and all UI work happens later. showPopupWindow and
 * getDueTime serve only that coupon path, while getDetail stands alone. Every method relies on
 * AVUser.getCurrentUser() being non-null.
 */
package cn.com.belrotor.zhimaster.ui.home.health;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.com.belrotor.zhimaster.App;
import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.ui.store.order.NewShopOrderDishesActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.CountCallback;
import com.avos.avoscloud.FindCallback;
import com.socks.library.KLog;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RedPackageUtil {

    /**
     * When close is true the activity is finished in the cases where no popup appears: the service
     * answers anything but true, or a matching coupon already exists.
     */
    public static void getRedPackaege(final PopupWindow popupWindow, final View pw_sign_up, final Activity activity, final boolean close) {


        KLog.e("成功调用");

        // The user's object id is appended to the path, so building the URL throws a
        // NullPointerException if nobody is signed in.
        StringRequest sq = new StringRequest(
                "http://coupon-service.example/health/" + AVUser.getCurrentUser().getObjectId(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        KLog.e(s);
                        // Only the exact body true leads on to a grant; any other text, including
                        // true with surrounding whitespace, counts as not eligible.
                        if (s.equals("true")) {

                            AVQuery<AVObject> redQuery = AVQuery.getQuery("Coupon");
                            redQuery.whereEqualTo("user", AVUser.getCurrentUser());
                            redQuery.whereEqualTo("type", "Health00");
                            redQuery.whereEqualTo("storeType", "Health");
                            // A count of 0 leads to a new coupon; any higher count means one was
                            // already granted, so nothing is created.
                            redQuery.countInBackground(new CountCallback() {
                                @Override
                                public void done(int i, AVException e) {

                                    if (e == null) {
                                        KLog.e(i + "个已有红包");
                                        if (i == 0) {

                                            // The popup is shown before the save starts, and
                                            // saveInBackground gets no callback, so the user sees
                                            // the offer even if the save later fails.
                                            showPopupWindow(popupWindow, pw_sign_up, activity);

                                            AVObject redPackage = new AVObject("Coupon");
                                            redPackage.put("type", "Health00");
                                            redPackage.put("storeType", "Health");
                                            redPackage.put("value", 30);
                                            redPackage.put("used", false);
                                            redPackage.put("base", 30.01);
                                            redPackage.put("due", getDueTime());
                                            redPackage.put("user", AVUser.getCurrentUser());
                                            redPackage.put("name", "新签约用户专享红包");
                                            redPackage.put("info", "限营养厨房首次下单使用");

                                            redPackage.saveInBackground();

                                        } else if(close) {
                                            activity.finish();
                                        }
                                    } else {
                                        // A failed count only logs: no popup, no coupon, and the
                                        // activity stays open even with close set.
                                        KLog.e(e);
                                    }
                                }
                            });

                        } else if(close){
                            activity.finish();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        // Network and HTTP errors are only logged, so the activity is left open
                        // regardless of close.
                        KLog.e(volleyError);

                    }
                }
        );
        // Queued on the application's shared Volley queue; the listeners run on the main thread,
        // which lets them touch views and finish the activity.
        App.getApplication().getRequest().add(sq);
    }

    /**
     * Wraps pw_sign_up in a new focusable, full-width window centred on the activity's
     * rl_root_view, then wires its dismiss and coupon buttons.
     */
    private static void showPopupWindow(final PopupWindow popupWindow, final View pw_sign_up, final Activity activity) {

        PopupWindow pw = new PopupWindow(pw_sign_up,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setAnimationStyle(R.style.PopupWindowStyle);
        pw.setOutsideTouchable(false);

        try {
            // If showing throws, for example when rl_root_view is missing or the window is no
            // longer valid, the window is dismissed but the listeners below are still set.
            pw.showAtLocation((View) activity.findViewById(R.id.rl_root_view), Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            pw.dismiss();
        }

        pw_sign_up.findViewById(R.id.iv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });

        // Opens NewShopOrderDishesActivity with type Health, matching the coupon's storeType, then
        // finishes this activity.
        pw_sign_up.findViewById(R.id.iv_red_package_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, NewShopOrderDishesActivity.class);
                intent.putExtra("type", "Health");
                activity.startActivity(intent);
                activity.finish();
            }
        });
    }


    /**
     * 红包过期时间
     */
    private static Date getDueTime() {
        // Starts from the current moment and overwrites year, month and day with constants;
        // Calendar months are zero-based. Hours, minutes and seconds stay those of the call and
        // only milliseconds are cleared, so the expiry time of day differs between grants.
        Calendar todayStart = Calendar.getInstance();
        todayStart.set(Calendar.YEAR, 2016);
        todayStart.set(Calendar.MONTH, 11);
        todayStart.set(Calendar.DAY_OF_MONTH, 31);
        todayStart.set(Calendar.MILLISECOND, 0);
        return todayStart.getTime();
    }

    /**
     * Looks up the user's HealthFile and asks about overwriting only if the given column already
     * holds a non-empty JSON object. Confirming just closes the dialog so the form stays usable;
     * cancelling also finishes the activity.
     */
    public static void getDetail(final Activity activity, final String column){
        String message = null;
        // An unrecognised column leaves message null, so the dialog would show with no text.
        switch (column){
            case "medicalHistory":

                message = "您已填写过健康史，重新填写会覆盖，是否更新？";

                break;
            case "personalInfo":

                message = "您已填写过个人资料，重新填写会覆盖，是否更新？";

                break;
            case "lifeStyle":

                message = "您已填写过生活方式，重新填写会覆盖，是否更新？";

                break;
            case "selfAssessment":

                message = "您已填写过自我评估，重新填写会覆盖，是否更新？";

                break;
            case "lifeEnviroment":

                message = "您已填写过生活环境，重新填写会覆盖，是否更新？";

                break;
        }

        AVQuery<AVObject> query = AVQuery.getQuery("HealthFile");
        query.whereEqualTo("user", AVUser.getCurrentUser());

        final String finalMessage = message;
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    if (list != null && list.size() == 0) {


                    }


                    if (list != null && list.size() > 0) {
                        AVObject avObject = list.get(0);
                        // A missing or empty column shows nothing, so first-time entry proceeds
                        // without a prompt; only the first HealthFile row is checked.
                        if (avObject.getJSONObject(column) != null &&
                                avObject.getJSONObject(column).length() > 0) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
                            builder.setMessage(finalMessage);

                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            activity.finish();
                                        }
                                    }).show();

                        }
                    }
                }


            }
        });
    }
}
