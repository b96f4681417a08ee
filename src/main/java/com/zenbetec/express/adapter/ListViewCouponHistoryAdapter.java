/*
 * Shows coupon history rows for a list of Order objects using ExpressItem views built in code
 * rather than inflated. A ViewHolder tag lets recycled rows skip the cast. Each bind writes the
 * order id, status and status time into the item's three lines and hides its arrow.
 */
package com.zenbetec.express.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenbetec.express.activity.common.ExpressItem;
import com.zenbetec.express.bean.Order;

import java.util.List;

/**
 * 礼金历史记录.
 */
public class ListViewCouponHistoryAdapter extends BaseAdapter {
	private List<Order> mDatalist;
	private Context mContext;

	public ListViewCouponHistoryAdapter(Context context, List<Order> parentData) {
		this.mContext = context;
		this.mDatalist = parentData;
	}

	@Override
	public int getCount() {
		return mDatalist.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final Order order = mDatalist.get(position);
		if (convertView == null) {
			// The row view is the ExpressItem itself; the holder only keeps a typed reference to
			// it.
			convertView = new ExpressItem(mContext);
			viewHolder = new ViewHolder();
			viewHolder.item = (ExpressItem) convertView;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.item.setLine_1(order.getOrderId());
		viewHolder.item.setLine_2(order.orderStatus);
		viewHolder.item.setLine_3(order.statusTime);
		// Hidden on every bind because this list offers no navigation from a row.
		viewHolder.item.setArrowVisible(false);
		return convertView;
	}

	static class ViewHolder {
		ExpressItem item;
	}
}
