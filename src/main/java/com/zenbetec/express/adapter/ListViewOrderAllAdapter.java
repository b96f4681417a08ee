/*
 * Binds each Order in a list to a row that shows up to two child orders, the creation time and a
 * styled total price. getView inflates a row once, caches its views in a ViewHolder stored as the
 * view's tag, then on every bind sets the edge dividers, fills the child-order blocks and footer,
 * and attaches click listeners, in that order. When an order has two child orders, type 1 fills
 * the first block and type 0 the second. A lone child order always fills the first block.
 * Thumbnails load through the shared ImageLoader with one set of display options built in the
 * constructor.
 */
package com.zenbetec.express.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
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
public class ListViewOrderAllAdapter extends BaseAdapter {
	/**
	 * Activity used to inflate rows, read strings and styles, and build the detail click
	 * listeners.
	 */
	private Activity mContext;
	/**
	 * Backing list read by getCount, getItem, getView and setMargin; setDataList replaces it as a
	 * whole.
	 */
	private List<Order> mOrders;
	private DisplayImageOptions imageOptions;
	
	public ListViewOrderAllAdapter(Activity context, List<Order> orders) {
		this.mContext = context;
		this.mOrders = orders;
		// The loading, empty-URI and failure states all fall back to the same default icon.
		// resetViewBeforeLoading clears the image left in a recycled ImageView before the new one
		// arrives, and images are cached both in memory and on disk.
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
		// The row id is just the position, so an id follows the slot, not the order, when the list
		// changes.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Order order = mOrders.get(position);
		ViewHolder holder = null;
		// A null convertView means there is no recycled row. Every child view is looked up once
		// here and kept in the holder, so later binds skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with no parent and attach false; the ListView attaches the returned view
			// itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_order_all, null, false);
			holder.vType0 = (TextView) convertView.findViewById(R.id.tv_order_deliver_label);
			holder.vCode0 = (TextView) convertView.findViewById(R.id.tv_order_number);
			holder.vState0 = (TextView) convertView.findViewById(R.id.tv_order_state);
			holder.vCount0 = (TextView) convertView.findViewById(R.id.tv_order_msg_count);
			holder.vTime = (TextView) convertView.findViewById(R.id.tv_order_time);
			holder.vPrice = (TextView) convertView.findViewById(R.id.tv_order_total_price);
			
			holder.secondContainer = (LinearLayout) convertView.findViewById(R.id.layout_second_container);
			holder.vType1 = (TextView) convertView.findViewById(R.id.tv_order_deliver_labelt);
			holder.vCode1 = (TextView) convertView.findViewById(R.id.tv_order_numbert);
			holder.vState1 = (TextView) convertView.findViewById(R.id.tv_order_statet);
			holder.vCount1 = (TextView) convertView.findViewById(R.id.tv_order_msg_countt);
			holder.imgParentContainer = (LinearLayout) convertView.findViewById(R.id.layout_item_order_msg);
			holder.imgContainer = (LinearLayout) convertView.findViewById(R.id.order_img_container);
			holder.secImgParentContainer = (LinearLayout) convertView.findViewById(R.id.layout_item_order_msgt);
			holder.secImgContainer = (LinearLayout) convertView.findViewById(R.id.order_img_containert);
			holder.imageView1 = (ImageView) convertView.findViewById(R.id.iv1);
			holder.imageView2 = (ImageView) convertView.findViewById(R.id.iv2);
			holder.imageView3 = (ImageView) convertView.findViewById(R.id.iv3);
			holder.imageView4 = (ImageView) convertView.findViewById(R.id.iv4);
			holder.imageView5 = (ImageView) convertView.findViewById(R.id.iv5);
			holder.imageView6 = (ImageView) convertView.findViewById(R.id.iv6);
			// The state labels are hidden once, at creation, and nothing in this adapter shows
			// them again.
			holder.vState0.setVisibility(View.GONE);
			holder.vState1.setVisibility(View.GONE);
			holder.topDivider = convertView.findViewById(R.id.v_h);
			holder.bottomDivider = convertView.findViewById(R.id.v_f);
			convertView.setTag(holder);
		} else {
			// The holder of a recycled row still points at that row's views, but they show the
			// previous order. Every bind below must therefore overwrite what it displays.
			holder = (ViewHolder) convertView.getTag();
		}
		
