/*
 * Hands out increasing integer IDs from one shared instance and saves the latest value in shared
 * preferences, so numbering carries on across restarts. When nothing is stored yet, the counter
 * starts from PrivmsgDetailTable.getMaxMsgId.
 */
package com.zenbetec.express.utils;

import android.content.Context;

import com.zenbetec.express.database.PrivmsgDetailTable;

public class AutoIncrementIDFactory {
	private static final String AUTO_INCREMENT_UTIL = "auto_increment_util";
	private static final int COUNT_DEFAULT = 0;
	private static AutoIncrementIDFactory mUtil;
	
	public int count = SharedPreferencesLastingHelper.getSharedPreferences().getInt(AUTO_INCREMENT_UTIL, COUNT_DEFAULT);

	private AutoIncrementIDFactory(Context context) {
		// Zero means no saved value exists, so the counter starts from the table's result.
		if(count == COUNT_DEFAULT){
			count = PrivmsgDetailTable.getMaxMsgId(context);
		}
	}
	
	public static AutoIncrementIDFactory getInstance(Context context) {
		synchronized (AutoIncrementIDFactory.class) {
			if (null == mUtil) {
				mUtil = new AutoIncrementIDFactory(context);
			}
		}
		return mUtil;
	}

	public synchronized int getID() {
		count++;
		// commit writes the value before the ID is returned.
		SharedPreferencesLastingHelper.getEditor().putInt(AUTO_INCREMENT_UTIL, count).commit();
		return count;
	}
}
