/*
 * Shows one goods item as a popup, lets the user pick one value per property, and adds the
 * matching SKU to the local cart. onCreate reads the Goods from the intent and builds the property
 * buttons with a hand-made wrapping layout in addContainer and createItem. RefreshAllTask then
 * greys out values that no SKU has. Each tap goes through TextViewOnClickListener, which updates
 * mSelectPropertyValueHashMap and the per-button TextViewStatus records.
 * RefreshPropertyValueButtonTask then recolours the buttons and, once every property has a value,
 * RefreshGoodsInfoTask loads the SKU and its cart row. The add, subtract and add-to-cart controls
 * write the shared mLocalGoods through LocalGoodsDaoHelper, and the cart totals are reloaded on a
 * worker thread each time the DAO listener reports a change.
 */
package com.zenbetec.express.activity.cart;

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
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.bean.Goods;
import com.zenbetec.express.bean.Property;
import com.zenbetec.express.bean.PropertyValue;
import com.zenbetec.express.bean.Sku;
import com.zenbetec.express.db.LocalGoods;
import com.zenbetec.express.db.helper.GoodsDaoListener;
import com.zenbetec.express.db.helper.LocalGoodsDaoHelper;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.ToastUtil;
import com.zenbetec.express.widget.CartView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements GoodsDaoListener so the cart bar can be reloaded when local cart data changes. The
 * listener is registered in onCreate and removed in onDestroy.
 */
