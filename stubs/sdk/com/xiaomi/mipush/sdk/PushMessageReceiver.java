// Stand-in for the Xiaomi push SDK's receiver base (com.xiaomi.mipush.sdk.PushMessageReceiver): the
// app declares its subclass in the manifest for ACTION_RECEIVE_MESSAGE; a broadcast's EXTRA_COMMAND
// (a MiPushCommandMessage) goes to onCommandResult and its EXTRA_MESSAGE (a MiPushMessage) to
// onReceiveMessage.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
	public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
	public static final String EXTRA_COMMAND = "command";
	public static final String EXTRA_MESSAGE = "message";

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.hasExtra(EXTRA_COMMAND)) {
			onCommandResult(context, (MiPushCommandMessage) intent.getSerializableExtra(EXTRA_COMMAND));
		}
		if (intent.hasExtra(EXTRA_MESSAGE)) {
			onReceiveMessage(context, (MiPushMessage) intent.getSerializableExtra(EXTRA_MESSAGE));
		}
	}

	public void onReceiveMessage(Context context, MiPushMessage message) {
	}

	public void onCommandResult(Context context, MiPushCommandMessage message) {
	}
}
