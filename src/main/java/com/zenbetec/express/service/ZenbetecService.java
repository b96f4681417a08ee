/*
 * A started service. When its start intent carries ACTION_TIME_UP, it clears the daily invite
 * record and resets the daily count to 0. In every case it then stops itself.
 */
package com.zenbetec.express.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenbetec.express.utils.SharedPrefHelper;

/**
 * 后台服务：AlarmUtil设置的每天一次的闹钟到时，清空当天的邀请记录（每天邀请人数有上限）
 */
public class ZenbetecService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent is treated as having no action.
		String action = intent == null ? null : intent.getAction();
		if (ZenbetecAction.ACTION_TIME_UP.equals(action)) {
			SharedPrefHelper.setCallsInvited1Day(null);
			SharedPrefHelper.setCallMaxDay(0);
		}
		// stopSelf(startId) stops only if no newer start request has arrived; START_NOT_STICKY
		// keeps a killed service from being restarted.
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
