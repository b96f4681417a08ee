/*
 * Receives this app's WeChat payment result and passes it to the helper that the paying screen
 * stored in mBasePayHelper, then finishes. Both onCreate and onNewIntent give the intent to the
 * WeChat API, which calls onResp with the result. An intent the API cannot handle counts as a
 * failed payment.
 */
package com.zenbetec.express.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenbetec.express.helper.BasePayHelper;

/**
 * 微信支付结果：微信支付完成后打开此界面，把结果交给发起支付的界面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String APP_ID = "YOUR_WX_APP_ID";

	/** 支付码（成功） */
	private static final int ERR_OK = 0;

	/**
	 * 发起微信支付的界面在支付前设置，支付结果交给它的回调
	 */
	public static BasePayHelper mBasePayHelper;

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, APP_ID);
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls see this new result, not the
		// one that first opened the screen.
		setIntent(intent);
		handleIntent(intent);
	}

	/**
	 * 不是微信带来的支付结果时按未支付处理
	 */
	private void handleIntent(Intent intent) {
		if (!api.handleIntent(intent, this)) {
			dealWithPayResult(false);
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only errCode 0 counts as success; any other code goes to goToPayFail.
		dealWithPayResult(resp.errCode == ERR_OK);
	}

	private void dealWithPayResult(boolean ifPaySuccess) {
		// 进程重启后没有发起支付的界面，只关闭
		if (mBasePayHelper != null && mBasePayHelper.getmPayHelperInterface() != null) {
			if (ifPaySuccess) {
				mBasePayHelper.getmPayHelperInterface().goToPaySuccess();
			} else {
				mBasePayHelper.getmPayHelperInterface().goToPayFail();
			}
		}
		// Runs in every branch, so the screen closes even when there is no helper to notify.
		finish();
	}
}
