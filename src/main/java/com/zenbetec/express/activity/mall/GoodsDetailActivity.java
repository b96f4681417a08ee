/*
 * Shows one product's detail screen: images, title, price, delivery note, description rows, an
 * optional web page and a cart bar with running totals. The goods object comes in the launching
 * intent, or is fetched by id in onResume and handed to initData by parseResponse. Goods types 1
 * and 2 map straight to a LocalGoods cart row, while type 3 builds a grid of property-value
 * buttons. That grid keeps each button's state in TextViewStatus records grouped per property in
 * mPropertyList, and the chosen values in mSelectPropertyValueHashMap, until a full selection
 * picks the Sku that sets price, image and cart controls. Cart edits go through
 * LocalGoodsDaoHelper, with which the activity registers as a GoodsDaoListener.
 * notifyDataSetChanged recomputes the totals on a worker thread and posts them to the handler,
 * which updates the cart bar on the UI thread.
 */
package com.zenbetec.express.activity.mall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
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
import com.zenbetec.express.bean.Property;
import com.zenbetec.express.bean.PropertyValue;
import com.zenbetec.express.bean.Sku;
import com.zenbetec.express.db.LocalGoods;
import com.zenbetec.express.db.helper.GoodsDaoListener;
import com.zenbetec.express.db.helper.LocalGoodsDaoHelper;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.NetUtil;
import com.zenbetec.express.utils.RichTextUtil;
import com.zenbetec.express.utils.ToastUtil;
import com.zenbetec.express.widget.CartView;
import com.zenbetec.express.widget.NoDataView;
import com.zenbetec.express.widget.SlideShowView;
import com.zenbetec.express.widget.SlideShowView.BannerListener;
import com.zenbetec.express.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as click listener for the quantity, add-to-cart and cart-bar controls, and as
 * GoodsDaoListener so cart data changes refresh the totals.
 */
public class GoodsDetailActivity extends BaseActivity implements OnClickListener, GoodsDaoListener {

	// ui
	private TitleBar mTitleBar;
	private ScrollView mScrollView;
	private SlideShowView mSlideShowView;
	private TextView mNewPriceTextView;
	private TextView mOldPriceTextView;
	private TextView mGoodsTitleTextView;
	private ImageView mAddImageView;
	private ImageView mSubImageView;
	/**
	 * Every branch that sets the cart controls makes one of mToSupplyImgView, mAddOrSubLayout and
	 * mAddToCartButton visible and hides the other two.
	 */
	private ImageView mToSupplyImgView;
	private RelativeLayout mAddOrSubLayout;
	private Button mAddToCartButton;
	private TextView mNumTextView;
	private CartView mCartView;
	private LinearLayout mGoodsDescLayout;
	private LinearLayout mPropContainer;
	private LinearLayout mThirdDeliveryLayout;
	private TextView mThirdDeliveryTextView;
	private TextView mSendTypeTextView;
	private WebView webview;
	private NoDataView mNoDataView;
	// control
	private long mGoodsId;
	/**
	 * Stays null until it arrives in the intent or parseResponse builds it from the goods-detail
	 * response; the methods that run after initData rely on it being set.
	 */
	private Goods mGoods;
	/**
	 * Cart row for the plain goods or the selected SKU. A count of 0 means not in the cart, and it
	 * can be null for type 3 goods until a selection matches a cart row or is added.
	 */
	public LocalGoods mLocalGoods;
	private DisplayImageOptions imageOptions;
	/**
	 * mTotalPrice and mTotalCount cover the whole cart, not just this goods. They are written on
	 * the worker thread in notifyDataSetChanged and read by the handler and by the to-pay click.
	 */
	private long mTotalPrice;
	private int mTotalCount;

	/**
	 * One entry per property, in the order of getPropertyList, each holding the status of every
	 * value button of that property.
	 */
	private List<PropertyTextViewList> mPropertyList;
	/**
	 * Maps property name id to chosen value id, so each property holds at most one choice. It is
	 * created only in addContainer, which means it stays null for goods types 1 and 2.
	 */
	private HashMap<Long, Long> mSelectPropertyValueHashMap;

	/**
	 * The three task fields are kept so onStop can cancel whichever task is still pending.
	 */
	RefreshPropertyValueButtonTask refreshPropertyValueButtonTask;
	private RefreshAllTask refreshAllTask;
	private RefreshGoodsInfoTask refreshGoodsInfoTask;

	// 填充用
	private int mSurplus;
	/**
	 * Together with mSurplus these form the flow-layout cursor used by createItem: the row width
	 * still free, and the left and top margins for the next button. addContainer resets them for
	 * each property.
	 */
	private int mLeft;
	private int mTop;

	/**
	 * Passed on to the goods-detail request; it is 1 when the intent does not carry it.
	 */
	private int sourceType;
	// 传递用
	public static final String GOODS_DETAIL = "goodsDetail";
	public static final String GOODS_DETAIL_ID = "goodsDetailId";
	public static final String GOODS_DETAIL_SOURCE_TYPE = "sourceType";

	/**
	 * These margins, paddings and sizes are raw pixels, because setMargins, setPadding,
	 * setMinWidth and setHeight take pixel values.
	 */
	private static final int ITEM_MARGIN_RIGHT = 10;
	private static final int ITEM_MARGIN_LEFT = 10;
	private static final int ITEM_PADDING_TOP = 10;
	private static final int ITEM_PADDING_BOTTOM = 10;
	private static final int ITEM_PADDING_LEFT = 30;
	private static final int ITEM_PADDING_RIGHT = 30;

	/**
	 * Doubles as a measure spec value in getItemWidth and getItemHeight, where makeMeasureSpec(0,
	 * 0) means UNSPECIFIED mode with size 0.
	 */
	private static final int FIRST_POSITION = 0;
	/**
	 * Also used as the literal 1 in index bounds and in count arithmetic, not only as a height.
	 */
	private static final int DIVIDER_HEIGHT = 1;
	private static final int DIVIDER_MARGIN = 30;
	private static final int SECTION_MARGIN_BOTTOM = 12;
	private static final int ITEM_MIN_WIDTH = 250;
	/**
	 * Left and right padding of the property container, subtracted from the screen width in
	 * getDisplayWidth.
	 */
	private static final int CONTAINER_PADDING = 30 * 2;

	private static final String SECTION_COLOR = "#444444";
	private static final String ITEM_PRESSED_COLOR = "#ffffff";
	/**
	 * TextView.setTextSize(float) reads this value as scaled pixels (sp).
	 */
	private static final int SECTION_TEXTVIEW_SIZE = 16;

