// Stand-in for the Umeng feedback SDK (com.umeng.fb.FeedbackAgent): feedback goes nowhere, so a sync
// never reports a reply as sent.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

public class FeedbackAgent {
	private final Conversation conversation = new Conversation();
	private UserInfo userInfo;

	public FeedbackAgent(Context context) {
	}

	public Conversation getDefaultConversation() {
		return conversation;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * 没有反馈服务器, 不上传.
	 */
	public boolean updateUserInfo() {
		return false;
	}
}
