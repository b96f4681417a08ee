/*
 * Shows a bottom sheet with two WeChat targets and sends a web-page share to the one tapped.
 * openShare picks the title, text and link by share type and captures them in two click listeners.
 * Each listener closes the dialog and calls shareToWeiXin, which registers the app with the WeChat
 * SDK and sends one request, either as a chat message or as a Moments post.
 */
package com.zenbetec.express.helper;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenbetec.express.R;

/**
 * 分享到微信好友或朋友圈：1 邀请好友，2 支付后发红包
 */
public class ShareHelper {

	private static final String APP_ID = "YOUR_WEIXIN_APP_ID";

	/**
	 * Any type other than 1 is treated as the red-packet share.
	 */
	private static final int TYPE_INVITE = 1;

	/**
	 * 弹出分享选择框
	 * 
	 * @param type 1 邀请好友，2 发红包（带订单号）
	 */
	public static void openShare(final Activity activity, int type, String userId, String orderId) {
		final String title;
		final String text;
		// The user id is appended straight onto the invite URL. The red-packet share then adds the
		// order id, so user "42" and order "9" end in "42&orderId=9".
		String url = activity.getString(R.string.text_invitefriend_url) + userId;
		if (type == TYPE_INVITE) {
			title = activity.getString(R.string.text_umeng_share_title);
			text = activity.getString(R.string.text_umeng_share_text);
		} else {
			title = activity.getString(R.string.text_umeng_share_title_2);
			text = activity.getString(R.string.text_umeng_share_text_2);
			url = url + "&orderId=" + orderId;
		}
		// Copied into a final local so the anonymous listeners can capture it.
		final String shareUrl = url;

		final Dialog dialog = new Dialog(activity, R.style.myDialogTheme);
		dialog.setContentView(R.layout.activity_invitefriend_share);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		// A fully transparent window background lets only the layout's own shape show.
		window.setBackgroundDrawable(new ColorDrawable(0x00000000));
		// Full width with content height; the gravity above anchors it to the bottom edge.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setCanceledOnTouchOutside(true);

		dialog.findViewById(R.id.share_wechat_container).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				shareToWeiXin(activity, title, text, shareUrl, false);
			}
		});
		dialog.findViewById(R.id.share_moment_container).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				shareToWeiXin(activity, title, text, shareUrl, true);
			}
		});
		// Showing a dialog on a finishing activity can throw a bad window token error, so the
		// sheet is not shown then.
		if (!activity.isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * ifMoment为true时分享到朋友圈，否则发给微信好友
	 */
	private static void shareToWeiXin(Activity activity, String title, String text, String url, boolean ifMoment) {
		IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID);
		// The app is registered on a new API object for every share, before sendReq is called on
		// it.
		api.registerApp(APP_ID);

		WXWebpageObject web = new WXWebpageObject();
		web.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(web);
		msg.title = title;
		msg.description = text;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction tags the request so WeChat's response can be matched to it; the time
		// suffix keeps successive shares distinct.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		// WXSceneTimeline posts to Moments and WXSceneSession sends to a chat.
		req.scene = ifMoment ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}
}
