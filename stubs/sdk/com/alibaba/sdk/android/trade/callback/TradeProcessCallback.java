// Stand-in for the Alibaba (Taobao) trade SDK's callback (com.alibaba.sdk.android.trade.callback.TradeProcessCallback).
package com.alibaba.sdk.android.trade.callback;

import com.alibaba.sdk.android.trade.model.TradeResult;

public interface TradeProcessCallback {
	void onPaySuccess(TradeResult tradeResult);

	void onFailure(int code, String msg);
}
