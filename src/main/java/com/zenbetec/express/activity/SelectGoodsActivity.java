/*
 * Shows one product for the buyer to choose a color and size, then pays for it with a coupon
 * through WeChat Pay or Alipay. onCreate reads the coupon and sex from the intent and calls
 * refresh, which requests the goods with sex. The reply comes back through parseResponse under tag
 * 190 and fills the banner, its position dots and the color and size rows. Taps on those rows
 * store colorPosition and sizePosition. A payment listener then builds mBasePayHelper, and that
 * helper's request sends those indexes with the coupon and goods; the pay replies, tags 140 and
 * 142, are handed back to the same helper.
 */
package com.zenbetec.express.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.adapter.BannerGalleryAdapter;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.Coupon;
import com.zenbetec.express.bean.GoodsInfo;
import com.zenbetec.express.bean.GoodsValues;
import com.zenbetec.express.helper.BasePayHelper;
import com.zenbetec.express.helper.BasePayHelperFactory;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.CustomDialog;
import com.zenbetec.express.utils.LoadingImgTask;
import com.zenbetec.express.utils.LoadingImgTask.RefreshDelegate;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.widget.BannerImageGallery;
import com.zenbetec.express.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for the title buttons, the buy button, the size-guide layout
 * and the no-data refresh text; onClick tells them apart by view id.
 */