	/**
	 * Serves both as the "no id passed" default in onCreate and as the handler's message code.
	 */
	private static final int DEFAULT_DATA = 0;

	/**
	 * Built with the no-argument constructor on the UI thread, so it handles messages on the main
	 * looper and may touch the views.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The only message sent is DEFAULT_DATA from notifyDataSetChanged, after the totals
			// fields have been updated.
			if (msg.what == DEFAULT_DATA) {
				// 设置购物车信息
				mCartView.setVisibility(View.VISIBLE);
				mCartView.setCount(mTotalCount);
				mCartView.setPriceText(mTotalCount, AppUtil.getPrice(mTotalPrice));
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detail);
		AppUtil.recordEvent("300_m_p_productdetail");
		// 获取传递过来的信息
		mGoods = (Goods) getIntent().getExtras().get(GOODS_DETAIL);
		// A missing id reads as 0, the same value the check below treats as "no id".
		mGoodsId = getIntent().getLongExtra(GOODS_DETAIL_ID, DEFAULT_DATA);
		sourceType = getIntent().getIntExtra(GOODS_DETAIL_SOURCE_TYPE,1);
		// Without goods or a nonzero id there is nothing to show. The early return skips view
		// setup and listener registration, so finish runs on a bare layout.
		if (mGoods == null && mGoodsId == DEFAULT_DATA) {
			ToastUtil.getInstance(this).setText(getString(R.string.activity_wrong));
			this.finish();
			return;
		}
		// 初始化UI控件
		initView();
		// 添加监听事件
		setListener();
		// 添加数据变化监听事件
		LocalGoodsDaoHelper.getInstance(this).addListener(this);
	}

	/**
	 * Runs on every resume, so returning from the cart redraws counts and buttons. Once a fetch
	 * has filled mGoods, later resumes rebuild from it without going to the network.
	 */
	protected void onResume() {
		super.onResume();
		isSlipping = false;
		if (mGoods != null) {
			initData();
		} else if (NetUtil.hasInternet(this)) {
			// parseResponse handles the reply under tag 144, and processError and
			// processNetWorkError handle failures.
			ApiClient.getGoodsDetail(activityHandler, requestQueue, mGoodsId, sourceType, true);
		} else {
			setNoDataView(getResources().getString(R.string.network_unavailable));
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		isSlipping = true;
	};

	/**
	 * Drops any queued cart-bar update and cancels pending tasks. A task cancelled before it
	 * finishes does not run onPostExecute, so no button states are repainted after the screen
	 * stops.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// 释放handler
		if (handler != null) {
			handler.removeMessages(DEFAULT_DATA);
		}
		if (refreshPropertyValueButtonTask != null) {
			refreshPropertyValueButtonTask.cancel(true);
		}
		if (refreshAllTask != null) {
			refreshAllTask.cancel(true);
		}
		if (refreshGoodsInfoTask != null) {
			refreshGoodsInfoTask.cancel(true);
		}
	};

	/**
	 * Removes the listener that onCreate added, so the DAO helper stops calling back into this
	 * activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalGoodsDaoHelper.getInstance(this).removeListener(this);
	}

	/**
	 * Shows one price when min and max are equal, otherwise the text "min-max" built from both
	 * formatted prices, and always hides the struck-through original price.
	 */
	private void setPriceRangeOk() {
		if (mGoods.getMinAppPrice() == mGoods.getMaxAppPrice()) {
			AppUtil.setRightTextViewByPrice(GoodsDetailActivity.this, mNewPriceTextView, mGoods.getMinAppPrice());
		} else {
			mNewPriceTextView.setText(AppUtil.getPrice(mGoods.getMinAppPrice()) + "-" + AppUtil.getPrice(mGoods.getMaxAppPrice()));
		}
		mOldPriceTextView.setVisibility(View.GONE);
	}

	private void initView() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mScrollView = (ScrollView) findViewById(R.id.scrollview_content);
		mSlideShowView = (SlideShowView) findViewById(R.id.slide_showview);
		mGoodsTitleTextView = (TextView) findViewById(R.id.textview_goods_title);
		mNewPriceTextView = (TextView) findViewById(R.id.textview_new_price);
		mOldPriceTextView = (TextView) findViewById(R.id.textview_old_price);
		mAddOrSubLayout = (RelativeLayout) findViewById(R.id.layout_add_or_sub);
		mAddImageView = (ImageView) findViewById(R.id.imageview_add);
		mAddToCartButton = (Button) findViewById(R.id.button_add_to_carts);
		mToSupplyImgView = (ImageView) findViewById(R.id.iv_to_supply);
		mSubImageView = (ImageView) findViewById(R.id.imageview_sub);
		mNumTextView = (TextView) findViewById(R.id.textview_num);
		mGoodsDescLayout = (LinearLayout) findViewById(R.id.layout_goods_desc);
		mCartView = (CartView) findViewById(R.id.layout_cart);
		mPropContainer = (LinearLayout) findViewById(R.id.property_container);
		mThirdDeliveryLayout = (LinearLayout) findViewById(R.id.layout_third_deliver);
		mThirdDeliveryTextView = (TextView) findViewById(R.id.textview_third_deliver);
		mSendTypeTextView = (TextView) findViewById(R.id.textview_send_type);
		webview = (WebView) findViewById(R.id.webview);
		mNoDataView = (NoDataView) findViewById(R.id.layout_nodata);
	}

