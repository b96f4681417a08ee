// Stand-in for the Umeng social SDK's factory (com.umeng.socialize.controller.UMServiceFactory). Its
// service signs nobody in: authorisation reports an error and the user info comes back empty.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

public class UMServiceFactory {
	/**
	 * 取用户信息失败时的状态 (成功为 200).
	 */
	private static final int STATUS_FAILED = -1;

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService() {
			@Override
			public void doOauthVerify(Context context, SHARE_MEDIA platform,
					SocializeListeners.UMAuthListener listener) {
				listener.onStart(platform);
				listener.onError(new SocializeException("未授权"), platform);
			}

			@Override
			public void getPlatformInfo(Context context, SHARE_MEDIA platform,
					SocializeListeners.UMDataListener listener) {
				listener.onStart();
				listener.onComplete(STATUS_FAILED, null);
			}
		};
	}
}
