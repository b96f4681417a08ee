// Stand-in for the Datouniao offer-wall SDK's settings (com.datouniao.AdPublisher.AppConfig).
package com.datouniao.AdPublisher;

import android.content.Context;

public class AppConfig {
	public void setAppID(String appID) {
	}

	public void setSecretKey(String secretKey) {
	}

	public void setCtx(Context ctx) {
	}

	public void setClientUserID(String clientUserID) {
	}
}
