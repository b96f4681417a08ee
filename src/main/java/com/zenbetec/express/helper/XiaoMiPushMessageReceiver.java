/*
 * Receives MiPush callbacks. Pass-through messages are parsed from JSON into PushMessageInfo and
 * handed to the PushHelper singleton. Command results are sorted by command name. A successful
 * registration is the only result with a lasting effect: its ID is saved through SharedPrefHelper
 * and wrapped in an Intent for PushHelper.registerPushService. getSimpleDate formats the current
 * time on its own.
 */
package com.zenbetec.express.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zenbetec.express.R;
import com.zenbetec.express.bean.PushMessageInfo;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MiPush 客户端接受消息类
 */
public class XiaoMiPushMessageReceiver extends PushMessageReceiver {

    /**
     * Used both as the Intent action and as the extra key that carries the registration ID.
     */
    public static final String ACTION_BIND_PUSH_XIAOMI = "action_bind_push_xiaomi";
    public static final String APP_ID = "YOUR_MIPUSH_APP_ID";
    public static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";

	@Override
	/**
	 * 接收到服务器消息调用
	 */
	public void onReceiveMessage(Context context, MiPushMessage message) {
		Log.d("devuser", "xiaomiMessage:" + message.getContent());
        String content = message.getContent();

        JSONObject mJson = null;
        try {
            // Content that is not a JSON object throws here, and the message is dropped after a
            // stack trace.
            mJson = new JSONObject(content);
            PushMessageInfo pushMessageInfo = PushMessageInfo
                    .parsePushMessageInfo(mJson);
            // A null parse result is ignored.
            if (pushMessageInfo != null) {
                PushHelper.getInstance().dealWithGetMessage(context,
                        pushMessageInfo);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            // Runtime failures from parsing or from PushHelper's handling land here, so they stay
            // inside the callback.
            e.printStackTrace();
        }
    }

	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		// These hold the first two arguments, or null when the list is null or too short; one
		// argument gives a set cmdArg1 and a null cmdArg2.
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
				.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments
				.get(1) : null);

		if (MiPushClient.COMMAND_REGISTER.equals(command)) {
			if (message.getResultCode() == ErrorCode.SUCCESS) {
                context.getString(R.string.register_success);
                // On success the registration ID is the first command argument.
                String mRegID = arguments.get(0);
                SharedPrefHelper.setXiaoMiRegId(mRegID);
                // post success message to PushHelper;
                Intent responseIntent = new Intent(ACTION_BIND_PUSH_XIAOMI);
                responseIntent.putExtra(ACTION_BIND_PUSH_XIAOMI, mRegID);
                // PushHelper gets the Intent through a direct method call, not a broadcast.
                PushHelper.getInstance().registerPushService(responseIntent);
            } else {
                context.getString(R.string.register_fail);
            }
        } else if (MiPushClient.COMMAND_SET_ALIAS.equals(command)) {
			if (message.getResultCode() == ErrorCode.SUCCESS) {
				context.getString(R.string.set_alias_success, cmdArg1);
			} else {
				context.getString(R.string.set_alias_fail, message.getReason());
			}
		} else if (MiPushClient.COMMAND_UNSET_ALIAS.equals(command)) {
			if (message.getResultCode() == ErrorCode.SUCCESS) {
				context.getString(R.string.unset_alias_success, cmdArg1);
			} else {
				context.getString(R.string.unset_alias_fail, message.getReason());
			}
		} else if (MiPushClient.COMMAND_SUBSCRIBE_TOPIC.equals(command)) {
			if (message.getResultCode() == ErrorCode.SUCCESS) {
				context.getString(R.string.subscribe_topic_success, cmdArg1);
			} else {
				context.getString(R.string.subscribe_topic_fail, message.getReason());
			}
		} else if (MiPushClient.COMMAND_UNSUBSCRIBE_TOPIC.equals(command)) {
			if (message.getResultCode() == ErrorCode.SUCCESS) {
				context.getString(R.string.unsubscribe_topic_success, cmdArg1);
			} else {
				context.getString(R.string.unsubscribe_topic_fail, message.getReason());
			}
		} else if (MiPushClient.COMMAND_SET_ACCEPT_TIME.equals(command)) {
			if (message.getResultCode() != ErrorCode.SUCCESS) {
				context.getString(R.string.set_accept_time_fail, message.getReason());
			}
		} else {
			message.getReason();
		}
	}

	@SuppressLint("SimpleDateFormat") 
	public static String getSimpleDate() {
		// hh is the 12-hour clock with no AM/PM marker, so 14:05:09 on 7 March formats as 03-07
		// 02:05:09.
		SimpleDateFormat format = new SimpleDateFormat("MM-dd hh:mm:ss");
		return format.format(new Date());
	}
}
