// Stand-in for the Alibaba (Taobao) trade SDK's item page (com.alibaba.sdk.android.trade.page.ItemDetailPage).
package com.alibaba.sdk.android.trade.page;

import java.util.Map;

public class ItemDetailPage {
	public ItemDetailPage(String itemId, Map<String, String> exParams) {
	}
}
