/*
 * Shows one lottery item and leads on to order submission. onCreate reads "goods_detail_id" and,
 * if the network is available, requests the detail in a logged-in or logged-out variant; without
 * network it shows a toast and closes. A response tagged 231 is parsed into goodsDetail and shown
 * by dealWithGoodsDetail, which also starts an image download whose callback sets the picture. A
 * floating copy of the pay bar appears once the scroll passes the inline bar. Either pay button
 * sends a logged-out user to the welcome screen with this class and the id, or hands goodsDetail
 * to OrderSubmitLotteryActivity.
 */
package com.zenbetec.express.activity.sale;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.LotteryInfo;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.LoadingImgTask;
import com.zenbetec.express.utils.NetworkChecker;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.Tool;
import com.zenbetec.express.utils.UIHelper;
import com.zenbetec.express.widget.ListeningScrollView;

import java.util.HashMap;

public class LotteryDetailActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Used when the starting intent carries no "goods_detail_id".
	 */
	public static final int DEFAULT_GOODS_DETAIL_ID = 1;
	
	private static String PAGE_TITLE = "抽奖活动详情";
	private TextView mTitleTextView;
	private Button mBackButton;
	
	private ImageView mGoodsInfoImageView;
	private TextView mGoodsInfoTitleTextView;
	private TextView mGoodsInfoDescTextView;
	private TextView mBuyIntroduceContentTextView;
	
	private RelativeLayout mSelectStyleLayout;
	private RelativeLayout mToDetailLayout;
	
	private TextView mPriceTextView;
	private Button mPayButton,vPayBtnFloat;

	private int goodsDetailId;
	/**
	 * Starts as an empty LotteryInfo from initData and is replaced by the parse result of each 231
	 * response; the pay buttons pass whatever it holds.
	 */
	private LotteryInfo goodsDetail;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_detail);
		
		// initView must run first, because initData sets text and listeners on the views it finds.
		initView();
		initData();
		
		Intent intent = getIntent();
		goodsDetailId = intent.getIntExtra("goods_detail_id", DEFAULT_GOODS_DETAIL_ID);
		
		// Without network no request is sent; the screen shows a toast and closes.
		if (NetworkChecker.hasInternet(this)) {
            // Both variants send the stored user id with the item id; only the endpoint differs by
            // login state.
            if(SharedPrefHelper.hasLogin())
            	ApiClient.requestLotteryWithUserDetail(this, SharedPrefHelper.getUserIntId(), goodsDetailId);
            else
            	ApiClient.requestLotteryDetail(this, SharedPrefHelper.getUserIntId(), goodsDetailId);
        } else {
        	this.showToast(R.string.networkUnavailable);
        	finish();
        }
	}

	private void initView() {
		mTitleTextView = (TextView) findViewById(R.id.tv_title);
		mBackButton = (Button) findViewById(R.id.btn_back);
		
		mGoodsInfoImageView = (ImageView) findViewById(R.id.imageview_imageinfo);
		mPriceTextView = (TextView) findViewById(R.id.textview_pay_price);
		mPayButton = (Button) findViewById(R.id.button_pay);
		vPayBtnFloat=(Button)findViewById(R.id.button_pay_float);
		mGoodsInfoTitleTextView = (TextView) findViewById(R.id.textview_goods_title);
		mGoodsInfoDescTextView = (TextView) findViewById(R.id.textview_goods_desc);
		mSelectStyleLayout = (RelativeLayout) findViewById(R.id.layout_select_style);
		mBuyIntroduceContentTextView = (TextView) findViewById(R.id.textview_buy_introduce_content);
		mToDetailLayout = (RelativeLayout) findViewById(R.id.layout_to_detail);
		// Inline pay bar and its floating copy; the copy appears only after the inline bar scrolls
		// out of view.
		final View vLayout=findViewById(R.id.layout_pay_info);
		final View vLayoutFloat=findViewById(R.id.layout_pay_info_float);
		ListeningScrollView vScroll=(ListeningScrollView)findViewById(R.id.scrollview);
		vScroll.setOnScrollListener(new ListeningScrollView.OnScrollChangedListener() {
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				// t is the vertical scroll offset: with the inline bar's top at 600 px, an offset
				// of 601 shows the copy and 600 hides it.
				vLayoutFloat.setVisibility(t>vLayout.getTop()?View.VISIBLE:View.GONE);
			}
		});
	}
	
	private void initData() {
		mTitleTextView.setText(PAGE_TITLE);
		
		mBackButton.setOnClickListener(this);
		mPayButton.setOnClickListener(this);
		vPayBtnFloat.setOnClickListener(this);
		mSelectStyleLayout.setOnClickListener(this);
		mToDetailLayout.setOnClickListener(this);
	
		goodsDetail = new LotteryInfo();
	}
	
	@Override
    protected void onStart() {
        super.onStart();
    }
 
	@Override
    protected void onResume() {
		Tool.UMOnEvent("page_mall_sweepstakes_order");
        super.onResume();
    }
 
    @Override
    protected void onStop() {
        super.onStop();
    }
 
    @Override
    protected void onPause() {
        super.onPause();
    }
 
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

	@Override
	public void onClick(View v) {
		// Dispatch is on the clicked view's resource id; Integer.valueOf boxes it and the switch
		// unboxes it again.
		int id = Integer.valueOf(v.getId());
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		switch (id) {
			case R.id.button_pay:
			// Both pay buttons share one handler, so the floating bar acts exactly like the inline
			// one.
			case R.id.button_pay_float:
				Tool.UMOnEvent("click_store_lottery_buy");
				// A logged-out user goes to the welcome screen with this class and a bundle
				// holding the item id.
				if (!SharedPrefHelper.hasLogin()) {
					Bundle mBundle = new Bundle();
					mBundle.putInt("goods_detail_id", goodsDetailId);
					UIHelper.startWelcome(true, LotteryDetailActivity.class, mBundle);
				} else {
					intent.setClass(this, OrderSubmitLotteryActivity.class);
					// Passes the current goodsDetail under "lottery_to_pay_info".
					bundle.putSerializable("lottery_to_pay_info", goodsDetail);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				break;
			case R.id.btn_back:
				finish();
				break;
			default:break;
		}
	}

	@Override
	public void parseResponse(Request request) {
		switch(request.getRequestTag()) {
		
		case 231:
			// With no data the views keep their placeholder content and only a toast is shown.
			if (request.getDataJSONObject() == null) {
				this.showToast(R.string.toast_get_goods_detail_failed);
				break;
			}
			
			goodsDetail = LotteryInfo.parseLotteryInfo(request.getDataJSONObject());
			if (goodsDetail != null) {
				
				dealWithGoodsDetail(goodsDetail);
			} else {
				this.showToast(R.string.toast_get_goods_detail_failed);
			}
			break;
		}
	}

	private void dealWithGoodsDetail(LotteryInfo goodsDetail) {
		MyRefreshDelegate rd = new MyRefreshDelegate();
        // The image loads asynchronously; MyRefreshDelegate sets it when the task finishes.
        LoadingImgTask task = new LoadingImgTask(goodsDetail.getPicUrl(),
                rd);
        task.execute();
		
		// Appending "" turns the price into text before it is set.
		mPriceTextView.setText(goodsDetail.getPrice()+"");
		((TextView)findViewById(R.id.textview_pay_price_float)).setText(goodsDetail.getPrice()+"");
		mGoodsInfoTitleTextView.setText(goodsDetail.getName());
		mGoodsInfoDescTextView.setText(goodsDetail.getDescription());
		// Style selection and the detail link are hidden on this screen.
		mToDetailLayout.setVisibility(View.GONE);
		mSelectStyleLayout.setVisibility(View.GONE);
		// The info text holds HTML and is rendered through Html.fromHtml.
		this.mBuyIntroduceContentTextView.setText(Html.fromHtml(goodsDetail.getInfo()));
		mPayButton.setText(goodsDetail.getBtnText());
		vPayBtnFloat.setText(goodsDetail.getBtnText());
		
		// Any end status other than 1 makes both pay buttons unclickable and grey; with 1 they
		// keep their defaults.
		if(goodsDetail.getEndStatus()!=1){
			mPayButton.setClickable(false);
			mPayButton.setBackgroundResource(R.drawable.btn_grey_selector);
			vPayBtnFloat.setClickable(false);
			vPayBtnFloat.setBackgroundResource(R.drawable.btn_grey_selector);
		}
		
	}

	/**
	 * Receives the task's result map and reads its "url" and "bitmap" entries.
	 */
	private class MyRefreshDelegate implements LoadingImgTask.RefreshDelegate {

        @Override
        public int refresh(HashMap<String, Object> result) {
            String url = (String) result.get("url");
            Bitmap bitmap = (Bitmap) result.get("bitmap");
            // A null bitmap leaves the image view unchanged.
            if (bitmap != null) {
                Drawable drawable = new BitmapDrawable(bitmap);
                
                // Checked because the callback may run after the view is gone.
                if(mGoodsInfoImageView != null) {
                    mGoodsInfoImageView.setBackgroundDrawable(drawable);
                }
            }
            // The return value is always 0.
            return 0;
        }

    }
}
