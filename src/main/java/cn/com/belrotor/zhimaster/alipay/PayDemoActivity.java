/*
 * Reuses StorePayDemoActivity's payment flow and changes three inputs. An instance initializer
 * wraps the inherited result handler. onCreate copies the bill amount into the extra the parent
 * reads, before the parent runs. orderTitle names the order after the room.
 */
package cn.com.belrotor.zhimaster.alipay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

/**
 * Pays a property bill. BillActivity opens it with the bill's "objectId", its total in "price"
 * and the room in "propertyInfo". The screen, the signed order and the payment itself are those
 * of StorePayDemoActivity; a bill has no store, merchant or coupon, so a paid answer only tells
 * the user (the pay server, which gets the bill's objectId as the trade number, keeps the record).
 */
public class PayDemoActivity extends StorePayDemoActivity {

    {
        // Pending and failed payments keep the store screen's messages.
        final Handler storeHandler = mHandler;
        // Replaces the inherited handler, so results posted to mHandler reach this one, which
        // delegates to the captured one.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // TextUtils.equals accepts null, so a null raw result or a missing status is not
                // "9000" and goes to the store handler.
                if (TextUtils.equals(new PayResult((String) msg.obj).getResultStatus(), "9000")) {
                    new AlertDialog.Builder(PayDemoActivity.this).setTitle("支付成功").setMessage("您的账单已支付成功")
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The pay screen closes only after the user confirms the
                                    // success dialog.
                                    finish();
                                }
                            }).show();
                } else {
                    // Any status other than "9000", including "8000", gets the store screen's
                    // handling.
                    storeHandler.handleMessage(msg);
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // StorePayDemoActivity reads the amount from "orderPrice"; a bill brings it in "price".
        getIntent().putExtra("orderPrice", getIntent().getDoubleExtra("price", 0));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String orderTitle() {
        // String concatenation turns a missing "propertyInfo" into the text null ahead of the
        // suffix.
        return getIntent().getStringExtra("propertyInfo") + "物业费";
    }
}
