// Stand-in for the Alipay SDK's payment call (com.alipay.sdk.app.PayTask): nothing is paid, every
// order answers "not paid" (resultStatus 4000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	/**
	 * 未支付时返回的结果串, 格式同支付宝: resultStatus={..};memo={..};result={..}
	 */
	private static final String UNPAID_RESULT = "resultStatus={4000};memo={支付未完成};result={}";

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		return UNPAID_RESULT;
	}
}
