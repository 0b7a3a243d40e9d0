/*
 * Stand-in for the Alipay SDK's payment call (com.alipay.sdk.app.PayTask). Alipay is a billing
 * service, so this answers unpaid: pay() returns a result string in Alipay's form
 * resultStatus={...};memo={...};result={...} with resultStatus 6001 (cancelled by the user).
 * Test hook: PayTask.setPaysForTest(true) makes later pay() calls answer paid (resultStatus 9000,
 * the order info echoed in result); setPaysForTest(false) restores the default. Only a test's own
 * call may set it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean sPays;

    /**
     * The activity is ignored here, while the SDK's PayTask uses it to open Alipay's payment
     * screens.
     */
    public PayTask(Activity activity) {
    }

    /** Test hook: whether pay() answers paid. Default false (unpaid). */
    public static void setPaysForTest(boolean pays) {
        sPays = pays;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (sPays) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }

    public String getVersion() {
        return "15.0.0";
    }
}
