/*
 * Shows the detail page of one flash-sale goods item and lets the user add it to the local cart.
 * The goods bean comes either from a network request, when a non-zero id is in the Intent and the
 * reply reaches parseResponse, or straight from Intent extras. setView then inflates one detail
 * block into the scroll container: images, countdown, prices, buy button, delivery note,
 * properties and web description. Tapping the buy button writes to the local goods database,
 * re-evaluates the button, and recomputes the cart totals on a background thread that hands them
 * to the handler. A finished countdown or a pull-down clears the container and reloads using ids
 * from the current bean, so a bean must already be loaded.
 */
package com.zenbetec.express.activity.mall;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.zenbetec.express.R;
import com.zenbetec.express.activity.cart.CartMainActivity;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.Goods;
import com.zenbetec.express.bean.GoodsImage;
import com.zenbetec.express.bean.MainBanner;
import com.zenbetec.express.bean.Sku;
import com.zenbetec.express.db.LocalGoods;
import com.zenbetec.express.db.helper.GoodsDaoListener;
import com.zenbetec.express.db.helper.LocalGoodsDaoHelper;
import com.zenbetec.express.helper.ParabolaAnimHelper;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.observable.OnParabolaListener;
import com.zenbetec.express.observable.OnTimeFinishListener;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.Log;
import com.zenbetec.express.utils.NetUtil;
import com.zenbetec.express.utils.RichTextUtil;
import com.zenbetec.express.utils.ToastUtil;
import com.zenbetec.express.widget.CartView;
import com.zenbetec.express.widget.MyScrollView;
import com.zenbetec.express.widget.NoDataView;
import com.zenbetec.express.widget.SlideShowView;
import com.zenbetec.express.widget.TimeMultiView;
import com.zenbetec.express.widget.TitleBar;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshBase;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 本类功能是秒杀详情
 */
public class SecKillDetailActivity extends BaseActivity implements GoodsDaoListener, OnParabolaListener, OnTimeFinishListener {
	
	/**
	 * A non-zero value under GOODS_DETAIL_ID selects the network path in onCreate; any other value
	 * falls back to the bean passed under "seckill_goods".
	 */
	public static final String GOODS_DETAIL_ID = "goodsDetailId";
	public static final String GOODS_DETAIL_SOURCE_TYPE = "sourceType";
	
	private TitleBar mTitleBar;
	private NoDataView mViewNoData;
	private CartView mViewCart;
	private PullToRefreshScrollView mViewParent;
	private LinearLayout mContainerParent;
	private View mContainerChild;
	private ScrollView mViewScroll;
	
	/**
	 * Null until loaded; replaced by each successful reply in parseResponse and read by the
	 * refresh, cart and status code.
	 */
	private Goods goods;
	/**
	 * Both point into the most recently inflated detail block, because each setView call reassigns
	 * them.
	 */
	private ImageView status;
	private TimeMultiView time;
	private DisplayImageOptions imageOptions;
	
	private long goodsId;
	private int sourceType;
	
	/**
	 * Countdown length in milliseconds given to TimeMultiView; it comes from the Intent on the
	 * bean path and from server seconds on the network path, and stays unchanged when the kill has
	 * ended.
	 */
	private long timeMills;
	private int type;//0：秒杀开始前  1：秒杀中   2：秒杀结束  3：售完
	
	// 数量
	private int mTotalCount;
	// 价格
	private long mTotalPrice;
	
