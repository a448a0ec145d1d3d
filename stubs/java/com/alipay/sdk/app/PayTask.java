// Stand-in for the Alipay SDK (com.alipay.sdk, not served by Maven Central), a billing service:
// pay() answers every signed order as not paid (resultStatus 6001, cancelled by the payer), an
// empty order as failed (4000), unless a test has called answerPaidOnce() before (9000).
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

public class PayTask {

    private static boolean paidOnce;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the next payment is answered as paid.
     */
    public static synchronized void answerPaidOnce() {
        paidOnce = true;
    }

    private static synchronized boolean takePaid() {
        boolean paid = paidOnce;
        paidOnce = false;
        return paid;
    }

    /**
     * Pays orderInfo; blocks, so it is called off the main thread. Answers
     * "resultStatus={..};memo={..};result={..}".
     */
    public String pay(String orderInfo, boolean showLoading) {
        if (TextUtils.isEmpty(orderInfo)) {
            return "resultStatus={4000};memo={订单信息错误};result={}";
        }
        if (takePaid()) {
            return "resultStatus={9000};memo={支付成功};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
