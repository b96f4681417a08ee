/*
 * Binds a list of OrderTask objects to ListView rows that show an order's delivery type, code, a
 * fixed packaging status, the detail's create time, up to three product images and the item count.
 * getView inflates the row layout only when no row is recycled and caches its subviews in a
 * ViewHolder kept as the view's tag. It then calls setMargin for the dividers, setData for text
 * and images, and setListener for the tap that opens order detail. An order whose detail is null
 * leaves the row's views as they were, and the listener passes a null code for it. Images load
 * through the ImageLoader singleton with one options object built in the constructor.
 */
package com.zenbetec.express.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.zenbetec.express.bean.OrderTask;
import com.zenbetec.express.bean.OrderTaskDetail;
import com.zenbetec.express.listener.ToOrderDetailListener;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.Log;

import java.util.List;

public class ListViewOrderRecepitAdapter extends BaseAdapter {

	/**
	 * The Activity inflates rows, resolves strings and styles and is passed to the detail
	 * listener.
	 */
	private Activity mContext;
	/**
	 * Read on every adapter call, and setMargin compares positions with its size; setDataList
	 * swaps it in place.
	 */
	private List<OrderTask> mOrders;

	/**
	 * These constants are read only by onCreateImage.
	 */
	private static final int PADDING = 2;
	private static final int MARGIN_RIGHT = 20;
	private static final int IMAGE_HEIGHT = 60;
	private static final int IMAGE_WIDTH = 60;

	/**
	 * Shared by every displayImage call made by this adapter.
	 */
	private DisplayImageOptions imageOptions;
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
		// The id is the position itself, not a value taken from the order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final OrderTask order = mOrders.get(position);
		ViewHolder holder = null;

		// Inflation and the findViewById lookups happen only for a new row; a recycled row gets
		// its holder back from the tag.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_order_receipt, null, false);
			holder.typeView = (TextView) convertView.findViewById(R.id.tv_order_deliver_label);
			holder.numberView = (TextView) convertView.findViewById(R.id.tv_order_number);
			holder.timeView=(TextView)convertView.findViewById(R.id.tv_time);
			holder.stateView = (TextView) convertView.findViewById(R.id.tv_order_state);
			holder.imgParentContainer = (LinearLayout) convertView.findViewById(R.id.layout_item_order_msg);
			holder.imgContainer = (LinearLayout) convertView.findViewById(R.id.order_img_container);
			holder.imageView1 = (ImageView) convertView.findViewById(R.id.iv1);
			holder.imageView2 = (ImageView) convertView.findViewById(R.id.iv2);
			holder.imageView3 = (ImageView) convertView.findViewById(R.id.iv3);
			holder.countView = (TextView) convertView.findViewById(R.id.tv_order_msg_count);
			holder.topDivider = convertView.findViewById(R.id.v_h);
			holder.bottomDivider = convertView.findViewById(R.id.v_f);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// All bind steps run on every call, because a recycled row keeps the state of the order it
		// showed before.
		setMargin(position, holder);

		setData(holder, order);

		setListener(holder, order);

