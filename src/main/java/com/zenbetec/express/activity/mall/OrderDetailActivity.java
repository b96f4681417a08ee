/*
 * Shows one order's details on Android: the receiver, up to three delivery sections (RDC for type
 * 0, LDC for type 1, third-party for type 2) and, for a full order, the payment summary. If the
 * intent carries a whole Order, the screen runs in four steps: showData, then getData copies
 * values into string fields, then setView decides which sections are visible and builds their item
 * lists, then setData fills those sections. If not, it requests one child order by code, and
 * parseResponse runs the matching child steps (getDataChild, setViewChild, setDataChild). The set
 * steps must run after the get steps and after the view steps, because they read the cached fields
 * and the visibility that those steps set.
 */
package com.zenbetec.express.activity.mall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.activity.common.WebViewActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.ChildOrder;
import com.zenbetec.express.bean.ChildOrderDetail;
import com.zenbetec.express.bean.Order;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.DateUtil;
import com.zenbetec.express.utils.Log;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.widget.DescTextView;
import com.zenbetec.express.widget.NoDataView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情页
 * 
 */
public class OrderDetailActivity extends BaseActivity {

	/**
	 * Holds the order content; showNoData hides it and showData shows it again.
	 */
	private ScrollView mScrollView;
	private NoDataView mViewNoData;

	private TextView mVName;
	private TextView mVMobile;
	private TextView mVCollege;

	private DescTextView mCVLdcCode;
	private DescTextView mCVLdcAddr;
	private DescTextView mCVLdcTime;
	private DescTextView mCVLdcFreight;
	private TextView mVLdcPrice;

	private DescTextView mCVRdcCode;
	private DescTextView mCVRdcAddr;
	private TextView mVRdcPrice;

	private DescTextView mCVPayWay;
	private DescTextView mCVPrice;
	private DescTextView mCVCoupon;
	private DescTextView mCVFreight;
	private TextView mVTotal;

	private LinearLayout mCLdc;
	private LinearLayout mLCLdc;
	private View mVLdc;
	private TextView mVLdcILabel;
	private TextView mVLdcIPrice;
	private TextView mVLdcICount;

	private LinearLayout mCRdc;
	private LinearLayout mLCRdc;
	private View mVRdc;
	private TextView mVRdcILabel;
	private TextView mVRdcIPrice;
	private TextView mVRdcICount;

	private LinearLayout mCPay;

	/**
	 * Display values cached by the get steps and read by the set steps, so they must be filled
	 * before setData or setDataChild runs.
	 */
	private String mOrderContact;
	private String mOrderPhone;
	private String mPayWay;
	private String mCoupon;
	private String mFreight;
	private String mTotalPay;
	private String mOnlinePay;
	private String mCollegeName;

	/**
	 * Per-section values; when several children share a type, each later child overwrites these,
	 * so the last child of that type wins.
	 */
	private String mOrderCode;
	private String mRdcCode;
	private String mLdcCode;
	private String mAddrRDC;
	private String mAddrTRdc;
	private String mAddrLDC;
	private String mAddrTLdc;
	private String mTimeLDC;
	private String mFreightLdc;
	private String mRdcTotal;
	private String mLdcTotal;
	private String mPayFreight;
	/**
	 * True only when the last LDC child processed has a delivery address and no self-pickup
	 * address; it controls whether the LDC time row is shown.
	 */
	private boolean isShowTime;

	/**
	 * Set only on the full-order path; it stays null on the path that fetches a child order by
	 * code.
	 */
	private Order mOrder;
	// 重新定义一个数据结构Child Order
	private ChildOrder mChildOrder;

	/**
	 * Number of child orders in mOrder; setView uses it to choose between the single-child and
	 * multi-child layouts.
	 */
	private int mOrderSize;
	private List<ChildOrder> mChildOrders;

	// 三方
	private View mV3rd;
	private LinearLayout m3rdContainer;
	private DescTextView m3rdAddrView;
	private DescTextView m3rdFreightView;
	private LinearLayout m3rdDetailContainer;
	/**
	 * Third-party (type 2) children collected by dispatchGet and rendered together by dispatch3rd.
	 */
	private List<ChildOrder> m3rdChildOrders;

	/**
	 * Vertical margin in pixels above and below each "query all" row.
	 */
	private static final int DIVIDER_MARGIN = 30;
	private static final int DIVIDER_HEIGHT = 1;
	/**
	 * Item lists show at most this many rows before a "query all" row is added; setTextPriceStyle
	 * also uses the value as the split index between the plain and highlighted parts of a price
	 * text.
	 */
	private static final int THUMB_SIZE_RDC = 3;
	private static final int THUMB_SIZE_LDC = 3;
	private static final int THUMB_SIZE_3RD = 3;

	/**
	 * Creates the third-party list up front, because dispatchGet appends to it without a null
	 * check.
	 */
	public OrderDetailActivity() {
		m3rdChildOrders = new ArrayList<ChildOrder>();
	}

