// Stand-in for the Alibaba (Taobao) trade SDK's result (com.alibaba.sdk.android.trade.model.TradeResult).
package com.alibaba.sdk.android.trade.model;

public class TradeResult {
}