		return convertView;
	}

	public ListViewOrderRecepitAdapter(Activity context, List<OrderTask> orders) {
		mContext = context;
		mOrders = orders;

		// resetViewBeforeLoading clears a recycled image view before its new URL loads, so an
		// earlier order's picture is not left in place.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_default_my_order)		//设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon_default_my_order)	//设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon_default_my_order)		//设置图片加载/解码过程中错误时候显示的图片
				.resetViewBeforeLoading(true)  // 设置图片加载/解码之前是否重置View
				.cacheOnDisk(true)
				.cacheInMemory(true)	// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)	//设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY)
				.considerExifParams(true) // 设置图片照片方向
				.displayer(new SimpleBitmapDisplayer()) // 设置图片显示的方式。 SimpleBitmapDisplayer: 正常显示
				.build();
	}

	/**
	 * Holds the subviews found once in getView; one instance is stored as each inflated row's tag.
	 */
	class ViewHolder {
		/**
		 * 单号
		 */
		TextView numberView;
		/**
		 * 商品类型
		 */
		TextView typeView;
		/**
		 * 商品状态视图
		 */
		TextView stateView;
		/**
		 * 打包时间
		 */
		TextView timeView;
		/**
		 * 容器
		 */
		LinearLayout imgParentContainer;
		/**
		 * 图片容器
		 */
		LinearLayout imgContainer;
		/**
		 * 商品图片
		 */
		ImageView imageView1;
		ImageView imageView2;
		ImageView imageView3;
		/**
		 * 商品数量
		 */
		TextView countView;
		/**
		 * 顶部分割线
		 */
		View topDivider;
		/**
		 * 底部分割线
		 */
		View bottomDivider;
	}

	/**
	 * 设置集合上下分割线
	 * 
	 * @param position
	 * @param holder
	 */
	private void setMargin(int position, ViewHolder holder) {
		// Position 0 shows only the top divider and the last position only the bottom one; rows
		// between show neither. With a single order, position 0 takes the first branch, so only
		// the top divider shows.
		if (position == 0) {

			holder.topDivider.setVisibility(View.VISIBLE);
			holder.bottomDivider.setVisibility(View.GONE);

		} else {

			if (position == mOrders.size() - 1) {

				holder.topDivider.setVisibility(View.GONE);
				holder.bottomDivider.setVisibility(View.VISIBLE);

			} else {

				holder.topDivider.setVisibility(View.GONE);
				holder.bottomDivider.setVisibility(View.GONE);

			}
		}
	}

	/**
	 * 加载图片
	 * 
	 * @param holder
	 * @param childOrder
	 */
	private void setImage(ViewHolder holder, OrderTaskDetail childOrder) {
		List<String> imgUrls = childOrder.getUrls();
		/**
		 * 若图片数量大于3张，只加载前三张为缩略图
		 */
		if (imgUrls.size() > 3) {
			// subList keeps only the first three URLs; with four URLs the fourth is not shown.
			imgUrls = imgUrls.subList(0, 3);
		}

		// After the cap the size is 0 to 3. An empty list falls to default and hides every image
		// view.
		switch (imgUrls.size()) {
		case 1:
			holder.imageView2.setVisibility(View.GONE);
			holder.imageView3.setVisibility(View.GONE);
			holder.imageView1.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(imgUrls.get(0), holder.imageView1, imageOptions);
			break;

		case 2:
			holder.imageView3.setVisibility(View.GONE);
			holder.imageView1.setVisibility(View.VISIBLE);
			holder.imageView2.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(imgUrls.get(0), holder.imageView1, imageOptions);
			ImageLoader.getInstance().displayImage(imgUrls.get(1), holder.imageView2, imageOptions);
			break;

		case 3:
			holder.imageView1.setVisibility(View.VISIBLE);
			holder.imageView2.setVisibility(View.VISIBLE);
			holder.imageView3.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(imgUrls.get(0), holder.imageView1, imageOptions);
			ImageLoader.getInstance().displayImage(imgUrls.get(1), holder.imageView2, imageOptions);
			ImageLoader.getInstance().displayImage(imgUrls.get(2), holder.imageView3, imageOptions);
			break;

		default:
			holder.imageView1.setVisibility(View.GONE);
			holder.imageView2.setVisibility(View.GONE);
			holder.imageView3.setVisibility(View.GONE);
			break;
		}
	}

	private void setData(ViewHolder holder, final OrderTask order) {
		// The detail's type, URLs, create time and count are all read below; an order without one
		// shows none of them.
		OrderTaskDetail orderTaskDetail = order.getOrderTaskDetail();
        // The null check runs before any view is touched, so on this path the recycled row keeps
        // every value it had.
        if (orderTaskDetail == null) {
            Log.d("orderDetail is null");
            return;
        } else {
            Log.d("orderDetail: " + orderTaskDetail.toString());
        }

		// Types other than 0 and 1 leave the label unchanged from whatever the row last showed.
		switch (orderTaskDetail.getType()) {
		case 0:
			holder.typeView.setText(mContext.getString(R.string.text_send_type_tomorrow));
			holder.typeView.setTextAppearance(mContext, R.style.deliverTextStyle);
			holder.typeView.setBackgroundResource(R.drawable.cart_deliver_tomorrow_short);
			break;
		case 1:
			holder.typeView.setText(mContext.getString(R.string.text_send_type_today2));
			holder.typeView.setTextAppearance(mContext, R.style.deliverTextStyle);
			holder.typeView.setBackgroundResource(R.drawable.cart_deliver_29_short);
			break;
		}

		setImage(holder, orderTaskDetail);

		holder.numberView.setText(mContext.getString(R.string.text_order_number, String.valueOf(order.getCode())));

		// The status text is always the packaging string, whatever the order's take status.
		holder.stateView.setText(mContext.getString(R.string.text_order_state_packaging));
		// Shows the detail's create time as formatted by AppUtil.getDateTime.
		holder.timeView.setText(AppUtil.getDateTime(orderTaskDetail.getCreateTime()));

		holder.countView
				.setText(mContext.getString(R.string.text_order_msg_count, String.valueOf(orderTaskDetail.getSkuCount())));

	}

    /**
     * Only swaps the reference; rows change once the list view redraws, for example after
     * notifyDataSetChanged.
     */
    public void setDataList(List<OrderTask> orders){
        mOrders = orders;
    }

	private void setListener(ViewHolder holder, final OrderTask order) {
		// The event is recorded each time the row is bound, not when it is clicked.
		AppUtil.recordEvent("300_m_b_orderpackaginginfo");
		// A new listener is built on every bind; for a null detail it gets a null code instead of
		// calling getCode on null.
		holder.imgParentContainer.setOnClickListener(new ToOrderDetailListener(mContext, null, order
				.getOrderTaskDetail() == null ? null : order.getOrderTaskDetail().getCode(), ToOrderDetailListener.ACTION_ORDER_TASK));
	}

	/**
	 * 加载图片
	 * 
	 * @param holder
	 * @param orderTask
	 */
	@Deprecated
	@SuppressLint("NewApi")
	private void onCreateImage(ViewHolder holder, OrderTask orderTask) {
		// Unlike setImage, this creates new ImageView objects and appends them to imgContainer, so
		// repeated calls keep adding views.
		List<String> imgUrls = orderTask.getOrderTaskDetail().getUrls();
		Log.d("Receipt_Urls_size: " + imgUrls.size());
		/**
		 * 若图片数量大于3张，只加载前三张为缩略图
		 */
		if (imgUrls.size() > 3) {
			imgUrls = imgUrls.subList(0, 3);
		}
		for (String url : imgUrls) {
			ImageView imageView = new ImageView(mContext);
			float density = mContext.getResources().getDisplayMetrics().density;
			// The cast applies to density alone before the multiply, so a density of 1.5 gives 1 *
			// 60 = 60 pixels per side.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) density * IMAGE_WIDTH, (int) density
					* IMAGE_HEIGHT);
			params.setMarginEnd(MARGIN_RIGHT);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			
			ImageLoader.getInstance().displayImage(url, imageView, imageOptions);

			imageView.setBackgroundResource(R.drawable.imageview_bg_default);
			holder.imgContainer.addView(imageView);
			imageView.setPadding(PADDING, PADDING, PADDING, PADDING);
		}
		imgUrls.clear();
	}
}
