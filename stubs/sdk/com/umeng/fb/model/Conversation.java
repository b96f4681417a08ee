// Stand-in for the Umeng feedback SDK's conversation (com.umeng.fb.model.Conversation): replies are not
// sent anywhere, so sync calls back neither "sent" nor "received".
package com.umeng.fb.model;

import com.umeng.fb.SyncListener;

public class Conversation {
	public void addUserReply(String content) {
	}

	public void sync(SyncListener listener) {
	}
}