	/**
	 * Used as the no-animation resource id in finish and as an unhandled request tag in
	 * parseResponse.
	 */
	private static final int DEFAULT_DATA = 0;
	/**
	 * Response code that parseResponse treats as a server-side failure.
	 */
	private static final int SERVER_ERROR = -1;

	/**
	 * Chooses the data source from the intent extras: a serialized Order under "key_order_all", or
	 * else an order code under "key_order_task" that is sent to the server.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		initViews();
		// 判到底首次是要传Order还是ChiildOrder
		mOrder = (Order) getIntent().getExtras().getSerializable(
				"key_order_all");
		if (mOrder != null && mOrder.getChildOrders() != null) {
			Log.d("[Size] " + mOrder.getChildOrders().size());
		}
		// With a full Order the whole page is built at once; the order of showData, getData,
		// setView and setData matters, as the overview states.
		if (mOrder != null) {
			// 显示数据
			showData();
			getData();
			setView();
			setData();
		} else {
			// Without an Order, only a code is known; the view is filled later, when the response
			// reaches parseResponse.
			mOrderCode = getIntent().getExtras().getString("key_order_task");
			Log.d("[Order Task Code] " + mOrderCode);
			ApiClient.getOrderDetail(activityHandler, requestQueue,
					SharedPrefHelper.getUser().getUserId(), mOrderCode, true);
		}
		AppUtil.recordEvent("300_m_p_orderdetailinfo");
	}

	/**
	 * Empties the child-order list held by this screen as it is destroyed.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (mChildOrders != null) {
			mChildOrders.clear();
		}
	}

	/**
	 * Passing 0 as the enter animation means no enter animation; only the slide-out runs for this
	 * screen.
	 */
	public void finish() {
		super.finish();
		AppUtil.recordEvent("300_m_b_orderdetailinfoback");
		overridePendingTransition(DEFAULT_DATA, R.anim.slide_out_from_left);
	}

	/**
	 * Child-path counterpart of getData: it caches the receiver, the payment way and one section's
	 * values from mChildOrder, which parseResponse must have set.
	 */
	private void getDataChild() {

		mOrderContact = mChildOrder.getReceiverName();
		mOrderPhone = mChildOrder.getReceiverPhone();
		mCollegeName = mChildOrder.getCollegeName();
		// Pay-way codes 1, 2 and 3 map to labels; any other code leaves mPayWay as it was, which
		// is null on first use.
		switch (mChildOrder.getPayWay()) {
		case 1:
			mPayWay = getString(R.string.text_weixin_pay);
			break;
		case 2:
			mPayWay = getString(R.string.text_alipay);
			break;
		case 3:
			mPayWay = getString(R.string.text_balance_pay);
			break;

		default:
			break;
		}

		// Only types 0 and 1 are cached here; a type 2 child adds no section values on this path.
		switch (mChildOrder.getType()) {
		case 0:
			getDetailRDC(mChildOrder);
			break;
		case 1:
			getDetailLDC(mChildOrder);
			break;

		default:
			break;
		}

	}

	/**
	 * Caches order-level values from mOrder and routes each child through dispatchGet; it must run
	 * before setView, which reads mChildOrders, mOrderSize and the third-party list.
	 */
	private void getData() {
		mChildOrders = mOrder.getChildOrders();
		mOrderSize = mOrder.getChildOrders().size();

		mOrderContact = mOrder.getReceiverName();
		mOrderPhone = mOrder.getReceiverPhone();
		mCollegeName = mOrder.getColelgeName();
		switch (mOrder.getPayWay()) {
		case 1:
			mPayWay = getString(R.string.text_weixin_pay);
			break;
		case 2:
			mPayWay = getString(R.string.text_alipay);
			break;
		case 3:
			mPayWay = getString(R.string.text_balance_pay);
			break;

		default:
			break;
		}

		// Both branches call dispatchGet once for each child, so a single child is handled the
		// same way as one pass of the loop.
		if (mOrderSize == 1) {
			ChildOrder childOrder = mChildOrders.get(0);
			dispatchGet(childOrder);
		} else {
			for (int i = 0; i < mOrderSize; i++) {
				ChildOrder childOrder = mChildOrders.get(i);
				dispatchGet(childOrder);
			}
		}

		// Order-level totals come from the Order, not from summing the children.
		mFreight = AppUtil.getPrice(mOrder.getRealFreight());
		mTotalPay = AppUtil.getPrice(mOrder.getTotalPay());
		// A positive coupon is shown as a deduction, e.g. a coupon of 500 becomes "-" followed by
		// getPrice(500); zero or negative values are formatted without the sign.
		if (mOrder.getCoupon() > 0) {
			mCoupon = (new StringBuilder()).append("-")
					.append(AppUtil.getPrice(mOrder.getCoupon())).toString();
		} else {
			mCoupon = AppUtil.getPrice(mOrder.getCoupon());
		}
		mOnlinePay = AppUtil.getPrice(mOrder.getTotalPrice());

	}

