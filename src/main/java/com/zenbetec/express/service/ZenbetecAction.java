/*
 * Holds intent action strings: two app-defined names, of which AlarmUtil puts the time-up one on
 * service intents. It also holds the platform's shutdown and boot-completed action strings.
 */
package com.zenbetec.express.service;

public class ZenbetecAction {

	public static final String ACTION_INIT_ALARM = "action_init_alarm";
	public static final String ACTION_TIME_UP = "action_time_up";

	public static final String ACTION_SHUT_DOWN = "android.intent.action.ACTION_SHUTDOWN";
	public static final String ACTION_BOOT_COMPELETE = "android.intent.action.BOOT_COMPLETED";

}
