package com.zenbetec.express.helper;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 建立WX 单例
 *
 */
public class WXLogInHelper {
	private static WXLogInHelper instance;
	private Context mContext;
	private IWXAPI api;
	private WeixinLogInInterface wxLogInInterface;
	
	public WXLogInHelper(Context context, WeixinLogInInterface wxLogInInterface)
	{
		mContext = context;
		// The same app ID is used to create the API and to register it.
		api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
		this.wxLogInInterface = wxLogInInterface;
	}
	
	/**
	 * The first call's context is kept for the process. A later call that passes a callback
	 * replaces the current callback; its context is ignored.
	 */
	public static WXLogInHelper getInstance(Context context, WeixinLogInInterface wxLogInInterface)
	{
		if(instance == null)
		{
			instance = new WXLogInHelper(context, wxLogInInterface);
		}
		else if(wxLogInInterface != null)
		{
			instance.wxLogInInterface = wxLogInInterface;
		}
		return instance;
	}
	
	public void logIn()
	{
		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "none";
		api.sendReq(req);
	}

	/**
	 * This goes to the most recently given callback.
	 */
	public void getWeiXinResult(String weixinCode)
	{
		wxLogInInterface.getWeiXinResult(weixinCode);
	}
	
	public interface WeixinLogInInterface
	{
		public void getWeiXinResult(String weixinCode);
	}
}
