/*
 * Registers a repeating alarm that starts ZenbetecService with the time-up action, first at once
 * and then every 24 hours.
 */
package com.zenbetec.express.utils;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zenbetec.express.service.ZenbetecAction;
import com.zenbetec.express.service.ZenbetecService;

public class AlarmUtil {

	/**
	 * 启动系统AlarmManager 
	 */
	@SuppressLint("InlinedApi")
    public static void setAlarm24h(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, ZenbetecService.class);
        i.setAction(ZenbetecAction.ACTION_TIME_UP);
        // Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent on every call, so
        // AlarmManager replaces the earlier alarm instead of adding another.
        PendingIntent pIntent = PendingIntent.getService(context, 0, i,
                PendingIntent.FLAG_UPDATE_CURRENT);
        try{
             // The interval is 1000 * 3600 * 24 = 86,400,000 ms. RTC uses wall-clock time and does
             // not wake a sleeping device.
             am.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), 1000 * 3600 * 24,
                     pIntent);
        }catch (Exception e) {
        	e.printStackTrace();
		}
    }
}