	/**
	 * Runs on the main thread; message 0 copies the totals computed by notifyDataSetChanged's
	 * worker thread into the cart bar, since views must not be touched from that thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what == 0) {
				mViewCart.setCount(mTotalCount);
				mViewCart.setPriceText(mTotalCount, AppUtil.getPrice(mTotalPrice));
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seckill_detail);
		AppUtil.recordEvent("300_m_p_panicbuyingdetail");
		
		goodsId = getIntent().getLongExtra(GOODS_DETAIL_ID, 0);
		// sourceType defaults to 2 when the extra is absent.
		sourceType = getIntent().getIntExtra(GOODS_DETAIL_SOURCE_TYPE, 2);
		initView();
		
		// 1.通过webapi获取Goods信息
		if (goodsId != 0) {
			if(NetUtil.hasInternet(this)) {
				// Offline at start shows the no-data view instead; the reply arrives through
				// parseResponse or the error callbacks.
				ApiClient.getGoodsDetail(activityHandler, requestQueue, goodsId, sourceType, true);
			}else {
				showNoData();
			}
		}else { // 2.通过Intent放Goods的bean信息进行跳转
			goods = (Goods)getIntent().getSerializableExtra("seckill_goods");
			// On this path the countdown comes from the extra rather than from the bean, and
			// setView(0) does nothing if no bean was passed.
			timeMills = getIntent().getLongExtra("seckill_goods_time", 0);
			setView(0);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		isSlipping = false;
		// Recomputes cart totals and the buy button on return, so that cart changes made on
		// another screen show here.
		notifyDataSetChanged();
		if(goods != null && status != null) {
			setStatus(goods, status);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		isSlipping = true;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Drops any pending totals update once the screen is no longer visible.
		if(handler != null) {
			handler.removeMessages(0);
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.slide_out_from_left);
	}
	
	private void initView() {
		mTitleBar = (TitleBar)findViewById(R.id.title_bar);
		if(goods != null && goods.getActivityGoodsName() != null) {
			mTitleBar.setTitleTextView(goods.getActivityGoodsName());
		}
		mViewNoData = (NoDataView)findViewById(R.id.view_nodata);
		mViewCart = (CartView)findViewById(R.id.view_cart);
		mTitleBar.setBackImageListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AppUtil.recordEvent("300_m_b_panicbuyingdetailback");
				finish();
			}
		});
		/** 购物车点击 */
		mViewCart.getmCartIconLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AppUtil.recordEvent("300_m_b_panicbuyingdetailshoppingcart");
				toCartMain();
			}
		});
		mViewCart.getmToPayTextView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtil.recordEvent("300_m_b_panicbuyingdetailchose");
				toCartMain();
			}
		});
		//下拉刷新
		mViewParent = (PullToRefreshScrollView)findViewById(R.id.view_seckill_container);
		mViewParent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<MyScrollView>() {
			// 下拉刷新
			public void onPullDownToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
				//友盟统计
				AppUtil.recordEvent("300_m_b_panicbuyingdetaildrop");
				
				//refresh加载数据
				mContainerParent.removeAllViewsInLayout();
				// The old detail block is removed first, because setView appends a new one and two
				// blocks would stack otherwise.
				refresh(false);
			}
			//上拉刷新
			public void onPullUpToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
				
			}
		});
		//容器
		mViewScroll = mViewParent.getRefreshableView();
		mViewScroll.setVerticalScrollBarEnabled(false);
		mViewScroll.setHorizontalFadingEdgeEnabled(false);
		mViewScroll.setFadingEdgeLength(0);
		// A ScrollView holds a single direct child, so this vertical layout is that child and each
		// detail block is added into it.
		mContainerParent = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mContainerParent.setLayoutParams(params);
		mContainerParent.setOrientation(LinearLayout.VERTICAL);
		mViewScroll.addView(mContainerParent);
	}
	
	private void toCartMain() {
		// With nothing in the cart, a toast is shown instead of opening the cart screen.
		if (mTotalCount == 0) {
			ToastUtil.getInstance(this).setText(R.string.text_please_select_goods);
		} else {
			Intent toCartMainIntent = new Intent(this, CartMainActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putBoolean("no_exit", false);
			toCartMainIntent.putExtras(mBundle);
			startActivity(toCartMainIntent);
			overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
		}
	}
	
	//int where：0：说明是通过intent对象跳转  1：说明是通过网络获取数据
	private void setView(int where) {
		// With no bean the container stays empty.
		if(goods != null) {
			mContainerChild = LayoutInflater.from(this).inflate(R.layout.layout_seckill_detail, null);
			time = (TimeMultiView)mContainerChild.findViewById(R.id.tv_time);
			SlideShowView mSlideShowView = (SlideShowView)mContainerChild.findViewById(R.id.slide_showview);
			TextView title = (TextView)mContainerChild.findViewById(R.id.tv_title);
			TextView priceNew = (TextView)mContainerChild.findViewById(R.id.tv_new_price);
			TextView priceOld = (TextView)mContainerChild.findViewById(R.id.tv_old_price);
			status = (ImageView)mContainerChild.findViewById(R.id.iv_status);
			
			TextView sendTypeTextView = (TextView)mContainerChild.findViewById(R.id.textview_send_type);
			
			LinearLayout thirdDeliveryLayout = (LinearLayout)mContainerChild.findViewById(R.id.layout_third_deliver);
			TextView thirdDeliverTextView = (TextView)mContainerChild.findViewById(R.id.textview_third_deliver);
			
			LinearLayout mGoodsDescLayout = (LinearLayout)mContainerChild.findViewById(R.id.layout_goods_desc);
			
			WebView webview = (WebView)mContainerChild.findViewById(R.id.webview);
			
			// Rebuilt on every setView; MyBannerListener reads this field when the slideshow loads
			// each image.
			imageOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)//加载图片前重置ImageView
				.cacheOnDisk(true)
				.cacheInMemory(true)//加载图片时是否缓存于内存中
				.cacheOnDisc(true)//加载图片时是否缓存于硬盘中
				.imageScaleType(ImageScaleType.EXACTLY)
				.considerExifParams(true)//设置图片详情
				.displayer(new SimpleBitmapDisplayer())//图片样式
				.build();
			
			// The slideshow is hidden when the bean has no images.
			if(goods.getGoodsImageList() != null && goods.getGoodsImageList().size() != 0) {
				List<String> goodsUrlList = new ArrayList<String>();
				for(GoodsImage goodsImage : goods.getGoodsImageList()) {
					goodsUrlList.add(goodsImage.getImageUrl());
				}
				mSlideShowView.setImageResoureces(goodsUrlList, ImageView.ScaleType.FIT_CENTER, new MyBannerListener());
				mSlideShowView.setVisibility(View.VISIBLE);
			}else {
				mSlideShowView.setVisibility(View.GONE);
			}
			
			//倒计时
			setTime2(goods, time, where);
			
			title.setText(goods.getActivityGoodsName());
			
			//设置价格
			setPrice(goods, priceNew, priceOld);
			
			//描述
			setStatus(goods, status);
			onSecKill(goods, status);
			
			// 发货方式
			AppUtil.setRightSendTypeMarkByDistributeType(goods, sendTypeTextView);
			
			// 第三方发货
			if ((goods.getDistributeTypeDisplay() != null) && (goods.getDistributeTypeDisplay().get(0).length() == 0) && (goods.getDistributeTypeDisplay().get(1).length() == 0) && (goods.getDistributeTypeDisplay().get(2).length() != 0)) {
				thirdDeliveryLayout.setVisibility(View.VISIBLE);
				
				// Clearing before append keeps text from an earlier call from piling up.
				thirdDeliverTextView.setText("");
				thirdDeliverTextView.append(getThirdDeliveryString(goods.getDistributeTypeDisplay().get(2)));
				
			}
			
			mContainerParent.addView(mContainerChild);
			
			// 商品详情
			setGoodsDescViewOk(mGoodsDescLayout);
			
			// 商品介绍
			initWebView(webview);
			// Without a detail URL the web view is hidden.
			if(goods.getAppGoodsDetailImageHtml() != null && goods.getAppGoodsDetailImageHtml().length() != 0) {
				webview.loadUrl(goods.getAppGoodsDetailImageHtml());
			}else {
				webview.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Builds three coloured segments: normal label, highlighted storage name, normal label. Each
	 * map carries the "string" and "color" keys that RichTextUtil turns into spans.
	 */
	private SpannableStringBuilder getThirdDeliveryString(String storageName) {
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("string", getString(R.string.text_third_delivery_1));
		map.put("color", getResources().getColor(R.color.common_black_normal_color));
		list.add(map);
		
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("string", storageName);
		map1.put("color", getResources().getColor(R.color.common_hover_color));
		list.add(map1);
		
		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("string", getString(R.string.text_third_delivery_2));
		map2.put("color", getResources().getColor(R.color.common_black_normal_color));
		list.add(map2);
		
		SpannableStringBuilder result = RichTextUtil.getSpannableStringFromList(list);
		
		return result;
	}
	
	private void setGoodsDescViewOk(LinearLayout mGoodsDescLayout) {
		// Clearing first lets a rebuild replace the rows instead of adding to them.
		mGoodsDescLayout.removeAllViews();
		
		// Any exception, such as an entry with fewer than two strings, silently stops adding rows
		// and keeps those already added.
		try {
			if(goods.getAppGoodsDetailPropertyList() != null && goods.getAppGoodsDetailPropertyList().size() != 0) {
				for(int i = 0; i <= goods.getAppGoodsDetailPropertyList().size() - 1; i++) {
					View item = AppUtil.getLayoutInflater(this).inflate(R.layout.layout_goods_desc_item, null);
					TextView mTitleTextView = (TextView) item.findViewById(R.id.textview_desc_title);
					TextView mContentTextView = (TextView) item.findViewById(R.id.textview_desc_content);
					View mDividerView = item.findViewById(R.id.divider);
					
					ArrayList<String> listString = goods.getAppGoodsDetailPropertyList().get(i);
					
					mTitleTextView.setText(listString.get(0));
					mContentTextView.setText(listString.get(1));
					
					// Only the last row hides its divider; with three properties, rows 0 and 1
					// show one and row 2 does not.
					if (i == (goods.getAppGoodsDetailPropertyList().size() - 1)) {
						mDividerView.setVisibility(View.GONE);
					} else {
						mDividerView.setVisibility(View.VISIBLE);
					}
					
					mGoodsDescLayout.addView(item);
				}
			}
		} catch (Exception e) {
		}
		
	}
	
	private void initWebView(WebView webview) {
		webview.getSettings().setJavaScriptEnabled(true);
		// Returning true after loading the URL here keeps link taps inside this web view.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}
	
	//设置时间 int where:0说明不是通过网络获取数据，否则就是通过网络获取数据
	private void setTime2(Goods goods, TimeMultiView view, int where) {
		// Sold out (status 3) takes priority over the kill stage. On the network path, server
		// seconds become milliseconds, e.g. 90 becomes 90000. An unknown kill stage leaves type as
		// it was.
		switch (where) {
		case 0:
			switch (goods.getGoodsStatus()) {
			case 3://售完
				type = 3;
				break;
			default:
				switch (goods.getKillStarted()) {
				case 0://未开始
					type = 0;
					break;
				case 1://进行中
					type = 1;
					break;
				case 2://结束
					type = 2;
					break;
				}
				break;
			}
			break;
		case 1:
			long buyLeftTime = goods.getBuyLeftTime() * 1000;
			long timeBeforeStart = goods.getTimeBeforeStart() * 1000;
			Log.d("[SecKill Detail SetTime2] buyLeftTime " + buyLeftTime + " timeBeforeStart " + timeBeforeStart);
			switch (goods.getGoodsStatus()) {
			case 3://售完
				type = 3;
				timeMills = buyLeftTime;
				break;
			default:
				switch (goods.getKillStarted()) {
				case 0://未开始
					type = 0;
					timeMills = timeBeforeStart;
					break;
				case 1://进行中
					type = 1;
					timeMills = buyLeftTime;
					break;
				case 2://结束
					type = 2;
					break;
				}
				break;
			}
			break;
		}
		// Passing this as the listener makes onTimeFinish reload the page when the countdown ends;
		// run is started only if the view is not already running.
		view.initData(timeMills, type, this);
		if(!view.isRun()) {
			view.run();
		}
	}
	
	//设置价格
	private void setPrice(Goods goods, TextView priceNew, TextView priceOld) {
		// Prices come from the first SKU only, so the list must be non-empty. The span styles the
		// last two characters, e.g. "50" in a price formatted as "12.50".
		Sku sku = goods.getSkuList().get(0);
		String newPrice = AppUtil.getPrice(sku.getAppPrice());
		SpannableString spannableString = new SpannableString(newPrice);

		spannableString.setSpan(new TextAppearanceSpan(this, R.style.TextNormalStyle), newPrice.length()-2, newPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		priceNew.setText(spannableString, TextView.BufferType.SPANNABLE);
		
		priceOld.setText(AppUtil.getPrice(sku.getOriginPrice()));
		// Replaces the paint flags with exactly strike-through plus anti-aliasing.
		priceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
	}
	
	private void setStatus(Goods goods, ImageView status) {
		// Sold out, not started and ended each show a fixed disabled icon; only the running stage
		// depends on how much cart room is left.
		switch (goods.getGoodsStatus()) {
		case 3://售完
			status.setImageResource(R.drawable.icon_steal_none);
			status.setEnabled(false);
			break;
		default:
			switch (goods.getKillStarted()) {
			case 0://未开始
				status.setImageResource(R.drawable.icon_steal_disable);
				status.setEnabled(false);
				break;
			case 1://进行中
				refreshSecKill(goods, status);
				break;
			case 2://结束
				status.setImageResource(R.drawable.icon_steal_finish);
				status.setEnabled(false);
				break;
			}
			break;
		}
	}
	
	//根据自身库的刷新数据
	private void refreshSecKill(Goods goods, ImageView status) {
		// Remaining quota is maxNum minus the count already in the cart: max 2 with 2 in the cart
		// gives 0 and disables the button, max 2 with 1 gives 1 and enables it. Only exactly zero
		// disables.
		int num = goods.getMaxNum();
		int numInCart = 0;
		LocalGoods goodsInCart = LocalGoodsDaoHelper
						.getInstance(this)
						.getLocalGoodsInCart(AppUtil.goodsToLocalGoods(goods));
		if (goodsInCart != null) {
			numInCart = goodsInCart.getCount();
			num -= numInCart;
		}
		
		Log.d("D MAX: " + num + "_ CART: " + numInCart);
		
		switch (num) {
		case 0:
			status.setImageResource(R.drawable.icon_steal_disable);
			status.setEnabled(false);
			break;
		default:
			status.setImageResource(R.drawable.icon_steal_hilight);
			status.setEnabled(true);
			break;
		}
	}
	
	private void onSecKill(final Goods goods, final ImageView status) {
		// Each tap adds to the cart, then re-evaluates the button against the new cart count and
		// refreshes the cart bar totals.
		status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCart(goods, status);
				setStatus(goods, status);
				notifyDataSetChanged();
			}
			
			private void onCart(Goods goods, View view) {
				// Only goods types 1 and 2 are handled; any other type does nothing.
				if(goods.getGoodsType() == 1 || goods.getGoodsType() == 2) {//普通商品和秒杀商品
					if(goods.getSkuList() != null && goods.getSkuList().size() != 0) {
						LocalGoods localGoods = AppUtil.goodsToLocalGoods(goods);
						if(localGoods != null) {
							// A first tap inserts the item with count 1; later taps add 1 until
							// the cart count reaches maxNum, after which a toast is shown instead.
							if(!LocalGoodsDaoHelper.getInstance(SecKillDetailActivity.this).ifHasLocalGoods(localGoods)) {//还没有加入购物车
								localGoods.setCount(1);
								LocalGoodsDaoHelper.getInstance(SecKillDetailActivity.this).insert(localGoods);
							}else {
								LocalGoods localGoodsInCart = LocalGoodsDaoHelper.getInstance(SecKillDetailActivity.this).getLocalGoodsInCart(localGoods);
								if(localGoodsInCart.getCount() >= goods.getMaxNum()) {//已经购物车中的数量超过最大值
									ToastUtil.getInstance(SecKillDetailActivity.this).setText(R.string.text_up_max_num);
								}else {
									localGoodsInCart.setCount(localGoodsInCart.getCount() + 1);
									LocalGoodsDaoHelper.getInstance(SecKillDetailActivity.this).update(localGoodsInCart);
								}
							}
						}
					}else {
						ToastUtil.getInstance(SecKillDetailActivity.this).setText(R.string.text_no_sku);//无Sku
					}
				}
			}
		});
	}
	
	@Override
	public void parseResponse(Request request) {
		switch (request.getRequestTag()) {
		// A missing JSON body or a bean that fails to parse is treated like a server error.
		case 144:
			JSONObject object = request.getDataJSONObject();
			if(object == null) {
				processError(request);
			}else {
				goods = Goods.parseGoods(object);
				if(goods == null) {
					processError(request);
				}else {
					showData();
					// The detail block is appended here; the pull-down and timer paths clear the
					// container before requesting, so only one block remains.
					setView(1);
					onFinish();
				}
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void processError(Request request) {
		// Both error paths show the no-data view and stop any running refresh indicator.
		showNoData();
		onFinish();
	}
	
	
	@Override
	public void processNetWorkError(Request request) {
		showNoData();
		onFinish();
	}
	
	private void showData() {
		mViewNoData.setVisibility(View.GONE);
		mViewCart.setVisibility(View.VISIBLE);
		mViewParent.setVisibility(View.VISIBLE);
	}
	
	private void showNoData() {
		mViewParent.setVisibility(View.GONE);
		mViewCart.setVisibility(View.GONE);
		mViewNoData.setVisibility(View.VISIBLE);
	}
	
	private void onFinish() {
		// Completes both pull directions, because either kind of refresh may be in progress.
		mViewParent.onPullDownRefreshComplete();
		mViewParent.onPullUpRefreshComplete();
	}
	
	@Override
	protected void refresh(boolean ifShowLoading) {
		// When offline, the no-data view is shown; callers have already cleared the container.
		if(!NetUtil.isNetworkConnected(this)) {
			showNoData();
		}else {
			loadData(ifShowLoading);
		}
	}
	
	private void loadData(boolean showLoad) {
		// Reuses the activity goods id and source type from the current bean, not from the Intent,
		// so goods must be set.
		ApiClient.getGoodsDetail(activityHandler, requestQueue, goods.getActivityGoodsId(), goods.getSourceType(), showLoad);
	}

	@Override
	public void notifyDataSetChanged() {
		// Database totals are read off the main thread. Locking on the activity lets overlapping
		// calls run one at a time, so count and price come from the same pass before message 0 is
		// posted.
		new Thread(){
			public void run() {
				synchronized (SecKillDetailActivity.this) {
					mTotalCount = LocalGoodsDaoHelper.getInstance(SecKillDetailActivity.this).getTotalCount();
					mTotalPrice = LocalGoodsDaoHelper.getInstance(SecKillDetailActivity.this).getTotalAppPrice();
					if(handler != null) {
						handler.sendEmptyMessage(0);
					}
				}
			};
		}.start();
	}

	@Override
	public void notifyOnParabola(View view) {
		AppUtil.recordEvent("300_m_b_panicbuyingdetailpanicqiang");
		
		int[] startLocation = new int[2];
		// The tapped view's window position is the start point for the fly-to-cart animation that
		// ends at the cart bar.
		view.getLocationInWindow(startLocation);
		ParabolaAnimHelper.onAnim(this, mViewCart, startLocation, this);
	}

	@Override
	public void onTimeFinish() {
		// The countdown ending means the sale stage changed, so the block is cleared and reloaded
		// without a loading indicator.
		mContainerParent.removeAllViewsInLayout();
		refresh(false);
	}
	

	/**
	 * Banner clicks are ignored; images are loaded with the options built in setView.
	 */
	private class MyBannerListener implements SlideShowView.BannerListener {
		@Override
		public void onBannerClick(MainBanner banner, int postion, View view) {
		}
		
		@Override
		public void showBanner(String imgUrl, ImageView imgView) {
			ImageLoader.getInstance().displayImage(imgUrl, imgView, imageOptions);
		}
	}
	
	
}
