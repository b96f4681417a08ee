// Stand-in for the Alibaba (Taobao) trade SDK's entry (com.alibaba.sdk.android.AlibabaSDK): it hands
// out the stand-in TradeService.
package com.alibaba.sdk.android;

import com.alibaba.sdk.android.trade.TradeService;

public class AlibabaSDK {
	public static <T> T getService(Class<T> type) {
		return type.cast(new TradeService());
	}
}
