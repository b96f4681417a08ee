/*
 * Binds a list of OrderTask pickup orders to rows of layout_item_order_take through the standard
 * ListView adapter calls. getView reuses or inflates a row and caches its child views in a
 * ViewHolder, then runs setMargin, setData and setListener in that order; setData in turn calls
 * setImage and setBtn. Every image load shares the one imageOptions built in the constructor, and
 * the Activity held in mContext supplies strings and styles and is handed to every click listener.
 * mOrders is read on each call, so a list swapped in by setDataList appears only once the adapter
 * is notified.
 */
package com.zenbetec.express.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.zenbetec.express.listener.PubTaskClickListener;
import com.zenbetec.express.listener.ToOrderDetailListener;
import com.zenbetec.express.listener.ToOrderTaskDetailClickListener;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.Log;

import java.util.List;

/**
 * 取件订单ListView适配器
 */
public class ListViewOrderTakeAdapter extends BaseAdapter {
	private static final int BUTTON_PADDING_TOP = 10;
	private static final int BUTTON_PADDING_LEFT = 40;
	private static final int BUTTON_PADDING_RIGHT = 40;
	private static final int BUTTON_PADDING_BOTTOM = 10;
	private static final int MARGIN_RIGHT = 20;
	private static final int IMAGE_HEIGHT = 60;
	private static final int IMAGE_WIDTH = 60;
	private static final int PADDING = 2;
	/**
	 * Compared with the child task's getIsTask() in setBtn; only an exact match shows the second
	 * button for status 122.
	 */
	private static final int IS_TASK = 1;

	private LayoutInflater mInflater;
	private List<OrderTask> mOrders;
	private Activity mContext;
	private DisplayImageOptions imageOptions;

	/**
	 * 订单取件构造
	 * 
	 * @param context
	 * @param orders
	 */
	public ListViewOrderTakeAdapter(Activity context, List<OrderTask> orders) {
		mContext = context;
		mOrders = orders;
		mInflater = LayoutInflater.from(context);
		// One default drawable stands in while loading, for an empty URI and on failure, and
		// resetViewBeforeLoading clears a recycled ImageView so it does not keep showing the
		// previous row's picture while the new one loads.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_default_my_order)//在加载中
				.showImageForEmptyUri(R.drawable.icon_default_my_order)//空的uri
				.showImageOnFail(R.drawable.icon_default_my_order)//错误
				.resetViewBeforeLoading(true)//加载之前重设 当view和Image 分离的时候
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)//缩放图片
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
		// The position doubles as the id, so ids do not stay with an order when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		OrderTask order = mOrders.get(position);

