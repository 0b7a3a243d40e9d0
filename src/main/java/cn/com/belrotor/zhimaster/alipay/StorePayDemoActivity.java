/*
 * Runs the payment screen for a store order. onCreate reads the price, order id, coupon, merchant
 * and store from the Intent and shows them. It then asks a server to sign the order and stores the
 * reply in mySign. pay hands mySign to the Alipay PayTask on a worker thread and posts the raw
 * result to mHandler on the UI thread. On success the merchant is notified and any coupon is
 * marked used. The user then returns to MainActivity while an OrderBus event carries the store id.
 * The static productList, type and context must be set before this screen is used.
 */
package cn.com.belrotor.zhimaster.alipay;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.belrotor.zhimaster.App;
import cn.com.belrotor.zhimaster.R;
import cn.com.belrotor.zhimaster.base.ToolBarActivity;
import cn.com.belrotor.zhimaster.model.bus.OrderBus;
import cn.com.belrotor.zhimaster.ui.MainActivity;
import cn.com.belrotor.zhimaster.ui.store.order.entity.Product;
import cn.com.belrotor.zhimaster.utils.DateUtil;
import cn.com.belrotor.zhimaster.utils.PushUtils;
import cn.com.belrotor.zhimaster.utils.StringPostRequest;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.avos.avoscloud.AVObject;
import com.socks.library.KLog;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.util.List;

import org.apache.commons.collections.Bag;
import org.simple.eventbus.EventBus;

/**
 * 支付带红包返回页面
 */
public class StorePayDemoActivity extends ToolBarActivity implements View.OnClickListener {

    public static Context context;
    private TextView howMuch;
    private TextView orderNumber;
    private TextView orderName;
    private RelativeLayout rl_more;
    private ImageView turn;
    private boolean expanded = false;
    /**
     * orderTitle reads the first entry, so the list must hold at least one product before onCreate
     * runs.
     */
    public static List<Product> productList;
    public static Bag productBag;
    /**
     * Holds the signed order string from the sign request, which pay passes to the SDK unchanged,
     * so it must have arrived before the user pays.
     */
    String mySign;
    private static final int SDK_PAY_FLAG = 1;
    public static String type;
    private Double totalPriced;
    String orderId;//交易号
    String objectId;//转入的订单号
    String redPackageId;//如果有红包的话之前的红包id
    String merchantId;//商家id
    String storeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing orderPrice extra reads as 0, and that 0 is then both shown and sent as the
        // total.
        totalPriced = this.getIntent().getDoubleExtra("orderPrice", 0);
        objectId = this.getIntent().getStringExtra("objectId");
        redPackageId = this.getIntent().getStringExtra("redPackageId");
        merchantId = this.getIntent().getStringExtra("merchantId");
        this.storeId = this.getIntent().getStringExtra("storeId");
        howMuch = mControl.find(R.id.product_price);
        rl_more = mControl.find(R.id.rl_more_pay_way);
        turn = mControl.find(R.id.iv_turn_down);
        orderNumber = mControl.find(R.id.order_number);
        orderName = mControl.find(R.id.order_name);

        rl_more.setOnClickListener(this);
        howMuch.setText(totalPriced + "元");
        //交易号根据日期生成
        orderId = DateUtil.productId();
        // This generated number is only displayed; the out_trade_no sent for signing is objectId,
        // through getOutTradeNo.
        orderNumber.setText(orderId);
        orderName.setText(orderTitle());
        EventBus.getDefault().register(this);

        StringPostRequest sp = new StringPostRequest("http://api.example/pay/payreturn?", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The whole response body is kept as the signed payment string.
                mySign = response;
                KLog.e(mySign);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
             KLog.e(volleyError);
                ToastUtil.showToast(StorePayDemoActivity.this, "有误");
                finish();
            }
        });
        KLog.e(getOutTradeNo());
        // Every value except currentXiaoQu is wrapped in double quotes, so an order id X goes out
        // as "X" and a total of 12.5 as "12.5".
        sp.putParams("out_trade_no", "\"" + getOutTradeNo() + "\"");
        sp.putParams("subject", "\"商品订单\"");
        sp.putParams("body", "\"" + orderTitle() + "\"");
        sp.putParams("total_fee", "\"" + totalPriced + "\"");
        sp.putParams("currentXiaoQu", "55d1ac7400b05bb7cc7dae6b");
        App.getApplication().getRequest().add(sp);
    }

    @Override
    protected String setTitle() {
        return "支付订单";
    }

    @Override
    protected int layoutId() {
        return R.layout.pay_store_1;
    }

    /**
     * The order's name, shown on the screen and sent as the body of the order to sign.
     */
    protected String orderTitle() {
        // With a first product named Tea the title reads Tea等商品; the other products are not named.
        return productList.get(0).getName() + "等商品";
    }

    public void pay(View v) {
        KLog.e(mySign);
        // PayTask.pay waits until the payment finishes, so it runs on its own thread. The result
        // travels back as an SDK_PAY_FLAG message, so that views are only touched on the UI
        // thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(StorePayDemoActivity.this);
                String result = alipay.pay(mySign, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void getSDKVersion() {
        // Shows the Alipay SDK version reported by PayTask as a short toast.
        PayTask payTask = new PayTask(this);
        String ver = payTask.getVersion();
        Toast.makeText(this, ver, Toast.LENGTH_SHORT).show();
    }


    @SuppressLint("HandlerLeak")
    protected Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw result string; only its status code decides the
                    // branch below.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // The merchant is notified as soon as the status is success, before the
                        // user answers the dialog.
                        PushUtils.push2merchant(objectId, type, merchantId);
                        // Both buttons dismiss the dialog, post OrderBus with the store id and
                        // start MainActivity with CLEAR_TOP. If MainActivity is already in the
                        // task, this closes the activities above it, this one included.
                        new AlertDialog.Builder(StorePayDemoActivity.this).setTitle("支付成功").setMessage("您的订单已支付成功").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                context.startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                App. post(new OrderBus(storeId));
                                dialog.dismiss();
                            }
                        }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                App. post(new OrderBus(storeId));
                                context.startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            }
                        }).show();

                        // The coupon is marked used only after a successful payment and only when
                        // an id was passed in. The save runs in the background, and its outcome is
                        // not checked here.
                        if (redPackageId != null) {
                            AVObject red = AVObject.createWithoutData("Coupon", redPackageId);
                            red.put("used", true);
                            red.saveInBackground();
                        }

                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(StorePayDemoActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(StorePayDemoActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private String getOutTradeNo() {
        return objectId;
    }

    @Override
    public void onClick(View v) {
        if (expanded) {
            turn.setImageResource(R.mipmap.ic_turn_down);
            expanded = false;
        } else {
            turn.setImageResource(R.mipmap.ic_turn_up);
            expanded = true;
        }
    }




}
