// Stand-in for the Baidu push SDK (com.baidu.android.pushservice.PushManager): it binds to no push
// service, so no message ever arrives.
package com.baidu.android.pushservice;

import android.content.Context;

import java.util.List;

public class PushManager {
	public static void startWork(Context context, int loginType, String apiKey) {
	}

	public static void stopWork(Context context) {
	}

	public static void setTags(Context context, List<String> tags) {
	}
}
