/*
 * Shows the shopping cart kept in the local goods store, keeps its totals current, and turns its
 * contents into an order. On resume or pull, CartTask reloads the list off the main thread and
 * refreshCartView recounts totals on a worker thread, posting them to the handler. When online,
 * requestRefreshCart sends the list to the server, and parseResponse writes the price, tag and
 * availability changes back to the store. The pay button, after login if needed, sends a
 * create-order request (tag 114). Its reply triggers an order-confirmation request (tag 115) that
 * opens CommitOrderActivity, and the GoodsDaoListener registration made in onCreate lasts until
 * onDestroy.
 */
package com.zenbetec.express.activity.cart;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.activity.mall.CommitOrderActivity;
import com.zenbetec.express.activity.mall.CreateOrderFailActivity;
import com.zenbetec.express.activity.mall.MyCouponListActivity;
import com.zenbetec.express.adapter.ListViewCartListAdapter;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.CreateOrderResult;
import com.zenbetec.express.bean.Notice;
import com.zenbetec.express.bean.OrderRefer;
import com.zenbetec.express.bean.RefreshCartResult;
import com.zenbetec.express.db.LocalGoods;
import com.zenbetec.express.db.helper.GoodsDaoListener;
import com.zenbetec.express.db.helper.LocalGoodsDaoHelper;
import com.zenbetec.express.helper.LogInHelper;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.DensityUtil;
import com.zenbetec.express.utils.FileUtil;
import com.zenbetec.express.utils.NetUtil;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.ToastUtil;
import com.zenbetec.express.widget.CartView;
import com.zenbetec.express.widget.TitleBar;
import com.zenbetec.express.widget.pullrefreshswipemenu.PullToRefreshSwipeMenuListView;
import com.zenbetec.express.widget.pullrefreshswipemenu.swipemenulistview.SwipeMenu;
import com.zenbetec.express.widget.pullrefreshswipemenu.swipemenulistview.SwipeMenuCreator;
import com.zenbetec.express.widget.pullrefreshswipemenu.swipemenulistview.SwipeMenuItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartMainActivity extends BaseActivity implements
		View.OnClickListener, GoodsDaoListener, PullToRefreshSwipeMenuListView.IXListViewListener {

	/**
	 * When a failed create-order request (tag 114) carries this code, its data holds per-item
	 * failures that are shown in CreateOrderFailActivity; any other code only shows the server
	 * message.
	 */
	public static final String CREATE_ORDER_ERROR_TO_DEAL = "1";
	/**
	 * Request code passed to startActivityForResult when the create-order failure screen is
	 * opened.
	 */
	public static final int CREATE_ORDER_FAIL_REQUEST_CODE = 1;
	private TitleBar mTitleBar;
	private LinearLayout mNoDataView;// 空白购物车
	private CartView mCartView;
	private PullToRefreshSwipeMenuListView mPullToRefreshListView;
	private ListViewCartListAdapter cartListAdapter;

	private LinearLayout mFreightLayout;// 运费信息布局
	private ImageView mFreightImageView;
	private TextView mFreightTextView;// 运费信息详情

	/**
	 * Replaced as a whole by CartTask.doInBackground, so other code must not hold on to an old
	 * reference expecting it to stay current.
	 */
	private List<LocalGoods> localGoodsList = new ArrayList<LocalGoods>();
	private CartTask mCartTask;
	/**
	 * The list object sent with the last refresh request; a refresh reply is applied only while
	 * localGoodsList is still this same object, so a reload in between makes the reply be ignored.
	 */
	private List<LocalGoods> mRefreshGoodsList;

	private DisplayImageOptions imageOptions;// ImageLoad
	/**
	 * Time of the last back press that showed the exit toast, used for the two-second double-press
	 * exit in onKeyDown.
	 */
	private long touchTime = 0;
	/**
	 * Read from the "no_exit" extra, which defaults to true; when true the title bar back arrow is
	 * disabled and the back key needs a double press.
	 */
	boolean ifCanback;
	/**
	 * Written by the refreshCartView thread under the activity lock and read by the handler on the
	 * main thread.
	 */
	private int mTotalCount;
	/**
	 * Raw price total from the store, formatted by AppUtil.getPrice only when it is displayed.
	 */
	private long mTotalPrice;
	
	private List<CreateOrderResult> createOrderResultList;

	/**
	 * Only message 0 is handled: it copies the totals computed by refreshCartView into the cart
	 * bar; onStop removes any that are still pending.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				mCartView.setPriceText(mTotalCount,
						AppUtil.getPrice(mTotalPrice));
				mCartView.setCount(mTotalCount);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart_main);
		AppUtil.recordEvent("300_m_p_shoppingcart");
		initView();
		initData();
		LocalGoodsDaoHelper.getInstance(CartMainActivity.this).addListener(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		isSlipping = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isSlipping = false;
		// Each return to the screen recounts the totals and reloads the list with a server
		// refresh, so changes made on other screens show up.
		refreshCartView();
		refreshData(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// cancel(true) keeps onPostExecute from running, so a stopped screen neither redraws nor
		// sends a refresh request.
		if (mCartTask != null) {
			mCartTask.cancel(true);
		}
		if (handler != null) {
			handler.removeMessages(0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addListener in onCreate so the store stops calling back into a destroyed
		// activity.
		LocalGoodsDaoHelper.getInstance(this).removeListener(this);
	}

	@Override
	public void finish() {
		super.finish();
		// Only the exit animation is replaced; the incoming side gets none.
		overridePendingTransition(0, R.anim.slide_out_from_left);
	}

	private void initView() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mNoDataView = (LinearLayout) findViewById(R.id.layout_cart_none);
		mFreightLayout = (LinearLayout) findViewById(R.id.layout_freight);
		mFreightImageView = (ImageView) findViewById(R.id.imageview_freight_icon);
		mFreightTextView = (TextView) findViewById(R.id.textview_freight_msg);

		mTitleBar.setBackImageListener(new View.OnClickListener() {// 统计返回
					@Override
					public void onClick(View v) {
						AppUtil.recordEvent("300_m_b_shoppingcartback");
						finish();
					}
				});

		mPullToRefreshListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.swipemenu_listview);
		initCartListView();

		mCartView = (CartView) findViewById(R.id.layout_cart);
	}

	private void initData() {

		imageOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).build();

		// The default of true applies when the extra is absent, which disables the back arrow.
		ifCanback = getIntent().getBooleanExtra("no_exit", true);
		mTitleBar.setCanBack(!ifCanback);

		// Every row gets a menu with a single delete item, which arrives as index 0 in
		// CartListDeleteButtonClickListener.
		mPullToRefreshListView.setMenuCreator(getSwipeMenuCreater());
		mPullToRefreshListView
				.setOnMenuItemClickListener(new CartListDeleteButtonClickListener());
		// The pay text is relabelled and routed to onClick, where the login check and order
		// creation happen.
		mCartView.getmToPayTextView().setText(
				getResources().getString(R.string.text_to_pay_other));
		mCartView.getmToPayTextView().setOnClickListener(this);

	}

	private void initCartListView() {
		mPullToRefreshListView.setFadingEdgeLength(0);
		mPullToRefreshListView
				.setCacheColorHint(getResources().getColor(R.color.transparent_color));
		mPullToRefreshListView.setVerticalScrollBarEnabled(false);
		mPullToRefreshListView.setDividerHeight(0);
		mPullToRefreshListView.setFocusable(false);

		// Only pull-down refresh is used, which is why onLoadMore is empty.
		mPullToRefreshListView.setPullRefreshEnable(true);
		mPullToRefreshListView.setPullLoadEnable(false);
		mPullToRefreshListView.setXListViewListener(this);
	}

	private SwipeMenuCreator getSwipeMenuCreater() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {

				// This runs each time a row's menu is built, so the event is recorded per menu
				// creation rather than per swipe.
				AppUtil.recordEvent("300_m_b_shoppingcartreduceslide");

				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				openItem.setBackground(new ColorDrawable(getResources()
						.getColor(R.color.common_hover_color)));
				openItem.setWidth(DensityUtil.dimen2px(CartMainActivity.this,
						R.dimen.listview_delete_button_width));
				openItem.setTitle(getResources().getString(R.string.common_del));
				openItem.setTitleSize(17);
				openItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(openItem);
			}
		};
		return creator;
	}

	/**
	 * Each call replaces mCartTask, so onStop can cancel only the latest task; pass false to
	 * reload from the store without asking the server, as after a delete.
	 */
	private void refreshData(boolean refreshCartData) {
		mCartTask = new CartTask(refreshCartData);
		mCartTask.execute();
	}

	private void setCartViewOk() {
		// A null or empty list hides the list and cart bar and shows the empty-cart layout
		// instead.
		if (localGoodsList == null || localGoodsList.size() == 0) {// 空
			setContentViewVisible(false);
			mNoDataView.setVisibility(View.VISIBLE);
		} else {
			mNoDataView.setVisibility(View.GONE);
			setContentViewVisible(true);
		}
	}

	private void setCartListViewOk() {
		// The adapter is created once; later reloads hand it the new list object through
		// setDatalist, because CartTask assigns a fresh reference.
		if (cartListAdapter == null) {
			cartListAdapter = new ListViewCartListAdapter(this,
					localGoodsList);
			mPullToRefreshListView.setAdapter(cartListAdapter);
		} else {
			cartListAdapter.setDatalist(localGoodsList);
			cartListAdapter.notifyDataSetChanged();
		}
	}

	private void setContentViewVisible(boolean ifVisible) {
		if (ifVisible) {
			mPullToRefreshListView.setVisibility(View.VISIBLE);
			mCartView.setVisibility(View.VISIBLE);

			setCartListViewOk();
		} else {
			mPullToRefreshListView.setVisibility(View.GONE);
			mCartView.setVisibility(View.GONE);
		}
	}

	/**
	 * Store queries run on a worker thread; the lock makes overlapping refreshes write count and
	 * price as a pair before each posts message 0.
	 */
	private void refreshCartView() {
		new Thread() {
			@Override
			public void run() {
				synchronized (CartMainActivity.this) {
					mTotalCount = LocalGoodsDaoHelper.getInstance(
							CartMainActivity.this).getTotalCount();
					mTotalPrice = LocalGoodsDaoHelper.getInstance(
							CartMainActivity.this).getTotalAppPrice();
					handler.sendEmptyMessage(0);
				}
			}
		}.start();
	}

	/**
	 * Reloads the cart from the store in the background, then updates the views and optionally
	 * starts a server refresh on the main thread.
	 */
	private class CartTask extends AsyncTask<Void, Void, Void> {
		private boolean refreshCartData = true;

		public CartTask(boolean refreshCartData) {
			this.refreshCartData = refreshCartData;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Assigning here, off the main thread, is what gives mRefreshGoodsList's identity
			// check its meaning.
			localGoodsList = LocalGoodsDaoHelper.getInstance(
					CartMainActivity.this).getAllLocalGoods();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			setCartViewOk();
			// Online, the pull spinner stops when the tag 139 reply or error arrives; offline it
			// stops right away.
			if (refreshCartData) {
				if (NetUtil.hasInternet(CartMainActivity.this)) {
					requestRefreshCart();
				} else {
					completeRefresh();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		int i = Integer.valueOf(v.getId());
		switch (i) {
		case R.id.textview_to_pay:
			AppUtil.recordEvent("300_m_b_shoppingcartchose");

			// Logged-out users go to login first, and the listener retries order creation after a
			// successful login; the parent activity is used when this screen is embedded in
			// another.
			if (!SharedPrefHelper.getIfLogin()) {
				Activity activity;
				if (getParent() == null) {
					activity = CartMainActivity.this;
				} else {
					activity = getParent();
				}

				LogInHelper.ILogInListener listener = new LogInHelper.ILogInListener() {
					@Override
					public void dealWithLogInSucc() {
						toCreatOrder();
					}
				};
				LogInHelper.getInstance().gotoLogIn(listener, activity,
						R.anim.slide_in_from_right, R.anim.slide_out_to_left);
				ToastUtil.getInstance(this).setText(R.string.text_please_login);
			} else {
				toCreatOrder();
			}
			break;

		default:
			break;
		}
	}
	private void toCreatOrder() {
		if (!NetUtil.hasInternetAndToast(CartMainActivity.this)) {
			return;
		}
		JSONArray jsonArray = new JSONArray();
		// Zero-count items are left out; for example, items with counts 2 and 0 produce a
		// one-entry array.
		for (LocalGoods localGoods : localGoodsList) {
			if(localGoods.getCount() != 0){
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("goodsId", localGoods.getGoodsId());
					// SKU fields are sent only for goods that have a SKU; the other fields are
					// always sent.
					if (localGoods.getSku() != null) {
						jsonObject.put("skuId", localGoods.getSku().getSkuId());
						jsonObject.put("distributeType", localGoods
								.getSku().getDistributeType());
					}
					jsonObject.put("num", localGoods.getCount());
					jsonObject.put("sourceType",
							localGoods.getSourceType());
					jsonObject.put("propertyIds",localGoods.getPropertyIds());
					jsonArray.put(jsonObject);
					
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// An empty array means every item had count zero, so no request is sent.
		if (jsonArray.length() == 0) {
			// 如果选择的商品无数量，不进行查询操作
			ToastUtil.getInstance(CartMainActivity.this).setText(R.string.text_cart_no_goods);
			return;
		}

		// The reply comes back to parseResponse, processError or processNetWorkError under tag
		// 114.
		ApiClient.createOrder(activityHandler, requestQueue, SharedPrefHelper
				.getUser().getUserId(), SharedPrefHelper.getCollegeId(),
				SharedPrefHelper.getUser().getNickName(), SharedPrefHelper
						.getUser().getPhone(), 0, jsonArray);

	}

	private class CartListDeleteButtonClickListener implements
			PullToRefreshSwipeMenuListView.OnMenuItemClickListener {
		@Override
		public void onMenuItemClick(int position, SwipeMenu menu, int index) {
			switch (index) {
			case 0:// 删除
				// Index 0 is the only menu item, the delete; after removing the row from the
				// store, the list is reloaded without a server round trip.
				LocalGoods localGoods = localGoodsList.get(position);
				LocalGoodsDaoHelper.getInstance(CartMainActivity.this).delete(localGoods);
				refreshData(false);
				break;
			}
		}
	}

	@Override
	public void parseResponse(Request request) {
		JSONObject dataJsonObject;
		switch (request.getRequestTag()) {
		case 139:// 刷新购物车
			// The spinner is stopped before the data is checked, so an empty or unparsable reply
			// still ends the refresh.
			completeRefresh();
			dataJsonObject = request.getDataJSONObject();
			if(dataJsonObject!=null){
				RefreshCartResult refreshCartResult = RefreshCartResult.parseRefreshCartResult(dataJsonObject);
				if (refreshCartResult != null) {
					boolean hasNotice = false;
					if(refreshCartResult.getNoticeList()!=null && refreshCartResult.getNoticeList().size()>0){
						hasNotice = true;
					}
					// The header appears when the reply has a coupon text or at least one notice;
					// otherwise any earlier header is left as it was.
					if (!TextUtils.isEmpty(refreshCartResult.getCoupon())
							|| hasNotice) {
						// 如果有优惠券或公告，则显示
						if (mPullToRefreshListView.getHeaderViewsCount() != 1) {// 已添加过layout
							// The list carries one header of its own, so any other header count
							// means the freight header was already added; it is then taken as
							// child 1 and refilled instead of being inflated again.
							View headerView = mPullToRefreshListView
									.getChildAt(1);
							if (headerView != null) {
								setFreightViewOk(headerView, refreshCartResult);
							}
						} else {
							View headerView = AppUtil.getLayoutInflater(
									CartMainActivity.this).inflate(
									R.layout.layout_freight_msg, null);
							if (headerView != null) {
								setFreightViewOk(headerView, refreshCartResult);
								mPullToRefreshListView.addHeaderView(headerView);
							}
						}
					}
					
					// Store updates happen only when the server flags a change and returns goods.
					if (refreshCartResult.getCartChange() != 0
							&& refreshCartResult.getRefreshCartResultGoodsList() != null
							&& refreshCartResult.getRefreshCartResultGoodsList()
									.size() != 0) {
						if (localGoodsList != null && localGoodsList.size() != 0
								&& localGoodsList == mRefreshGoodsList) {
							// 有变化，刷新数据库
							ToastUtil.getInstance(CartMainActivity.this)
									.setText(refreshCartResult.getToastMsg());
							// 如果查询的时候商品被删除，则在购物车内删除相应的商品
							List<Integer> mDeleteList = new ArrayList<Integer>();
							// Server item i is matched with local item i by position, so the reply
							// must keep the order requestRefreshCart sent; an available value
							// other than 0 marks the item for removal.
							for (int i = 0; i <= localGoodsList.size() - 1; i++) {
								if (refreshCartResult.getRefreshCartResultGoodsList().get(i).getAvailable() != 0) {// 不可用，添加进需要删除的list
									mDeleteList.add(i);
								} else {
									// A new price and a new distribute type are each taken from
									// the first SKU of the server item, and only for goods that
									// have a local SKU.
									if (refreshCartResult
											.getRefreshCartResultGoodsList()
											.get(i).getPriceChange() != 0
											&& localGoodsList.get(i).getSku() != null) {
										// 改变价格
										long newPrice = refreshCartResult
												.getRefreshCartResultGoodsList()
												.get(i)
												.getRefreshCartResultSku()
												.get(0).getAppPrice();
										localGoodsList.get(i).getSku()
												.setAppPrice(newPrice);
									}
									
									if (refreshCartResult
											.getRefreshCartResultGoodsList()
											.get(i).getTagChange() != 0
											&& localGoodsList.get(i).getSku() != null) {
										// 改变标签
										int distributeType = refreshCartResult
												.getRefreshCartResultGoodsList()
												.get(i)
												.getRefreshCartResultSku()
												.get(0).getDistributeType();
										localGoodsList.get(i).getSku()
												.setDistributeType(
														distributeType);
									}
									LocalGoodsDaoHelper.getInstance(CartMainActivity.this).update(localGoodsList.get(i));
								}
							}
							// 删除相应的商品，从后往前按下标删除
							for (int k = mDeleteList.size() - 1; k >= 0; k--) {
								LocalGoodsDaoHelper.getInstance(CartMainActivity.this).delete(localGoodsList.remove(mDeleteList.get(k).intValue()));
							}
							setCartViewOk();
						} else {
							return;
						}
					}
				}
			}
		
			break;
		
		case 114:// 创建订单
			dataJsonObject = request.getDataJSONObject();
			if (dataJsonObject == null) {
				ToastUtil.getInstance(CartMainActivity.this).setText(R.string.text_create_order_fail);
				break;
			}
			// optLong yields 0 when the reply has no orderId.
			long orderId = dataJsonObject.optLong("orderId");
			// Losing the network between the two requests dismisses the loading indicator instead
			// of sending the second request.
			if (!NetUtil.hasInternetAndToast(CartMainActivity.this)) {
				activityHandler.dismissNetLoading();
				break;
			}
			// Asks for the confirmation details of the new order; the reply arrives under tag 115.
			ApiClient.orderRefer(activityHandler, requestQueue, SharedPrefHelper
					.getUser().getUserId(), SharedPrefHelper.getCollegeId(),orderId);
			break;
		case 115:// 获取订单确认信息
			dataJsonObject = request.getDataJSONObject();
			if (dataJsonObject == null) {
				ToastUtil.getInstance(CartMainActivity.this).setText(
						R.string.network_error);
				break;
			}
			// The raw reply is written to a file under the app's files directory before it is
			// parsed.
			FileUtil.writeFile2SDCard(getFilesDir().getAbsolutePath() + "/zenbetec/",
					"refer.txt", dataJsonObject.toString());

			OrderRefer orderRefer = OrderRefer
					.parseOrderRefer(dataJsonObject);
			if (orderRefer == null) {
				ToastUtil.getInstance(CartMainActivity.this).setText(
						R.string.network_error);
				break;
			}
			Intent intent = new Intent();
			intent.setClass(CartMainActivity.this,
					CommitOrderActivity.class);
			intent.putExtra("orderRefer", orderRefer);
			startActivity(intent);
			// When this screen is embedded, the host activity must run the transition for it to
			// show.
			if (getParent() == null) {// 适配
				CartMainActivity.this.overridePendingTransition(
						R.anim.slide_in_from_right,
						R.anim.slide_out_to_left);
			} else {
				getParent().overridePendingTransition(
						R.anim.slide_in_from_right,
						R.anim.slide_out_to_left);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Fills the header with the first notice and the coupon text; notice views are hidden with
	 * INVISIBLE, which keeps their space, while coupon views use GONE, which removes it.
	 */
	private void setFreightViewOk(View headerView,
			RefreshCartResult refreshCartResult) {
		TextView freightTv = (TextView) headerView
				.findViewById(R.id.textview_freight_msg);
		TextView tvCoupon = (TextView) headerView.findViewById(R.id.tv_coupon);
		ImageView ivArrow = (ImageView) headerView.findViewById(R.id.iv_arrow);
		
		ImageView freightIcon = (ImageView) headerView.findViewById(R.id.imageview_freight_icon);
		
		// A non-null first notice with null content leaves the notice views as they were.
		if(refreshCartResult.getNoticeList() != null && refreshCartResult.getNoticeList().size()>0 && refreshCartResult.getNoticeList().get(0) != null){
			List<Notice> notices = refreshCartResult.getNoticeList();
			if(notices!=null && notices.size()>0){
				Notice notice = notices.get(0);
				if(notice!=null){
					String content = notice.getContent();
					//显示公告
					if(content !=null && freightTv != null){
						freightTv.setText(content);
						freightTv.setVisibility(View.VISIBLE);
						freightIcon.setVisibility(View.VISIBLE);
					}
				}
			}
		}else{
			//不显示公告
			if (freightTv != null)
				freightTv.setVisibility(View.INVISIBLE);
			if(freightIcon != null)
				freightIcon.setVisibility(View.INVISIBLE);
		}

		if (TextUtils.isEmpty(refreshCartResult.getCoupon())){
			// 没有优惠券
			if (tvCoupon != null)
				tvCoupon.setVisibility(View.GONE);
			if (ivArrow != null)
				ivArrow.setVisibility(View.GONE);
		} else {
			if (tvCoupon != null) {
				tvCoupon.setVisibility(View.VISIBLE);
				tvCoupon.setText(refreshCartResult.getCoupon());
				// Tapping the coupon text opens MyCouponListActivity with the "myCouponList" and
				// "kind" extras.
				tvCoupon.setOnClickListener(new View.OnClickListener() {// 统计个人优惠券
					@Override
					public void onClick(View v) {
						AppUtil.recordEvent("310_m_b_shoppingcartcoupon");
						Intent intent = new Intent(
								CartMainActivity.this,
								MyCouponListActivity.class);
						Bundle bundle = new Bundle();
						bundle.putBoolean("myCouponList", true);
						bundle.putInt("kind", 2);
						intent.putExtras(bundle);
						startActivity(intent);
						if (getParent() == null) {
							CartMainActivity.this.overridePendingTransition(
									R.anim.slide_in_from_right,
									R.anim.slide_out_to_left);
						} else {
							getParent().overridePendingTransition(
									R.anim.slide_in_from_right,
									R.anim.slide_out_to_left);
						}

					}
				});
			}
			if (ivArrow != null)
				ivArrow.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void processError(Request request) {
		// Tag 139 only stops the spinner; tag 114 always dismisses the loading indicator; tag 115
		// shows the server message.
		switch (request.getRequestTag()) {
		case 139:// 刷新购物车
			completeRefresh();
			break;
		case 114:// 创建订单
				activityHandler.dismissNetLoading();
				// With the special code, a missing or empty failure list falls back to a generic
				// failure toast.
				if(CREATE_ORDER_ERROR_TO_DEAL.equals(request.getCode())){
						JSONObject dataJsonObject = request.getDataJSONObject();
						createOrderResultList = CreateOrderResult.parseCreateOrderResultList(dataJsonObject);
						if(createOrderResultList==null || createOrderResultList.size()==0){
							ToastUtil.getInstance(CartMainActivity.this).setText(R.string.text_create_order_fail);
							break;
						}
						Intent intent = new Intent();
						intent.setClass(CartMainActivity.this, CreateOrderFailActivity.class);
						intent.putExtra("createOrderFail", (Serializable) createOrderResultList);
						startActivityForResult(intent,CREATE_ORDER_FAIL_REQUEST_CODE);
						
						if (getParent() == null) {// 适配
							CartMainActivity.this.overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
						} else {
							getParent().overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
						}
			}else{
				activityHandler.dismissNetLoading();
				ToastUtil.getInstance(CartMainActivity.this).setText(request.getMessage());
				return;
			}
			break;
		case 115:// 获取订单确认信息
			ToastUtil.getInstance(CartMainActivity.this).setText(request.getMessage());
			break;
		}
	}

	@Override
	public void processNetWorkError(Request request) {
		// The network-unavailable toast at the end is shown for every tag, including 115 and tags
		// not listed here.
		switch (request.getRequestTag()) {
		case 139:// 刷新购物车
			completeRefresh();
			break;
		case 114:// 创建订单
			    activityHandler.dismissNetLoading();
				break;
		}
		ToastUtil.getInstance(CartMainActivity.this).setText(
				R.string.network_unavailable);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a first, non-repeated back press is handled here; a held key, or a screen that is
		// already finishing, falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
				&& !isFinishing()) {
			if (getIntent().getBooleanExtra("no_exit", true)) {
				long currentTime = System.currentTimeMillis();
				// Presses at 0 ms and 1500 ms exit; presses at 0 ms and 2500 ms only show the
				// toast again and restart the window.
				if ((currentTime - touchTime) >= 2000) {
					Toast.makeText(CartMainActivity.this,
							getString(R.string.exit_again), Toast.LENGTH_SHORT)
							.show();
					touchTime = currentTime;
				} else {
					finish();
				}
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void notifyDataSetChanged() {
		// The totals are recomputed and the rows redrawn; the list itself is reloaded on resume, on
		// pull, or after a delete.
		refreshCartView();
		// The adapter exists only after a non-empty list has been shown once.
		if (cartListAdapter != null) {
			cartListAdapter.notifyDataSetChanged();
		}
	}

	//下拉完毕
		private void completeRefresh() {
			// 刷新完成
			mPullToRefreshListView.setRefreshTime(AppUtil
					.getDateTime(System.currentTimeMillis()));
			// Each path that ends a refresh calls this: the tag 139 reply, its error or network
			// error, or the offline branch in CartTask.
			mPullToRefreshListView.stopRefresh();
			mPullToRefreshListView.stopLoadMore();
		}

	/**
	 * Unlike toCreatOrder, zero-count items are included and the current SKU price is sent, and
	 * the list reference is recorded first so parseResponse can tell whether the reply still
	 * matches.
	 */
	private void requestRefreshCart() {
		mRefreshGoodsList = localGoodsList;
		JSONArray jsonArray = new JSONArray();
		for (LocalGoods localGoods : localGoodsList) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("goodsId", localGoods.getGoodsId());
				if (localGoods.getSku() != null) {
					jsonObject.put("skuId", localGoods.getSku()
							.getSkuId());
					jsonObject.put("price", localGoods.getSku()
							.getAppPrice());
				}
				jsonObject.put("sourceType", localGoods.getSourceType());
				jsonObject.put("propertyIds",localGoods.getPropertyIds());
				jsonObject.put("num", localGoods.getCount());
				jsonArray.put(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		ApiClient.refreshCart(activityHandler, requestQueue, jsonArray,SharedPrefHelper.getCollegeId());
	}
	
	/**
	 * A pull reloads from the store and then asks the server for changes.
	 */
	@Override
	public void onRefresh() {
		//下拉刷新
				refreshData(true);
	}

	/**
	 * Left empty because load-more is turned off in initCartListView.
	 */
	@Override
	public void onLoadMore() {
		
	}
}
