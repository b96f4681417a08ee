/*
 * Starts two push channels, relays their bind results as broadcasts, and turns incoming push
 * messages into notifications. A single, lazily created instance is used. init registers with both
 * services through the application context. registerPushService later rebroadcasts the bind intent
 * it is handed. dealWithGetMessage builds a notification whose tap opens the launch screen with
 * the message's description and link as extras.
 */
package com.zenbetec.express.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.LogoActivity;
import com.zenbetec.express.app.AppApplication;
import com.zenbetec.express.bean.PushMessageInfo;
import com.zenbetec.express.utils.PushUtils;

/**
 * 推送：启动百度推送和小米推送，转发绑定结果，把收到的消息显示为通知
 */
public class PushHelper {

	/** 百度推送用api_key登录 */
	private static final int BAIDU_LOGIN_TYPE_API_KEY = 0;

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static PushHelper mInstance;

	public static PushHelper getInstance() {
		if (mInstance == null) {
			mInstance = new PushHelper();
		}
		return mInstance;
	}

	/**
	 * 启动推送服务，绑定成功后由推送的接收器交回registerPushService
	 */
	public void init() {
		Context context = AppApplication.getInstance();
		PushManager.startWork(context, BAIDU_LOGIN_TYPE_API_KEY, PushUtils.getMetaValue(context, "api_key"));
		MiPushClient.registerPush(context, XiaoMiPushMessageReceiver.APP_ID, XiaoMiPushMessageReceiver.APP_KEY);
	}

	/**
	 * 推送绑定成功：广播给界面（action_bind_push_baidu / action_bind_push_xiaomi），界面上传设备信息
	 */
	public void registerPushService(Intent intent) {
		// The intent is rebroadcast unchanged, so its own action decides which screen listener
		// reacts.
		AppApplication.getInstance().sendBroadcast(intent);
	}

	/**
	 * 收到推送消息：显示通知，点击后由启动页按"description"和"purl"跳转
	 */
	public void dealWithGetMessage(Context context, PushMessageInfo pushMessageInfo) {
		// 每条消息一个编号，多条通知互不覆盖
		int id = (int) System.currentTimeMillis();
		Intent intent = new Intent(context, LogoActivity.class);
		// NEW_TASK lets the launch screen start from a context that is not an activity, such as a
		// receiver.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("description", pushMessageInfo.getDescription());
		intent.putExtra("purl", pushMessageInfo.getPurl());
		// FLAG_UPDATE_CURRENT replaces the extras if a pending intent with the same request code
		// still exists.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(pushMessageInfo.getTitle())
				.setContentText(pushMessageInfo.getDescription())
				.setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.build();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(id, notification);
	}
}
