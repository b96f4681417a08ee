// Stand-in for the Xiaomi push SDK's message (com.xiaomi.mipush.sdk.MiPushMessage).
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
	private String content;

	public String getContent() {
		return content;
	}
}
