/*
 * Starts a WeChat Pay payment from prepay data that the server returns. The constructor creates
 * and registers the SDK handle once. checkIfCanPay gates payment on the installed WeChat's API
 * level. getPayInfo asks the interface to fetch the order's pay data. dealWithPayInfo copies that
 * JSON into a PayReq and sends it to WeChat.
 */
package com.zenbetec.express.helper;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 微信支付：用服务器返回的预支付信息调起微信，结果由WXPayEntryActivity收到
 */
public class WXPayHelper extends BasePayHelper {

	private static final String APP_ID = "YOUR_WX_APP_ID";

	/** 支持支付的微信版本 */
	private static final int PAY_SUPPORTED_SDK_INT = 570425345;

	private IWXAPI api;

	public WXPayHelper(Context context, PayHelperInterface payHelperInterface) {
		// mPayHelperInterface is inherited from BasePayHelper and is the channel for fetching pay
		// data.
		this.mPayHelperInterface = payHelperInterface;
		api = WXAPIFactory.createWXAPI(context, APP_ID);
		api.registerApp(APP_ID);
	}

	/**
	 * 装了支持支付的微信才能支付
	 */
	@Override
	public boolean checkIfCanPay() {
		// getWXAppSupportAPI reports the level supported by the installed WeChat app; anything
		// below the constant fails the check.
		return api.getWXAppSupportAPI() >= PAY_SUPPORTED_SDK_INT;
	}

	@Override
	public void getPayInfo() {
		mPayHelperInterface.goToGetPayInfo();
	}

	@Override
	public void dealWithPayInfo(JSONObject jsonObject) {
		PayReq req = new PayReq();
		// optString returns an empty string for a missing key, so an incomplete reply still builds
		// and sends a request instead of throwing.
		req.appId = jsonObject.optString("appid");
		req.partnerId = jsonObject.optString("partnerid");
		req.prepayId = jsonObject.optString("prepayid");
		req.packageValue = jsonObject.optString("package");
		req.nonceStr = jsonObject.optString("noncestr");
		req.timeStamp = jsonObject.optString("timestamp");
		req.sign = jsonObject.optString("sign");
		api.sendReq(req);
	}
}
