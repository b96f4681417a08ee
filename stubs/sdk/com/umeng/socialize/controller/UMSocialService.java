// Stand-in for the Umeng social SDK's service (com.umeng.socialize.controller.UMSocialService).
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Only two of Umeng's service methods are declared.
 */
public interface UMSocialService {
	void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener);

	void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener);
}
