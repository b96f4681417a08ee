// Stand-in for the Alibaba (Taobao) trade SDK's service (com.alibaba.sdk.android.trade.TradeService):
// no Taobao page opens and nothing is bought; the callback hears of a failure.
package com.alibaba.sdk.android.trade;

import android.app.Activity;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.page.ItemDetailPage;

import java.util.Map;

public class TradeService {
	/**
	 * 未支付时回调的错误码.
	 */
	private static final int CODE_UNPAID = -1;

	public void show(ItemDetailPage page, Object taokeParams, Activity activity,
			Map<String, String> exParams, TradeProcessCallback callback) {
		callback.onFailure(CODE_UNPAID, "未支付");
	}
}
