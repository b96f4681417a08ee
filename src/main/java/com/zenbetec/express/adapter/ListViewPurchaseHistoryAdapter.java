/*
 * Shows goods-order history as PurchaseItem rows. Each row has the name, amount paid and quantity,
 * purchase time, a small picture, and a status badge chosen by getOrderStatus. Status codes 1, 3,
 * 4, 6, 801 and 802 each map to a fixed label and color scheme, and any other code gets a red
 * "order placed" badge. For codes 1 and 3, an arrived type equal to ARRIVETYPE_CF replaces the
 * label.
 */
package com.zenbetec.express.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.PurchaseItem;
import com.zenbetec.express.bean.GoodsOrderDetail;
import com.zenbetec.express.utils.Tool;

import java.util.List;

public class ListViewPurchaseHistoryAdapter extends BaseAdapter {
	
	/**
	 * Held by reference from the constructor and required to be non-null.
	 */
	private List<GoodsOrderDetail> mDatalist = null;
	private Context mContext;

	public ListViewPurchaseHistoryAdapter(Context context,List<GoodsOrderDetail> parentData) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsOrderDetail order = mDatalist.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			// The new PurchaseItem is the row view and is cached through the tag for reuse.
			convertView = new PurchaseItem(mContext);
			
			viewHolder = new ViewHolder();
			
			viewHolder.item = (PurchaseItem) convertView;

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.item.setLine_1(order.getName());
		// Sums the two pay amounts before formatting, so totalPay 500 and balancePay 200 reach
		// Tool.getNormalizedPrice as 700. The quantity follows after three spaces.
		viewHolder.item.setLine_2("支付金额：" + Tool.getNormalizedPrice(order.getTotalPay() + order.getBalancePay()) + "   " + order.getNum() + " 件");
		viewHolder.item.setLine_3("购买时间：" + order.getCreateTimeString());
		viewHolder.item.setArrowVisible(false);
		viewHolder.item.setImage(order.getSmallPicUrl());
		TextView stateTv = viewHolder.item.getStateTextView();
		stateTv.setVisibility(View.VISIBLE);
		// Every branch sets the text color, the background and the text, so a recycled row shows
		// only the current order's status.
		switch (order.getOrderStatus()) {
		case 1:
			stateTv.setTextColor(mContext.getResources().getColor(R.color.white));
			stateTv.setBackgroundResource(R.drawable.state_info_bg_red);
			stateTv.setText("待付款");
			// Overwrites the "awaiting payment" label with "awaiting shipment" when the arrived
			// type is ARRIVETYPE_CF. The red badge style stays the same.
			if(order.getArrivedType() == GoodsOrderDetail.ARRIVETYPE_CF){
				stateTv.setText("待发货");
			}
			break;
		case 3:
			stateTv.setTextColor(mContext.getResources().getColor(R.color.green));
			stateTv.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
			stateTv.setText("支付成功");
			// Overwrites "paid" with "received" for ARRIVETYPE_CF, keeping the green text on a
			// transparent background.
			if(order.getArrivedType() == GoodsOrderDetail.ARRIVETYPE_CF){
				stateTv.setText("已收货");
			}
			break;
		case 6:
			stateTv.setTextColor(mContext.getResources().getColor(R.color.white));
			stateTv.setBackgroundResource(R.drawable.state_info_bg_orange);
			stateTv.setText("已发货");
			break;
		case 4:
			stateTv.setTextColor(mContext.getResources().getColor(R.color.text_light_grey));
			stateTv.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
			stateTv.setText("已取消");
			break;
		case 801:
			stateTv.setTextColor(mContext.getResources().getColor(R.color.text_light_grey));
			stateTv.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
			stateTv.setText("已到货");
			break;
		case 802:
			stateTv.setTextColor(mContext.getResources().getColor(R.color.text_light_grey));
			stateTv.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
			stateTv.setText("订单完成");
			break;
		// Any status code not listed above, such as 2 or 5, shows the red "order placed" badge.
		default:
			stateTv.setTextColor(mContext.getResources().getColor(R.color.white));
			stateTv.setBackgroundResource(R.drawable.state_info_bg_red);
			stateTv.setText("已下单");
			break;
		}
		return convertView;
	}
	
	
	static class ViewHolder {
		PurchaseItem item;
	}
}