		// A null convertView means no recycled row is available, so the row is inflated against
		// parent without being attached and its views are looked up once; otherwise the holder
		// stored as the tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.layout_item_order_take,parent, false);
			holder.typeView = (TextView) convertView.findViewById(R.id.tv_order_deliver_label);
			holder.numberView = (TextView) convertView.findViewById(R.id.tv_order_number);
			holder.stateView = (TextView) convertView.findViewById(R.id.tv_order_state);
			holder.imgParentContainer = (LinearLayout) convertView.findViewById(R.id.layout_item_order_msg);
			holder.imgContainer = (LinearLayout) convertView.findViewById(R.id.order_img_container);
			holder.imageView1 = (ImageView) convertView.findViewById(R.id.iv1);
			holder.imageView2 = (ImageView) convertView.findViewById(R.id.iv2);
			holder.imageView3 = (ImageView) convertView.findViewById(R.id.iv3);
			holder.countView = (TextView) convertView.findViewById(R.id.tv_order_msg_count);
			holder.storeView = (TextView) convertView.findViewById(R.id.tv_order_addr);
			holder.codeView = (TextView) convertView.findViewById(R.id.tv_shelf_number);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_order_totime);
			holder.btnContainer = (LinearLayout) convertView.findViewById(R.id.order_btn_container);
			holder.btn1 = (Button) convertView.findViewById(R.id.btn1);
			holder.btn2 = (Button) convertView.findViewById(R.id.btn2);

			holder.bottomLine = (TextView) convertView.findViewById(R.id.bottom_line);

			holder.topDivider = convertView.findViewById(R.id.v_h);
			holder.bottomDivider = convertView.findViewById(R.id.v_f);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each of the three calls writes this order's values into views that may still hold an
		// earlier order's state; they read the same order but not each other's results.
		setMargin(position, holder);
		setData(holder, order);
		setListener(holder, order);

		return convertView;
	}

	/**
	 * Shows the top divider only on the first row and the bottom divider only on the last.
	 * Position 0 is tested first, so a one-row list shows just the top divider. Example: with 5
	 * orders, row 0 shows the top, row 4 the bottom, and rows 1 to 3 neither.
	 */
	private void setMargin(int position, ViewHolder holder) {
		if (position == 0) {
			holder.topDivider.setVisibility(View.VISIBLE);
			holder.bottomDivider.setVisibility(View.GONE);
		} else if (position == mOrders.size() - 1) {
			holder.topDivider.setVisibility(View.GONE);
			holder.bottomDivider.setVisibility(View.VISIBLE);
		} else {
			holder.topDivider.setVisibility(View.GONE);
			holder.bottomDivider.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化按钮布局参数
	 * 
	 * @param button
	 *            必须是linearlayout
	 */
	@SuppressLint("NewApi")
	private void initButtonnParams(Button button) {
		// New WRAP_CONTENT params with an end margin of MARGIN_RIGHT pixels replace whatever
		// params the button had; setMarginEnd is an API 17 call, which the NewApi suppression
		// covers.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMarginEnd(MARGIN_RIGHT);
		button.setLayoutParams(params);
		button.setPadding(BUTTON_PADDING_LEFT, BUTTON_PADDING_TOP,
				BUTTON_PADDING_RIGHT, BUTTON_PADDING_BOTTOM);
		button.setBackgroundResource(R.drawable.btn_bg_order);
		button.setTextColor(Color.parseColor("#f75338"));
	}

	/**
	 * 显示最多3张订单图片
	 * 
	 * @param holder
	 * @param orderTaskDetail
	 */
	private void setImage(ViewHolder holder, OrderTaskDetail orderTaskDetail) {
		// Keeps at most the first three URLs, then shows one ImageView per URL and hides the rest.
		// Every case sets all three visibilities because the row may be recycled from an order
		// with a different count. Example: 5 URLs become the first 3 and all three views load; 0
		// URLs fall to default and all three are hidden.
		List<String> imgUrls = orderTaskDetail.getUrls();

		if (imgUrls.size() > 3){
			// subList returns a view of the first three; the order's own list is not shortened.
			imgUrls = imgUrls.subList(0, 3);
		}

		switch (imgUrls.size()) {
		case 3:
			holder.imageView1.setVisibility(View.VISIBLE);
			holder.imageView2.setVisibility(View.VISIBLE);
			holder.imageView3.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage( imgUrls.get(0), holder.imageView1, imageOptions);
			ImageLoader.getInstance().displayImage( imgUrls.get(1), holder.imageView2, imageOptions);
			ImageLoader.getInstance().displayImage( imgUrls.get(2), holder.imageView3, imageOptions);
			break;
		case 2:
			holder.imageView3.setVisibility(View.GONE);
			holder.imageView1.setVisibility(View.VISIBLE);
			holder.imageView2.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage( imgUrls.get(0), holder.imageView1, imageOptions);
			ImageLoader.getInstance().displayImage( imgUrls.get(1), holder.imageView2, imageOptions);
			break;
		case 1:
			holder.imageView2.setVisibility(View.GONE);
			holder.imageView3.setVisibility(View.GONE);
			holder.imageView1.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage( imgUrls.get(0), holder.imageView1, imageOptions);
			break;
		default:
			holder.imageView1.setVisibility(View.GONE);
			holder.imageView2.setVisibility(View.GONE);
			holder.imageView3.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 设置按钮
	 * 
	 * @param orderTask
	 */
	private void setBtn(ViewHolder holder, OrderTask orderTask) {
		// 设置按钮
		switch (orderTask.getTakeStatus()) {
		// 发布中
		case 122:

			// Status 122 reads the child order task, so it must be non-null here. btn2 and the
			// bottom line appear only when getIsTask() equals IS_TASK, while btn2's text and
			// PubTaskClickListener are set either way.
			if (orderTask.getChildOrderTask().getIsTask() == IS_TASK) {
				// 有子任务即 新单件
				holder.btn2.setVisibility(View.VISIBLE);
				holder.bottomLine.setVisibility(View.VISIBLE);
			} else {
				// 无子任务即 老单件
				holder.btn2.setVisibility(View.GONE);
				holder.bottomLine.setVisibility(View.GONE);
			}

			holder.btn1.setVisibility(View.GONE);

			holder.btn2.setText(mContext
					.getString(R.string.text_order_btn_publish));
			holder.btn2.setOnClickListener(new PubTaskClickListener(mContext,
					orderTask.getDeliveryId()));
			break;
		// 已发布
		case 602:
			// Statuses 602 and 603 both show the two buttons and the bottom line, with query text
			// on btn1 and cancel text on btn2, each opening ToOrderTaskDetailClickListener for the
			// order's delivery id.
			holder.btn1.setVisibility(View.VISIBLE);
			holder.btn2.setVisibility(View.VISIBLE);
			holder.bottomLine.setVisibility(View.VISIBLE);

			holder.btn1.setText(mContext
					.getString(R.string.text_order_btn_query));
			holder.btn1
					.setOnClickListener(new ToOrderTaskDetailClickListener(
							mContext, orderTask.getDeliveryId()));

			holder.btn2.setText(mContext
					.getString(R.string.text_order_btn_cancel));
			holder.btn2
					.setOnClickListener(new ToOrderTaskDetailClickListener(
							mContext, orderTask.getDeliveryId()));
			break;
		// 接单中
		case 603:
			holder.btn1.setVisibility(View.VISIBLE);
			holder.btn2.setVisibility(View.VISIBLE);
			holder.bottomLine.setVisibility(View.VISIBLE);

			holder.btn1.setText(mContext
					.getString(R.string.text_order_btn_query));
			holder.btn1
					.setOnClickListener(new ToOrderTaskDetailClickListener(
							mContext, orderTask.getDeliveryId()));

			holder.btn2.setText(mContext
					.getString(R.string.text_order_btn_cancel));
			holder.btn2
					.setOnClickListener(new ToOrderTaskDetailClickListener(
							mContext, orderTask.getDeliveryId()));
			break;
		// Any other status hides both buttons and the bottom line, so a recycled row does not keep
		// buttons from an earlier order.
		default:
			holder.btn1.setVisibility(View.GONE);
			holder.btn2.setVisibility(View.GONE);
			holder.bottomLine.setVisibility(View.GONE);
			break;
		}
	}

	private void setData(ViewHolder holder, OrderTask orderTask) {
		OrderTaskDetail orderTaskDetail = orderTask.getOrderTaskDetail();

		// Detail types 0 and 1 each set the label text, its text style and a short background; any
		// other type skips the label.
		switch (orderTaskDetail.getType()) {
		case 0:
			holder.typeView.setText(mContext
					.getString(R.string.text_send_type_tomorrow));
			holder.typeView.setTextAppearance(mContext,
					R.style.deliverTextStyle);
			holder.typeView
					.setBackgroundResource(R.drawable.cart_deliver_tomorrow_short);
			break;
		case 1:
			holder.typeView.setText(mContext
					.getString(R.string.text_send_type_today2));
			holder.typeView.setTextAppearance(mContext,
					R.style.deliverTextStyle);
			holder.typeView
					.setBackgroundResource(R.drawable.cart_deliver_29_short);
			break;
		default:
			break;
		}

		// Images and buttons are set before the text fields; neither step reads the text views.
		setImage(holder, orderTaskDetail);
		setBtn(holder, orderTask);

		// The code is appended to "" to pass it as a string format argument.
		holder.numberView.setText(mContext.getString(
				R.string.text_order_number, orderTask.getCode() + ""));
		String state = AppUtil.getOrderState(mContext,
				orderTask.getTakeStatus());
		holder.stateView.setText(state);
		holder.countView.setText(mContext.getString(
				R.string.text_order_msg_count, orderTaskDetail.getSkuCount()
						+ ""));
		// Store, shelf, package code and in-store time all come from getChildOrderTask(), so these
		// lines also need it non-null.
		holder.storeView.setText(orderTask.getChildOrderTask().getStore());
		holder.codeView.setText(mContext.getString(
				R.string.text_order_msg_number, orderTask.getChildOrderTask()
						.getShelf(), orderTask.getChildOrderTask()
						.getPackageCode()));
		// The in-store time is formatted by AppUtil.getDateTime with the pattern yyyy.MM.dd in
		// zone GMT+8:00 before going into the text_order_msg_to_time string.
		holder.timeView.setText(mContext.getString(
				R.string.text_order_msg_to_time, AppUtil.getDateTime(orderTask
						.getChildOrderTask().getInStoreTime(), "yyyy.MM.dd",
						"GMT+8:00")));
	}

	/**
	 * 设置数据集
	 * 
	 * @param orders
	 */
	public void setDataList(List<OrderTask> orders) {
		// Only the reference is replaced; nothing is copied or redrawn, so the caller must notify
		// the adapter for the ListView to show it, and later changes made to that list show
		// through directly.
		mOrders = orders;
	}

	/**
	 * 设置监听
	 * 
	 * @param holder
	 * @param orderTask
	 */
	private void setListener(ViewHolder holder, OrderTask orderTask) {
		// The event is recorded on every bind, that is each time getView fills a row, not when the
		// row is tapped; the tap on the image area opens the order detail by the detail's code
		// with ACTION_ORDER_TASK.
		AppUtil.recordEvent("300_m_b_orderpickinginfo");
		holder.imgParentContainer.setOnClickListener(new ToOrderDetailListener(
				mContext, null, orderTask.getOrderTaskDetail().getCode(),
				ToOrderDetailListener.ACTION_ORDER_TASK));
	}

	/**
	 * 根据取件订单的类型创建不同的按钮
	 * 
	 * @param holder
	 */
	@Deprecated
	@SuppressLint("NewApi")
	private void onCreateBtn(ViewHolder holder, OrderTask orderTask) {
		// Builds buttons as new Button views appended to btnContainer instead of toggling btn1 and
		// btn2. Status 122 adds a publish button, 602 adds query then cancel, 603 adds only query,
		// and other statuses add none.
		switch (orderTask.getTakeStatus()) {
		// 发布中
		case 122:
			Button btnInstore = new Button(mContext);
			initButtonnParams(btnInstore);
			btnInstore.setText(mContext
					.getString(R.string.text_order_btn_publish));
			holder.btnContainer.addView(btnInstore);
			btnInstore.setOnClickListener(new PubTaskClickListener(mContext,
					orderTask.getDeliveryId()));
			break;
		// 已发布
		case 602:
			Log.d("Click_ButtonPublished");
			// Index 0 makes the query button and index 1 the cancel button, so they are added in
			// that order.
			for (int i = 0; i < 2; i++) {
				Button btnPublished = new Button(mContext);
				initButtonnParams(btnPublished);

				switch (i) {
				case 0:
					btnPublished.setText(mContext
							.getString(R.string.text_order_btn_query));
					btnPublished
							.setOnClickListener(new ToOrderTaskDetailClickListener(
									mContext, orderTask.getDeliveryId()));
					break;
				case 1:
					btnPublished.setText(mContext
							.getString(R.string.text_order_btn_cancel));
					btnPublished
							.setOnClickListener(new ToOrderTaskDetailClickListener(
									mContext, orderTask.getDeliveryId()));
					break;
				default:
					break;
				}

				holder.btnContainer.addView(btnPublished);
			}
			break;
		// 接单中
		case 603:
			Button btnReceipting = new Button(mContext);
			initButtonnParams(btnReceipting);
			btnReceipting.setText(mContext
					.getString(R.string.text_order_btn_query));
			holder.btnContainer.addView(btnReceipting);
			btnReceipting
					.setOnClickListener(new ToOrderTaskDetailClickListener(
							mContext, orderTask.getDeliveryId()));
			break;
		}
	}

	/**
	 * 根据图片的数量创建不同的图片
	 * 
	 * @param holder
	 */
	@Deprecated
	@SuppressLint("NewApi")
	private void onCreateImage(ViewHolder holder, List<String> imgUrls) {
		// Clears the container so the new ImageViews replace the previous row's, then adds up to
		// three views sized from the screen density, each with margin, padding, a default
		// background and its URL loaded through the shared options.
		holder.imgContainer.removeAllViews();
		// 图片数量大于3,只显示3张
		if (imgUrls.size() > 3)
			imgUrls = imgUrls.subList(0, 3);

		for (int i = 0; i < imgUrls.size(); i++) {
			String url = imgUrls.get(i);
			ImageView imageView = new ImageView(mContext);

			float scale = mContext.getResources().getDisplayMetrics().density;

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(int) scale * IMAGE_WIDTH, (int) scale * IMAGE_HEIGHT);
			params.setMarginEnd(MARGIN_RIGHT);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageLoader.getInstance().displayImage(url, imageView,imageOptions);
			imageView.setBackgroundResource(R.drawable.imageview_bg_default);
			holder.imgContainer.addView(imageView);
			// padding
			imageView.setPadding(PADDING, PADDING, PADDING, PADDING);
		}
	}

	/**
	 * Holds the views looked up once per inflated row; it is stored as the row's tag and read back
	 * when the row is recycled.
	 */
	class ViewHolder {
		TextView typeView;
		TextView numberView;
		TextView stateView;
		LinearLayout imgParentContainer;
		LinearLayout imgContainer;
		ImageView imageView1;
		ImageView imageView2;
		ImageView imageView3;
		TextView countView;
		TextView storeView;
		TextView codeView;
		TextView timeView;
		LinearLayout btnContainer;
		Button btn1;
		Button btn2;
		TextView bottomLine;

		View topDivider;
		View bottomDivider;
	
	}

}