	/**
	 * Called from onResume and parseResponse, so it may run many times. Each pass rebuilds image
	 * options, the property list and the property grid rather than adding to them.
	 */
	private void initData() {
		// 图片加载配置
		imageOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheOnDisk(true).cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build();

		// Logs the back event before closing; finish also plays this screen's exit animation.
		mTitleBar.setBackImageListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AppUtil.recordEvent("300_m_b_productdetailback");
				GoodsDetailActivity.this.finish();
			}
		});
		// 准备数据
		mPropertyList = new ArrayList<PropertyTextViewList>();
		// Read before the switch but used only for type 3 goods.
		final List<Property> properties = mGoods.getPropertyList();
		// Images, title and delivery note do not depend on the goods type, so they are set before
		// branching.
		setGoodsInfoOk();
		// 各个订货方式开始处理
		switch (mGoods.getGoodsType()) {
		// 现货，备货
		case 1:
		// Types 1 and 2 have no properties and use the first SKU, type 3 builds the property grid,
		// and any other type leaves price and cart controls as the layout has them.
		case 2:
			// 价格
			if (mGoods.getSkuList() != null && mGoods.getSkuList().size() != 0 && mGoods.getSkuList().get(0) != null) {
				// Only the first SKU's prices are shown; when the SKU list is empty or its first
				// entry is null the min/max range is used instead.
				AppUtil.setRightTextViewByPrice(GoodsDetailActivity.this, mNewPriceTextView, mGoods.getSkuList().get(FIRST_POSITION).getAppPrice());
				mOldPriceTextView.setText(AppUtil.getPrice(mGoods.getSkuList().get(FIRST_POSITION).getOriginPrice()));
				// setFlags replaces every paint flag, so anti-aliasing has to be set again next to
				// strike-through.
				mOldPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				// 设置可见
				mOldPriceTextView.setVisibility(View.VISIBLE);
			} else {
				setPriceRangeOk();
			}

			// 检查数据库
			mLocalGoods = AppUtil.goodsToLocalGoods(mGoods);
			// With no SKU on the converted row the three cart controls are left untouched.
			if (mLocalGoods.getSku() != null) {
				// Display status 3 or zero stock shows the supply icon in place of any quantity
				// controls, even if the goods is already in the cart.
				if (mGoods.getGoodsDisplayStatus() == 3 || mLocalGoods.getSku().getStock() == 0) {
					mToSupplyImgView.setVisibility(View.VISIBLE);
					mAddOrSubLayout.setVisibility(View.GONE);
					mAddToCartButton.setVisibility(View.GONE);
				} else if (LocalGoodsDaoHelper.getInstance(this).ifHasLocalGoods(mLocalGoods)) {
					// Switches to the stored cart row so the shown count and later add/sub updates
					// act on the saved quantity.
					mLocalGoods = LocalGoodsDaoHelper.getInstance(this).getLocalGoodsInCart(mLocalGoods);
					// A stored row with count 0 is treated like goods not in the cart.
					if (mLocalGoods.getCount() == 0) {
						mToSupplyImgView.setVisibility(View.GONE);
						mAddOrSubLayout.setVisibility(View.GONE);
						mAddToCartButton.setVisibility(View.VISIBLE);
					} else {
						mToSupplyImgView.setVisibility(View.GONE);
						mAddToCartButton.setVisibility(View.GONE);
						mAddOrSubLayout.setVisibility(View.VISIBLE);
						mNumTextView.setText(String.valueOf(mLocalGoods.getCount()));
					}
				} else {
					mToSupplyImgView.setVisibility(View.GONE);
					mAddOrSubLayout.setVisibility(View.GONE);
					mAddToCartButton.setVisibility(View.VISIBLE);
				}
			}
			break;
		// 备货有属性
		case 3:
			// 判定是否为单一价格还是价格域
			setPriceRangeOk();
			// 添加属性
			if (properties != null && properties.size() != 0) {
				// 添加容器
				mPropContainer.removeAllViews();
				// The container is cleared first so repeated initData calls do not stack duplicate
				// sections; addContainer also makes it visible and resets the selection map.
				addContainer(GoodsDetailActivity.this, properties);
			}

			// 刷新属性值的可选状态
			refreshAllTask = new RefreshAllTask();
			// doInBackground is empty, so the disabling pass runs in onPostExecute on the UI
			// thread after the buttons exist.
			refreshAllTask.execute();
			break;
		}
		setGoodsDescViewOk();
		initWebView();
		// A null or empty value hides the web view; any other value is passed to loadUrl as a URL.
		if (mGoods.getAppGoodsDetailImageHtml() == null || mGoods.getAppGoodsDetailImageHtml().length() == 0) {
			webview.setVisibility(View.GONE);
		} else {
			webview.loadUrl(mGoods.getAppGoodsDetailImageHtml());
		}
		mScrollView.setVisibility(View.VISIBLE);
		mCartView.setVisibility(View.VISIBLE);
		notifyDataSetChanged();
	}

	// 设置描述和标题
	private void setGoodsDescViewOk() {
		// Each entry is a list whose item 0 is the row title and item 1 its content. Any
		// exception, such as a list with fewer than two items, ends the loop silently, keeping the
		// rows already added.
		try {
			if (mGoods.getAppGoodsDetailPropertyList() == null || mGoods.getAppGoodsDetailPropertyList().size() == 0) {
				return;
			}
			mGoodsDescLayout.removeAllViews();
			// The bound is size - 1 inclusive, so with 3 entries rows 0, 1 and 2 are built and
			// only row 2 hides its divider.
			for (int i = FIRST_POSITION; i <= mGoods.getAppGoodsDetailPropertyList().size() - DIVIDER_HEIGHT; i++) {
				View item = AppUtil.getLayoutInflater(this).inflate(R.layout.layout_goods_desc_item, null);
				TextView mTitleTextView = (TextView) item.findViewById(R.id.textview_desc_title);
				TextView mContentTextView = (TextView) item.findViewById(R.id.textview_desc_content);
				View mDividerView = item.findViewById(R.id.divider);
				ArrayList<String> listString = mGoods.getAppGoodsDetailPropertyList().get(i);
				mTitleTextView.setText(listString.get(FIRST_POSITION));
				mContentTextView.setText(listString.get(1));
				if (i == mGoods.getAppGoodsDetailPropertyList().size() - DIVIDER_HEIGHT) {
					mDividerView.setVisibility(View.GONE);
				} else {
					mDividerView.setVisibility(View.VISIBLE);
				}
				mGoodsDescLayout.addView(item);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Turns on JavaScript and returns true after loading each link in the same view, so navigation
	 * stays inside this screen.
	 */
	private void initWebView() {
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	};

	// 商品初始信息设定
	private void setGoodsInfoOk() {
		// 设置头图
		if (mGoods.getGoodsImageList() != null && mGoods.getGoodsImageList().size() != 0) {
			// Collects every image URL of the goods for the slideshow; when there are none the
			// slideshow is hidden.
			List<String> goodsUrlList = new ArrayList<String>();
			for (GoodsImage goodsImage : mGoods.getGoodsImageList()) {
				goodsUrlList.add(goodsImage.getImageUrl());
			}
			mSlideShowView.setImageResoureces(goodsUrlList, ScaleType.FIT_CENTER, new MyBannerListener());
			mSlideShowView.setVisibility(View.VISIBLE);
		} else {
			mSlideShowView.setVisibility(View.GONE);
		}
		mGoodsTitleTextView.setText(mGoods.getBgGoodsName());
		AppUtil.setRightSendTypeMarkByDistributeType(mGoods, mSendTypeTextView);
		// 第三方配送
		if (mGoods.getDistributeTypeDisplay() != null) {
			// Needs at least three entries. The third-party row appears only when the first two
			// are empty and the third, the storage name, is not; this method never hides the row
			// again.
			if (mGoods.getDistributeTypeDisplay().get(0).length() == 0 && mGoods.getDistributeTypeDisplay().get(1).length() == 0 && mGoods.getDistributeTypeDisplay().get(2).length() != 0) {
				mThirdDeliveryLayout.setVisibility(View.VISIBLE);
				// Clearing the text before append keeps repeated calls from doubling the message.
				mThirdDeliveryTextView.setText("");
				mThirdDeliveryTextView.append(getThirdDeliveryString(mGoods.getDistributeTypeDisplay().get(2)));
			}
		}

	}

	// 获得第三方配送SpannableString
	private SpannableStringBuilder getThirdDeliveryString(String storageName) {
		// Builds three segments, each a map with keys "string" and "color": the first fixed text,
		// the storage name in the hover color, then the second fixed text. RichTextUtil joins them
		// into one styled text.
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map;

		map = new HashMap<String, Object>();
		map.put("string", getString(R.string.text_third_delivery_1));
		map.put("color", getResources().getColor(R.color.common_black_normal_color));
		list.add(map);

		// 仓库名文字组装完成后推入集合
		map = new HashMap<String, Object>();
		map.put("string", storageName);
		map.put("color", getResources().getColor(R.color.common_hover_color));
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("string", getString(R.string.text_third_delivery_2));
		map.put("color", getResources().getColor(R.color.common_black_normal_color));
		list.add(map);

		SpannableStringBuilder result = RichTextUtil.getSpannableStringFromList(list);

		return result;
	}

	/**
	 * For each property this adds a title, a RelativeLayout of value buttons placed by margins,
	 * and a divider before the next property. mPropertyList collects one status list per property
	 * in the same order.
	 */
	@SuppressLint("UseSparseArrays")
	private void addContainer(Activity context, List<Property> properties) {
		mPropContainer.setVisibility(View.VISIBLE);
		// 初始化已被选中的Map
		mSelectPropertyValueHashMap = new HashMap<Long, Long>();
		for (int section_pos = 0; section_pos < properties.size(); section_pos++) {
			Property property = properties.get(section_pos);
			PropertyTextViewList propertyTextViewList = new PropertyTextViewList();
			propertyTextViewList.setPropertyNameId(property.getPropertyNameId());
			List<TextViewStatus> textViewStatusList = new ArrayList<TextViewStatus>();
			// 创建标题
			createSection(context, property);

			List<PropertyValue> propertyValues = property.getPropertyValues();
			RelativeLayout itemContainer = addRelativeLayout(context);
			// The cursor restarts for each property, so every value grid begins at the top left of
			// its own container.
			mSurplus = getDisplayWidth(context);
			mLeft = FIRST_POSITION;
			mTop = FIRST_POSITION;
			List<TextView> items = new ArrayList<TextView>();
			for (int item_pos = 0; item_pos < propertyValues.size(); item_pos++) {
				// 创建子项
				textViewStatusList.add(createItem(context, property, itemContainer, items, section_pos, item_pos));
			}
			// 添加容器
			mPropContainer.addView(itemContainer);

			propertyTextViewList.setTextviewStatusList(textViewStatusList);
			mPropertyList.add(propertyTextViewList);

			// Dividers go only between sections; with 3 properties they follow sections 0 and 1.
			if (section_pos != properties.size() - DIVIDER_HEIGHT) {
				// 最后一组之后不加分割线
				createDivider(context);
			}
		}
	}

	private void createSection(Activity context, Property property) {
		// 添加标题
		TextView section = new TextView(context);
		section.setText(property.getPropertyName());
		section.setId((int) property.getPropertyNameId());
		// 加样式
		addSection(context, section);
		// 添加标题
		mPropContainer.addView(section);
	}

	/**
	 * Places value buttons in rows by tracking the free width. With a 1080 px screen the row holds
	 * 1020 px; three 300 px buttons sit at left 0, 300 and 600, leaving 120. The fourth does not
	 * fit, so it starts a new row at left 0, one height lower, with 720 px left. Each button
	 * starts ENABLE and clicks report its property and value ids.
	 */
	@SuppressLint("NewApi")
	private TextViewStatus createItem(Activity context, Property property, RelativeLayout itemContainer, List<TextView> items, int sectionPos, int itemPos) {
		PropertyValue propertyValue = property.getPropertyValues().get(itemPos);
		TextView item = new TextView(context);
		item.setText(propertyValue.getPropertyValue());

		addItem(context, item);
		int width = getItemWidth(item);
		int height = getItemHeight(item);
		items.add(item);
		// The previous button's width already includes the 20 px of margin, which becomes the gap
		// between neighbours in a row.
		if (width < mSurplus) {
			if (itemPos > 0) {
				mLeft += getItemWidth(items.get(itemPos - 1));
			}
			mSurplus -= width;
		} else {
			mSurplus = getDisplayWidth(context);
			mSurplus -= width;
			mTop += height;
			mLeft = 0;
		}
		addItemDirection(context, item, mLeft, mTop);
		item.setOnClickListener(new TextViewOnClickListener(property.getPropertyNameId(), propertyValue.getPropertyValueId()));
		itemContainer.addView(item);
		TextViewStatus textviewStatus = new TextViewStatus(property.getPropertyNameId(), propertyValue.getPropertyValueId(), item, TextViewStatus.TEXTVIEW_STATUS_ENABLE);
		return textviewStatus;
	}

	// 更改sku相关控件
	private void refreshSkuInfo(Sku sku, HashMap<Long, Long> mPropertyValueHashMap) {
		// A null SKU, meaning no match for the selection, leaves every view unchanged.
		if (sku != null) {
			// When the SKU image fails checkUrl the goods gallery is shown again, otherwise the
			// slideshow shows only the SKU image.
			if (!AppUtil.checkUrl(sku.getImageUrl())) {
				if (mGoods.getGoodsImageList() != null) {
					List<String> goodsUrlList = new ArrayList<String>();
					for (GoodsImage goodsImage : mGoods.getGoodsImageList()) {
						goodsUrlList.add(goodsImage.getImageUrl());
					}
					mSlideShowView.setImageResoureces(goodsUrlList, ScaleType.FIT_CENTER, new MyBannerListener());
				}
			} else {
				List<String> skuImageList = new ArrayList<String>();
				skuImageList.add(sku.getImageUrl());
				mSlideShowView.setImageResoureces(skuImageList, ScaleType.FIT_CENTER, new MyBannerListener());
			}
			AppUtil.setRightTextViewByPrice(GoodsDetailActivity.this, mNewPriceTextView, sku.getAppPrice());
			mOldPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			mOldPriceTextView.setText(AppUtil.getPrice(sku.getOriginPrice()));
			mOldPriceTextView.setVisibility(View.VISIBLE);
			AppUtil.setRightSendTypeMarkByDistributeType(sku, mSendTypeTextView);
			// 改变button状态
			LocalGoods localGoods = LocalGoodsDaoHelper.getInstance(this).getLocalGoodsWithPropertyValueList(mGoods, mPropertyValueHashMap);
			// The row comes from the cart lookup and may be null, in which case the add and sub
			// buttons do nothing until the SKU is added.
			mLocalGoods = localGoods;
			// 商品信息成功后判断一些信息
			if (localGoods != null) {
				// 有数字
				mToSupplyImgView.setVisibility(View.GONE);
				// A found cart row wins over the stock check, so a SKU already in the cart keeps
				// its quantity controls even at zero stock.
				mAddToCartButton.setVisibility(View.GONE);
				mAddOrSubLayout.setVisibility(View.VISIBLE);
				mNumTextView.setText(String.valueOf(localGoods.getCount()));
			} else if (sku.getStock() == 0) {
				// 去货
				mToSupplyImgView.setVisibility(View.VISIBLE);
				mAddOrSubLayout.setVisibility(View.GONE);
				mAddToCartButton.setVisibility(View.GONE);
			} else {
				mToSupplyImgView.setVisibility(View.GONE);
				mAddOrSubLayout.setVisibility(View.GONE);
				mAddToCartButton.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * Adds a full-width line whose height is set to DIVIDER_HEIGHT pixels, with 30 px margins
	 * above and below.
	 */
	@SuppressLint("NewApi")
	private void createDivider(Context context) {
		TextView divider = new TextView(context);
		divider.setBackgroundResource(R.drawable.line_horizontal);
		LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.setMargins(0, DIVIDER_MARGIN, 0, DIVIDER_MARGIN);
		divider.setGravity(Gravity.CENTER);
		divider.setLayoutParams(params);
		divider.setHeight(DIVIDER_HEIGHT);
		mPropContainer.addView(divider);
	}

	/**
	 * Full width with content height; its children are placed only through their top and left
	 * margins.
	 */
	private RelativeLayout addRelativeLayout(Context context) {
		RelativeLayout layout = new RelativeLayout(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);
		return layout;
	}

	/**
	 * Styles a property title as a single line of dark grey 16 sp text with a 12 px bottom margin.
	 */
	private void addSection(Context context, TextView section) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, SECTION_MARGIN_BOTTOM);
		section.setLayoutParams(params);
		section.setSingleLine();
		section.setGravity(Gravity.CENTER);
		section.setTextColor(Color.parseColor(SECTION_COLOR));
		section.setTextSize(SECTION_TEXTVIEW_SIZE);
	}

	/**
	 * Value buttons are single line and at least 250 px wide, with 30 px side and 10 px vertical
	 * padding, and start in the enabled look.
	 */
	private void addItem(Context context, TextView item) {
		item.setSingleLine();
		item.setMinWidth(ITEM_MIN_WIDTH);
		item.setGravity(Gravity.CENTER);
		item.setPadding(ITEM_PADDING_LEFT, ITEM_PADDING_TOP, ITEM_PADDING_RIGHT, ITEM_PADDING_BOTTOM);
		item.setClickable(true);
		setItemColorEnable(context, item);
	}

	/**
	 * Uses a color state list and a background drawable, so the enabled look can follow the view's
	 * own press state.
	 */
	private void setItemColorEnable(Context context, TextView item) {
		ColorStateList colorStateList = context.getResources().getColorStateList(R.color.property_text_color);
		item.setTextColor(colorStateList);
		item.setBackgroundResource(R.drawable.btn_bg_property);
	}

	/**
	 * Selected look: white text on the clicked background.
	 */
	private void setItemColorPress(Context context, TextView item) {
		item.setTextColor(Color.parseColor(ITEM_PRESSED_COLOR));
		item.setBackgroundResource(R.drawable.btn_bg_property_click);
	}

	/**
	 * Disabled look: normal black text on the disabled background; the status check in
	 * TextViewOnClickListener, not this style, blocks clicks.
	 */
	private void setItemColorDisable(Context context, TextView item) {
		item.setTextColor(context.getResources().getColor(R.color.common_black_normal_color));
		item.setBackgroundResource(R.drawable.btn_bg_property_disable);
	}

	/**
	 * The buttons have no alignment rules, so these top-left margins alone fix their place in the
	 * RelativeLayout.
	 */
	private void addItemDirection(Context context, TextView item, int left, int top) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// 由于有定位，所以分割线视具体细节添加，所以这里 仅仅margin就可以了
		params.setMargins(left, top, 0, 0);
		item.setLayoutParams(params);
	}

	/**
	 * Example: a 1080 px wide screen gives 1080 - 60 = 1020 px for a row of buttons.
	 */
	private int getDisplayWidth(Activity context) {
		DisplayMetrics metric = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.widthPixels - CONTAINER_PADDING;
	}

	/**
	 * UNSPECIFIED measuring gives the button's natural width, raised to the 250 px minimum, plus
	 * 20 px of margin. A 180 px label therefore counts as 250 + 20 = 270.
	 */
	private int getItemWidth(View item) {
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(FIRST_POSITION, FIRST_POSITION);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(FIRST_POSITION, FIRST_POSITION);
		item.measure(widthMeasureSpec, heightMeasureSpec);
		return item.getMeasuredWidth() + ITEM_MARGIN_LEFT + ITEM_MARGIN_RIGHT;
	}

	/**
	 * The measured height already includes the padding, and the 20 px of padding is added once
	 * more to get the row step.
	 */
	private int getItemHeight(View item) {
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(FIRST_POSITION, FIRST_POSITION);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(FIRST_POSITION, FIRST_POSITION);
		item.measure(widthMeasureSpec, heightMeasureSpec);
		return item.getMeasuredHeight() + ITEM_PADDING_TOP + ITEM_PADDING_BOTTOM;
	}

	/**
	 * The cart icon and the to-pay text come from the CartView and share this activity's onClick.
	 */
	private void setListener() {
		mAddImageView.setOnClickListener(this);
		mSubImageView.setOnClickListener(this);
		mAddToCartButton.setOnClickListener(this);
		mCartView.getmCartIconLayout().setOnClickListener(this);
		mCartView.getmToPayTextView().setOnClickListener(this);
	}

	/**
	 * Only tag 144 is handled. A null data object shows the no-goods message; otherwise the parsed
	 * goods goes through the same initData path as goods passed in.
	 */
	@Override
	public void parseResponse(Request request) {
		switch (request.getRequestTag()) {
		// 商品详情
		case 144:
			if (request.getDataJSONObject() == null) {
				setNoDataView(getResources().getString(R.string.no_goods_detail));
				return;
			}
			mGoods = Goods.parseGoods(request.getDataJSONObject());
			initData();

			break;
		}

	}

	/**
	 * Shows the server message as a toast and replaces the content with the generic no-data view.
	 */
	@Override
	public void processError(Request request) {
		ToastUtil.getInstance(this).setText(request.getMessage());
		setNoDataView(getResources().getString(R.string.common_nodata));
	}

	@Override
	public void processNetWorkError(Request request) {
		setNoDataView(getResources().getString(R.string.network_unavailable));
	}

	/**
	 * Hides both the content and the cart bar so only the message is shown.
	 */
	private void setNoDataView(String string) {
		mScrollView.setVisibility(View.GONE);
		mCartView.setVisibility(View.GONE);
		mNoDataView.setVisibility(View.VISIBLE);
		mNoDataView.setNodataTextView(string);
	}

	/**
	 * Handles the add-to-cart button, the quantity plus and minus buttons, and the two cart-bar
	 * targets.
	 */
	@Override
	public void onClick(View view) {
		int id = Integer.valueOf(view.getId());
		switch (id) {
		// Types 1 and 2 insert a new row with count 1 or add one to the stored row. Other types
		// first require a choice for every property, then insert the matching SKU with count 1.
		case R.id.button_add_to_carts:// 默认按钮逻辑，加购物车
		{
			AppUtil.recordEvent("300_m_b_productdetailbuy");
			// 无属性类型的
			if (mGoods.getGoodsType() == 1 || mGoods.getGoodsType() == 2) {
				// mLocalGoods was built in initData, so for these types it is never null here.
				if (!LocalGoodsDaoHelper.getInstance(this).ifHasLocalGoods(mLocalGoods)) {
					mLocalGoods.setCount(1);
					LocalGoodsDaoHelper.getInstance(this).insert(mLocalGoods);
				} else {
					LocalGoods localGoodsInCart = LocalGoodsDaoHelper.getInstance(this).getLocalGoodsInCart(mLocalGoods);
					// Example: with a maximum of 5 and 5 already in the cart, the toast shows and
					// nothing changes.
					if (localGoodsInCart.getCount() >= mGoods.getMaxNum()) {
						ToastUtil.getInstance(this).setText(R.string.text_up_max_num);
						return;
					}
					localGoodsInCart.setCount(localGoodsInCart.getCount() + 1);
					LocalGoodsDaoHelper.getInstance(this).update(localGoodsInCart);
					mLocalGoods = localGoodsInCart;
				}
			} else {
				// 有属性类型，判定是否选择完成了所有属性，并获取SKU
				if (!checkIfSelectAll(mSelectPropertyValueHashMap)) {
					// 信息说明没选完需要选择,不做刷新处理的意思
					ToastUtil.getInstance(this).setText(R.string.text_please_select_sku);
					return;
				}
				// 获取SKU
				mLocalGoods = AppUtil.getLocalGoodsByPropertyValueHashMap(mGoods, mSelectPropertyValueHashMap);
				// A complete selection can still match no SKU, which gives a null row and an error
				// toast.
				if (mLocalGoods != null) {
					mLocalGoods.setCount(1);
					LocalGoodsDaoHelper.getInstance(this).insert(mLocalGoods);
				} else {
					ToastUtil.getInstance(this).setText(R.string.text_no_sku);
					return;
				}
			}
			// 最后改变button状态，不然影响逻辑
			mAddToCartButton.setVisibility(View.GONE);
			mAddOrSubLayout.setVisibility(View.VISIBLE);
			// For type 3 goods this shows 1; for types 1 and 2 it shows the count just saved.
			mNumTextView.setText(String.valueOf(mLocalGoods.getCount()));
			break;
		}
		// mTotalCount is the whole cart's count from the last totals refresh, so paying is
		// possible even when this goods is not in the cart.
		case R.id.textview_to_pay:// 前往支付界面需要判定数量是否为0
			AppUtil.recordEvent("300_m_b_productdetailshoppingcart");
			if (mTotalCount == 0) {
				ToastUtil.getInstance(this).setText(R.string.text_please_select_goods);
				return;
			}
			toCartMain();
			break;

		// The cart icon opens the cart without checking the count.
		case R.id.layout_cart_icon:
			AppUtil.recordEvent("300_m_b_productdetailchose");
			toCartMain();
			break;

		case R.id.imageview_sub: // 减按钮
			// Example: count 3 becomes 2 and is updated in the store; count 1 deletes the row and
			// brings back the add-to-cart button.
			if (mLocalGoods != null && mLocalGoods.getCount() != 0) {
				if (mLocalGoods.getCount() == DIVIDER_HEIGHT) {
					mLocalGoods.setCount(0);
					// 改变layout
					mAddOrSubLayout.setVisibility(View.GONE);
					mAddToCartButton.setVisibility(View.VISIBLE);
					// 对数据库进行操作
					LocalGoodsDaoHelper.getInstance(this).delete(mLocalGoods);
				} else {
					mLocalGoods.setCount(mLocalGoods.getCount() - DIVIDER_HEIGHT);
					mNumTextView.setText(String.valueOf(mLocalGoods.getCount()));
					LocalGoodsDaoHelper.getInstance(this).update(mLocalGoods);
				}
			}
			break;

		// Adds one up to getMaxNum; with a maximum of 10 and a count of 10 only the toast is
		// shown.
		case R.id.imageview_add: // 加按钮
			if (mLocalGoods != null) {
				if (mLocalGoods.getCount() >= mGoods.getMaxNum()) {
					ToastUtil.getInstance(this).setText(R.string.text_up_max_num);
					return;
				}
				mLocalGoods.setCount(mLocalGoods.getCount() + DIVIDER_HEIGHT);
				mNumTextView.setText(String.valueOf(mLocalGoods.getCount()));
				LocalGoodsDaoHelper.getInstance(this).update(mLocalGoods);
			}
			break;
		}
	}

	/**
	 * Opens the cart with "no_exit" set to false and a right-to-left slide.
	 */
	private void toCartMain() {
		Intent intent = new Intent(this, CartMainActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("no_exit", false);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	/**
	 * Each call starts a new thread that reads both totals from the store. Synchronizing on the
	 * activity keeps two refreshes from interleaving, and the message then updates the cart bar on
	 * the UI thread.
	 */
	@Override
	public void notifyDataSetChanged() {
		new Thread() {
			public void run() {
				synchronized (GoodsDetailActivity.this) {
					mTotalCount = LocalGoodsDaoHelper.getInstance(GoodsDetailActivity.this).getTotalCount();
					mTotalPrice = LocalGoodsDaoHelper.getInstance(GoodsDetailActivity.this).getTotalAppPrice();
					if (handler != null) {
						handler.sendEmptyMessage(DEFAULT_DATA);
					}
				}
			};
		}.start();

	}

	/**
	 * True when every property of the goods has a key in the map; a goods with no properties
	 * always counts as fully selected.
	 */
	private boolean checkIfSelectAll(HashMap<Long, Long> mPropertyValueHashMap) {
		for (Property property : mGoods.getPropertyList()) {
			if (!mPropertyValueHashMap.containsKey(property.getPropertyNameId()))
				return false;
		}
		return true;
	}

	/**
	 * Paints a button for its status; a status outside the three constants leaves it unchanged.
	 */
	private void setTextViewItem(TextView textview, int status) {
		switch (status) {
		case TextViewStatus.TEXTVIEW_STATUS_DISABLE:
			setItemColorDisable(this, textview);
			break;
		case TextViewStatus.TEXTVIEW_STATUS_ENABLE:
			setItemColorEnable(this, textview);
			break;
		case TextViewStatus.TEXTVIEW_STATUS_PRESS:
			setItemColorPress(this, textview);
			break;
		}

	}

	// 通过输入的属性参数，取得textviewStatus
	private TextViewStatus getRightTextViewStatus(long clickPropertyNameId, long clickPropertyValueId) {
		// Searches the property with the given id, then that property's values, and returns the
		// first match or null.
		for (PropertyTextViewList mPropertyTextViewList : mPropertyList) {
			if (clickPropertyNameId == mPropertyTextViewList.getPropertyNameId()) {
				for (TextViewStatus textviewStatus : mPropertyTextViewList.getTextviewStatusList()) {
					if (textviewStatus.getPropertyValueId() == clickPropertyValueId) {
						return textviewStatus;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Looks up the SKU for a selection off the UI thread and applies it in onPostExecute. The
	 * caller passes a copy, so later clicks cannot change the map during the lookup.
	 */
	private class RefreshGoodsInfoTask extends AsyncTask<Void, Void, Sku> {
		private HashMap<Long, Long> propertyValueHashMap;

		public RefreshGoodsInfoTask(HashMap<Long, Long> propertyValueHashMap) {
			this.propertyValueHashMap = propertyValueHashMap;
		}

		@Override
		protected Sku doInBackground(Void... params) {
			Sku sku = AppUtil.getRightSkuByPropertyValueHashMap(mGoods, propertyValueHashMap);
			return sku;
		}

		@Override
		protected void onPostExecute(Sku result) {
			// 刷新GoodsViewInfo
			refreshSkuInfo(result, propertyValueHashMap);
		}
	}

	/**
	 * doInBackground does nothing, so all repainting happens in onPostExecute on the UI thread. In
	 * the clicked group the clicked button is painted by its new status and any other pressed one
	 * is reset to ENABLE, since only one choice per property is kept. Values in the clicked group
	 * that were not pressed keep their old status.
	 */
	@SuppressLint("UseSparseArrays")
	private class RefreshPropertyValueButtonTask extends AsyncTask<Void, Void, Void> {
		private long clickPropertyNameId;
		private long clickPropertyValueId;

		public RefreshPropertyValueButtonTask(long clickPropertyNameId, long clickPropertyValueId) {
			this.clickPropertyNameId = clickPropertyNameId;
			this.clickPropertyValueId = clickPropertyValueId;
		}

		@Override
		protected Void doInBackground(Void... params) {

			return null;

		}

		@Override
		protected void onPostExecute(Void params) {
			// 对所有属性组刷新状态
			for (PropertyTextViewList mPropertyTextViewList : mPropertyList) {
				// 如果是点击的那一组属性(同一名称的)
				if (mPropertyTextViewList.getPropertyNameId() == clickPropertyNameId) {
					for (TextViewStatus textviewStatus : mPropertyTextViewList.getTextviewStatusList()) {
						// 点击的那个按其当前状态刷新
						if (textviewStatus.getPropertyValueId() == clickPropertyValueId) {
							setTextViewItem(textviewStatus.getTextview(), textviewStatus.getStatus());
						} else {
							// 如果不是，则置为不选中了
							if (textviewStatus.getStatus() == TextViewStatus.TEXTVIEW_STATUS_PRESS) {
								textviewStatus.setStatus(TextViewStatus.TEXTVIEW_STATUS_ENABLE);
								setTextViewItem(textviewStatus.getTextview(), textviewStatus.getStatus());
							}
						}
					}
				} else {
					// Every button not pressed in another group is checked against the current
					// selection with its own value put in. Because put replaces that group's
					// choice, a value is judged as an alternative to what is picked there.
					// Example: with red chosen, size S stays enabled only if some SKU has red and
					// S.
					for (TextViewStatus textviewStatus : mPropertyTextViewList.getTextviewStatusList()) {
						// 选中的不用改状态
						if (textviewStatus.getStatus() == TextViewStatus.TEXTVIEW_STATUS_PRESS) {
							continue;
						}
						HashMap<Long, Long> tempPropertyValueHashMap = new HashMap<Long, Long>();
						tempPropertyValueHashMap = (HashMap<Long, Long>) mSelectPropertyValueHashMap.clone();
						tempPropertyValueHashMap.put(textviewStatus.getPropertyNameId(), textviewStatus.getPropertyValueId());
						if (AppUtil.checkIfHasSkuByPropertyValueHashMap(mGoods, tempPropertyValueHashMap)) {
							// 不是已选定的，如果能找到有效的SKU则可用
							textviewStatus.setStatus(TextViewStatus.TEXTVIEW_STATUS_ENABLE);
						} else {
							// 找不到有效的sku，说明这个属性值不能再选择了
							textviewStatus.setStatus(TextViewStatus.TEXTVIEW_STATUS_DISABLE);
						}
						setTextViewItem(textviewStatus.getTextview(), textviewStatus.getStatus());
					}
				}
			}
		}
	}

	// 用来判定属性值是否可选择
	@SuppressLint("UseSparseArrays")
	private class RefreshAllTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Runs once after the grid is built and tests each value on its own: a value that is in no
		 * SKU is disabled. This pass only disables and never re-enables.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void params) {
			// 判定不能选
			for (PropertyTextViewList mPropertyTextViewList : mPropertyList) {
				for (TextViewStatus textviewStatus : mPropertyTextViewList.getTextviewStatusList()) {
					HashMap<Long, Long> tempPropertyValueHashMap = new HashMap<Long, Long>();
					tempPropertyValueHashMap.put(textviewStatus.getPropertyNameId(), textviewStatus.getPropertyValueId());
					if (!AppUtil.checkIfHasSkuByPropertyValueHashMap(mGoods, tempPropertyValueHashMap)) {
						textviewStatus.setStatus(TextViewStatus.TEXTVIEW_STATUS_DISABLE);
						// 变色
						setTextViewItem(textviewStatus.getTextview(), textviewStatus.getStatus());
					}
				}
			}
		}
	}

	/**
	 * Groups the button statuses of one property under its name id; addContainer fills one per
	 * property.
	 */
	public class PropertyTextViewList {

		private long propertyNameId;
		private List<TextViewStatus> textviewStatusList;

		public long getPropertyNameId() {
			return propertyNameId;
		}

		public void setPropertyNameId(long propertyNameId) {
			this.propertyNameId = propertyNameId;
		}

		public List<TextViewStatus> getTextviewStatusList() {
			return textviewStatusList;
		}

		public void setTextviewStatusList(List<TextViewStatus> textviewStatusList) {
			this.textviewStatusList = textviewStatusList;
		}

	}

	/**
	 * Bound to one value button. An ENABLE click presses it, records the choice, starts the SKU
	 * lookup once all properties are chosen, and refreshes the other buttons. A PRESS click
	 * releases it, drops the choice, shows the add-to-cart button and restores the goods images,
	 * title and price range. DISABLE clicks do nothing.
	 */
	public class TextViewOnClickListener implements OnClickListener {
		private long propertyNameId;
		private long propertyValueId;

		private TextViewOnClickListener(long propertyNameId, long propertyValueId) {
			this.propertyNameId = propertyNameId;
			this.propertyValueId = propertyValueId;
		}

		@Override
		public void onClick(View view) {

			TextViewStatus textviewStatus = getRightTextViewStatus(propertyNameId, propertyValueId);
			// 如果是可以点击的
			if (textviewStatus.getStatus() == TextViewStatus.TEXTVIEW_STATUS_ENABLE) {
				// 状态置为点中
				textviewStatus.setStatus(TextViewStatus.TEXTVIEW_STATUS_PRESS);
				// 之前的HashMap中记录
				mSelectPropertyValueHashMap.put(propertyNameId, propertyValueId);
				// 判定是否全数
				if (checkIfSelectAll(mSelectPropertyValueHashMap)) {
					// 执行刷新GoodsInfo线程
					refreshGoodsInfoTask = new RefreshGoodsInfoTask(new HashMap<Long, Long>(mSelectPropertyValueHashMap));
					refreshGoodsInfoTask.execute();
				}
				// 执行刷新PropertyValueButtonTask线程,只要改了执行
				refreshPropertyValueButtonTask = new RefreshPropertyValueButtonTask(propertyNameId, propertyValueId);
				refreshPropertyValueButtonTask.execute();
				// 如果是点击得到释放
			} else if (textviewStatus.getStatus() == TextViewStatus.TEXTVIEW_STATUS_PRESS) {
				// 把状态置为可用
				textviewStatus.setStatus(TextViewStatus.TEXTVIEW_STATUS_ENABLE);
				// 将释放选项刨除所用HashMap
				mSelectPropertyValueHashMap.remove(propertyNameId);
				// After a release the selection is incomplete, so the add-to-cart button is shown
				// and asks for a full selection when tapped.
				mToSupplyImgView.setVisibility(View.GONE);
				mAddOrSubLayout.setVisibility(View.GONE);
				mAddToCartButton.setVisibility(View.VISIBLE);
				// 执行刷新RefreshPropertyValueButtonTask线程
				refreshPropertyValueButtonTask = new RefreshPropertyValueButtonTask(propertyNameId, propertyValueId);
				refreshPropertyValueButtonTask.execute();
				setGoodsInfoOk();
				setPriceRangeOk();
			}
		}
	}

	// 记录View状态的实体
	public class TextViewStatus {
		/**
		 * DISABLE means no SKU fits with the current choices, ENABLE means it can be chosen, and
		 * PRESS means it is the chosen value of its property.
		 */
		public static final int TEXTVIEW_STATUS_DISABLE = -1;
		public static final int TEXTVIEW_STATUS_ENABLE = 0;
		public static final int TEXTVIEW_STATUS_PRESS = 1;

		private long propertyNameId;
		private long propertyValueId;
		private TextView textview;
		private int status;

		public TextViewStatus(long propertyNameId, long propertyValueId, TextView textview, int status) {
			this.propertyNameId = propertyNameId;
			this.propertyValueId = propertyValueId;
			this.textview = textview;
			this.status = status;
		}

		public long getPropertyValueId() {
			return propertyValueId;
		}

		public void setPropertyValueId(long propertyValueId) {
			this.propertyValueId = propertyValueId;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public TextView getTextview() {
			return textview;
		}

		public void setTextview(TextView textview) {
			this.textview = textview;
		}

		public long getPropertyNameId() {
			return propertyNameId;
		}

		public void setPropertyNameId(long propertyNameId) {
			this.propertyNameId = propertyNameId;
		}

	}

	// 接收幻灯操作
	private class MyBannerListener implements BannerListener {

		/**
		 * Loads each slide through Universal Image Loader with the options built in initData,
		 * which runs before any slideshow is filled. Banner clicks are ignored.
		 */
		@Override
		public void showBanner(String imgUrl, ImageView imgView) {
			ImageLoader.getInstance().displayImage(imgUrl, imgView, imageOptions);
		}

		@Override
		public void onBannerClick(MainBanner banner, int postion, View view) {

		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.slide_out_from_left);
	}
}
