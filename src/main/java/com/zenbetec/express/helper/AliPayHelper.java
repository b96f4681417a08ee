/*
 * Builds a signed order string from a server JSON object and passes it to the payment SDK's
 * PayTask on a background thread, then reports the outcome through the inherited
 * PayHelperInterface. getPayInfo only asks the listener to fetch order data, and dealWithPayInfo
 * takes that data and pays. The pay call blocks, so it runs off the calling thread and posts its
 * raw result string to mHandler. The handler parses the result and calls goToPaySuccess or
 * goToPayFail.
 */
package com.zenbetec.express.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.android.app.PayResult;
import com.alipay.android.app.SignUtils;
import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class AliPayHelper extends BasePayHelper{
    private Context mContext;
    private static final int SDK_PAY_FLAG = 1;
    private static final String PAY_SUCC_CODE = "9000";

    /**
     * Created with the no-argument constructor, so it delivers on the looper of the thread that
     * constructs this helper. Any status other than PAY_SUCC_CODE, including null, goes to
     * goToPayFail.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, PAY_SUCC_CODE)) {
                        mPayHelperInterface.goToPaySuccess();
                    }else {
                        mPayHelperInterface.goToPayFail();
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };

    /**
     * mContext has to be an Activity, because the pay thread casts it for PayTask.
     */
    public AliPayHelper(Context mContext,PayHelperInterface mPayHelperInterface){
        this.mContext = mContext;
        this.mPayHelperInterface = mPayHelperInterface;
    }


    @Override
    public boolean checkIfCanPay() {
        // No precondition is checked for this payment method.
        return true;
    }

    @Override
    public void getPayInfo() {
        mPayHelperInterface.goToGetPayInfo();
    }

    @Override
    public void dealWithPayInfo(JSONObject jsonObject) {
        try {
            // Each value is wrapped in double quotes and joined with &, in a fixed key order. The
            // closing quote of each value is written at the start of the next append.
            StringBuilder sb = new StringBuilder();
            sb.append("partner=\"");
            sb.append(jsonObject.optString("partner"));
            sb.append("\"&out_trade_no=\"");
            sb.append(jsonObject.opt("out_trade_no"));
            sb.append("\"&subject=\"");
            sb.append(jsonObject.optString("subject"));
            sb.append("\"&body=\"");
            sb.append(jsonObject.optString("body"));
            sb.append("\"&total_fee=\"");
            sb.append(jsonObject.optString("total_fee"));
            sb.append("\"&notify_url=\"");
            // Only the two URLs are URL-encoded before signing; the other values go in as given.
            sb.append(URLEncoder.encode(jsonObject.optString("notify_url"), "UTF-8"));
            // service, _input_charset and payment_type are fixed here rather than read from the
            // JSON.
            sb.append("\"&service=\"mobile.securitypay.pay");
            sb.append("\"&_input_charset=\"UTF-8");
            sb.append("\"&return_url=\"");
            sb.append(URLEncoder.encode(jsonObject.optString("return_url"), "UTF-8"));
            sb.append("\"&payment_type=\"1");
            sb.append("\"&seller_id=\"");
            sb.append(jsonObject.optString("seller_id"));
            sb.append("\"&it_b_pay=\"");
            sb.append(jsonObject.optString("it_b_pay"));
            sb.append("\"");
            String info = sb.toString();
            // The signature covers exactly the quoted parameter string built above and uses the
            // private key from aliPrivate; sign_type is added after signing, so it is not part of
            // what is signed.
            String sign = sign(info, jsonObject.optString("aliPrivate"));
            // The signature is URL-encoded because it is placed inside the same &-joined string.
            sign = URLEncoder.encode(sign, "UTF-8");
            final String orderInfo = sb.toString() + "&" + "sign=\"" + sign + "\"&"
                    + getSignType();
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask((Activity) mContext);
                    // 调用支付接口，获取支付结果
                    String result = alipay.pay(orderInfo);

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            // Each payment starts a new thread, which ends after posting one message.
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, no payment starts and the listener is not called.
            e.printStackTrace();
        }
    }

    private String getSignType() {
        return "sign_type=\"RSA\"";
    }

    public String sign(String content, String rsaPrivate) {
        return SignUtils.sign(content, rsaPrivate);
    }
}