public class CartDetailActivity extends BaseActivity implements View.OnClickListener,
		GoodsDaoListener{
	
	/**
	 * Intent extra key for the Serializable Goods. When it is missing, getGoods finishes the
	 * activity and onCreate returns early.
	 */
	public static final String GOODS_DETAIL = "goods_window_detail";
		
	/**
	 * Used as the message code for both handlers, as the zero size and mode of the measure specs,
	 * and as the absent enter animation in onBackPressed.
	 */
	private static final int DEFAULT_DATA = 0; 
	private static final String SECTION_COLOR = "#444444";
	private static final int SECTION_MARGIN_BOTTOM = 12;
	private static final int SECTION_TEXTVIEW_SIZE = 16;
	
	
	/**
	 * Added to each button's measured width in getItemWidth, and also to its measured height in
	 * getItemHeight, when the wrapping layout works out how much space a button takes.
	 */
	private static final int ITEM_MARGIN_LEFT = 10;	
	private static final int ITEM_MARGIN_RIGHT = 10;
	/**
	 * Applied in addItem before measuring, so short values still report at least this width to the
	 * wrap check in createItem.
	 */
	private static final int ITEM_MIN_WIDTH = 250; 
	private static final int ITEM_PADDING_LEFT = 30; 	
	private static final int ITEM_PADDING_RIGHT = 30; 
	private static final int ITEM_PADDING_TOP = 10;
	private static final int ITEM_PADDING_BOTTOM = 10;
	private static final int FIRST_POSITION = 0;
	/**
	 * Subtracted from the screen width to give the row width available to value buttons.
	 */
	private static final int CONTAINER_PADDING = 60;
	private static final String ITEM_PRESSED_COLOR = "#ffffff";
	
	/**
	 * Top and bottom margin of the divider placed between two properties' button blocks.
	 */
	private static final int DIVIDER_MARGIN = 30;
	private static final int DIVIDER_HEIGHT = 1;
	/* about imageload */
	private DisplayImageOptions imageOptions;
	
	/* about properties */
	private HashMap<Long, Long> mSelectPropertyValueHashMap;
	/**
	 * Holds one entry per property, in the order addContainer built them, each with the status
	 * records of that property's buttons. The click listener and the refresh tasks find buttons
	 * only through this list.
	 */
	private List<PropertyTextViewList> mPropertyList;
	
	/* about localgoods */
	public LocalGoods mLocalGoods;
	
	/**
	 * Layout cursor shared by addContainer and createItem. mLeft and mTop are the margins for the
	 * next button, and mSurplus is the width left in the current row. addContainer resets all
	 * three for each property.
	 */
	private int mTop;
	private int mLeft;
	private int mSurplus;
	
	/* about total count */
	private int mTotalCount;
	
	/* about total price */
	private long mTotalPrice;
	
	/* about goods */
	private Goods mGoods;
	 
	/* about animation */
    private View mTransContainer;
    /**
     * Root layout whose background the first handler darkens shortly after creation.
     */
    private LinearLayout parent;
	
	/* about view */
	private ImageView mSkuImageView;
	private ImageView mAddImgView;
	private ImageView mCloseImgView;
	private ImageView mToSupplyImgView;
	private ImageView mSubImgView;
	private Button mAddToCartButton;
	private RelativeLayout mAddOrSubLayout;
	private TextView mSkuNewPriceTextView;
	private TextView mSkuOldPriceTextView;
	private TextView mSendTypeTextView;
	private TextView mNumTextView;
	private LinearLayout mPropContainer;
	private CartView mCartView;
	
	/* about thread */
	private RefreshAllTask refreshAllTask;
	private RefreshGoodsInfoTask refreshGoodsInfoTask;
	private RefreshPropertyValueButtonTask refreshPropertyValueButtonTask;
	
	/* about handler */
	private Handler handler = new Handler(){
    	// Darkens the root layout to the half-transparent colour. onCreate schedules this, and
    	// onStop removes a message that is still pending.
    	public void handleMessage(android.os.Message msg) {
    		switch (msg.what) {
			case DEFAULT_DATA:
				parent.setBackgroundResource(R.color.half_transparent_color);
				break;

			default:
				break;
			}
    	};
    };
    
	/**
	 * Runs on the main thread and pushes the totals read by refreshCartView into the cart bar,
	 * because the worker thread must not touch views itself.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg) 
		{
			switch (msg.what) 
			{
			case DEFAULT_DATA:
				mCartView.setVisibility(View.VISIBLE);
				mCartView.setPriceText(mTotalCount, AppUtil.getPrice(mTotalPrice));
				mCartView.setCount(mTotalCount);
				break;
			default:
				break;
			}
		};
	};
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart_detail);
		
		/* get goods from intent */
		getGoods();
		// getGoods has already called finish when the extra is missing. Returning here keeps
		// initViews and the listener setup from using a null mGoods.
		if(mGoods == null){
			return;
		}
		
		initViews();
		
		/* set db listener */
		LocalGoodsDaoHelper.getInstance(CartDetailActivity.this).addListener(this);
		
		setListener();
		
		// The posted runnable runs after onCreate returns, and the background change then waits a
		// further 400 ms.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				handler.sendEmptyMessageDelayed(DEFAULT_DATA, 400);
			}
		});
	}
	
	/**
	 * get goods from intent, if goods is null, finish
	 */
	private void getGoods() {
		mGoods = (Goods) getIntent().getSerializableExtra(GOODS_DETAIL);
		if(mGoods == null){
			ToastUtil.getInstance(this).setText(getString(R.string.activity_wrong));
			finish();
		}
	}

	
	/**
	 * Binds views and builds the image options. It fills image, price and send type from
	 * goods-level values, and builds property buttons when there are any. It then starts
	 * RefreshAllTask and the cart total reload. RefreshAllTask must start after addContainer
	 * because it walks mPropertyList.
	 */
	private void initViews(){
		parent  =  (LinearLayout)findViewById(R.id.parent);
		mTransContainer = findViewById(R.id.translucent_view);
		mSkuImageView = (ImageView) findViewById(R.id.window_goods_icon);
		mAddOrSubLayout = (RelativeLayout) findViewById(R.id.layout_add_or_sub);
		mCloseImgView = (ImageView) findViewById(R.id.window_goods_close);
		mAddImgView = (ImageView) findViewById(R.id.imageview_add);
		mAddToCartButton = (Button) findViewById(R.id.button_add_to_carts);
		mSubImgView = (ImageView) findViewById(R.id.imageview_sub);
		mToSupplyImgView = (ImageView) findViewById(R.id.iv_to_supply);
		mSkuNewPriceTextView = (TextView) findViewById(R.id.window_goods_new_price);
		mSkuOldPriceTextView = (TextView) findViewById(R.id.window_goods_old_price);
		mSendTypeTextView = (TextView) findViewById(R.id.tv_send_type);
		mNumTextView = (TextView) findViewById(R.id.textview_num);
		mPropContainer = (LinearLayout) findViewById(R.id.window_property_container);
		mCartView = (CartView) findViewById(R.id.layout_cart);
		mPropertyList = new ArrayList<PropertyTextViewList>();
		imageOptions = new DisplayImageOptions.Builder()
		.resetViewBeforeLoading(true).cacheOnDisk(true)
		.cacheInMemory(true).cacheOnDisc(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.considerExifParams(true)
		.displayer(new SimpleBitmapDisplayer())
		.build();
		
		
		List<Property> properties = mGoods.getPropertyList();
		setGoodsInfoOk();
		// With no properties, addContainer is skipped, so mSelectPropertyValueHashMap stays null
		// and mPropertyList stays empty. checkIfSelectAll then returns true without reading the
		// map.
		if(properties != null && properties.size() != 0){
			addContainer(this, properties);
		}
		
		refreshAllTask = new RefreshAllTask();
		refreshAllTask.execute();
		
		refreshCartView();
	}
	
	/**
	 * Shows the goods-level view used before a full selection and after a value is released. It
	 * loads the image when the URL passes checkUrl, and hides the old price in both branches. When
	 * min and max app prices differ it shows a range, e.g. 500 and 800 give getPrice(500) + "-" +
	 * getPrice(800); otherwise AppUtil formats the single price.
	 */
	private void setGoodsInfoOk() {
		if(AppUtil.checkUrl(mGoods.getImageUrl())){
			/* load image by image loader */
			ImageLoader.getInstance().displayImage(mGoods.getImageUrl(), mSkuImageView, imageOptions);
		}
		if(mGoods.getMinAppPrice() != mGoods.getMaxAppPrice()){
			mSkuNewPriceTextView.setText(AppUtil.getPrice(mGoods.getMinAppPrice()) + "-" + AppUtil.getPrice(mGoods.getMaxAppPrice()));
			mSkuOldPriceTextView.setVisibility(View.GONE);
		}else{
			/* set textview content according to status */
			AppUtil.setRightTextViewByPrice(CartDetailActivity.this, mSkuNewPriceTextView, mGoods.getMinAppPrice());
			mSkuOldPriceTextView.setVisibility(View.GONE);
		}
		AppUtil.setRightSendTypeMarkByDistributeType(mGoods, mSendTypeTextView);
	}
	
	/**
	 * Reads the cart totals from the database off the main thread, then lets mHandler show them.
	 * The activity lock keeps two reloads from interleaving their writes to mTotalCount and
	 * mTotalPrice. Called from initViews and from notifyDataSetChanged.
	 */
	private void refreshCartView() {
		new Thread(){
			public void run() {
				synchronized (CartDetailActivity.this) {
					mTotalCount = LocalGoodsDaoHelper.getInstance(CartDetailActivity.this).getTotalCount();
					mTotalPrice = LocalGoodsDaoHelper.getInstance(CartDetailActivity.this).getTotalAppPrice();
					mHandler.sendEmptyMessage(DEFAULT_DATA);
				}
			};
		}.start();
	};

	/**
	 * All these clicks go to this activity's onClick, which dispatches on view id. Value buttons
	 * get their own TextViewOnClickListener in createItem instead.
	 */
	private void setListener(){
		mCloseImgView.setOnClickListener(this);
		mAddImgView.setOnClickListener(this);
		mAddToCartButton.setOnClickListener(this);
		mSubImgView.setOnClickListener(this);
		mCartView.getmCartIconLayout().setOnClickListener(this);
		mCartView.getmToPayTextView().setOnClickListener(this);
		mTransContainer.setOnClickListener(this);
	}
	
	/**
	 * add property container, include section and item
	 * @param context
	 * @param properties
	 */
	private void addContainer(Activity context, List<Property> properties){
		PropertyTextViewList propertyTextViewList;
		// For each property it adds a title, a RelativeLayout of value buttons and, between
		// properties, a divider, and records one PropertyTextViewList.
		mPropContainer.setVisibility(View.VISIBLE);
		// The selection map maps property name id to chosen value id. It is created only here, so
		// it exists only when the goods has properties.
		mSelectPropertyValueHashMap = new HashMap<Long, Long>();
		for(int section_pos = 0; section_pos < properties.size(); section_pos++){
			Property property = properties.get(section_pos);
			propertyTextViewList = new PropertyTextViewList();
			propertyTextViewList.setPropertyNameId(property.getPropertyNameId());
			List<TextViewStatus> textViewStatusList = new ArrayList<CartDetailActivity.TextViewStatus>();
			/* Section */
			createSection(context, property);
			/* Item */
			List<PropertyValue> propertyValues = property.getPropertyValues();
			RelativeLayout itemContainer =  addRelativeLayout(context);
			// Each property starts a new block, so the cursor goes back to a full row at the top
			// left.
			mSurplus = getDisplayWidth(context);
			mLeft = 0;
			mTop = 0;
			// Holds this property's buttons in creation order, so createItem can fetch the
			// previous button by index itemPos - 1.
			List<TextView> items = new ArrayList<TextView>();
			for(int item_pos = 0; item_pos < propertyValues.size(); item_pos++){
				textViewStatusList.add(createItem(context, property, itemContainer, items, section_pos, item_pos));
			}
			
			mPropContainer.addView(itemContainer);
			propertyTextViewList.setTextviewStatusList(textViewStatusList);
			mPropertyList.add(propertyTextViewList);
			// A divider goes between properties, so none follows the last one.
			if(section_pos != properties.size() - 1){
				createDivider(context);
			}
			
		}
	}

	private void createSection(Activity context, Property property) {
		TextView section = new TextView(context);
		section.setText(property.getPropertyName());
		// The section's view id is the property name id narrowed to int.
		section.setId((int) property.getPropertyNameId());
		addSection(context, section);
		mPropContainer.addView(section);
	}
	
	/**
	 * Places one value button by the row-wrapping rule: a button narrower than mSurplus goes right
	 * of the previous one, otherwise it starts a new row one button height lower at left 0.
	 * Example with a 1080 px screen (1020 px row) and 300 px buttons: positions 0, 1 and 2 go at
	 * left 0, 300 and 600, leaving 120 px. Position 3 then wraps to left 0 on the next row,
	 * leaving 720 px.
	 */
	@SuppressLint("NewApi")
	private TextViewStatus createItem(Activity context, Property property, RelativeLayout itemContainer,
			List<TextView> items, int sectionPos, int itemPos){
		PropertyValue propertyValue = property.getPropertyValues().get(itemPos);
		TextView item = new TextView(context);
		item.setText(propertyValue.getPropertyValue());
		addItem(context, item);
		// Measured after addItem, so padding and the minimum width are already counted.
		int width = getItemWidth(item);
		int height = getItemHeight(item);
		items.add(item);
		if(width < mSurplus){
			// Moves right by the previous button's width. The first button of a property stays at
			// left 0.
			if(itemPos > FIRST_POSITION){
				mLeft += getItemWidth(items.get(itemPos - 1));
			}
			mSurplus -= width;
		}else{
			mSurplus = getDisplayWidth(context);
			mSurplus -= width;
			mTop += height;
			mLeft = 0;
		}
		// Buttons are placed only by top and left margins, so each is anchored to the top-left
		// corner of its container.
		addItemDirection(context, item, mLeft, mTop);
		item.setOnClickListener(new TextViewOnClickListener(property.getPropertyNameId(), propertyValue.getPropertyValueId()));
		itemContainer.addView(item);
		// Every button starts enabled; RefreshAllTask later disables values that have no SKU.
		TextViewStatus textviewStatus =  new TextViewStatus(property.getPropertyNameId(), propertyValue.getPropertyValueId(), 
				item, TextViewStatus.TEXTVIEW_STATUS_ENABLE);
		return textviewStatus;
	}
	
	private RelativeLayout addRelativeLayout(Context context){
		RelativeLayout layout = new RelativeLayout(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);
		return layout;
	}
	
	private void addSection(Context context, TextView section){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, SECTION_MARGIN_BOTTOM);
		section.setLayoutParams(params);
		section.setSingleLine();	
		section.setGravity(Gravity.CENTER);
		section.setTextColor(Color.parseColor(SECTION_COLOR));
		section.setTextSize(SECTION_TEXTVIEW_SIZE);
	}
	
	/**
	 * Styles a value button as single-line, centred and padded, with the enabled colours.
	 */
	private void addItem(Context context, TextView item){
		item.setSingleLine();	
		item.setMinWidth(ITEM_MIN_WIDTH);
		item.setGravity(Gravity.CENTER);
		item.setPadding(ITEM_PADDING_LEFT, ITEM_PADDING_TOP,
				ITEM_PADDING_RIGHT, ITEM_PADDING_BOTTOM);
		item.setClickable(true);
		setItemColorEnable(context, item);
	}
	
	/**
	 * Enabled look: text colour from a colour state list on the normal property background.
	 */
	private void setItemColorEnable(Context context, TextView item){
		ColorStateList colorStateList = context.getResources().getColorStateList(R.color.property_text_color);
		item.setTextColor(colorStateList);
		item.setBackgroundResource(R.drawable.btn_bg_property);
	}
	
	/**
	 * Pressed look: white text on the clicked background.
	 */
	private void setItemColorPress(Context context, TextView item){
		item.setTextColor(Color.parseColor(ITEM_PRESSED_COLOR));
		item.setBackgroundResource(R.drawable.btn_bg_property_click);
	}
	
	/**
	 * Disabled look: plain black text on the disabled background.
	 */
	private void setItemColorDisable(Context context, TextView item){
		item.setTextColor(context.getResources().getColor(R.color.common_black_normal_color));
		item.setBackgroundResource(R.drawable.btn_bg_property_disable);
	}
	
	private void addItemDirection(Context context, TextView item, int left, int top){
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(left, top, 0, 0);
		item.setLayoutParams(params);
	}
	
	@SuppressLint("NewApi")
	private void createDivider(Context context){
		TextView divider = new TextView(context);
		divider.setBackgroundResource(R.color.divider_color);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params.setMargins(0, DIVIDER_MARGIN, 0, DIVIDER_MARGIN);
		divider.setGravity(Gravity.CENTER);
		divider.setLayoutParams(params);
		divider.setHeight(DIVIDER_HEIGHT);
		// Draws a line of divider_color between two properties, with DIVIDER_MARGIN above and
		// below it.
		mPropContainer.addView(divider);
	}
	
	/**
	 * Usable row width is the screen width in pixels minus CONTAINER_PADDING, e.g. 1080 - 60 =
	 * 1020.
	 */
	private int getDisplayWidth(Activity context){
		DisplayMetrics metric = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.widthPixels - CONTAINER_PADDING;
	}
	
	/**
	 * Measures with a zero size and mode, which MeasureSpec treats as UNSPECIFIED, so the view
	 * reports its natural width. The two margin constants are then added.
	 */
	private int getItemWidth(View item){
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(DEFAULT_DATA, DEFAULT_DATA);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(DEFAULT_DATA, DEFAULT_DATA);
		item.measure(widthMeasureSpec, heightMeasureSpec);
		return item.getMeasuredWidth() + ITEM_MARGIN_LEFT + ITEM_MARGIN_RIGHT;
	}
	
	/**
	 * Same unconstrained measure for height. createItem adds the result to mTop when a row wraps.
	 */
	private int getItemHeight(View item){
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(DEFAULT_DATA, DEFAULT_DATA);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(DEFAULT_DATA, DEFAULT_DATA);
		item.measure(widthMeasureSpec, heightMeasureSpec);
		return item.getMeasuredHeight() + ITEM_MARGIN_LEFT + ITEM_MARGIN_RIGHT;
	}
	
	/**
	 * particular structure about properties
	 */
	public class PropertyTextViewList{
		/**
		 * Equals Property.getPropertyNameId. The listener and the tasks compare this id to find a
		 * property's group.
		 */
		private long propertyNameId;
		/**
		 * Status records in the order the buttons were created.
		 */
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
	 * record textview status, in order processing conflict
	 */
	public class TextViewStatus{
		/**
		 * The three states of a value button. setTextViewItem maps each to colours, and the click
		 * listener reacts only to ENABLE and PRESS.
		 */
		public static final int TEXTVIEW_STATUS_ENABLE = 0;
		public static final int TEXTVIEW_STATUS_PRESS = 1;
		public static final int TEXTVIEW_STATUS_DISABLE = -1;
		private long propertyNameId;
		private long propertyValueId;
		private TextView textview;
		/**
		 * Current state. The listener and the refresh tasks change it first, then call
		 * setTextViewItem to redraw the button.
		 */
		private int status;
		public TextViewStatus(long propertyNameId, long propertyValueId, TextView textview, 
				int status){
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
	
	/**
	 * check whether every property of the goods has a selected value
	 * 
	 * @param propertyValueHashMap
	 * @return
	 */
	private boolean checkIfSelectAll(HashMap<Long, Long> propertyValueHashMap){
		// No property list means nothing to choose, so the selection counts as complete. An empty
		// list also returns true because the loop does not run.
		if(mGoods.getPropertyList() == null){
			return true;
		}
		for(Property property : mGoods.getPropertyList()){
			// Only keys are checked. Since a later pick in a group replaces the earlier one, the
			// map holds at most one value per property.
			if(!propertyValueHashMap.containsKey(property.getPropertyNameId())){
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Linear search over groups and then values, returning null when no record has both ids.
	 * Listeners are built in createItem with the same ids as their records.
	 */
	private TextViewStatus getRightTextViewStatus(long clickPropertyNameId, long clickPropertyValueId){
		for(PropertyTextViewList propertyTextViewList : mPropertyList){
			if(clickPropertyNameId == propertyTextViewList.getPropertyNameId()){
				for(TextViewStatus textviewStatus : propertyTextViewList.getTextviewStatusList()){
					if(textviewStatus.getPropertyValueId() == clickPropertyValueId){
						return textviewStatus;
					}
				}
			}
		}		
		return null;
	}
	
	/**
	 * set textview status by status code
	 * 
	 * @param textview
	 * @param status
	 */
	private void setTextViewItem(TextView textview, int status){
		switch (status) {
		case TextViewStatus.TEXTVIEW_STATUS_DISABLE:
			setItemColorDisable(CartDetailActivity.this, textview);
			break;
		case TextViewStatus.TEXTVIEW_STATUS_ENABLE:
			setItemColorEnable(CartDetailActivity.this, textview);
			break;
		case TextViewStatus.TEXTVIEW_STATUS_PRESS:
			setItemColorPress(CartDetailActivity.this, textview);
			break;
		// Unknown codes leave the button as it is.
		default:
			break;
		}
	}
	
	/**
	 * Applies the chosen SKU: image, price, struck-through origin price and send-type badge. It
	 * then picks which purchase control to show from the cart row for this selection. A null sku
	 * leaves the screen unchanged.
	 */
	private void refreshSkuInfo(Sku sku, HashMap<Long, Long> propertyValueHashMap) {
		if(sku != null){
			String imageUrl;
			/* image url can't empty */
			if(AppUtil.checkUrl(sku.getImageUrl())){
				imageUrl = sku.getImageUrl();
			}else{
				imageUrl = mGoods.getImageUrl();
			}
			
			if(AppUtil.checkUrl(imageUrl)){
				/* load image by image loader */
				ImageLoader.getInstance().displayImage(imageUrl, mSkuImageView, imageOptions);
			}
			
			/* set textview content according to status */
			AppUtil.setRightTextViewByPrice(CartDetailActivity.this, mSkuNewPriceTextView, sku.getAppPrice());
			
			// Sets the paint flags outright, replacing any others, to strike through the origin
			// price with anti-aliasing.
			mSkuOldPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
			mSkuOldPriceTextView.setText(AppUtil.getPrice(sku.getOriginPrice()));
			mSkuOldPriceTextView.setVisibility(View.VISIBLE);
			
			mSendTypeTextView.setText(sku.getDistributeTypeDesc());
			mSendTypeTextView.setVisibility(View.VISIBLE);
			// Distribute type 1 uses the send_type_bg_today background and 0 the tomorrow one; any
			// other value hides the badge.
			if(sku.getDistributeType() == 1){
				mSendTypeTextView.setBackgroundResource(R.drawable.send_type_bg_today);
			}else if(sku.getDistributeType() == 0){
				mSendTypeTextView.setBackgroundResource(R.drawable.send_type_bg_tomorrow);
			}else{
				mSendTypeTextView.setVisibility(View.GONE);
			}
			
			
			/* get local goods by sku */
			LocalGoods localGoods = LocalGoodsDaoHelper.getInstance(CartDetailActivity.this).
					getLocalGoodsWithPropertyValueList(mGoods, propertyValueHashMap);
			// mLocalGoods is replaced here, so the add and subtract buttons act on this
			// selection's cart row, or on nothing when the lookup returns null.
			mLocalGoods = localGoods;
			// A row with count 0 shows the add-to-cart button, and a row with a count shows the
			// stepper with that count. With no row, zero stock shows mToSupplyImgView and any
			// other stock shows the add-to-cart button.
			if(localGoods != null){
				if(localGoods.getCount() == 0){
					mToSupplyImgView.setVisibility(View.GONE);
					mAddOrSubLayout.setVisibility(View.GONE);
					mAddToCartButton.setVisibility(View.VISIBLE);
				}else{
					mToSupplyImgView.setVisibility(View.GONE);
					mAddToCartButton.setVisibility(View.GONE);
					mAddOrSubLayout.setVisibility(View.VISIBLE);
					mNumTextView.setText(String.valueOf(localGoods.getCount()));
				}
			}else{
				if(sku.getStock() == 0){
					mToSupplyImgView.setVisibility(View.VISIBLE);
					mAddOrSubLayout.setVisibility(View.GONE);
					mAddToCartButton.setVisibility(View.GONE);
				}else{
					mToSupplyImgView.setVisibility(View.GONE);
					mAddOrSubLayout.setVisibility(View.GONE);
					mAddToCartButton.setVisibility(View.VISIBLE);
				}
			}			
		}
	}
	
	/**
	 * Cancels the tasks and drops queued handler messages so no callback redraws views after the
	 * activity stops. cancel(true) stops onPostExecute from running for a task that has not
	 * finished.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if(refreshPropertyValueButtonTask != null){
			refreshPropertyValueButtonTask.cancel(true);
		}
		if(refreshAllTask != null){
			refreshAllTask.cancel(true);
		}
		if(refreshGoodsInfoTask != null){
			refreshGoodsInfoTask.cancel(true);
		}
		if(mHandler != null){
			mHandler.removeMessages(DEFAULT_DATA);
		}
		if(handler != null){
			handler.removeMessages(DEFAULT_DATA);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the addListener call in onCreate.
		LocalGoodsDaoHelper.getInstance(this).removeListener(this);
	}
	
	/**
	 * according to propertyNameId and propertyValueId, process logical, refresh textview
	 */
	private class RefreshPropertyValueButtonTask extends AsyncTask<Void, Void, Void>{
		private long clickPropertyNameId;
		private long clickPropertyValueId;
		
		public RefreshPropertyValueButtonTask(long clickPropertyNameId, long clickPropertyValueId){
			this.clickPropertyNameId = clickPropertyNameId;
			this.clickPropertyValueId = clickPropertyValueId;
		}
		/**
		 * No background work; the task only defers the redraw to onPostExecute on the main thread,
		 * after the click handler has returned.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void params) {
			// In the clicked property's group, the clicked button is redrawn with the status the
			// listener just set, and any other pressed button is reset to enabled, so each group
			// shows one pressed value. In every other group, each button that is not pressed is
			// re-tested against the current selection plus its own value. Example: with colour red
			// selected, size M is disabled when no red SKU has size M.
			for(PropertyTextViewList propertyTextViewList : mPropertyList){
				if(propertyTextViewList.getPropertyNameId() == clickPropertyNameId){
					for(TextViewStatus textviewStatus : propertyTextViewList.getTextviewStatusList()){
						if(textviewStatus.getPropertyValueId() == clickPropertyValueId){
							setTextViewItem(textviewStatus.getTextview(), textviewStatus.getStatus());
						}else if(textviewStatus.getStatus() == TextViewStatus.TEXTVIEW_STATUS_PRESS){
							textviewStatus.setStatus(TextViewStatus.TEXTVIEW_STATUS_ENABLE);
							setTextViewItem(textviewStatus.getTextview(), textviewStatus.getStatus());
						}
					}
				}else{
					for(TextViewStatus textviewStatus : propertyTextViewList.getTextviewStatusList()){
						if(textviewStatus.getStatus() != TextViewStatus.TEXTVIEW_STATUS_PRESS){
							HashMap<Long, Long> tempPropertyValueHashMap = new HashMap<Long, Long>();
							// Cloning keeps the trial value out of the real selection. Putting it
							// replaces whatever value that group already has in the copy.
							tempPropertyValueHashMap = (HashMap<Long, Long>)mSelectPropertyValueHashMap.clone();
							tempPropertyValueHashMap.put(textviewStatus.getPropertyNameId(), 
									textviewStatus.getPropertyValueId());
							if(AppUtil.checkIfHasSkuByPropertyValueHashMap(mGoods, tempPropertyValueHashMap)){
								textviewStatus.setStatus(TextViewStatus.TEXTVIEW_STATUS_ENABLE);								
							}else{
								textviewStatus.setStatus(TextViewStatus.TEXTVIEW_STATUS_DISABLE);
							}
							setTextViewItem(textviewStatus.getTextview(), textviewStatus.getStatus());
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * get sku by goods and selected values, then refresh image, price,
	 * send type and cart state
	 */
	private class RefreshGoodsInfoTask extends AsyncTask<Void, Void, Sku>{
		
		/**
		 * Selection at click time, used both for the SKU match and for the cart row lookup.
		 */
		private HashMap<Long, Long> propertyValueHashMap;
		
		public RefreshGoodsInfoTask(HashMap<Long, Long> propertyValueHashMap){
			this.propertyValueHashMap = propertyValueHashMap;
		}
		
		@Override
		protected Sku doInBackground(Void... params) {
			// Runs the SKU match off the main thread. refreshSkuInfo applies the result on the
			// main thread and does nothing when no SKU matched.
			Sku sku = AppUtil.getRightSkuByPropertyValueHashMap(mGoods, propertyValueHashMap);
			return sku;
		}

		@Override
		protected void onPostExecute(Sku result) {
			refreshSkuInfo(result, propertyValueHashMap);
		}
		
	}
	
	/**
	 * disable every property value that has no sku
	 */
	private class RefreshAllTask extends AsyncTask<Void, Void, Void>{

		/**
		 * No background work. onPostExecute tests each value alone with a one-entry map and
		 * disables values that no SKU has; matching values keep the enabled state set by
		 * createItem.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void params) {
			for(PropertyTextViewList propertyTextViewList : mPropertyList){
				for(TextViewStatus textviewStatus : propertyTextViewList.getTextviewStatusList()){
					HashMap<Long, Long> tempPropertyValueHashMap = new HashMap<Long, Long>();
					tempPropertyValueHashMap.put(textviewStatus.getPropertyNameId(), textviewStatus.getPropertyValueId());
					if(!AppUtil.checkIfHasSkuByPropertyValueHashMap(mGoods, tempPropertyValueHashMap)){
						textviewStatus.setStatus(TextViewStatus.TEXTVIEW_STATUS_DISABLE);
						setTextViewItem(textviewStatus.getTextview(), textviewStatus.getStatus());
					}
				}
			}
		}
		
	}
	
	/**
	 * textview contact list, while click textview, init RefreshPropertyValueButtonTask and 
	 * RefreshGoodsInfoTask 
	 */
	public class TextViewOnClickListener implements View.OnClickListener{
		
		/**
		 * Ids identifying this button's status record, fixed when createItem builds the button.
		 */
		private long propertyNameId;
		private long propertyValueId;
		
		private TextViewOnClickListener(long propertyNameId, long propertyValueId){
			this.propertyNameId = propertyNameId;
			this.propertyValueId = propertyValueId;
		}
		@Override
		public void onClick(View arg0) {
			TextViewStatus textviewStatus = getRightTextViewStatus(propertyNameId, propertyValueId);
			if(textviewStatus.getStatus() == TextViewStatus.TEXTVIEW_STATUS_ENABLE){
				textviewStatus.setStatus(TextViewStatus.TEXTVIEW_STATUS_PRESS);
				mSelectPropertyValueHashMap.put(propertyNameId, propertyValueId);
				if(checkIfSelectAll(mSelectPropertyValueHashMap)){
					// The task is given a copy of the selection map, which it reads again in
					// onPostExecute.
					refreshGoodsInfoTask = new RefreshGoodsInfoTask(new HashMap<Long, Long>(mSelectPropertyValueHashMap));
					refreshGoodsInfoTask.execute();
				}
				// Runs after every press so the other groups' buttons are re-tested against the
				// new selection.
				refreshPropertyValueButtonTask = new RefreshPropertyValueButtonTask(propertyNameId, propertyValueId);
				refreshPropertyValueButtonTask.execute();
			}else if(textviewStatus.getStatus() == TextViewStatus.TEXTVIEW_STATUS_PRESS){
				textviewStatus.setStatus(TextViewStatus.TEXTVIEW_STATUS_ENABLE);
				mSelectPropertyValueHashMap.remove(Long.valueOf(propertyNameId));
				mToSupplyImgView.setVisibility(View.GONE);
				mAddOrSubLayout.setVisibility(View.GONE);
				mAddToCartButton.setVisibility(View.VISIBLE);
				refreshPropertyValueButtonTask = new RefreshPropertyValueButtonTask(propertyNameId, propertyValueId);
				refreshPropertyValueButtonTask.execute();
				// Restores the goods-level price and image, since with a property unselected no
				// single SKU applies.
				setGoodsInfoOk();
			}
		}
		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Zero means no enter animation; the popup leaves by sliding out toward the top.
		overridePendingTransition(DEFAULT_DATA, R.anim.slide_out_from_top);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.translucent_view:
		case R.id.window_goods_close:
			onBackPressed();
			break;
		case R.id.button_add_to_carts:
			// Adding needs a full selection; otherwise a toast asks the user to choose.
			if(!checkIfSelectAll(mSelectPropertyValueHashMap)){
				ToastUtil.getInstance(CartDetailActivity.this).setText(R.string.text_please_select_sku);
				break;
			}
			// The stepper is shown before the lookup. A found row starts at count 1 and is
			// inserted into the local cart.
			mAddToCartButton.setVisibility(View.GONE);
			mAddOrSubLayout.setVisibility(View.VISIBLE);
			mLocalGoods = AppUtil.getLocalGoodsByPropertyValueHashMap(mGoods, mSelectPropertyValueHashMap);
			if(mLocalGoods != null){
				mLocalGoods.setCount(1);
				mNumTextView.setText(String.valueOf(mLocalGoods.getCount()));
				LocalGoodsDaoHelper.getInstance(CartDetailActivity.this).insert(mLocalGoods);
			}else{
				ToastUtil.getInstance(CartDetailActivity.this).setText(R.string.text_no_sku);
			}
			break;
			
		case R.id.textview_to_pay:
			// mTotalCount comes from the last refreshCartView; zero means the cart is empty.
			if(mTotalCount == 0){
				ToastUtil.getInstance(this).setText(R.string.text_please_select_goods);
			}else{
				toCartMain();
			}
			break;
			
		case R.id.imageview_sub:
			if(mLocalGoods != null){
				// At count 1 the row is deleted from the cart and the add-to-cart button returns.
				// Higher counts are decremented and updated in place.
				if(mLocalGoods.getCount() == 1){
					mLocalGoods.setCount(0);
					mAddOrSubLayout.setVisibility(View.GONE);
					mAddToCartButton.setVisibility(View.VISIBLE);
					LocalGoodsDaoHelper.getInstance(CartDetailActivity.this).delete(mLocalGoods);
				}else{
					mLocalGoods.setCount(mLocalGoods.getCount() - 1);
					mNumTextView.setText(String.valueOf(mLocalGoods.getCount()));
					LocalGoodsDaoHelper.getInstance(CartDetailActivity.this).update(mLocalGoods);
				}
			}
			break;
		
		case R.id.imageview_add:
			if(mLocalGoods != null){
				// Caps the count at the goods' maximum number, e.g. with a maximum of 5, a count
				// of 5 only shows a toast.
				if(mLocalGoods.getCount() >= mGoods.getMaxNum()){
					ToastUtil.getInstance(CartDetailActivity.this).setText(R.string.text_up_max_num);
					break;
				}
				mLocalGoods.setCount(mLocalGoods.getCount() + 1);
				mNumTextView.setText(String.valueOf(mLocalGoods.getCount()));
				LocalGoodsDaoHelper.getInstance(CartDetailActivity.this).update(mLocalGoods);
			}
			break;
		case R.id.layout_cart_icon:
			toCartMain();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Opens the cart screen with no_exit set to false, then finishes this popup and plays a
	 * right-to-left slide.
	 */
	private void toCartMain() {
		Intent intent = new Intent(CartDetailActivity.this, CartMainActivity.class);
		Bundle extras = new Bundle();
		extras.putBoolean("no_exit", false);
		intent.putExtras(extras);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	@Override
	public void notifyDataSetChanged() {
		refreshCartView();
	}

	/**
	 * Network callbacks required by BaseActivity. No request is made here, so they are left empty.
	 */
	@Override
	public void parseResponse(Request request) {
		
	}

	@Override
	public void processError(Request request) {
		
	}

	@Override
	public void processNetWorkError(Request request) {
		
	}
}
