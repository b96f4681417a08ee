/*
 * Shows one shop item and starts its purchase. onCreate requests the item, by its id or a default
 * of 1, when a network is available, and otherwise closes the screen. Request tag 231 fills
 * goodsDetail and the views through dealWithGoodsDetail. The pay buttons check login and style
 * choice, then pass goodsDetail to the order screen that matches its delivery type. styleId and
 * hasChooseStyle are shared between the click handler, dealWithGoodsDetail and the results
 * returned by StyleSelectActivity.
 */
package com.zenbetec.express.activity.sale;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.activity.common.WebViewActivity;
import com.zenbetec.express.activity.sale.campusFast.CFOrderCommitActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.GoodsDetail;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.LoadingImgTask;
import com.zenbetec.express.utils.NetworkChecker;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.Tool;
import com.zenbetec.express.utils.UIHelper;
import com.zenbetec.express.widget.ListeningScrollView;

import java.util.HashMap;

public class GoodsDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView mTitleTextView;
	private Button mBackButton;
	private Button mPayButton,vPayBtnFloat;
	private TextView mTipTextView, mPriceTextView, mOldPriceTextView,
			mGoodsInfoTitleTextView, mGoodsInfoDescTextView;
	private ImageView mGoodsInfoImageView;

	private TextView mBuyIntroduceContentTextView;
	private RelativeLayout mSelectStyleLayout;
	private TextView mTextview_select_style;
	/**
	 * The goods id used when the launching Intent carries no "goods_detail_id".
	 */
	public static final int DEFAULT_GOODS_DETAIL_ID = 1;
	/**
	 * A key into goodsDetail's SKU map, made of one part per SKU type joined by
	 * StyleSelectActivity.devider.
	 */
	private String styleId = null;
	private GoodsDetail goodsDetail;
	private int goodsDetailId;
	/**
	 * Set to true when the style picker is opened or the SKU selector is hidden. The pay click
	 * reads it to decide whether to open the picker first.
	 */
	private boolean hasChooseStyle = false;
	private RelativeLayout mToDetailLayout; // 跳入图文详情

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detail_old);
		initView();
		initData();

		goodsDetailId = getIntent().getIntExtra("goods_detail_id",
				DEFAULT_GOODS_DETAIL_ID);
		// Without a connection nothing is requested, and the screen closes after the toast.
		if (NetworkChecker.hasInternet(this)) {
			ApiClient.requestGoodDetail(this,
					SharedPrefHelper.getUserIntId(), goodsDetailId);
		} else {
			showToast(R.string.networkUnavailable);
			finish();
		}
	}

	private void initView() {

		mTitleTextView = (TextView) findViewById(R.id.tv_title);
		mBackButton = (Button) findViewById(R.id.btn_back);
		mGoodsInfoImageView = (ImageView) findViewById(R.id.imageview_imageinfo);
		mTipTextView = (TextView) findViewById(R.id.textview_tip);
		mPriceTextView = (TextView) findViewById(R.id.textview_pay_price);
		mOldPriceTextView = (TextView) findViewById(R.id.textview_old_price);
		mPayButton = (Button) findViewById(R.id.button_pay);
		vPayBtnFloat=(Button)findViewById(R.id.button_pay_float);

		mGoodsInfoTitleTextView = (TextView) findViewById(R.id.textview_goods_title);
		mGoodsInfoDescTextView = (TextView) findViewById(R.id.textview_goods_desc);

		mSelectStyleLayout = (RelativeLayout) findViewById(R.id.layout_select_style);
		mTextview_select_style = (TextView) findViewById(R.id.textview_select_style);
		mBuyIntroduceContentTextView = (TextView) findViewById(R.id.textview_buy_introduce_content);

		//跳入图文详情
		mToDetailLayout = (RelativeLayout) findViewById(R.id.layout_to_detail);
		
		
		final View vLayout=findViewById(R.id.layout_pay_info);
		final View vLayoutFloat=findViewById(R.id.layout_pay_info_float);
		ListeningScrollView vScroll=(ListeningScrollView)findViewById(R.id.scrollview);
		// The floating pay bar is shown once the scroll offset passes the top of the inline pay
		// block. For example, with vLayout at top 600, a scroll to y 650 shows it and a scroll
		// back to y 500 hides it.
		vScroll.setOnScrollListener(new ListeningScrollView.OnScrollChangedListener() {
			
			@Override
			public void onScrollChanged(int x, int y, int oldX,
					int oldY) {
				if(y>vLayout.getTop()){
					vLayoutFloat.setVisibility(View.VISIBLE);
				}else{
					vLayoutFloat.setVisibility(View.GONE);
				}
			}
		});
	}

	private void initData() {

		mTitleTextView.setText(getString(R.string.title_goods_detail));
		// The strike-through flag marks the original price as crossed out. dealWithGoodsDetail
		// sets the same flag on the floating copy.
		mOldPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		mBackButton.setOnClickListener(this);
		mPayButton.setOnClickListener(this);
		vPayBtnFloat.setOnClickListener(this);
		mSelectStyleLayout.setOnClickListener(this);
		mToDetailLayout.setOnClickListener(this);
	findViewById(R.id.button_pay_float).setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		// Logs a page-view analytics event each time the screen comes to the foreground.
		Tool.UMOnEvent("page_mall_detail");
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		int viewId = Integer.valueOf(v.getId());
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		switch (viewId) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.button_pay_float:
		case R.id.button_pay:
			Tool.UMOnEvent("click_store_item_buy");
			// A guest is sent to the welcome screen with this activity class and the goods id in a
			// bundle. The break stops the purchase here.
			if (!SharedPrefHelper.hasLogin()) {
				Bundle bundle1 = new Bundle();
				bundle1.putInt("goods_detail_id", goodsDetailId);
				UIHelper.startWelcome(true,
						GoodsDetailActivity.class, bundle1);
				break;
			}
			if (!hasChooseStyle) {
				// With no style chosen yet, the click is redirected to the style picker instead of
				// the order screen.
				mSelectStyleLayout.performClick();
			} else if (styleId != null && styleId.length() > 0) {
				Log.d("zgl_styleId", styleId);
				// Maps the current styleId key to a SKU and stores that SKU's id on goodsDetail
				// before it is serialized into the bundle.
				goodsDetail.setSelectedSkuId(goodsDetail.getSkuHashMap()
						.get(styleId).getId());
				bundle.putSerializable("goods_detail_to_select", goodsDetail);
				// Only the normal and CF delivery types open an order screen. Any other type does
				// nothing, and both order screens also receive the award string from the last
				// detail response.
				if (goodsDetail.getArrivedType() == GoodsDetail.ARRIVETYPE_NORMAL) {
					intent.setClass(this, GoodsOrderCommitActivity.class);
					intent.putExtras(bundle);
					intent.putExtra("award", award);
					startActivity(intent);
				} else if (goodsDetail.getArrivedType() == GoodsDetail.ARRIVETYPE_CF) {
					intent.setClass(this, CFOrderCommitActivity.class);
					intent.putExtras(bundle);
					intent.putExtra("award", award);
					startActivity(intent);
				}

			} else
				showToast("款式未选择完整");
			break;
		case R.id.layout_select_style:
			intent.setClass(this, StyleSelectActivity.class);
			bundle.putSerializable("goods_detail_to_select", goodsDetail);
			intent.putExtras(bundle);
			intent.putExtra("id", styleId);
			// The flag is set before the picker returns, so onActivityResult is what clears it
			// again when the picker hands back an empty id.
			hasChooseStyle = true;
			startActivityForResult(intent, 12);
			break;
		case R.id.layout_to_detail:
			if (null != goodsDetail) {
				String weburl = goodsDetail.getDetailUrl();
				// A URL shorter than two characters is treated as missing. When goodsDetail has
				// not loaded yet, the click does nothing.
				if (null != weburl && weburl.length() >= 2){
					Intent intentB = new Intent(this, WebViewActivity.class);
					intentB.putExtra("title", "商品图文详情");
					intentB.putExtra("url", weburl);
					startActivity(intentB);
				}else
				showToast("暂无图文详情");
			}
			break;
		}
	}

	@Override
	public void parseResponse(Request request) {
		switch (request.getRequestTag()) {

		case 231:
			if (request.getDataJSONObject() == null) {
				showToast(R.string.toast_get_goods_detail_failed);
				return;
			} else {
				// A null parse result gets the same failure toast as a missing data object, and in
				// both cases the screen keeps its empty views.
				goodsDetail = GoodsDetail.parseGoodsDetail(request
						.getDataJSONObject());
				if (goodsDetail == null) {
					showToast(R.string.toast_get_goods_detail_failed);
				} else {
					dealWithGoodsDetail(goodsDetail);
				}
			}

			break;
		}
	}

	private String award;

	private void dealWithGoodsDetail(GoodsDetail goodsDetail2) {
		GoodsDetailActivity.MyRefreshDelegate refreshDelegate = new GoodsDetailActivity.MyRefreshDelegate();
		LoadingImgTask task = new LoadingImgTask(goodsDetail2.getPicUrl(),
				refreshDelegate);
		task.execute();
		// Saves the success-page style to shared preferences, where code run after the purchase
		// can read it.
		SharedPrefHelper.saveSuccPageStyle(goodsDetail2.getSuccessPageStyle());
		this.award = goodsDetail2.getAward();
		// The tip is only ever shown here, never hidden again, so it appears only when the
		// discount text is non-empty.
		if (goodsDetail2.getDiscountInfo() != null
				&& goodsDetail2.getDiscountInfo().length() > 0) {
			mTipTextView.setVisibility(View.VISIBLE);
			mTipTextView.setText(goodsDetail2.getDiscountInfo());
		}
		mPriceTextView.setText(Tool.getNormalizedPriceNoUnit(goodsDetail2
				.getPrice()));
		mOldPriceTextView.setText(Tool.getNormalizedPriceNoUnit(goodsDetail2
				.getOriginalPrice()));
		//浮动的支付价格
		((TextView) findViewById(R.id.textview_pay_price_float)).setText(mPriceTextView.getText());
		TextView vOldPrice=(TextView) findViewById(R.id.textview_old_price_float);
		vOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		vOldPrice.setText(mOldPriceTextView.getText());
		
		mGoodsInfoTitleTextView.setText(goodsDetail2.getName());
		mGoodsInfoDescTextView.setText(goodsDetail2.getDescription());
		mPayButton.setText(goodsDetail2.getBtnText());
		vPayBtnFloat.setText(goodsDetail2.getBtnText());
		// Any sell status other than 1 makes both pay buttons unclickable and grey.
		if (goodsDetail2.getSellStatus() != 1) {
			mPayButton.setClickable(false);
			mPayButton.setBackgroundResource(R.drawable.btn_grey_selector);
			vPayBtnFloat.setClickable(false);
			vPayBtnFloat.setBackgroundResource(R.drawable.btn_grey_selector);
		}
		if(goodsDetail2.isUseDetailUrl()){
			mToDetailLayout.setVisibility(View.VISIBLE);
		}
		// The info HTML is rendered as styled text, and LinkMovementMethod makes the links in it
		// tappable.
		mBuyIntroduceContentTextView
				.setText(Html.fromHtml(goodsDetail2.getInfo()));
		mBuyIntroduceContentTextView.setMovementMethod(LinkMovementMethod
				.getInstance());

		// 初始化款式
		int count = goodsDetail2.getSkuInfoList().size();
		// This local variable hides the field until it is copied over after the loop.
		String styleId = "";
		String styleName = "请选择 ";

		// Builds a default key that selects "1" for every SKU type. With three types the key is
		// "1", devider, "1", devider, "1", and the label is the prompt followed by each type name
		// and a space. With no types the key stays empty, so paying later only shows the
		// incomplete-style toast.
		for (int j = 1; j <= count; j++) {
			if (j != 1)
				styleId += StyleSelectActivity.devider;
			styleId += "1";
			GoodsDetail.SkuInfo skuInfo = goodsDetail2.getSkuInfoList().get(j - 1);
			styleName += skuInfo.getTypeName() + " ";
		}
		mTextview_select_style.setText(styleName);
		this.styleId = styleId;
		// When the SKU selector is hidden, hasChooseStyle is set to true, so paying goes straight
		// to the order screen with the default key.
		if (goodsDetail2.getShowSkuInfo() == 0) {
			mSelectStyleLayout.setVisibility(View.GONE);
			hasChooseStyle = true;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// The request code 12 is not checked; only the result code decides how the picker's answer
		// is used.
		if (resultCode == StyleSelectActivity.RESCODE_FINISH) {
			String id = data.getStringExtra("id");
			String name = data.getStringExtra("name");
			if (id != null && id.length() > 0) {
				hasChooseStyle = true;
				styleId = id;
				mTextview_select_style.setText(name);
			} else
				hasChooseStyle = false;

		} else if (resultCode == StyleSelectActivity.RESCODE_GOBUY) {
			String id = data.getStringExtra("id");
			String name = data.getStringExtra("name");
			mTextview_select_style.setText(name);
			goodsDetail.setSelectedSkuDesc(name);
			styleId = id;
			mPayButton.performClick();
		}
	}

	/**
	 * Sets the loaded bitmap as the background of the goods image view rather than as its image,
	 * and ignores a null bitmap. The return value is always 0.
	 */
	private class MyRefreshDelegate implements LoadingImgTask.RefreshDelegate {

		@Override
		public int refresh(HashMap<String, Object> result) {
			String url = (String) result.get("url");
			Bitmap bitmap = (Bitmap) result.get("bitmap");
			if (bitmap != null) {
				Drawable drawable = new BitmapDrawable(bitmap);
				if (mGoodsInfoImageView != null)
					mGoodsInfoImageView.setBackgroundDrawable(drawable);
			}
			return 0;
		}

	}

}
