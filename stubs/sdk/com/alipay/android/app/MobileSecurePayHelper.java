// Stand-in for the old Alipay secure-pay plugin check (com.alipay.android.app.MobileSecurePayHelper):
// the stand-in payer below counts as the installed plugin.
package com.alipay.android.app;

import android.content.Context;

public class MobileSecurePayHelper {
	public MobileSecurePayHelper(Context context) {
	}

	public boolean isMobile_spExist() {
		return true;
	}
}