		setMargin(position, holder);
		setData(holder,order);
		setListener(holder,order);
		return convertView;
	}
	
	/**
	 * Only the first row shows the top divider and only the last shows the bottom one. For
	 * example, with 5 orders, position 0 shows the top divider, position 4 the bottom one, and 1
	 * to 3 neither. With a single order, position 0 matches first, so only the top divider
	 * appears.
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
	 * Fills both blocks of an order with two child orders, choosing the block by type, not by list
	 * index. Type 0 writes the second block (vType1, vCode1, vCount1, imageView4 to 6) and type 1
	 * writes the first (vType0, vCode0, vCount0, imageView1 to 3). Other types match no case and
	 * write nothing.
	 */
	private void setDataMulti(ViewHolder holder,Order order){
		List<ChildOrder> childOrders = order.getChildOrders();
		ChildOrder childOrder ;
		for (int i = 0; i < childOrders.size(); i++) {
			childOrder = childOrders.get(i);
			switch (childOrder.getType()) {
			
			case 0:
				holder.vType1.setText(mContext.getString(R.string.text_send_type_tomorrow));
				holder.vType1.setTextAppearance(mContext, R.style.deliverTextStyle);
				holder.vType1.setBackgroundResource(R.drawable.cart_deliver_tomorrow_short);
				// 获取图片
				setImage(childOrder, holder.imageView4, holder.imageView5, holder.imageView6);
				holder.vCode1.setText(mContext.getString(R.string.text_order_number,childOrder.getOrderCode()));
				List<ChildOrderDetail> details1 = childOrder.getChildOrderDetails();
				// The item count is the sum of getNum over all details, kept in a long; for
				// example, details with 2 and 3 give 5.
				long total1 = 0;
				ChildOrderDetail detail;
				for (int k = 0; k < details1.size(); k++) {
					detail = details1.get(k);
					total1+= detail.getNum();
				}
				holder.vCount1.setText(mContext.getString(R.string.text_order_msg_count,total1));
				break;
			case 1:
				holder.vType0.setText(mContext.getString(R.string.text_send_type_today2));
				holder.vType0.setTextAppearance(mContext, R.style.deliverTextStyle);
				holder.vType0.setBackgroundResource(R.drawable.cart_deliver_29_short);
				setImage(childOrder, holder.imageView1, holder.imageView2,holder.imageView3);
				holder.vCode0.setText(mContext.getString(R.string.text_order_number,childOrder.getOrderCode()));
				List<ChildOrderDetail> details0 = childOrder.getChildOrderDetails();
				long total0 = 0;
				ChildOrderDetail detail1;
				for (int j = 0; j < details0.size(); j++) {
					detail1 = details0.get(j);
					total0+= detail1.getNum();
				}
				holder.vCount0.setText(mContext.getString(R.string.text_order_msg_count,total0));
				break;
			}
		}
	}
	/**
	 * Fills only the first block, from the first child order. Type 0 or 1 picks the delivery label
	 * text and background; other types set no label.
	 */
	private void setDataSingle(ViewHolder holder,Order order){
		ChildOrder childOrder = order.getChildOrders().get(0);
		switch (childOrder.getType()) {
		case 0:
			holder.vType0.setText(mContext.getString(R.string.text_send_type_tomorrow));
			holder.vType0.setTextAppearance(mContext, R.style.deliverTextStyle);
			holder.vType0.setBackgroundResource(R.drawable.cart_deliver_tomorrow_short);
			break;
		case 1:
			holder.vType0.setText(mContext.getString(R.string.text_send_type_today2));
			holder.vType0.setTextAppearance(mContext, R.style.deliverTextStyle);
			holder.vType0.setBackgroundResource(R.drawable.cart_deliver_29_short);
			break;
		}
		setImage(childOrder, holder.imageView1, holder.imageView2, holder.imageView3);
		holder.vCode0.setText(mContext.getString(R.string.text_order_number,childOrder.getOrderCode()));
		List<ChildOrderDetail> details0 = childOrder.getChildOrderDetails();
		long total0 = 0;
		ChildOrderDetail detail;
		for (int i = 0; i < details0.size(); i++) {
			detail = details0.get(i);
			total0 += detail.getNum();
		}
		holder.vCount0.setText(mContext.getString(R.string.text_order_msg_count,total0));
	}
	
	/**
	 * Writes the footer shared by both layouts: the formatted creation time and the total pay as a
	 * two-style spannable.
	 */
	private void setDataBottom(ViewHolder holder,Order order){
		holder.vTime.setText(AppUtil.getDateTime(order.getCreateTime()));
		// 总金额
		String priceStr = mContext.getString(R.string.text_order_msg_total_price, AppUtil.getPrice(order.getTotalPay()));
		SpannableString spannableString = new SpannableString(priceStr);
		// Characters 0 to 2 of the formatted string get the basic style and everything from index
		// 3 to the end gets the highlight style. For example, a 9-character string is styled 0 to
		// 3 basic and 3 to 9 highlighted.
		spannableString.setSpan(new TextAppearanceSpan(mContext, R.style.TextBasicStyle), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new TextAppearanceSpan(mContext, R.style.TextStyleHiLite), 3, priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.vPrice.setText(spannableString,TextView.BufferType.SPANNABLE);
		
	}
	
	/**
	 * Shows up to three thumbnails for one child order in the given views and hides the views that
	 * have no picture.
	 */
	private void setImage(ChildOrder childOrder,ImageView view1,ImageView view2,ImageView view3){
		List<ChildOrderDetail> childOrderDetails = childOrder.getChildOrderDetails();
		List<String> imgUrls = new ArrayList<String>();
		// Null details and details with no picture are skipped, so the picture count can be lower
		// than the detail count.
		for (ChildOrderDetail detail : childOrderDetails) {
			if (detail != null && detail.getPic() != null) {
				imgUrls.add(detail.getPic());
			}
		}
		// When there are no pictures, case 0 below shows only the default picture in the first view.
		if (imgUrls != null) {
			// Only the first three pictures are kept, so 5 pictures become indexes 0 to 2. The
			// subList view is enough because the list is only read afterwards.
			if (imgUrls.size() > 3) {
				imgUrls = imgUrls.subList(0, 3);
			}
			switch (imgUrls.size()) {
			case 0:
				view1.setVisibility(View.VISIBLE);
				view2.setVisibility(View.GONE);
				view3.setVisibility(View.GONE);
				// A null URI makes ImageLoader show the showImageForEmptyUri drawable, which is
				// the default order icon.
				ImageLoader.getInstance().displayImage(null, view1, imageOptions);
				break;
			case 1:
				// 缺省 2 3
				view2.setVisibility(View.GONE);
				view3.setVisibility(View.GONE);
				// Each case sets all three visibilities because the views may come from a recycled
				// row that showed a different count.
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
	 * Chooses the layout by child-order count. One hides the second block and fills the first; two
	 * shows both blocks. In both cases the footer is filled after the blocks. Only counts 1 and 2
	 * are handled.
	 */
	private void setData(ViewHolder holder,Order order){
		int size = order.getChildOrders().size();
		switch (size) {
		case 1:
			holder.secondContainer.setVisibility(View.GONE);
			setDataSingle(holder, order);
			setDataBottom(holder, order);
			break;
		case 2:
			holder.secondContainer.setVisibility(View.VISIBLE);
			setDataMulti(holder, order);
			setDataBottom(holder, order);
			break;
		}
	}
	/**
	 * Swaps the backing list without telling the ListView, so the caller must call
	 * notifyDataSetChanged for the rows to refresh.
	 */
	public void setDataList(List<Order> newOrders){
		this.mOrders = newOrders;
	}
	
	/**
	 * Attaches detail-page click listeners to the picture areas of the row, and records an
	 * analytics event each time a row is bound.
	 */
	private void setListener(ViewHolder holder,Order order){
		AppUtil.recordEvent("300_m_b_myorderdetailinfotoinfo");
		
		switch (order.getChildOrders().size()) {
		case 1:
			holder.imgParentContainer.setOnClickListener(new ToOrderDetailListener(mContext, order,null, ToOrderDetailListener.ACTION_ORDER_ALL));
			break;
		case 2:
			// With two child orders, the loop sets the first block's listener at i = 0 and the
			// second's at i = 1. Both open the detail of the whole order with the same action.
			for (int i = 0; i < order.getChildOrders().size(); i++) {
				switch (i) {
				case 0:
					holder.imgParentContainer.setOnClickListener(new ToOrderDetailListener(mContext, order,null, ToOrderDetailListener.ACTION_ORDER_ALL));
					break;
				case 1:
					holder.secImgParentContainer.setOnClickListener(new ToOrderDetailListener(mContext, order,null, ToOrderDetailListener.ACTION_ORDER_ALL));
					break;
				}
			}
			break;
		}
	}
	
	/**
	 * Views found once per inflated row and reused through the row's tag. Fields numbered 0 belong
	 * to the first child-order block and fields numbered 1 to the second.
	 */
	class ViewHolder{
		TextView vTime,vPrice;
		View bottomDivider,topDivider;
		
		/**第一行*/
		TextView vType0,vCode0,vState0,vCount0;
		
		/**最外容器*/
		LinearLayout secondContainer;
		
		/**第二行*/
		TextView vType1,vCode1,vState1,vCount1;
		
		/**第一行，图片容器*/
		LinearLayout imgParentContainer,imgContainer;
		
		/**第二行。图片容器*/
		LinearLayout secImgParentContainer,secImgContainer;
		
		ImageView imageView1,imageView2,imageView3,imageView4,imageView5,imageView6;
	}
	
}
