// Stand-in for the old Alipay secure-pay plugin (com.alipay.android.app.MobileSecurePayer): nothing is
// paid; the handler gets the "not paid" result (resultStatus 4000) as its message.
package com.alipay.android.app;

import android.app.Activity;
import android.os.Handler;

public class MobileSecurePayer {
	private static final String UNPAID_RESULT = "resultStatus={4000};memo={支付未完成};result={}";

	public boolean pay(String orderInfo, Handler callback, int what, Activity activity) {
		callback.sendMessage(callback.obtainMessage(what, UNPAID_RESULT));
		return true;
	}
}
