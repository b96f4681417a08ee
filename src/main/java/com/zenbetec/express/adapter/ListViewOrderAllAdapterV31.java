/*
 * Binds each Order to a row whose middle part is rebuilt on every bind, with a header and a
 * picture body for each child order, followed by the creation time and a styled total price.
 * getView inflates the fixed row once and caches its container, footer and dividers in a
 * ViewHolder. Each bind then sets the edge dividers and calls dispatchView, which clears the
 * container, inflates the child blocks and fills the footer. Type-2 child orders show a sent or
 * unsent state derived from their delivery fields and have no delivery label. Other types show the
 * status message from the child order.
 */
package com.zenbetec.express.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.zenbetec.express.R;
import com.zenbetec.express.bean.ChildOrder;
import com.zenbetec.express.bean.ChildOrderDetail;
import com.zenbetec.express.bean.Order;
import com.zenbetec.express.listener.ToOrderDetailListener;
import com.zenbetec.express.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class ListViewOrderAllAdapterV31 extends BaseAdapter {
	/**
	 * Activity used for inflating, strings and styles, and as the context of the detail click
	 * listeners.
	 */
	private Activity mContext;
	private List<Order> mOrders;
	/**
	 * One set of options shared by every thumbnail: the same default icon for loading, empty URI
	 * and failure, with memory and disk caching.
	 */
	private DisplayImageOptions imageOptions;
	
	public ListViewOrderAllAdapterV31(Activity context, List<Order> orders) {
		this.mContext = context;
		this.mOrders = orders;
		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_default_my_order)
		.showImageForEmptyUri(R.drawable.icon_default_my_order)
		.showImageOnFail(R.drawable.icon_default_my_order)
		.resetViewBeforeLoading(true)
		.cacheOnDisk(true)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.considerExifParams(true)
		.displayer(new SimpleBitmapDisplayer())
		.build();
	}

	@Override
	public int getCount() {
		return mOrders.size();
	}

	@Override
	public Object getItem(int position) {
		return mOrders.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Order order = mOrders.get(position);
		ViewHolder holder = null;
		// A null convertView means no recycled row; only the fixed parts are looked up and cached
		// here, because the child blocks change on every bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_order_all_31, null, false);
			holder.childContainer = (LinearLayout) convertView.findViewById(R.id.container_31);
			holder.vTime = (TextView) convertView.findViewById(R.id.tv_order_time);
			holder.vPrice = (TextView) convertView.findViewById(R.id.tv_order_total_price);
			holder.topDivider = convertView.findViewById(R.id.v_h);
			holder.bottomDivider = convertView.findViewById(R.id.v_f);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		setMargin(position, holder);
		dispatchView(holder, order);
		return convertView;
	}
	/**
	 * removeAllViews must run first; without it, a recycled row would keep the previous order's
	 * blocks and append the new ones after them.
	 */
	private void dispatchView(ViewHolder holder,Order order){
		holder.childContainer.removeAllViews();
			List<ChildOrder> childOrders = order.getChildOrders();
			// With no children the container stays empty; the time and price are still set.
			if(childOrders != null && childOrders.size()>0){
				// For each child order this adds a separator (except before the first), a header,
				// a divider and a clickable body. For example, two child orders give 7 views:
				// header, divider, body, separator, header, divider, body.
				for(int i = 0; i < childOrders.size();i++){
					ChildOrder childOrder = childOrders.get(i);
					if(i != 0){
						View voldDivider = LayoutInflater.from(mContext).inflate(R.layout.layout_item_order_all_volddivider_31, null);
						holder.childContainer.addView(voldDivider);
					}
					// Headers and bodies are inflated fresh on each bind with no parent; the
					// container holds them until the next removeAllViews.
					View head = LayoutInflater.from(mContext).inflate(R.layout.layout_item_order_header, null);
					TextView label = (TextView) head.findViewById(R.id.tv_order_deliver_label);
					TextView number = (TextView) head.findViewById(R.id.tv_order_number);
					TextView state = (TextView) head.findViewById(R.id.tv_order_state);
					// Type 2 shows the order code, or a fixed error text when the code is empty,
					// and derives its state from the delivery sheet and company codes.
					if(childOrder.getType() == 2){
						if(!TextUtils.isEmpty(childOrder.getOrderCode())){
							number.setText(mContext.getString(R.string.text_order_number,childOrder.getOrderCode()));
						}else{
							number.setText(mContext.getString(R.string.text_order_number_3rd_error));
						}
						
						boolean b1 = false;
						boolean b2 = false;
						// A code counts as missing when it is null, empty or the literal text
						// "null". If either code is missing the state reads unsent; for example, a
						// sheet code present with company code "null" gives unsent. The state
						// reads sent only when both codes are present.
						if(TextUtils.isEmpty(childOrder.getDeliverSheetCode()) || childOrder.getDeliverSheetCode().equals("null")){
							b1 = true;
						}
						if(TextUtils.isEmpty(childOrder.getDeliverCompanyCode()) || childOrder.getDeliverCompanyCode().equals("null")){
							b2 = true;
						}
						if(b1 || b2){
							state.setText(mContext.getString(R.string.text_order_state_unsend));
						}else{
							state.setText(mContext.getString(R.string.text_order_state_sended));
						}
					}else{
						// Other types take the status message only when it is non-empty and not
						// the text "null"; otherwise the new header keeps the text it was inflated
						// with.
						if(!TextUtils.isEmpty(childOrder.getChildOrderStatusMsg()) && !"null".equals(childOrder.getChildOrderStatusMsg())){
							state.setText(childOrder.getChildOrderStatusMsg());
						}
						number.setText(mContext.getString(R.string.text_order_number,childOrder.getOrderCode()));
					}
					// Type 1 and type 0 each get their own delivery label text and background.
					// Type 2 hides the label, and any other type leaves it as inflated.
					if(childOrder.getType() == 1){
						label.setText(mContext.getString(R.string.text_send_type_today2));
						label.setTextAppearance(mContext, R.style.deliverTextStyle);
						label.setBackgroundResource(R.drawable.cart_deliver_29_short);
						label.setVisibility(View.VISIBLE);
					}else if(childOrder.getType() == 0){
						label.setText(mContext.getString(R.string.text_send_type_tomorrow));
						label.setTextAppearance(mContext, R.style.deliverTextStyle);
						label.setBackgroundResource(R.drawable.cart_deliver_tomorrow_short);
						label.setVisibility(View.VISIBLE);
					}else if(childOrder.getType() == 2){
						label.setVisibility(View.GONE);
					}
					
					holder.childContainer.addView(head);
					View divider = LayoutInflater.from(mContext).inflate(R.layout.layout_item_order_all_divider_31, null);
					holder.childContainer.addView(divider);
					View body = LayoutInflater.from(mContext).inflate(R.layout.layout_item_order_msg, null);
					ImageView iv1 = (ImageView) body.findViewById(R.id.iv1);
					ImageView iv2 = (ImageView) body.findViewById(R.id.iv2);
					ImageView iv3 = (ImageView) body.findViewById(R.id.iv3);
					TextView count = (TextView) body.findViewById(R.id.tv_order_msg_count);
					setImage(childOrder, iv1, iv2, iv3);
					
					// Every body opens the detail of the whole order, so each child block in a row
					// leads to the same page.
					body.setOnClickListener(new ToOrderDetailListener(mContext, order,null, ToOrderDetailListener.ACTION_ORDER_ALL));
					
					// The item count is the sum of getNum over the child order's details, in a
					// long; for example, 1, 1 and 4 give 6.
					List<ChildOrderDetail> details0 = childOrder.getChildOrderDetails();
					long total0 = 0;
					for (int j = 0; j < details0.size(); j++) {
						total0+= details0.get(j).getNum();
					}
					count.setText(mContext.getString(R.string.text_order_msg_count,total0));
					holder.childContainer.addView(body);
				}
			}
			// The footer is filled even when there are no child orders.
			setDataBottom(holder, order);
	}
	
	
	/**
	 * The top divider shows only at position 0 and the bottom divider only at the last position. A
	 * one-item list shows just the top divider, because the first test matches before the second.
	 */
	private void setMargin(int position,ViewHolder holder){
		if(position==0){
			holder.topDivider.setVisibility(View.VISIBLE);
			holder.bottomDivider.setVisibility(View.GONE);
		}else if(position==mOrders.size()-1){
			holder.topDivider.setVisibility(View.GONE);
			holder.bottomDivider.setVisibility(View.VISIBLE);
		}else{
			holder.topDivider.setVisibility(View.GONE);
			holder.bottomDivider.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Uses getTotalPrice for the amount. Characters 0 to 2 get the basic style and the rest, up to
	 * the string length, get the highlight style.
	 */
	private void setDataBottom(ViewHolder holder,Order order){
		holder.vTime.setText(AppUtil.getDateTime(order.getCreateTime()));
		// 总金额
		String priceStr = mContext.getString(R.string.text_order_msg_total_price, AppUtil.getPrice(order.getTotalPrice()));
		SpannableString spannableString = new SpannableString(priceStr);
		spannableString.setSpan(new TextAppearanceSpan(mContext, R.style.TextBasicStyle), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new TextAppearanceSpan(mContext, R.style.TextStyleHiLite), 3, priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.vPrice.setText(spannableString,TextView.BufferType.SPANNABLE);
		
	}
	
	/**
	 * Loads up to three thumbnails for one child order into the freshly inflated body. When no
	 * detail has a picture, the outer check fails and the views keep their inflated state.
	 */
	private void setImage(ChildOrder childOrder,ImageView view1,ImageView view2,ImageView view3){
		List<ChildOrderDetail> childOrderDetails = childOrder.getChildOrderDetails();
		List<String> imgUrls = new ArrayList<String>();
		// Null details and details with no picture are skipped before counting.
		for (ChildOrderDetail detail : childOrderDetails) {
			if (detail != null && detail.getPic() != null) {
				imgUrls.add(detail.getPic());
			}
		}
		if (imgUrls != null && imgUrls.size()!= 0) {
			// Keeps only the first three pictures; for example, 4 pictures become indexes 0 to 2.
			if (imgUrls.size() > 3) {
				imgUrls = imgUrls.subList(0, 3);
			}
			switch (imgUrls.size()) {
			case 0:
				view1.setVisibility(View.VISIBLE);
				view2.setVisibility(View.GONE);
				view3.setVisibility(View.GONE);
				break;
			case 1:
				// 缺省 2 3
				view2.setVisibility(View.GONE);
				view3.setVisibility(View.GONE);
				view1.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(imgUrls.get(0), view1,imageOptions);
				break;
			case 2:
				// 缺省第 3 位
				view3.setVisibility(View.GONE);
				view1.setVisibility(View.VISIBLE);
				view2.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(imgUrls.get(0), view1, imageOptions);
				ImageLoader.getInstance().displayImage(imgUrls.get(1), view2, imageOptions);
				break;
			case 3:
				view1.setVisibility(View.VISIBLE);
				view2.setVisibility(View.VISIBLE);
				view3.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(imgUrls.get(0), view1, imageOptions);
				ImageLoader.getInstance().displayImage(imgUrls.get(1), view2, imageOptions);
				ImageLoader.getInstance().displayImage(imgUrls.get(2), view3, imageOptions);
				break;
			}
		}
	}
	
	/**
	 * Replaces the backing list without telling the ListView, so the caller must call
	 * notifyDataSetChanged afterwards.
	 */
	public void setDataList(List<Order> newOrders){
		this.mOrders = newOrders;
	}
	
	/**
	 * Caches only the fixed parts of a row; the child blocks are rebuilt on every bind and not
	 * held here.
	 */
	class ViewHolder{
		TextView vTime,vPrice;
		View bottomDivider,topDivider;
		LinearLayout childContainer;
	}
	
}
