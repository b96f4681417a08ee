/*
 * Pulls a verification code out of an incoming SMS broadcast and hands it to the listener set with
 * setOnReceivedMessageListener. Each PDU is decoded as its own message. The first run of 4 to 6
 * digits found ends the scan, so at most one code is reported per broadcast. With no listener set,
 * the broadcast is ignored.
 */
package com.zenbetec.express.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 收到短信时取出其中的验证码，交给界面填入验证码输入框
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {

	/** 验证码：短信中第一段4到6位数字 */
	private static final Pattern CHECK_CODE_PATTERN = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

	private MessageListener mMessageListener;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (mMessageListener == null || bundle == null) {
			return;
		}
		Object[] pdus = (Object[]) bundle.get("pdus");
		if (pdus == null) {
			return;
		}
		// The format extra tells createFromPdu whether the PDUs are 3GPP or 3GPP2.
		String format = bundle.getString("format");
		for (Object pdu : pdus) {
			SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdu, format);
			String body = smsMessage.getMessageBody();
			if (body == null) {
				continue;
			}
			Matcher matcher = CHECK_CODE_PATTERN.matcher(body);
			if (matcher.find()) {
				mMessageListener.onReceived(matcher.group());
				return;
			}
		}
	}

	public void setOnReceivedMessageListener(MessageListener messageListener) {
		this.mMessageListener = messageListener;
	}

	/**
	 * 收到验证码
	 */
	public interface MessageListener {
		public void onReceived(String message);
	}
}