public class SelectGoodsActivity extends BaseActivity implements OnClickListener {
	private TextView mTitleTextView;
	private Button mBtnBack, mBtnRefresh;
	private Button mBtnSubmit;
	private BannerImageGallery bannerImageGallery;
	private BannerGalleryAdapter bannerGalleryAdapter;
	private LinearLayout colorLayout, sizeLayout;// 颜色、尺码图标线性布局
	private LinearLayout positionLayout;// 图片位置标志线性布局
	private RelativeLayout goodsLayout;// 尺码说明图标RelativeLayout
	/**
	 * Maps each color value tag to the ImageView that should receive that color's loaded picture,
	 * so the asynchronous image callback can find its target view.
	 */
	private HashMap<String, ImageView> imageViews = new HashMap<String, ImageView>();// 颜色图标
	private ArrayList<View> colorViews = new ArrayList<View>();// 颜色子view
	private ArrayList<View> sizeViews = new ArrayList<View>();// 尺码子view
	private ArrayList<ImageView> positionViews = new ArrayList<ImageView>();// 图片位置标志子view
	private RelativeLayout noDataLayout;// 无数据布局
	private TextView refreshTextView;// 刷新TextView
	private GoodsInfo goodsInfo;// 商品信息类
	private TextView recName, recAddress;// 收货人和地址
	private Coupon mCoupon;// 抵用券类
	/**
	 * Read from the "sex" extra, defaulting to 0, and passed unchanged to every goods request made
	 * by refresh.
	 */
	private int sex;// 性别
	private TextView priceTextView;// 价格
	/**
	 * Set by whichever payment listener ran last; parseResponse needs it for tags 140 and 142 and
	 * ignores those replies while it is null.
	 */
	private BasePayHelper mBasePayHelper;
	/**
	 * Indexes into the color and size value lists, reset to 0 on every goods load and sent with
	 * the pay-info request, so they must match the item that is drawn as selected.
	 */
	private int colorPosition = 0;// 选择颜色位置
	private int sizePosition = 0;// 选择尺码位置
	/**
	 * Screen width in pixels and 250 dp converted to pixels, computed once in
	 * initGalleryBitmapLength before the first refresh and passed to every BannerGalleryAdapter.
	 */
	private int galleryBitmapWidth;// 图片宽度
	private int galleryBitmapHeight;// 图片高度
	private final int GALLERY_BITMAP_HEIGHT = 250;// 图片高度
	/**
	 * Sizes in dp, converted to pixels wherever they are used; COLOR_VIEW_MERGIN_LEFT is also the
	 * left margin for the size items and the gallery dots.
	 */
	private final int GALLERY_POSITION_SIZE = 5;
	private final int COLOR_VIEW_WIDTH = 60;// 颜色item
	private final int COLOR_VIEW_HEIGHT = 70;
	private final int COLOR_VIEW_MERGIN_LEFT = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_goods);
		// A missing coupon extra leaves mCoupon null; then no price text is set and neither
		// payment callback sends a pay-info request.
		mCoupon = (Coupon) getIntent().getSerializableExtra("coupon");
		sex = Integer.valueOf(getIntent().getIntExtra("sex", 0));
		initView();
		// initView must run first, because initData sets listeners and text on the views it looks
		// up.
		initData();
	}

	private void initView() {
		mTitleTextView = (TextView) findViewById(R.id.tv_title);
		mBtnBack = (Button) findViewById(R.id.btn_back);
		mBtnRefresh = (Button) findViewById(R.id.btn_action);
		mBtnSubmit = (Button) findViewById(R.id.select_goods_buy);
		bannerImageGallery = (BannerImageGallery) findViewById(R.id.select_goods_banner_gallery);
		colorLayout = (LinearLayout) findViewById(R.id.select_goods_color_img);
		sizeLayout = (LinearLayout) findViewById(R.id.select_goods_size_img);
		positionLayout = (LinearLayout) findViewById(R.id.select_goods_banner_position);
		goodsLayout = (RelativeLayout) findViewById(R.id.select_goods_desc_layout);
		noDataLayout = (RelativeLayout) findViewById(R.id.no_data_layout);
		refreshTextView = (TextView) findViewById(R.id.no_data_refresh);
		recName = (TextView) findViewById(R.id.select_goods_recuser_name);
		recAddress = (TextView) findViewById(R.id.select_goods_recuser_address);
		priceTextView = (TextView) findViewById(R.id.select_goods_price);
	}

	private void initData() {
		mBtnRefresh.setText(getString(R.string.common_refresh));
		mBtnRefresh.setVisibility(View.VISIBLE);
		mBtnBack.setOnClickListener(this);
		mBtnRefresh.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		goodsLayout.setOnClickListener(this);
		refreshTextView.setOnClickListener(this);
		mTitleTextView.setText(getString(R.string.title_graduation));
		// Receiver line is built from the stored user info as name, a dash, then phone.
		recName.setText(SharedPrefHelper.getUserinfo().getName() + "-" + SharedPrefHelper.getUserinfo().getPhone());
		recAddress.setText(String.format(getString(R.string.text_zenbetec_address), SharedPrefHelper.getUserinfo().getCollege()));
		if (mCoupon != null) {
			priceTextView.setText(String.format(getString(R.string.text_coupon_price), String.valueOf(mCoupon.getMoney())));
		}
		// Pixel sizes must be ready before refresh, since a goods reply builds the banner adapter
		// from them.
		initGalleryBitmapLength();
		refresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_action:
			refresh();
			break;
		case R.id.no_data_refresh:
			refresh();
			break;
		case R.id.select_goods_desc_layout:
			// The size-guide layout opens the detail web page only after goods have loaded and
			// carry a non-empty description URL; otherwise the tap does nothing.
			if (goodsInfo != null && goodsInfo.getProDesc() != null && goodsInfo.getProDesc().length() != 0) {
				Intent intent = new Intent();
				intent.setClass(this, GoodsDetailWebActivity.class);
				intent.putExtra("url", goodsInfo.getProDesc());
				startActivity(intent);
			}
			break;
		case R.id.select_goods_buy:
			WXPayOnClickListener wxPayOnClickListener = new WXPayOnClickListener();
			AliPayOnClickListener aliPayOnClickListener = new AliPayOnClickListener();
			// Buy shows a bottom dialog whose two buttons lead to the WeChat and Alipay listeners;
			// each tap builds a fresh pair of listeners.
			CustomDialog.getBottomDialog(this, getString(R.string.text_pay_method_select), getString(R.string.text_pay_method_weixin), getString(R.string.text_pay_method_zhifubao), wxPayOnClickListener, aliPayOnClickListener).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void processError(Request request) {
		// The base leaves every error to the screen: the no-data layout is shown for tag 190.
		super.processError(request);
		switch (request.getRequestTag()) {
		case 190:
			noDataLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * 解析数据
	 */
	@Override
	public void parseResponse(Request request) {
		switch (request.getRequestTag()) {
		case 140:
		case 142:
			// Pay-info replies go to the helper that made the request, which is the one left in
			// mBasePayHelper by the last payment tap.
			if (mBasePayHelper != null) {
				mBasePayHelper.dealWithPayInfo(request.getDataJSONObject());
			}
			break;
		case 190:
			try {
				// A null data object, a null parse result or a JSONException all show the no-data
				// layout, and setViewsOk hides it again on success.
				JSONObject jsonObject = request.getDataJSONObject();
				if (jsonObject != null) {
					// Only the first entry of "products" is used. An empty array makes
					// getJSONObject(0) throw JSONException, which shows the no-data layout.
					goodsInfo = GoodsInfo.parse(jsonObject.optJSONArray("products").getJSONObject(0));
					if (goodsInfo != null) {
						setViewsOk(goodsInfo);
					} else {
						noDataLayout.setVisibility(View.VISIBLE);
					}
				} else {
					noDataLayout.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				noDataLayout.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	private void initGalleryBitmapLength() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		galleryBitmapWidth = wm.getDefaultDisplay().getWidth();
		// 250 dp becomes pixels by screen density; at density 2.0 the banner is 500 px high, and
		// the cast drops any fraction.
		galleryBitmapHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, GALLERY_BITMAP_HEIGHT, this.getResources().getDisplayMetrics());
	}

	/**
	 * 获取数据
	 */
	public void refresh() {
		// Only sends the request; results arrive later in parseResponse or processError under tag
		// 190.
		ApiClient.requestGoodsInfo(this, sex);
	}

	private void setViewsOk(GoodsInfo goodsInfo) {
		if (goodsInfo != null) {
			noDataLayout.setVisibility(View.INVISIBLE);
			// Each part is rebuilt only when its list is non-empty, so a reply with no images
			// leaves the previous banner and dots in place.
			if (goodsInfo.getGoodsImages() != null && goodsInfo.getGoodsImages().size() != 0) {
				bannerGalleryAdapter = new BannerGalleryAdapter(this, goodsInfo.getGoodsImages(), R.layout.gallery_item, galleryBitmapWidth, galleryBitmapHeight);
				bannerImageGallery.setAdapter(bannerGalleryAdapter);
				bannerImageGallery.setOnItemSelectedListener(new GalleryItemSelected());
				initGalleryPositionView(goodsInfo.getGoodsImages().size());// 初始化位置线性布局
			}
			if (goodsInfo.getColorProps() != null && goodsInfo.getColorProps().getGoodsValue() != null && goodsInfo.getColorProps().getGoodsValue().size() != 0) {
				// Selection is reset before the row is rebuilt, because addColorView marks item 0
				// as chosen.
				colorPosition = 0;
				addColorView(goodsInfo.getColorProps().getGoodsValue());
			}
			if (goodsInfo.getSizeProps() != null && goodsInfo.getSizeProps().getGoodsValue() != null && goodsInfo.getSizeProps().getGoodsValue().size() != 0) {
				sizePosition = 0;
				addSizeView(goodsInfo.getSizeProps().getGoodsValue());
			}
		}
	}

	/**
	 * 添加设置颜色标志view
	 * 
	 * @param goodsValueList
	 */
	private void addColorView(List<GoodsValues> goodsValueList) {
		if (goodsValueList != null && goodsValueList.size() != 0) {
			// Old items are removed and colorViews is replaced, so ColorSelectedListener only
			// loops over the items of the current load.
			colorLayout.removeAllViews();
			colorViews = new ArrayList<View>();
			for (int position = 0; position <= goodsValueList.size() - 1; position++) {
				View item = LayoutInflater.from(this).inflate(R.layout.select_goods_color_item, null);
				ImageView backImageView = (ImageView) item.findViewById(R.id.select_goods_color_item_img);
				ImageView imageViewSelected = (ImageView) item.findViewById(R.id.select_goods_color_item_selected);
				// The view is stored under the same value tag that is handed to LoadingImgTask
				// below.
				imageViews.put(goodsValueList.get(position).getValueTag(), backImageView);
				// Called with the task's result map; the bitmap is set as the background of the
				// view found under the result's "url" entry, and a null bitmap or an unknown key
				// leaves the view unchanged.
				RefreshDelegate rd = new RefreshDelegate() {

					@Override
					public int refresh(HashMap<String, Object> result) {
						String url = (String) result.get("url");
						Bitmap bitmap = (Bitmap) result.get("bitmap");
						if (bitmap != null) {
							@SuppressWarnings("deprecation")
							Drawable drawable = new BitmapDrawable(bitmap);
							ImageView imageView = imageViews.get(url);
							if (imageView != null) {
								imageView.setBackgroundDrawable(drawable);
							}
						}
						return 0;
					}
				};
				LoadingImgTask task = new LoadingImgTask(goodsValueList.get(position).getValueTag(), rd);
				task.execute();
				// Item 0 starts with its selected mark shown, matching colorPosition being reset
				// to 0 before this call.
				if (position == 0) {
					imageViewSelected.setVisibility(View.VISIBLE);
				}
				// Each color item is 60 by 70 dp with a 10 dp left gap; at density 2.0 that is 120
				// by 140 px with a 20 px gap.
				int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, COLOR_VIEW_WIDTH, this.getResources().getDisplayMetrics());
				int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, COLOR_VIEW_HEIGHT, this.getResources().getDisplayMetrics());
				int marginLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, COLOR_VIEW_MERGIN_LEFT, this.getResources().getDisplayMetrics());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
				lp.setMargins(marginLeft, 0, 0, 0);
				item.setOnClickListener(new ColorSelectedListener());
				// The tag holds the item's list index; ColorSelectedListener reads it back as an
				// Integer to set colorPosition.
				item.setTag(position);
				colorViews.add(item);
				colorLayout.addView(item, lp);
			}
		}
	}

	/**
	 * 
	 * 添加尺码view
	 * 
	 * @param goodsValueList
	 */
	private void addSizeView(List<GoodsValues> goodsValueList) {
		if (goodsValueList != null && goodsValueList.size() != 0) {
			sizeLayout.removeAllViews();
			// Size items wrap their text and keep only the 10 dp left gap; the old row and the
			// sizeViews list are replaced each time.
			sizeViews = new ArrayList<View>();
			for (int position = 0; position <= goodsValueList.size() - 1; position++) {
				View item = LayoutInflater.from(this).inflate(R.layout.select_goods_size_item, null);
				RelativeLayout relativeLayoutSelected = (RelativeLayout) item.findViewById(R.id.select_goods_size_item_layout);
				TextView textView = (TextView) item.findViewById(R.id.select_goods_size_item_text);
				textView.setText(goodsValueList.get(position).getValueName());
				// Item 0 gets the selected background, matching sizePosition being reset to 0; the
				// other items keep the layout's own background until a tap.
				if (position == 0) {
					relativeLayoutSelected.setBackgroundResource(R.drawable.goods_selected2);
				}
				int marginLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, COLOR_VIEW_MERGIN_LEFT, this.getResources().getDisplayMetrics());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(marginLeft, 0, 0, 0);
				item.setOnClickListener(new SizeSelectedListener());
				// Index stored for SizeSelectedListener, which turns it into sizePosition.
				item.setTag(position);
				sizeViews.add(item);
				sizeLayout.addView(item, lp);
			}
		}
	}

	/**
	 * 初始化图片表示线性布局
	 * 
	 * @param size
	 */
	private void initGalleryPositionView(int size) {
		// One dot per banner image, each 5 dp square with a 10 dp left gap; at density 1.5, 5 dp
		// gives 7.5 and is cast down to 7 px.
		positionLayout.removeAllViews();
		positionViews = new ArrayList<ImageView>();
		for (int i = 0; i <= size - 1; i++) {
			ImageView imageView = new ImageView(this);
			// The first dot starts as selected, and changePositionView moves the mark as the
			// gallery selection changes.
			if (i == 0) {
				imageView.setBackgroundResource(R.drawable.gallery_position_selected);
			} else {
				imageView.setBackgroundResource(R.drawable.gallery_position_normal);
			}
			int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, GALLERY_POSITION_SIZE, this.getResources().getDisplayMetrics());
			int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, GALLERY_POSITION_SIZE, this.getResources().getDisplayMetrics());
			int marginLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, COLOR_VIEW_MERGIN_LEFT, this.getResources().getDisplayMetrics());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
			lp.setMargins(marginLeft, 0, 0, 0);
			positionViews.add(imageView);
			positionLayout.addView(imageView, lp);
		}
	}

	/**
	 * 改变图片标志view
	 * 
	 * @param position
	 */
	private void changePositionView(int position) {
		// Exactly the dot whose index equals position is marked selected and every other dot is
		// reset; a position outside the list leaves all dots normal.
		if (positionViews != null && positionViews.size() != 0) {
			for (int i = 0; i <= positionViews.size() - 1; i++) {
				if (i == position) {
					positionViews.get(i).setBackgroundResource(R.drawable.gallery_position_selected);
				} else {
					positionViews.get(i).setBackgroundResource(R.drawable.gallery_position_normal);
				}
			}
		}
	}

	/**
	 * Callbacks for the WeChat helper: fetching pay info, success and failure.
	 */
	private class WXPayHelperInterface implements BasePayHelper.PayHelperInterface {
		@Override
		public void goToGetPayInfo() {
			// Without a coupon nothing is requested. Otherwise the user id, phone and token are
			// sent with the coupon, the goods and the chosen color and size indexes.
			if (mCoupon != null) {
				ApiClient.requestCouponWxPayInfo(SelectGoodsActivity.this, SharedPrefHelper.getUserIntId(), SharedPrefHelper.getUserinfo().phone, SharedPrefHelper.getToken().getToken(), mCoupon, goodsInfo, colorPosition, sizePosition);
			}
		}

		@Override
		public void goToPaySuccess() {
			// On success the coupon, if any, goes into the new intent's extras, the coupon is
			// saved through SharedPrefHelper, and this screen finishes.
			Intent intent = new Intent();
			if (mCoupon != null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("coupon", mCoupon);
				intent.putExtras(bundle);
			}
			startActivity(intent);
			SharedPrefHelper.saveCoupon();
			finish();
		}

		@Override
		public void goToPayFail() {
			showToast(getString(R.string.toast_pay_fail_by_wxpay));
		}

	}

	/**
	 * Same callbacks as the WeChat version, but they request Alipay pay info and show the Alipay
	 * failure message.
	 */
	private class AliPayHelperInterface implements BasePayHelper.PayHelperInterface {
		@Override
		public void goToGetPayInfo() {
			if (mCoupon != null) {
				ApiClient.requestCouponAlipayInfo(SelectGoodsActivity.this, SharedPrefHelper.getUserIntId(), SharedPrefHelper.getUserinfo().phone, SharedPrefHelper.getToken().getToken(), mCoupon, goodsInfo, colorPosition, sizePosition);
			}
		}

		@Override
		public void goToPaySuccess() {
			Intent intent = new Intent();
			if (mCoupon != null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("coupon", mCoupon);
				intent.putExtras(bundle);
			}
			startActivity(intent);
			SharedPrefHelper.saveCoupon();
			finish();
		}

		@Override
		public void goToPayFail() {
			showToast(getString(R.string.toast_pay_fail_by_alipay));
		}

	}

	/**
	 * 选择颜色监听器
	 * 
	 */
	private class ColorSelectedListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// The tapped item's tag is its index; only that item shows its selected mark, and
			// every other item's mark is made invisible.
			int position = (Integer) v.getTag();
			colorPosition = position;
			for (int i = 0; i <= colorViews.size() - 1; i++) {
				ImageView imageViewSelected = (ImageView) colorViews.get(i).findViewById(R.id.select_goods_color_item_selected);
				if (i == position) {
					imageViewSelected.setVisibility(View.VISIBLE);
				} else {
					imageViewSelected.setVisibility(View.INVISIBLE);
				}
			}
		}

	}

	/**
	 * 选择尺码监听器
	 * 
	 */
	private class SizeSelectedListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Only the tapped size item gets the selected background; all others are set back to
			// goods_size_bg.
			int position = (Integer) v.getTag();
			sizePosition = position;
			for (int i = 0; i <= sizeViews.size() - 1; i++) {
				RelativeLayout relativeLayoutSelected = (RelativeLayout) sizeViews.get(i).findViewById(R.id.select_goods_size_item_layout);
				if (i == position) {
					relativeLayoutSelected.setBackgroundResource(R.drawable.goods_selected2);
				} else {
					relativeLayoutSelected.setBackgroundResource(R.drawable.goods_size_bg);
				}
			}
		}

	}

	/**
	 * 筛选图片标志点view
	 * 
	 */
	private class GalleryItemSelected implements OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// arg2 is the selected item's position in the gallery and is used directly as the dot
			// index.
			changePositionView(arg2);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	}

	/**
	 * 微信支付点击
	 * 
	 * 
	 */
	private class WXPayOnClickListener implements OnClickListener {
		@Override
		public void onClick(View arg0) {
			WXPayHelperInterface mPayHelperInterface = new WXPayHelperInterface();
			// The factory is given the "WXPAY" key and the callbacks; a null result means the tap
			// does nothing.
			mBasePayHelper = BasePayHelperFactory.initBasePayHelper(SelectGoodsActivity.this, mPayHelperInterface, "WXPAY");
			if (mBasePayHelper != null) {
				// The helper is also put in WXPayEntryActivity's static field, so that activity
				// can reach the same helper.
				WXPayEntryActivity.mBasePayHelper = mBasePayHelper;
				// If the helper reports it cannot pay, a toast is shown and no pay info is
				// requested.
				if (mBasePayHelper.checkIfCanPay()) {
					mBasePayHelper.getPayInfo();
				} else {
					showToast(R.string.toast_pay_fail_no_wxpay);
				}
			}
		}
	}

	/**
	 * 支付宝支付点击
	 * 
	 * 
	 */
	private class AliPayOnClickListener implements OnClickListener {
		@Override
		public void onClick(View arg0) {
			AliPayHelperInterface mPayHelperInterface = new AliPayHelperInterface();
			// The Alipay path uses the "ALIPAY" key and, unlike WeChat, does not publish the
			// helper to another activity.
			mBasePayHelper = BasePayHelperFactory.initBasePayHelper(SelectGoodsActivity.this, mPayHelperInterface, "ALIPAY");
			if (mBasePayHelper != null) {
				if (mBasePayHelper.checkIfCanPay()) {
					mBasePayHelper.getPayInfo();
				} else {
					showToast(getString(R.string.toast_pay_fail_no_alipay));
				}
			}
		}
	}
}