	/**
	 * Sends a child to its section by type: 0 fills the RDC fields, 1 fills the LDC fields, 2 is
	 * queued for dispatch3rd; other types are ignored.
	 */
	private void dispatchGet(ChildOrder childOrder) {
		switch (childOrder.getType()) {
		case 0:
			getDetailRDC(childOrder);
			break;
		case 1:
			getDetailLDC(childOrder);
			break;
		//3rd
		case 2:
			m3rdChildOrders.add(childOrder);
			break;

		default:
			break;
		}
	}

	/**
	 * Caches the RDC code, address and child total; the address label tells delivery apart from
	 * self-pickup.
	 */
	private void getDetailRDC(ChildOrder childOrder) {

		mRdcCode = childOrder.getOrderCode();

		if (!TextUtils.isEmpty(childOrder.getDeliveryAddress())) {
			Log.d("Rdc Delivery Addr " + childOrder.getDeliveryAddress());
			mAddrRDC = childOrder.getDeliveryAddress();
			mAddrTRdc = getString(R.string.text_receive_address);
		}

		// Checked after the delivery address, so when both are non-empty the self-pickup address
		// and its label win.
		if (!TextUtils.isEmpty(childOrder.getSelfPickupAddress())) {
			Log.d("Rdc Self Addr " + childOrder.getSelfPickupAddress());
			mAddrRDC = childOrder.getSelfPickupAddress();
			mAddrTRdc = getString(R.string.text_get_myself_address);

		}

		mRdcTotal = AppUtil.getPrice(childOrder.getChildTotalPay());

	}

	/**
	 * Caches the LDC code, address, time window, freight and child total; the address checks also
	 * set isShowTime.
	 */
	private void getDetailLDC(ChildOrder childOrder) {
		mLdcCode = childOrder.getOrderCode();
		if (!TextUtils.isEmpty(childOrder.getDeliveryAddress())) {
			Log.d("Ldc Delivery Addr " + childOrder.getDeliveryAddress());
			mAddrLDC = childOrder.getDeliveryAddress();
			mAddrTLdc = getString(R.string.text_receive_address);
			// A delivery address turns the time window on; a later self-pickup address turns it
			// off again.
			isShowTime = true;
		}
		if (!TextUtils.isEmpty(childOrder.getSelfPickupAddress())) {
			Log.d("Ldc Self Addr " + childOrder.getSelfPickupAddress());
			mAddrLDC = childOrder.getSelfPickupAddress();
			mAddrTLdc = getString(R.string.text_get_myself_address);
			isShowTime = false;
		}

		long timeStart = childOrder.getDeliveryStartTime();
		long timeEnd = childOrder.getDeliveryEndTime();
		// The time window is built from the start and end times joined with "~", even when it will
		// stay hidden.
		mTimeLDC = DateUtil.getTime(timeStart, timeEnd, "~");

		mFreightLdc = AppUtil.getPrice(childOrder.getRealFreight());
		mLdcTotal = AppUtil.getPrice(childOrder.getChildTotalPay());
	}

	/**
	 * Binds every view field once; it must run right after setContentView and before any get or
	 * set step touches a view.
	 */
	private void initViews() {
		mScrollView = (ScrollView) findViewById(R.id.scrollview_content);
		mViewNoData = (NoDataView) findViewById(R.id.view_nodata);

		mCVLdcCode = (DescTextView) findViewById(R.id.desctext_od29_oId);
		mCVLdcAddr = (DescTextView) findViewById(R.id.desctext_od29_addr);
		mCVLdcTime = (DescTextView) findViewById(R.id.desctext_od29_time);
		mCVLdcFreight = (DescTextView) findViewById(R.id.desctext_od29_freight);
		mVLdcPrice = (TextView) findViewById(R.id.od29_totalprice);

		mCVRdcCode = (DescTextView) findViewById(R.id.desctext_odt_oId);
		mCVRdcAddr = (DescTextView) findViewById(R.id.desctext_odt_addr);
		mVRdcPrice = (TextView) findViewById(R.id.odt_totalprice);

		mCLdc = (LinearLayout) findViewById(R.id.layout_orderdetail_29);
		mCRdc = (LinearLayout) findViewById(R.id.layout_orderdetail_tomorrow);
		mLCLdc = (LinearLayout) findViewById(R.id.layout_od_29_container);
		mLCRdc = (LinearLayout) findViewById(R.id.layout_od_tomorrow_container);

		mCPay = (LinearLayout) findViewById(R.id.container_pay);
		mCVPayWay = (DescTextView) findViewById(R.id.desctext_pay_method);
		mCVPrice = (DescTextView) findViewById(R.id.desctext_pay_origin_price);
		mCVCoupon = (DescTextView) findViewById(R.id.desctext_pay_ticket);
		mCVFreight = (DescTextView) findViewById(R.id.desctext_pay_freight);
		mVTotal = (TextView) findViewById(R.id.order_price);

		//三方
		m3rdContainer = (LinearLayout) findViewById(R.id.layout_orderdetail_3rd);
		m3rdAddrView = (DescTextView) findViewById(R.id.dtv_3rd_addr);
		m3rdFreightView = (DescTextView) findViewById(R.id.dtv_3rd_freight);
		m3rdDetailContainer = (LinearLayout) findViewById(R.id.layout_od_3rd_detail_container);

		mVName = (TextView) findViewById(R.id.tv_name);
		mVMobile = (TextView) findViewById(R.id.tv_mobile);
		mVCollege = (TextView) findViewById(R.id.tv_college);
	}

