/*
 * Home screen of the express service: it builds its views once in onCreate, asks for an app update
 * check (tag 101), and on every resume requests home page info for the current user. Both results
 * come back through parseResponse, which routes them by request tag. Home info fills the banner
 * area and the receive/send panels. The banner area shows either a disabled default image, one
 * image loaded in the background, or an auto-scrolling gallery with position dots. Auto-scroll is
 * a Handler runnable that reposts itself every DEFAULT_TIME ms while mAutoScroll is true; onPause
 * clears the flag and startAutoScroll sets it again.
 */
package com.zenbetec.express.activity.express;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.activity.common.MainActivity;
import com.zenbetec.express.activity.common.WebViewActivity;
import com.zenbetec.express.adapter.HomePageBannerGalleryAdapter;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.HomePageInfo;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.CustomDialog;
import com.zenbetec.express.utils.DebugLog;
import com.zenbetec.express.utils.LoadingImgTask;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.Tool;
import com.zenbetec.express.utils.UIHelper;
import com.zenbetec.express.widget.BannerImageGallery;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ExpressMainActivity extends BaseActivity implements View.OnClickListener
{
	private TextView mTitleTextView;
	private Button mBackButton;
	
	// 首页广告相关
	private BannerImageGallery mBannerImageGallery; // banner
	private LinearLayout mPositionLayout; // 广告位置标志
	private ImageView mBannerImageView; // 默认banner广告位
	/**
	 * Number of banners in the last home info that had any, set in dealWithHomePageInfo. The
	 * scroll runnable wraps its index at this value and is only started when it is at least 2.
	 */
	private int bannerSize; // 广告位个数
	
	// 收派快递相关
	private RelativeLayout mRecExpressRelativeLayout; // 收取快递主体布局
	private RelativeLayout mRecExpressNumRelativeLayout; // 待收快递统计
	private TextView mRecExpressTitleTextView; // 收快递布局文字（标题）
	private TextView mRecExpressDescTextView; // 收快递布局文字（描述）
	private TextView mRecExpressCouponTextView; // 收快递布局文字（优惠券）
	private TextView mRecExpressNumTextView; // 待收快递数目
	
	private RelativeLayout mSendExpressRelativeLayout; // 派快递主体布局
	private RelativeLayout mSendExpressNumRelativeLayout; // 待派快递统计
	private TextView mSendExpressTitleTextView; // 派快递布局文字（标题）
	private TextView mSendExpressDescTextView; // 派快递布局文字（描述）
	private TextView mSendExpressCouponTextView; // 派快递布局文字（优惠券）
	private TextView mSendExpressNumTextView; // 待派快递数目
	
	// 优惠券信息
	private RelativeLayout mCouponInfoRelativeLayout; // 优惠券主体布局
	private TextView mCouponTitleTextView; // 优惠券标题
	private TextView mCouponDescTextView; // 优惠券描述

	private HomePageInfo homePageInfo; // 首页信息
	private HomePageBannerGalleryAdapter bannerGalleryAdapter; // banner广告适配器
	/**
	 * Position dots in gallery order, so index i is the dot for gallery item i;
	 * initGalleryPositionView replaces the whole list each time it runs.
	 */
	private ArrayList<ImageView> positionViews = new ArrayList<ImageView>(); // 广告位置标志集合
	
	/**
	 * Banner height in dp; initGalleryBitmapLength converts it to pixels for the gallery adapter.
	 */
	private final int GALLERY_BITMAP_HEIGHT = 180;
	/**
	 * Dot width and height in dp.
	 */
	private final int GALLERY_POSITION_SIZE = 5;
	/**
	 * Left margin before each dot, in dp.
	 */
	private final int POSITION_VIEW_MERGIN_LEFT = 10;
	private final int DEFAULT_TIME_NUM = 30;
	private final int DEFAULT_PER_TIME = 100;
	/**
	 * Delay in milliseconds between two auto-scroll steps.
	 */
	private final int DEFAULT_TIME = 3000;
	/**
	 * Screen width in pixels, passed to the gallery adapter as the banner width.
	 */
	private int galleryBitmapWidth;
	private int galleryBitmapHeight;
	
	/**
	 * True between ACTION_DOWN and ACTION_UP on the gallery, set by the touch listener in
	 * initData.
	 */
	private boolean mOnTouch;
	/**
	 * Index the auto-scroll last selected; the runnable advances it one step per run.
	 */
	private int mPosition;
	private static final int SCROLL = 10;

	private boolean mAutoScroll = true;
	private Handler mHandler = new Handler();
	/**
	 * Advances the gallery one item per run and wraps at bannerSize. With 3 banners, mPosition
	 * goes 1, 2, then 3, which resets to 0. Each run first removes pending copies of itself, so at
	 * most one step is ever queued.
	 */
	private Runnable mScrollRunnable = new Runnable()
	{
		@Override
		public void run() {

			mPosition++;
			
			if (mPosition == bannerSize) {
				mPosition = 0;
			}
			int position = mPosition % bannerSize;
			mBannerImageGallery.setSelection(position);
			// With mAutoScroll off, this step still changes the selection but posts no next step,
			// so the chain ends here.
			if (!mAutoScroll) {
				mHandler.removeCallbacks(this);
			} else {
				mHandler.removeCallbacks(this);
				mHandler.postDelayed(this, DEFAULT_TIME);
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_express_main);
		initView();
		// initView must run first, because initData uses the views it looks up. The update check
		// requested next returns later through parseResponse with tag 101.
		initData();
		
		// 更新检测
		ApiClient.requestAppUpdate(this, 101);

	}

	private void initView()
	{
		mTitleTextView = (TextView) findViewById(R.id.tv_title);
		mBackButton = (Button) findViewById(R.id.btn_back);
		
		mBannerImageGallery = (BannerImageGallery) findViewById(R.id.gallery_banner);
		mPositionLayout = (LinearLayout) findViewById(R.id.layout_banner_position);
		mBannerImageView = (ImageView) findViewById(R.id.imageview_banner);
		
		// 收取快递四个描述项
		mRecExpressRelativeLayout = (RelativeLayout) findViewById(R.id.layout_rec_express);
		mRecExpressNumRelativeLayout = (RelativeLayout) findViewById(R.id.layout_rec_express_num);
		mRecExpressTitleTextView = (TextView) findViewById(R.id.textview_rec_express_title);
		mRecExpressDescTextView = (TextView) findViewById(R.id.textview_rec_express_desc);
		mRecExpressCouponTextView = (TextView) findViewById(R.id.textview_rec_express_coupon);
		mRecExpressNumTextView = (TextView) findViewById(R.id.textview_rec_express_num);
		
		// 寄出快递四个描述项
		mSendExpressRelativeLayout = (RelativeLayout) findViewById(R.id.layout_send_express);
		mSendExpressNumRelativeLayout = (RelativeLayout) findViewById(R.id.layout_send_express_num);
		mSendExpressTitleTextView = (TextView) findViewById(R.id.textview_send_express_title);
		mSendExpressDescTextView = (TextView) findViewById(R.id.textview_send_express_desc);
		mSendExpressCouponTextView = (TextView) findViewById(R.id.textview_send_express_coupon);
		mSendExpressNumTextView = (TextView) findViewById(R.id.textview_send_express_num);
		
		// 优惠券信息
		mCouponInfoRelativeLayout = (RelativeLayout) findViewById(R.id.layout_coupon_info);
		mCouponTitleTextView = (TextView) findViewById(R.id.textview_coupon_title);
		mCouponDescTextView = (TextView) findViewById(R.id.textview_coupon_desc);
		
	}

	private void initData()
	{
		mTitleTextView.setText(getString(R.string.express_main_title));
		// The back button is hidden; this is the home screen, and onKeyDown handles the back key
		// instead.
		mBackButton.setVisibility(View.INVISIBLE);
		
		mRecExpressRelativeLayout.setOnClickListener(this);
		mSendExpressRelativeLayout.setOnClickListener(this);
		
		// The listener returns false, so the gallery still gets every event for its own flinging,
		// selection and clicks.
		mBannerImageGallery.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mOnTouch = true;
					break;
				case MotionEvent.ACTION_UP:
					mOnTouch = false;
					break;
				}
				return false;
			}
		});
	
		// 初始化banner的宽高
		initGalleryBitmapLength();
	}
	
	/**
	 * Width is the default display width in pixels. Height turns 180 dp into pixels for the screen
	 * density, so a density of 2.0 gives 360 px.
	 */
	private void initGalleryBitmapLength() {
		// get the width of the screen
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE); 
		galleryBitmapWidth = wm.getDefaultDisplay().getWidth();

		// get the height of image 180dp
		galleryBitmapHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, GALLERY_BITMAP_HEIGHT, getResources().getDisplayMetrics());
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onResume() {
		// Tracks the page view, then re-requests home info on every resume so the counts and
		// banners are fresh; the answer is handled in parseResponse.
		Tool.UMOnEvent("page_express_home");
		
		super.onResume();
		ApiClient.requestMainActivityInfo(this, SharedPrefHelper.getUserIntId());
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Stops auto-scroll at its next step. It only restarts when a later home info response has
		// two or more banners and dealWithHomePageInfo calls startAutoScroll.
		mAutoScroll = false;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onClick(View v)
	{
		// Both panels require login. Without it, the welcome flow starts with MainActivity and a
		// bundle holding tab 1, and the list screen is not opened.
		int id = v.getId();
		switch(id)
		{
		// 收取快递
		case R.id.layout_rec_express:
			Tool.UMOnEvent("click_express_receive");
			
			Log.d("zgl_checklogin", SharedPrefHelper.hasLogin()+"");
			if(!SharedPrefHelper.hasLogin()){
				Bundle bundle	= new Bundle();
				bundle.putInt("tab", 1);
				UIHelper.startWelcome(true, MainActivity.class, bundle);
				return;
			}
			UIHelper.startActivity(RecExpressListActivity.class);
			break;
		// 派出快递
		case R.id.layout_send_express:
			Tool.UMOnEvent("click_express_send");
			if(!SharedPrefHelper.hasLogin()){
				Bundle bundle	= new Bundle();
				bundle.putInt("tab", 1);
				UIHelper.startWelcome(true, MainActivity.class, bundle);
				return;
			}
			UIHelper.startActivity(SendExpressListActivity.class);
			break;
		}
		
	}

	
	@Override
	public void parseResponse(Request request) {
		// Tag 200 carries home page info; tag 101 is the update check requested in onCreate.
		switch (request.getRequestTag()) {
		case 200:
			
			// Missing data or a failed parse only shows a toast; the earlier homePageInfo and the
			// views stay as they were.
			if(request.getDataJSONObject() == null){
				showToast(getString(R.string.toast_get_homepageinfo_failed));
				break;
			}
			HomePageInfo parsedInfo = HomePageInfo.parseHomePageInfo(request.getDataJSONObject());
			if (parsedInfo == null)
			{
				showToast(getString(R.string.toast_get_homepageinfo_failed));
				break;
			}
			homePageInfo = parsedInfo;
			dealWithHomePageInfo(homePageInfo);
			break;
			
		case 101:
			//弹出更新窗口
			if (request.getDataJSONObject() != null) {
				// The update dialog only appears when the response has a data object.
				showUpdateDialog(request.getDataJSONObject());
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back-key press, without repeats and while the activity is not finishing, is
		// handed to UIHelper.Exit and consumed. Other keys and repeats go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
				&& !isFinishing()) {
			UIHelper.Exit(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
	/**
	 * 处理首页信息
	 * @param homePageInfo
	 */
	private void dealWithHomePageInfo(HomePageInfo homePageInfo)
	{
		if (homePageInfo == null)
		{
			return;
		}
		
		// 显示图片，如果无图片则显示默认图片
		if (homePageInfo.getBannerList() == null || homePageInfo.getBannerList().size() == 0)
		{
			// 显示默认图片，不设图片点击事件
			mBannerImageView.setVisibility(View.VISIBLE);
			// Disabled so the default image does nothing when tapped.
			mBannerImageView.setEnabled(false);
			mBannerImageGallery.setVisibility(View.GONE);
			mPositionLayout.setVisibility(View.GONE);
		}
		else
		{
			// 处理只有一张广告图的情况
			bannerSize = homePageInfo.getBannerList().size();
			// One banner: the gallery and dots are hidden. The image loads in the background into
			// mBannerImageView, and the delegate also attaches a click that opens the banner's
			// href.
			if (homePageInfo.getBannerList().size() == 1)
			{
				mBannerImageGallery.setVisibility(View.GONE);
				mPositionLayout.setVisibility(View.GONE);
				
				BannerImageViewRefreshDelegate bannerImageViewRefreshDelegate = new BannerImageViewRefreshDelegate(homePageInfo.getBannerList().get(0).getHref());
				LoadingImgTask loadingImgTask = new LoadingImgTask(homePageInfo.getBannerList().get(0).getSourceUrl(),
						bannerImageViewRefreshDelegate);
				loadingImgTask.execute();
			}
			else
			{
				// banner广告适配
				bannerGalleryAdapter = new HomePageBannerGalleryAdapter(this, homePageInfo.getBannerList(), R.layout.gallery_item, galleryBitmapWidth, galleryBitmapHeight);
				// Two or more banners: the adapter gets the banner list and the pixel size
				// computed in initGalleryBitmapLength.
				mBannerImageGallery.setAdapter(bannerGalleryAdapter);
				// 选中时改变位置标志
				mBannerImageGallery.setOnItemSelectedListener(new GalleryItemSelected());
				// banner广告点击事件
				mBannerImageGallery.setOnItemClickListener(new GalleryItemClicked());
				mBannerImageGallery.setVisibility(View.VISIBLE);
				// Auto-scroll starts right away, and its first step moves from index 0 to index 1.
				mBannerImageView.setVisibility(View.VISIBLE);
				// 开始图片滚动
				startAutoScroll();
				
				// banner广告位置标志
				initGalleryPositionView(homePageInfo.getBannerList().size());
			}
		}
		
		// 收快递
		if (homePageInfo.getRecExpressInfo() != null)
		{
			mRecExpressTitleTextView.setText(homePageInfo.getRecExpressInfo().getTitle());
			mRecExpressDescTextView.setText(homePageInfo.getRecExpressInfo().getDesc());
			// 活动描述
			if (homePageInfo.getRecExpressInfo().getActivity() != null && homePageInfo.getRecExpressInfo().getActivity().length() != 0)
			{
				// The activity line is set and shown only when its text is non-empty.
				mRecExpressCouponTextView.setText(homePageInfo.getRecExpressInfo().getActivity());
				mRecExpressCouponTextView.setVisibility(View.VISIBLE);
			}
			
			// The pending-count badge shows the count when it is not zero and is hidden at zero.
			if (homePageInfo.getRecExpressInfo().getCount() != 0)
			{
				mRecExpressNumTextView.setText(String.valueOf(homePageInfo.getRecExpressInfo().getCount()));
				mRecExpressNumRelativeLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				mRecExpressNumRelativeLayout.setVisibility(View.GONE);
			}
		}
		
		// 发快递
		if (homePageInfo.getSendExpressInfo() != null)
		{
			mSendExpressTitleTextView.setText(homePageInfo.getSendExpressInfo().getTitle());
			mSendExpressDescTextView.setText(homePageInfo.getSendExpressInfo().getDesc());
			// 活动描述
			if (homePageInfo.getSendExpressInfo().getActivity() != null && homePageInfo.getSendExpressInfo().getActivity().length() != 0)
			{
				mSendExpressCouponTextView.setText(homePageInfo.getSendExpressInfo().getActivity());
				mSendExpressCouponTextView.setVisibility(View.VISIBLE);
			}
			
			// Same rule as for receiving: show the badge for a non-zero count, hide it at zero.
			if (homePageInfo.getSendExpressInfo().getCount() != 0)
			{
				mSendExpressNumTextView.setText(String.valueOf(homePageInfo.getSendExpressInfo().getCount()));
				mSendExpressNumRelativeLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				mSendExpressNumRelativeLayout.setVisibility(View.GONE);
			}
		}
		
	}
	
	/**
	 * 初始化广告位置标志
	 * @param size 设置有几个位置标志点
	 */
	private void initGalleryPositionView(int size)
	{
		// 清空后重新添加
		mPositionLayout.removeAllViews();
		// A new list, so changePositionView no longer touches dots removed from the layout.
		positionViews = new ArrayList<ImageView>();
		
		for (int i = 0; i < size; i++)
		{
			ImageView imageView = new ImageView(this);
			// Dot 0 starts as selected, matching the gallery's first item.
			if (i == 0)
			{
				imageView.setBackgroundResource(R.drawable.gallery_position_selected);
			}
			else
			{
				imageView.setBackgroundResource(R.drawable.gallery_position_normal);
			}
			
			// Size and margin are converted from dp to pixels; at a density of 2.0, a 5 dp dot is
			// 10 px and the 10 dp margin is 20 px.
			int width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, GALLERY_POSITION_SIZE, getResources().getDisplayMetrics());
			int height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, GALLERY_POSITION_SIZE, getResources().getDisplayMetrics());
			int marginLeft = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  POSITION_VIEW_MERGIN_LEFT, getResources().getDisplayMetrics());
			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
			lp.setMargins(marginLeft, 0, 0, 0);
			positionViews.add(imageView);
			mPositionLayout.addView(imageView, lp);
		}
		
		mPositionLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 滚动到指定位置时改变滚动位置标志点
	 * @param position
	 */
	private void changePositionView(int position)
	{
		// Returns early when no dots have been built yet, for example when the banner list is
		// empty or has one item.
		if (positionViews == null || positionViews.size() == 0)
		{
			return;
		}
		// Exactly one dot is marked selected. For position 1 of 3, dot 1 gets the selected
		// drawable and dots 0 and 2 get the normal one.
		for (int i = 0; i < positionViews.size(); i++)
		{
			if (i == position)
			{
				positionViews.get(i).setBackgroundResource(R.drawable.gallery_position_selected);
			}
			else
			{
				positionViews.get(i).setBackgroundResource(R.drawable.gallery_position_normal);
			}
		}
	}
	

	/**
	 * Removing pending callbacks before posting keeps a single scroll chain, even though each new
	 * home info response calls this method again.
	 */
	private void startAutoScroll() {
		mAutoScroll = true;
		mHandler.removeCallbacks(mScrollRunnable);
		mHandler.post(mScrollRunnable);
	}


	/**
	 * banner广告点击事件，跳转相应路径
	 */
	private class GalleryItemClicked implements AdapterView.OnItemClickListener
	{
		/**
		 * arg2 is the clicked index in the banner list; that banner's href opens in the web view
		 * with a fixed title.
		 */
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
		{
			Tool.UMOnEvent("click_express_banner");
			
			Intent intent = null;
			intent = new Intent();
			intent.setClass(ExpressMainActivity.this, WebViewActivity.class);
			intent.putExtra("url", homePageInfo.getBannerList().get(arg2).getHref());
			intent.putExtra("title", "活动");
			startActivity(intent);
			
		}

	}

	/**
	 * banner广告选中事件
	 * 改变banner广告下方的位置标志
	 */
	private class GalleryItemSelected implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// arg2 is the newly selected gallery index; it moves the selected dot to match.
			changePositionView(arg2);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	}

	/**
	 * banner广告栏下默认的ImageView事件处理
	 */
	private class BannerImageViewOnClickListener implements View.OnClickListener
	{
		/**
		 * Link opened when the single-banner image is tapped.
		 */
		private String toUrl;
		
		
		public BannerImageViewOnClickListener(String url)
		{
			this.toUrl = url;
		}
		
		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent();
			intent.setClass(ExpressMainActivity.this, WebViewActivity.class);
			intent.putExtra("url", toUrl);
			intent.putExtra("title", "活动");
			startActivity(intent);
		}
	}

	/**
	 * banner广告栏下默认的ImageView图片显示
	 */
	private class BannerImageViewRefreshDelegate implements LoadingImgTask.RefreshDelegate
	{
		private String toUrl;
		
		
		public BannerImageViewRefreshDelegate(String url)
		{
			this.toUrl = url;
		}

		@Override
		public int refresh(HashMap<String, Object> data)
		{
			String url = (String)data.get("url");
			// Only the bitmap is used. When it is null, the image keeps its current background and
			// gets no click listener.
			Bitmap bitmap = (Bitmap)data.get("bitmap");
			if (bitmap != null)
			{
				Drawable drawable = new BitmapDrawable(bitmap);
				mBannerImageView.setBackgroundDrawable(drawable);
				mBannerImageView.setVisibility(View.VISIBLE);
				mBannerImageView.setOnClickListener(new BannerImageViewOnClickListener(toUrl));
			}
			// The return value is always 0.
			return 0;
		}
	}
	
	private void showUpdateDialog(JSONObject json){
		Log.e("UPDATE", json.toString());
		// optInt yields 0 when "flag" is absent, and then no dialog is shown. Flag 1 gives a
		// dialog the user can put off; flag 2 gives one that cannot be dismissed.
		int flag = json.optInt("flag");
		String url = json.optString("downloadUrl");
		String desc = json.optString("versionDesc");
		switch(flag){
			case 1:
				popupUpdateEasy(url, desc);
				break;
			
			case 2:
				popupUpdateHard(url, desc);
				break;
		}
		DebugLog.logd("SettingActivity flag = " + flag + " url = " + url);
	}
	
	/**
	 * The confirm button opens downloadUrl with an ACTION_VIEW intent when it is non-empty; the
	 * second button has no listener. The dialog is not shown if the activity is already finishing.
	 */
	private void popupUpdateEasy(final String url, String desc) {
		Dialog dialog = CustomDialog.getMiddleDialog(this,
				"监测到新版本", desc,
				"立即更新",
				"稍后再说", new View.OnClickListener() {
					public void onClick(View v) {
						if (!url.equals("")) {
							Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
							startActivityForResult(intent, 0);
						}
					}
				}, null);
		if (!isFinishing()) {
			dialog.show();
		}
	}
	
	private void popupUpdateHard(final String url, String desc) {
		Dialog dialog = CustomDialog.getUpdateDialog(this,
				"监测到新版本", desc,
				"立即更新", new View.OnClickListener() {
					public void onClick(View v) {
						if (!url.equals("")) {
							Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
							startActivityForResult(intent, 0);
						}
					}
				});
		// Not cancelable, so back or an outside tap cannot dismiss it; the update button is the
		// only action.
		dialog.setCancelable(false);
		if (!isFinishing()) {
			dialog.show();
		}

	}

}
