/*
 * Carries out the native side of calls a web page makes. WebViewUtils dispatches each parsed
 * request here, the methods show dialogs or start a WeChat or Alipay payment, and each answer goes
 * back to the page through invokeJsCallback as a JavaScript call on the main thread. The payment
 * methods share one pending callback name: it is set when a payment starts and read by onPayResult
 * when the outcome arrives, so a second payment started before the first answers takes over the
 * callback. The Alipay result hops from a worker thread back through payHandler before it is
 * mapped to a result code.
 */
package com.lanrelor.rubik.querypay.waplink;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.lanrelor.rubik.querypay.PayFailActivity;
import com.lanrelor.rubik.querypay.PaySuccessActivity;
import com.lanrelor.rubik.querypay.WapLinkMainActivity1;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Pattern;

/**
 * 网页js调用方法的分发
 *
 */
public class JSUtils {
    public final static int REQUEST_CODE_CAMERA = 1000;
    public final static int REQUEST_CODE_GALLERY = 1001;

    private Uri photoUri;
    private String pendingCallback;
    /**
     * Built with the no-argument constructor, so messages run on the Looper of the thread that
     * creates this JSUtils; aliPay relies on this to bring its result off the worker thread.
     */
    Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case JSUtils.MSG_ALIPAY_RESULT: {
                    PayResult payResult = new PayResult((String) msg.obj);

                    // 支付宝返回此次支付结果及加签
                    payResult.getResult();
                    // Maps the status to a code for onPayResult: "9000" gives 0, "8000" gives 1,
                    // and any other value, null included, gives -1.
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        onPayResult(0);
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            onPayResult(1);
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            onPayResult(-1);
                        }
                    }
                    break;
                }
            }
        }
    };

    public final static int MSG_ALIPAY_RESULT = 1002;
    /**
     * Runs the work posted by invokeJsCallback; being static, it is bound to the Looper of the
     * thread that first loads this class.
     */
    private static Handler mainHandler = new Handler();

    /**
     * Accepts only a plain or dotted JavaScript name such as onResult or app.pay_done; a name with
     * brackets, quotes or spaces fails, and invokeJsCallback then sends nothing.
     */
    private static final Pattern CALLBACK_NAME = Pattern.compile(
            "[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*");

    WapLinkMainActivity1 activity;


    public JSUtils(WapLinkMainActivity1 activity) {
        this.activity = activity;
        photoUri = Uri.parse(WapLinkConfig.TEMP_IMAGE_URI);
    }

    public void showLoading() {
        activity.showDialog();
    }

    public void dismissLoading() {
        activity.dismissDialog();
    }

    /**
     * Shows a one-button dialog built from the page's title, content and button text, with missing
     * keys becoming empty strings; pressing the button answers the callback with alert_status
     * true.
     */
    public void showAlert(final String callback, JSONObject args) {
        String title = args.optString("title");
        String content = args.optString("content");
        String button = args.optString("button");
        Dialog dialog = WapLinkDialogHelper.createAlertDialog(activity, title, content, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                JSONObject result = new JSONObject();
                try {
                    result.put("R", "200");
                    result.put("alert_status", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                invokeJsCallback(callback, result);
            }
        }, button);

        dialog.show();
    }

    /**
     * The right button calls onConfirm and answers alert_status true, and the left calls onCancel
     * and answers false. The constructor used here passes isCancelable false, so the close icon is
     * hidden and back does not cancel, which leaves a button press as the way out.
     */
    public void showSelectBox(final String callback, JSONObject args) {
        String title = args.optString("title");
        String content = args.optString("content");
        String negativeButton = args.optString("left_button");
        String positiveButton = args.optString("right_button");

        new DialogConfirmUtils(activity, title, content, negativeButton, positiveButton, new DialogConfirmUtils.DialogConfirmListener() {
            @Override
            public void onConfirm() {
                JSONObject result = new JSONObject();
                try {
                    result.put("R", "200");
                    result.put("alert_status", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                invokeJsCallback(callback, result);
            }

            @Override
            public void onCancel() {
                JSONObject result = new JSONObject();
                try {
                    result.put("R", "200");
                    result.put("alert_status", false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                invokeJsCallback(callback, result);
            }
        }).getDialog().show();
    }

    public void wxPay(String callback, JSONObject args) {
        WXPayModel model = new WXPayModel(args);
        // Kept first: pay may answer at once (WeChat not installed).
        pendingCallback = callback;
        WeiXinUtils.pay(activity, model);
    }

    public void onPayResult(int resultCode) {
        // The page learns the outcome: 0 paid, 1 waiting for confirmation, others not paid.
        JSONObject result = new JSONObject();
        try {
            result.put("R", "200");
            result.put("pay_status", resultCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callback is posted rather than run, so it reaches the page after this method
        // returns; code 1 falls into the default branch along with -1 and opens PayFailActivity.
        invokeJsCallback(pendingCallback, result);
        switch (resultCode) {
            case 0:
                // 成功
                Intent intent = new Intent(activity, PaySuccessActivity.class);
                activity.startActivity(intent);
                break;
            default:
                // 未支付
                activity.startActivity(new Intent(activity, PayFailActivity.class));
                break;
        }
    }

    public void aliPay(final String callback, final JSONObject args) {
        // Saved before the worker thread starts, because the result comes back through payHandler
        // and onPayResult reads this field.
        pendingCallback = callback;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);

                // 调用支付接口
                String result = alipay.pay(args.optString("sign"), true);

                Message msg = new Message();
                msg.what = MSG_ALIPAY_RESULT;
                msg.obj = result;
                payHandler.sendMessage(msg);

            }
        };

        // 在子线程中调用支付接口
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void invokeJsCallback(final String callback, final JSONObject result) {

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Sends nothing for a null or blank callback or for a null or empty result.
                // Example: callback onPay with result {"R":"200","pay_status":0} loads
                // javascript:onPay({"R":"200","pay_status":0}).
                if (callback != null && callback.trim().length() > 0 && result != null && result.length() > 0) {
                    String name = callback.trim();
                    if (!CALLBACK_NAME.matcher(name).matches()) {
                        return;
                    }
                    activity.getWebView().loadUrl("javascript:" + name + "(" + result + ")");
                }
            }
        });
    }
}