	/**
	 * Child-path view step: it shows exactly one of the RDC or LDC sections, hides the others and
	 * builds that section's item list from mChildOrder.
	 */
	private void setViewChild() {
		switch (mChildOrder.getType()) {
		case 0:
			mCLdc.setVisibility(View.GONE);
			m3rdContainer.setVisibility(View.GONE);
			mCRdc.setVisibility(View.VISIBLE);
			createThumbContainerRDC(mChildOrder);
			break;
		case 1:
			mCRdc.setVisibility(View.GONE);
			m3rdContainer.setVisibility(View.GONE);
			mCLdc.setVisibility(View.VISIBLE);
			createThumbContainerLDC(mChildOrder);
			break;

		default:
			break;
		}

	}

	/**
	 * 订单明细区域初始化
	 */
	private void dispatchSet(final ChildOrder cOrder) {
		// Makes the section for this child's type visible and rebuilds its item list; since each
		// build clears the container first, only the last child of a type keeps its items.
		switch (cOrder.getType()) {
		case 0:
			mCRdc.setVisibility(View.VISIBLE);
			createThumbContainerRDC(cOrder);
			break;
		case 1:
			mCLdc.setVisibility(View.VISIBLE);
			createThumbContainerLDC(cOrder);
			break;

		default:
			break;
		}
	}

	/**
	 * 3rd区域初始化
	 */
	private void dispatch3rd() {
		// Does nothing when no type 2 child was queued; otherwise it shows the section and
		// rebuilds one card per third-party child.
		if (m3rdChildOrders.size() > 0) {
			m3rdContainer.setVisibility(View.VISIBLE);
			m3rdDetailContainer.removeAllViews();
			// Freight is summed over all third-party children, e.g. freights of 500 and 300 give
			// getPrice(800); the address shown is the last non-empty one, with self-pickup
			// preferred within a child.
			long freight3rd = 0l;
			String addr = null;
			for(int i = 0;i < m3rdChildOrders.size(); i++){
				final ChildOrder childOrder = m3rdChildOrders.get(i);
				final View child = LayoutInflater.from(this).inflate(R.layout.layout_item_order_detail_3rd_detail, null);
				TextView store_view = (TextView) child.findViewById(R.id.dtv_3rd_store);
				TextView pt_view = (TextView) child.findViewById(R.id.tv_3rd_total_price);
				DescTextView order_code_view = (DescTextView) child.findViewById(R.id.dtv_3rd_orderid);
				DescTextView state_view = (DescTextView) child.findViewById(R.id.dtv_3rd_state);
				LinearLayout state_container = (LinearLayout) child.findViewById(R.id.container_state);
				
				// The deliver-sheet code decides whether a tracking state row is shown for this
				// card.
				final String code = childOrder.getDeliverSheetCode();
				if (!TextUtils.isEmpty(childOrder.getDeliveryAddress())) {
					addr = childOrder.getDeliveryAddress();
				}
				if (!TextUtils.isEmpty(childOrder.getSelfPickupAddress())) {
					addr = childOrder.getSelfPickupAddress();
				}
				freight3rd += childOrder.getRealFreight();
				String store = getString(R.string.text_3rd_store_name,childOrder.getStorageName());
				final String h5Url = childOrder.getH5DeliveryPageUrl();
				
				store_view.setText(store);
				setTextPriceStyle(this,pt_view , getString(R.string.text_order_msg_total_price, AppUtil.getPrice(childOrder.getChildTotalPay())), 0, THUMB_SIZE_3RD);
				
				//显示配送状态
				if( !TextUtils.isEmpty(code) && !code.equals("null")){
					// The row appears only when the code is non-empty and is not the literal text
					// "null".
					state_container.setVisibility(View.VISIBLE);
					
					order_code_view.setContentText(code);
					// 配送信息
					if(childOrder.getDeliveryInfo() != null && childOrder.getDeliveryInfo().getDeliveryDatas() != null
							&& childOrder.getDeliveryInfo().getDeliveryDatas().size() > 0 ){
						// Only the first delivery entry is shown as the current state. An empty
						// list is shown as the unknown state.
						String state = childOrder.getDeliveryInfo().getDeliveryDatas().get(0).getDeliveryInfo();
						state_view.setContentText(state);
						state_view.setContentTextViewColor(Color.parseColor("#f75338"));
					}else{
						state_view.setContentTextViewColor(Color.parseColor("#999999"));
						state_view.setContentText(getString(R.string.order_detail_3rd_state_unknow));
					}
					
					// Opens the child's tracking page URL in WebViewActivity, with the track-state
					// title.
					state_container.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							AppUtil.recordEvent("310_m_b_orderdetailinfoexpress");
							Intent intent = new Intent(OrderDetailActivity.this, WebViewActivity.class);
							Bundle extras = new Bundle();
							extras.putString("url", h5Url);
							extras.putString("title", getString(R.string.text_track_state));
							intent.putExtras(extras);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_in_from_right,
									R.anim.slide_out_to_left);
						}
					});
					
				}else {
					state_container.setVisibility(View.GONE);
				}

				//显示商品列表
				final LinearLayout listContainer = (LinearLayout) child.findViewById(R.id.layout_od_3rd_container);
				// Items follow the same rule as the RDC and LDC sections: up to THUMB_SIZE_3RD
				// rows are listed directly; longer lists show a shortened list plus a "query all"
				// row.
				listContainer.removeAllViews();
				final List<ChildOrderDetail> details;
				if( childOrder.getChildOrderDetails() != null && childOrder.getChildOrderDetails().size() > 0){
					details = childOrder.getChildOrderDetails();
					 if( details.size() <= THUMB_SIZE_3RD){
						  for( int j = 0;j < details.size(); j++){
							  View grandChild = LayoutInflater.from(this).inflate(R.layout.layout_item_order_detail_list, null, false);
							  final ChildOrderDetail detail = details.get(j);
							  TextView label_view = (TextView) grandChild.findViewById(R.id.order_list_item_label);
							  TextView price_view = (TextView) grandChild.findViewById(R.id.order_list_item_price);
							  TextView count_view = (TextView) grandChild.findViewById(R.id.order_list_item_count);
							  label_view.setText(detail.getSkuName());
							  price_view.setText(AppUtil.getPrice(detail.getPrice()));
							  count_view.setText("x" + detail.getNum());
							  listContainer.addView(grandChild);
						  }
					 }else {
							// For more than three items the rows are items 0 and 1, then the last
							// item in the third row; with 5 items the rows show items 0, 1 and 4.
							for (int k = 0; k < THUMB_SIZE_3RD; k++) {
								final ChildOrderDetail detail = details.get(k);
								View grandChild = LayoutInflater.from(this).inflate(
										R.layout.layout_item_order_detail_list, null,
										false);

								TextView label_view = (TextView) grandChild
										.findViewById(R.id.order_list_item_label);
								TextView price_view = (TextView) grandChild
										.findViewById(R.id.order_list_item_price);
								TextView count_view = (TextView) grandChild
										.findViewById(R.id.order_list_item_count);
								if (k == THUMB_SIZE_3RD - 1) {
									ChildOrderDetail lastDetail = details
											.get(details.size() - 1);
									label_view.setText(lastDetail.getSkuName());
									price_view.setText(AppUtil.getPrice(lastDetail
											.getPrice()));
									count_view.setText("x" + lastDetail.getNum());
								} else {
									label_view.setText(detail.getSkuName());
									price_view.setText(AppUtil.getPrice(detail.getPrice()));
									count_view.setText("x" + detail.getNum());
								}
								listContainer.addView(grandChild);

								// The "query all" row is appended after the third row and only
								// when the list is longer than THUMB_SIZE_3RD.
								if (k == THUMB_SIZE_3RD - 1 ) {
									TextView queryItem = new TextView(this);
									queryItem.setText(getString(R.string.text_order_query_all));
									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.FILL_PARENT,
											LinearLayout.LayoutParams.FILL_PARENT);
									params.setMargins(0, DIVIDER_MARGIN, 0, DIVIDER_MARGIN);
									queryItem.setGravity(Gravity.CENTER);
									queryItem.setLayoutParams(params);
									queryItem.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// Clearing first removes the shortened rows and the
											// "query all" row itself, then every item is listed in
											// order.
											listContainer.removeAllViews();
											for( int m = 0; m < details.size(); m++){
												View grandChild = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.layout_item_order_detail_list, null, false);
												TextView label_view = (TextView) grandChild.findViewById(R.id.order_list_item_label);
												TextView price_view = (TextView) grandChild.findViewById(R.id.order_list_item_price);
												TextView count_view = (TextView) grandChild.findViewById(R.id.order_list_item_count);
												ChildOrderDetail detail = details.get(m);
												label_view.setText(detail.getSkuName());
												price_view.setText(AppUtil.getPrice(detail.getPrice()));
												count_view.setText("x" + detail.getNum());
												listContainer.addView(grandChild);
											}
										}
									});
									listContainer.addView(queryItem);
								}
							}
						}
				}
				m3rdDetailContainer.addView(child);
			}
			
			// The address and freight are written once, after all cards are built, so they reflect
			// every third-party child.
			if( addr != null ){
				m3rdAddrView.setContentText(addr);
			}
			String freight = AppUtil.getPrice(freight3rd);
			if( freight != null ){
				Log.d("Freight 3rd: " + freight);
				m3rdFreightView.setContentText(freight);
			}
		}
	}

	/**
	 * Full-order view step: it hides all three sections first, so only the types present among the
	 * children become visible again.
	 */
	private void setView() {
		mCLdc.setVisibility(View.GONE);
		mCRdc.setVisibility(View.GONE);
		m3rdContainer.setVisibility(View.GONE);
		// With several children, every RDC and LDC child is dispatched and the third-party card
		// list is built once at the end; dispatchSet ignores type 2.
		if (mOrderSize != 1) {
			for (int i = 0; i < mChildOrders.size(); i++) {
				ChildOrder childOrder = mChildOrders.get(i);
				dispatchSet(childOrder);
			}
			dispatch3rd();
		} else {
			// A single type 2 child goes straight to the third-party section; any other single
			// child goes to dispatchSet.
			if( mChildOrders.get(0).getType() == 2){
				dispatch3rd();
			}else {
				dispatchSet(mChildOrders.get(0));
			}
		}

	}

	/**
	 * Builds a full-width line whose height is DIVIDER_HEIGHT pixels and appends it to the RDC
	 * list for type 0 or the LDC list for type 1; other types add nothing.
	 */
	@SuppressLint("NewApi")
	private void addDivider(Context context, int type) {
		TextView divider = new TextView(context);
		divider.setBackgroundResource(R.drawable.line_horizontal);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		params.setMargins(0, 0, 0, 0);
		divider.setGravity(Gravity.CENTER);
		divider.setLayoutParams(params);
		divider.setHeight(DIVIDER_HEIGHT);

		switch (type) {
		case 0:
			mLCRdc.addView(divider);
			break;
		case 1:
			mLCLdc.addView(divider);
			break;

		default:
			break;

		}
	}

	/**
	 * Appends a centered "query all" row to the RDC (0) or LDC (1) list; a click replaces the
	 * shortened list with the full item list of the same child.
	 */
	private void addQueryItem(Context context, final int type,
			final ChildOrder childOrder) {
		TextView queryItem = new TextView(context);
		queryItem.setText(getString(R.string.text_order_query_all));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		params.setMargins(0, DIVIDER_MARGIN, 0, DIVIDER_MARGIN);
		queryItem.setGravity(Gravity.CENTER);
		queryItem.setLayoutParams(params);
		queryItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// createContainerRDC and createContainerLDC clear their container first, so the
				// click also removes this row.
				switch (type) {
				case 0:
					createContainerRDC(childOrder);
					break;
				case 1:
					createContainerLDC(childOrder);
					break;

				default:
					break;

				}
			}
		});
		switch (type) {
		case 0:
			mLCRdc.addView(queryItem);
			break;
		case 1:
			mLCLdc.addView(queryItem);
			break;

		default:
			break;

		}
	}

	/**
	 * Inflates a new item row and points the LDC row fields at it; it must be called before the
	 * fields are set for each row, or the texts would land on the previous row.
	 */
	private void initItemViewsLDC() {
		mVLdc = LayoutInflater.from(this).inflate(
				R.layout.layout_item_order_detail_list, null, false);
		mVLdcILabel = (TextView) mVLdc.findViewById(R.id.order_list_item_label);
		mVLdcIPrice = (TextView) mVLdc.findViewById(R.id.order_list_item_price);
		mVLdcICount = (TextView) mVLdc.findViewById(R.id.order_list_item_count);
	}

	/**
	 * RDC counterpart of initItemViewsLDC; the fields always refer to the most recently inflated
	 * row.
	 */
	private void initItemViewsRDC() {
		mVRdc = LayoutInflater.from(this).inflate(
				R.layout.layout_item_order_detail_list, null, false);
		mVRdcILabel = (TextView) mVRdc.findViewById(R.id.order_list_item_label);
		mVRdcIPrice = (TextView) mVRdc.findViewById(R.id.order_list_item_price);
		mVRdcICount = (TextView) mVRdc.findViewById(R.id.order_list_item_count);

	}

	/**
	 * Rebuilds the LDC item list; a null or empty list leaves the container empty.
	 */
	private void createThumbContainerLDC(ChildOrder childOrder) {
		mLCLdc.removeAllViews();
		List<ChildOrderDetail> details = childOrder.getChildOrderDetails();
		if (details == null || details.size() == 0) {
			return;
		}
		// More than THUMB_SIZE_LDC items shows a shortened list ending with the last item plus a
		// "query all" row; three or fewer are all listed.
		if (details.size() > THUMB_SIZE_LDC) {
			for (int i = 0; i < THUMB_SIZE_LDC; i++) {
				ChildOrderDetail detail = details.get(i);
				initItemViewsLDC();
				// The third row shows the last item, not item 2; with 4 items the rows show items
				// 0, 1 and 3.
				if (i == THUMB_SIZE_LDC - 1) {
					ChildOrderDetail lastDetail = details
							.get(details.size() - 1);
					mVLdcILabel.setText(lastDetail.getSkuName());
					mVLdcIPrice.setText(AppUtil.getPrice(lastDetail.getPrice()));
					mVLdcICount.setText("x" + lastDetail.getNum());

				} else {
					mVLdcILabel.setText(detail.getSkuName());
					mVLdcIPrice.setText(AppUtil.getPrice(detail.getPrice()));
					mVLdcICount.setText("x" + detail.getNum());

				}

				mLCLdc.addView(mVLdc);

				if (i == THUMB_SIZE_LDC - 1) {
					addQueryItem(this, 1, childOrder);
				}

			}
		} else {
			createContainerLDC(childOrder);
		}
	}

	/**
	 * RDC counterpart of createThumbContainerLDC, with the same shortening rule and the same
	 * handling of empty lists.
	 */
	private void createThumbContainerRDC(ChildOrder childOrder) {
		mLCRdc.removeAllViews();
		List<ChildOrderDetail> details = childOrder.getChildOrderDetails();
		if (details == null || details.size() == 0) {
			return;
		}
		if (details.size() > THUMB_SIZE_RDC) {
			for (int i = 0; i < THUMB_SIZE_RDC; i++) {
				ChildOrderDetail detail = details.get(i);
				initItemViewsRDC();
				if (i == THUMB_SIZE_RDC - 1) {
					ChildOrderDetail lastDetail = details
							.get(details.size() - 1);
					mVRdcILabel.setText(lastDetail.getSkuName());
					mVRdcIPrice.setText(AppUtil.getPrice(lastDetail.getPrice()));
					mVRdcICount.setText("x" + lastDetail.getNum());

				} else {
					mVRdcILabel.setText(detail.getSkuName());
					mVRdcIPrice.setText(AppUtil.getPrice(detail.getPrice()));
					mVRdcICount.setText("x" + detail.getNum());
				}

				mLCRdc.addView(mVRdc);

				if (i == THUMB_SIZE_RDC - 1) {
					addQueryItem(this, 0, childOrder);
				}
			}
		} else {
			createContainerRDC(childOrder);
		}
	}

	/**
	 * Lists every item of the child; it reads the details without a null check, so it expects a
	 * non-empty list, which both of its callers shown here ensure.
	 */
	private void createContainerLDC(ChildOrder childOrder) {
		mLCLdc.removeAllViews();
		List<ChildOrderDetail> details = childOrder.getChildOrderDetails();
		for (int i = 0; i < details.size(); i++) {
			ChildOrderDetail detail = details.get(i);
			initItemViewsLDC();
			mVLdcILabel.setText(detail.getSkuName());
			mVLdcIPrice.setText(AppUtil.getPrice(detail.getPrice()));
			mVLdcICount.setText("x" + detail.getNum());

			mLCLdc.addView(mVLdc);
		}
	}

	/**
	 * RDC counterpart of createContainerLDC with the same precondition on the detail list.
	 */
	private void createContainerRDC(ChildOrder childOrder) {
		mLCRdc.removeAllViews();
		List<ChildOrderDetail> details = childOrder.getChildOrderDetails();
		for (int i = 0; i < details.size(); i++) {
			ChildOrderDetail detail = details.get(i);
			initItemViewsRDC();
			mVRdcILabel.setText(detail.getSkuName());
			mVRdcIPrice.setText(AppUtil.getPrice(detail.getPrice()));
			mVRdcICount.setText("x" + detail.getNum());

			mLCRdc.addView(mVRdc);

		}
	}

	/**
	 * Child-path fill step: it writes the cached values into the sections that setViewChild made
	 * visible.
	 */
	private void setDataChild() {

		// A single child order has no order-level payment summary, so that container is hidden.
		mCPay.setVisibility(View.GONE);

		mVName.setText(mOrderContact);
		mVMobile.setText(mOrderPhone);
		if( mCollegeName != null ){
			mVCollege.setText(mCollegeName);
		}

		// Pay
		mCVPayWay.setContentText(mPayWay);

		// Car 29
		if (mCLdc.getVisibility() == View.VISIBLE) {
			// The visibility check means an LDC section that setViewChild hid is never filled.
			mCVLdcCode.setContentText(mLdcCode);
			mCVLdcAddr.setDescText(mAddrTLdc);
			mCVLdcAddr.setContentText(mAddrLDC);
			if (isShowTime) {
				mCVLdcTime.setVisibility(View.VISIBLE);
				mCVLdcTime.setContentText(mTimeLDC);

			} else {
				mCVLdcTime.setVisibility(View.GONE);
			}
			mCVLdcFreight.setContentText(mFreightLdc);

			setTextPriceStyle(this, mVLdcPrice,
					getString(R.string.text_order_msg_total_price, mLdcTotal),
					0, THUMB_SIZE_LDC);
		}

		// Car Tomorrow
		if (mCRdc.getVisibility() == View.VISIBLE) {
			mCVRdcCode.setContentText(mRdcCode);
			mCVRdcAddr.setDescText(mAddrTRdc);
			mCVRdcAddr.setContentText(mAddrRDC);
			setTextPriceStyle(this, mVRdcPrice,
					getString(R.string.text_order_msg_total_price, mRdcTotal),
					0, THUMB_SIZE_RDC);
		}

	}

	/**
	 * Full-order fill step: it writes the receiver, the payment summary and the visible RDC and
	 * LDC sections; it must run after setView, which sets that visibility.
	 */
	private void setData() {

		// The payment summary is shown only on the full-order path.
		mCPay.setVisibility(View.VISIBLE);

		mVName.setText(mOrderContact);
		mVMobile.setText(mOrderPhone);
		if( mCollegeName != null ){
			mVCollege.setText(mCollegeName);
		}
		// Pay
		mCVPayWay.setContentText(mPayWay);
		mCVPrice.setContentText(mTotalPay);
		mCVCoupon.setContentText(mCoupon);
		mCVFreight.setContentText(mFreight);
		// The amount paid online is styled with its first 3 characters plain and the rest
		// highlighted.
		setTextPriceStyle(this, mVTotal,
				getString(R.string.text_pay_price, mOnlinePay), 0, THUMB_SIZE_3RD);

		// Car 29
		if (mCLdc.getVisibility() == View.VISIBLE) {
			mCVLdcCode.setContentText(mLdcCode);
			mCVLdcAddr.setDescText(mAddrTLdc);
			mCVLdcAddr.setContentText(mAddrLDC);
			if (isShowTime) {
				mCVLdcTime.setVisibility(View.VISIBLE);
				mCVLdcTime.setContentText(mTimeLDC);

			} else {
				mCVLdcTime.setVisibility(View.GONE);
			}
			mCVLdcFreight.setContentText(mFreightLdc);

			setTextPriceStyle(this, mVLdcPrice,
					getString(R.string.text_order_msg_total_price, mLdcTotal),
					0, THUMB_SIZE_LDC);
		}

		// Car Tomorrow
		if (mCRdc.getVisibility() == View.VISIBLE) {
			mCVRdcCode.setContentText(mRdcCode);
			mCVRdcAddr.setDescText(mAddrTRdc);
			mCVRdcAddr.setContentText(mAddrRDC);
			setTextPriceStyle(this, mVRdcPrice,
					getString(R.string.text_order_msg_total_price, mRdcTotal),
					0, THUMB_SIZE_RDC);
		}

	}

	/**
	 * Styles str in two parts: characters from `from` up to `to` get TextBasicStyle, and from `to`
	 * to the end get TextStyleHiLite; with from 0, to 3 and a 10-character string, 3 characters
	 * are plain and 7 are highlighted.
	 */
	private void setTextPriceStyle(Context context, TextView view, String str,
			int from, int to) {
		SpannableString spannableString = new SpannableString(str);
		TextAppearanceSpan basicSpan = new TextAppearanceSpan(context,
				R.style.TextBasicStyle);
		// setSpan rejects a span that ends past the text, so str must be at least `to` characters
		// long.
		spannableString.setSpan(basicSpan, from, to,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		TextAppearanceSpan hiLiteSpan = new TextAppearanceSpan(context,
				R.style.TextStyleHiLite);
		spannableString.setSpan(hiLiteSpan, to, str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		view.setText(spannableString, BufferType.SPANNABLE);
	}

	/**
	 * Handles the response to the order-detail request sent from onCreate; tag 128 is the only tag
	 * acted on.
	 */
	@Override
	public void parseResponse(Request request) {
		// A null data object is treated as a network error and SERVER_ERROR as a server error;
		// both lead to the no-data view.
		switch (request.getRequestTag()) {
		case 128:
			JSONObject data = request.getDataJSONObject();
			if (data == null) {
				processNetWorkError(request);
				return;
			}
			if (request.getResCode() == SERVER_ERROR) {
				processError(request);
				return;
			}
			try {
				// The payload is re-parsed from its string form and its "childOrder" object is
				// turned into mChildOrder; a parse result of null is reported as an error.
				JSONObject jChild = new JSONObject(data.toString());
				JSONObject cChild = jChild.optJSONObject("childOrder");
				// mChildOrder must be set before the child steps run, since getDataChild and
				// setViewChild read it directly.
				mChildOrder = ChildOrder.parseChildOrder(cChild);
				if (mChildOrder == null) {
					processError(request);
					return;
				}
				showData();
				getDataChild();
				setViewChild();
				setDataChild();
			} catch (JSONException e) {
				// A JSON parse failure is only printed, so the screen stays as it was and no
				// no-data view is shown.
				e.printStackTrace();
			}

			break;
		// Tag 0 is accepted but does nothing.
		case DEFAULT_DATA:

			break;
		}
	}

	/**
	 * Server errors and network errors both end in the same no-data view.
	 */
	@Override
	public void processError(Request request) {
		showNoData();
	}

	@Override
	public void processNetWorkError(Request request) {
		showNoData();
	}

	/**
	 * Replaces the order content with the no-data view, using the network-unavailable text and the
	 * server-error icon for every kind of failure.
	 */
	private void showNoData() {
		mScrollView.setVisibility(View.GONE);
		mViewNoData.setVisibility(View.VISIBLE);
		mViewNoData.setNodataTextView(getString(R.string.network_unavailable));
		mViewNoData.setNodataImageView(R.drawable.icon_server_errror);
	}

	/**
	 * Shows the order content and hides the no-data view; both the full-order path and a
	 * successful response call it before filling in data.
	 */
	private void showData() {
		mScrollView.setVisibility(View.VISIBLE);
		mViewNoData.setVisibility(View.GONE);
	}

}
