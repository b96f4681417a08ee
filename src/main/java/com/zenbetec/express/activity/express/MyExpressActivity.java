/*
 * Hosts the main express screen: two swipeable lists (received and sent) under a tab strip, plus a
 * banner of promotional images above them. onCreate registers push tags, builds the pager and
 * sends the start-up requests; answers come back through parseResponse and processError, which
 * route list tags to the fragment that owns them and handle banner, courier and update tags here.
 * The banner shows either one loaded image or a gallery that a Handler runnable advances on a
 * timer, with a dot row tracking the selection. A broadcast receiver is registered only between
 * onResume and onPause, and refreshes the visible list on push actions.
 */
package com.zenbetec.express.activity.express;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.activity.common.WebViewActivity;
import com.zenbetec.express.activity.user.task.ApplyCourierMainActivity;
import com.zenbetec.express.activity.user.task.WantToBeCourierActivity;
import com.zenbetec.express.adapter.HeadImageBannerGalleryAdapter;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.app.AppCache;
import com.zenbetec.express.bean.Courier;
import com.zenbetec.express.bean.HeadImageView;
import com.zenbetec.express.widget.PagerSlidingTabStrip;
import com.zenbetec.express.fragment.RecExpressListFragment;
import com.zenbetec.express.fragment.SendExpressListFragment;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.CustomDialog;
import com.zenbetec.express.utils.DebugLog;
import com.zenbetec.express.utils.LoadingImgTask;
import com.zenbetec.express.utils.NetworkChecker;
import com.zenbetec.express.utils.PushUtils;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.Tool;
import com.zenbetec.express.utils.UIHelper;
import com.zenbetec.express.widget.BannerImageGallery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Keeps both list fragments in fields so responses can be routed to them, and keeps shared banner
 * state (list, size, position, auto-scroll flag) read by the scroll runnable and the gallery
 * listeners.
 */
public class MyExpressActivity extends BaseActivity implements View.OnClickListener {
	
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private MainPageAdapter adapter;

	private TextView mTitleTextView;
	private Button mBackButton;
	
	private RecExpressListFragment mRecExpressListFragment;
	private SendExpressListFragment mSendExpressListFragment;

	private boolean firstStart = true;
	
	private FrameLayout mBannerLayout;
	private BannerImageGallery mBannerImageGallery;
	private ImageView mBannerImageView;
	private LinearLayout mPositionLayout;
	
	private HeadImageBannerGalleryAdapter bannerGalleryAdapter;
	private ArrayList<HeadImageView> headImageViewList;
	private ArrayList<ImageView> positionViews = new ArrayList<ImageView>();
	
	private final int GALLERY_BITMAP_HEIGHT = 160;
	private final int GALLERY_POSITION_SIZE = 5;
	private final int POSITION_VIEW_MERGIN_LEFT = 10;
	
	private final int DEFAULT_TIME_NUM = 30;
	private final int DEFAULT_PER_TIME = 100;
	/**
	 * Delay between auto-scroll steps in milliseconds: 30 * 100 = 3000, so the gallery advances
	 * every three seconds.
	 */
	private final int DEFAULT_TIME = DEFAULT_TIME_NUM * DEFAULT_PER_TIME;
	
	/**
	 * Screen width and the 160dp banner height in pixels, filled by initGalleryBitmapLength before
	 * any banner response can arrive.
	 */
	private int galleryBitmapWidth;
	private int galleryBitmapHeight;
	
	private int mPosition;
	private int bannerSize;
	private boolean mAutoScroll = true;
	private boolean mOnTouch;
	private Handler mHandler = new Handler();
	private ImageView mHeadImageView;
	
	/**
	 * Set only once a multi-image gallery is built, so onResume restarts auto-scroll just when
	 * there is a gallery to scroll.
	 */
	private boolean ifBannerShow = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_my_express);
		
		// Push registration uses the "api_key" meta value; the push tag chosen next is
		// "deliveryStaff" only for a stored courier whose status is 4, and "generalUser" in every
		// other case, including no stored courier.
		PushManager.startWork(getApplicationContext(),
				0,
				PushUtils.getMetaValue(MyExpressActivity.this, "api_key"));
		Courier courier = SharedPrefHelper.getCourier();
		if (courier != null && courier.getStatus() == 4) {
			String[] list = { "deliveryStaff" };
			List<String> tags = new ArrayList<String>(Arrays.asList(list));
			PushManager.setTags(this, tags);
		} else{
			String[] list = { "generalUser" };
			List<String> tags = new ArrayList<String>(Arrays.asList(list));
			PushManager.setTags(this, tags);
		}
		
		// Views must exist before any request is sent, because the responses write to the banner
		// views and fragments.
		initView();
		if(NetworkChecker.hasInternet(this)){
			ApiClient.requestBanner(this);
			// Tag 101 passed here is the tag parseResponse matches to show the update dialog.
			ApiClient.requestAppUpdate(this, 101);
			ApiClient.requestCheckCourier(this);
			SharedPrefHelper.getUserinfo();
		}
		
	}

	private void initView() {
		
		mTitleTextView = (TextView) this.findViewById(R.id.tv_title);
		mBackButton =  (Button) this.findViewById(R.id.btn_back);
		
		pager = (ViewPager) this.findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) this.findViewById(R.id.tabs);
		
		mBannerLayout = (FrameLayout) this.findViewById(R.id.layout_banner);
		mBannerImageGallery = (BannerImageGallery) this.findViewById(R.id.gallery_banner);
		mBannerImageView = (ImageView) this.findViewById(R.id.imageview_banner);
		mPositionLayout = (LinearLayout) this.findViewById(R.id.layout_banner_position);

		adapter = new MainPageAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		tabs.setViewPager(pager);

		mTitleTextView.setText(getString(R.string.tab_express_title));
		mBackButton.setVisibility(View.INVISIBLE);
		
		mBannerImageGallery.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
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
		
		// Measured here, before the banner request can be answered, because the gallery adapter is
		// built with these sizes.
		initGalleryBitmapLength();
		
	}
	
	@Override
	public void onPause(){
		super.onPause();
		// Must pair with registerPushReceiver in onResume; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(myReceiver);
		// Stops the scroll chain at its next run: a step already posted still fires once, selects
		// the next image, then does not repost.
		mAutoScroll = false;
	}
	
	@Override
	public void onResume(){
		super.onResume();
		registerPushReceiver();
		// The first resume follows onCreate and does not refresh; each later resume reloads the
		// list on the visible tab.
		if (!firstStart) {
			refresh();
		}
		firstStart = false;
		if(ifBannerShow){
			startAutoScroll();
		}

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	private void startAutoScroll(){
		mAutoScroll = true;
		// Removing first keeps a single chain of posts, so calling this twice does not make the
		// gallery advance at double speed.
		mHandler.removeCallbacks(mScrollRunnable);
		// Posted at once rather than delayed, so the first run moves from position 0 to item 1
		// straight away.
		mHandler.post(mScrollRunnable);
	}

	private void initGalleryBitmapLength(){
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // Width in pixels of the default display; the height is 160dp converted to pixels, e.g.
        // 320 px at density 2.0.
        galleryBitmapWidth = wm.getDefaultDisplay().getWidth();
        galleryBitmapHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, GALLERY_BITMAP_HEIGHT, getResources().getDisplayMetrics());
	}
	
	public void refresh(){
		// Only the fragment on the current page is reloaded; a fragment not yet created by the
		// pager is skipped.
		switch (pager.getCurrentItem()) {
		case 0:
			if (mRecExpressListFragment != null) {
				mRecExpressListFragment.refresh(true);
			}
			break;
		case 1:
			if (mSendExpressListFragment != null) {
				mSendExpressListFragment.refresh(true);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
	}

	@Override
	public void processError(Request request) {
		// Tag 624 (banner) still fires the task-tip broadcast on failure, so the tip does not wait
		// on a banner that never arrives. The base leaves every error to the screen.
		super.processError(request);
		switch (request.getRequestTag()) {
		// List tags 211 and 610 go to the fragment that sent them, so each list can show its own
		// error state.
		case 211:
			if (mSendExpressListFragment != null) {
				mSendExpressListFragment.processError(request);
			}
			break;
		case 610:
			if (mRecExpressListFragment != null) {
				mRecExpressListFragment.processError(request);
			}
			break;
		case 624:
			this.sendBroad();
			break;
		}
	}

	@Override
	public void parseResponse(Request request) {
		switch (request.getRequestTag()) {
		// Tag 101 carries the update info; tag 614 stores the parsed courier so later banner
		// clicks and push tags read the new status.
		case 101:
			showUpdateDialog(request.getDataJSONObject());
			break;
		case 614: {
			Courier courier = Courier.parseCourier(request.getDataJSONObject());
			SharedPrefHelper.setCourierInfo(courier);
			break;
		}
		case 624:
			headImageViewList = 
				HeadImageView.parseHeadImageViewList(request.getDataJSONObject());
			// A null or empty list leaves the banner layout as it was and only sends the task-tip
			// broadcast.
			if(headImageViewList != null && headImageViewList.size() != 0){
				mBannerLayout.setVisibility(View.VISIBLE);
				bannerSize = headImageViewList.size();
				// With one image the gallery and dots are hidden; the broadcast is sent from the
				// delegate once the bitmap load has finished.
				if (headImageViewList.size() == 1) {
					mBannerImageGallery.setVisibility(View.GONE);
					mPositionLayout.setVisibility(View.GONE);
					BannerImageViewRefreshDelegate bannerImageViewRefreshDelegate = 
							new BannerImageViewRefreshDelegate(headImageViewList.get(0));
					LoadingImgTask task = 
							new LoadingImgTask(headImageViewList.get(0).getIconUrl(), 
									bannerImageViewRefreshDelegate);
					task.execute();
				} else {

					// Gallery ----------------------------------------------------------

					// Create bitmaps
					bannerGalleryAdapter = 
							new HeadImageBannerGalleryAdapter(
									this, 
									headImageViewList, 
									R.layout.gallery_item,
									galleryBitmapWidth,
									galleryBitmapHeight);
					// Apply the adapter to the gallery
					mBannerImageGallery.setAdapter(bannerGalleryAdapter);
					// Listener for item selection
					mBannerImageGallery.setOnItemSelectedListener(new GalleryItemSelected());
					mBannerImageGallery.setOnItemClickListener(new GalleryItemClicked());

					mBannerImageGallery.setVisibility(View.VISIBLE);
					mBannerImageView.setVisibility(View.VISIBLE);
					ifBannerShow = true;

					startAutoScroll();
					
					// Gallery Position
					initGalleryPositionView(headImageViewList.size());

					// --------------------------------------------------------------------
					
					this.sendBroad();
				}
			} else {
				this.sendBroad();
			}
			break;
		case 211:
			if (mSendExpressListFragment != null) {
				mSendExpressListFragment.parseResponse(request);
			}
			break;
		case 610:
			if (mRecExpressListFragment != null) {
				mRecExpressListFragment.parseResponse(request);
			}
			break;
		// Tags 604 and 605 carry no data used here; they only trigger a reload of the received
		// list.
		case 604:
		case 605:
			if (mRecExpressListFragment != null) {
				mRecExpressListFragment.refresh(true);
			}
			break;
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev){
		// While the fragment's task tip is shown, any touch hides it and is consumed, returning
		// true without dispatching, so that touch never reaches the views below.
		if(mRecExpressListFragment != null
				&& mRecExpressListFragment.getIfTaskTipLayoutShown()){
			mRecExpressListFragment.setTaskTipLayout(View.GONE);
		} else {
			return super.dispatchTouchEvent(ev);
		}
		return true;
	}
	
	/**
	 * Holds two pages: position 0 is the received list, any other position the sent list; TITLES
	 * gives both the count and the tab labels.
	 */
	private class MainPageAdapter extends FragmentPagerAdapter {
		private final int[] TITLES = { R.string.title_rec_express,
				R.string.title_send_express };

		public MainPageAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getString(TITLES[position]);
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {

			Fragment fragment = null;

			// 项目按业务逻辑关联 Fragment
			if (position == 0 ) {
				// Fragments are created once and cached in the activity fields, so getItem returns
				// the same instance the activity routes responses to.
				if (mRecExpressListFragment == null) {
					mRecExpressListFragment = new RecExpressListFragment();
				}
				fragment = mRecExpressListFragment;
			} else {
				if (mSendExpressListFragment == null) {
					mSendExpressListFragment = new SendExpressListFragment();
				}
				fragment = mSendExpressListFragment;

			}

			return fragment;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press event goes to UIHelper.Exit; repeats from a held key and
		// presses while finishing fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0 && !this.isFinishing()) {
			UIHelper.Exit(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any child that returns RESULT_OK, whatever the request code, reloads the received list.
		switch (resultCode) {
		case Activity.RESULT_OK:
			if (mRecExpressListFragment != null) {
				mRecExpressListFragment.refresh(true);
			}
			break;
		}

	}
	
	private void registerPushReceiver(){
		// The bind action leads to a device info upload; the three other actions each refresh the
		// visible tab.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("action_bind_push");
		myIntentFilter.addAction("com.zenbetec.express.action.ACTION_COURIER");
		myIntentFilter.addAction("com.zenbetec.express.action.ACTION_USER");
		myIntentFilter.addAction("com.zenbetec.express.action.ACTION_OTHER");
		registerReceiver(myReceiver, myIntentFilter);
	}
	
	
	/**
	 * Binds one banner entry to the single-image view so a click opens that entry's target.
	 */
	private class BannerImageViewOnClickListener implements View.OnClickListener{
		
		private HeadImageView headImageView;
		
		public BannerImageViewOnClickListener(HeadImageView headImageView){
			this.headImageView = headImageView;
		}

		@Override
		public void onClick(View view) {
			clickImageView(headImageView);
		}

	}
	
	private class BannerImageViewRefreshDelegate implements LoadingImgTask.RefreshDelegate{
		
		private HeadImageView mHeadImageView;
		
		public BannerImageViewRefreshDelegate(HeadImageView headImageView){
			this.mHeadImageView = headImageView;
		}

		@Override
		public int refresh(HashMap<String, Object> result) {
			
			@SuppressWarnings("unused")
			String url = (String) result.get("url");
			final Bitmap bitmap = (Bitmap) result.get("bitmap"); 
			// A null bitmap leaves the banner image hidden, with no click listener; the task-tip
			// broadcast is sent either way.
			if (bitmap != null) {
				@SuppressWarnings("deprecation")
				Drawable drawable = new BitmapDrawable(bitmap);
				// setBackground exists from API 16; older versions use the deprecated
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					mBannerImageView.setBackground(drawable);
				} else {
					mBannerImageView.setBackgroundDrawable(drawable);
				}
				mBannerImageView.setVisibility(View.VISIBLE);
				mBannerImageView.setOnClickListener(
						new BannerImageViewOnClickListener(mHeadImageView));
			}
			sendBroad();
			return 0;
		}

	}
	
	/**
	 * Runs on each gallery selection, including those made by the auto-scroll runnable, so the dot
	 * row follows the shown image.
	 */
	private class GalleryItemSelected implements AdapterView.OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			changePositionView(position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
		
	}
	
	private void initGalleryPositionView(int num) {
		// Old dots are cleared and the list replaced, so a repeated banner response does not leave
		// extra dots.
		mPositionLayout.removeAllViews();
		positionViews = new ArrayList<ImageView>();
		for(int i=0;i<num;i++){
			ImageView imageView = new ImageView(this);
			// The first dot starts selected, matching the gallery's initial position 0.
			if(i==0){
				imageView.setBackgroundResource(
						R.drawable.gallery_position_selected);
			}else{
				imageView.setBackgroundResource(
						R.drawable.gallery_position_normal);
			}
			// Each dot is 5dp square with a 10dp left margin, e.g. at density 2.0 a 10 px dot 20
			// px from the previous one.
			int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
					GALLERY_POSITION_SIZE, getResources().getDisplayMetrics());
			int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
					GALLERY_POSITION_SIZE, getResources().getDisplayMetrics());
			int marginLeft = 
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, POSITION_VIEW_MERGIN_LEFT,
							getResources().getDisplayMetrics());
			LinearLayout.LayoutParams lp = 
					new LinearLayout.LayoutParams(width, height);
			lp.setMargins(marginLeft, 0, 0, 0);
			positionViews.add(imageView);
			mPositionLayout.addView(imageView, lp);
		}
		mPositionLayout.setVisibility(View.VISIBLE);
	}
	
	private class GalleryItemClicked implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			HeadImageView headImageView = headImageViewList.get(position);
			clickImageView(headImageView);
		}
	
	}
	
	private void changePositionView(int index){
		// An index outside the list marks every dot as normal.
		if(positionViews == null || positionViews.size() == 0)return;
		for(int i=0;i<positionViews.size();i++){
			if(i == index){
				positionViews.get(i).setBackgroundResource(R.drawable.gallery_position_selected);
			}else{
				positionViews.get(i).setBackgroundResource(R.drawable.gallery_position_normal);
			}
		}
	}
	
	private void clickImageView(HeadImageView headImageView){
		// Web entries open only with a non-empty href; a null or empty href does nothing on click.
		if(!headImageView.isNative()){
			//  Web
			if(headImageView.getHref() != null && headImageView.getHref().length() != 0){
				Tool.UMOnEvent("click_to_advertise");
				Intent intent = new Intent();
				intent.setClass(this, WebViewActivity.class);
				intent.putExtra("url", headImageView.getHref());
				intent.putExtra("title", "示例社区");
				startActivity(intent);
			}
		}else{
			//  Native
			Courier originCourier = SharedPrefHelper.getCourier();
			if(originCourier != null){
				Intent intent = new Intent();
				intent.setClass(this, ApplyCourierMainActivity.class);
				// Status 4 opens the apply screen with its tab pane, 2 or 3 without it; any other
				// status, or no stored courier, opens the want-to-be-courier screen.
				switch(originCourier.getStatus()){
				case 4:
					intent.putExtra("ifTabPaneVisible", true);
					startActivity(intent);
					break;
				case 2:
				case 3:
					intent.putExtra("ifTabPaneVisible", false);
					startActivity(intent);
					break;
				default:
					UIHelper.startActivity(WantToBeCourierActivity.class);
					break;
				}
			}else{
				UIHelper.startActivity(WantToBeCourierActivity.class);
			}
							
		}
	}
	
	private Runnable mScrollRunnable = new Runnable() {

		@Override
		public void run() {
			// Wraps to the first image after the last, e.g. with 3 images position 2 becomes 3,
			// resets to 0, and item 0 is selected.
			mPosition++;
			if (mPosition == bannerSize)
				mPosition = 0;
			int i = mPosition % bannerSize;
			mBannerImageGallery.setSelection(i);
			// The flag is read on every run, so clearing it in onPause ends the chain after this
			// step.
			if (!mAutoScroll) {
				mHandler.removeCallbacks(this);
			} else {
				mHandler.removeCallbacks(this);
				mHandler.postDelayed(this, DEFAULT_TIME);
			}
		}
	};
	
	private void showUpdateDialog(JSONObject json){
		Log.e("UPDATE", json.toString());
		// optInt gives 0 and optString gives "" when a key is missing; flag 1 shows a dismissable
		// dialog, flag 2 a blocking one, and any other value shows nothing.
		int flag = json.optInt("flag");
		final String url = json.optString("downloadUrl");
		String desc = json.optString("versionDesc");

		switch (flag) {
		case 1:
			popupUpdateEasy(url, desc);
			break;
		case 2:
			popupUpdateHard(url, desc);
			break;
		}
		DebugLog.logd("SettingActivity flag = " + flag + " url = " + url);

	}
	
	private void popupUpdateEasy(final String url, String desc) {
		Dialog dialog = CustomDialog.getMiddleDialog(this, "监测到新版本", desc, "立即更新", "稍后再说",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// An empty download URL makes the update button do nothing instead of
						// starting a view intent with an empty Uri.
						if(!url.equals("")){
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(url));
							startActivityForResult(i, 0);
						}

					}
				}, null);
		// The update response can arrive after the activity began finishing; showing a dialog then
		// would fail to attach to a closing window.
		if (!this.isFinishing()) {
			dialog.show();
		}
	}
	
	private void popupUpdateHard(final String url, String desc) {
		Dialog dialog = CustomDialog.getUpdateDialog(this, "监测到新版本", desc, "立即更新",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!url.equals("")){
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(url));
							startActivityForResult(i, 0);
						}
					}
				});
		// Not cancelable, so back or an outside tap cannot dismiss it; only the update button
		// acts.
		dialog.setCancelable(false);
		if (!this.isFinishing()) {
			dialog.show();
		}
	}
	
	String[] list = { "generalUser", "deliveryStaff" };

	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("action_bind_push")) {
				// The device id and app version are written into the cached user info before that
				// same object is sent in the device info request.
				AppCache.getInstance().getSelfUserInfo().deviceId = Tool.getIMEI();
				AppCache.getInstance().getSelfUserInfo().version = Tool.getAPPVersion(MyExpressActivity.this);
				ApiClient.requestUpdateDeviceInfo(MyExpressActivity.this,AppCache.getInstance().getSelfUserInfo());
			} else if (action.equals("com.zenbetec.express.action.ACTION_USER")
					|| action.equals("com.zenbetec.express.action.ACTION_COURIER")
					|| action.equals("com.zenbetec.express.action.ACTION_OTHER")) {
				refresh();
			} 
		}
	};
	
	private void sendBroad(){
		// Every banner path ends in this broadcast, on success, on empty data, on error, or after
		// a single image loads, so RecExpressListFragment's tip can follow the banner.
		Intent mIntent = new Intent(RecExpressListFragment.TASK_TIP_SHOW_ACTION);
		this.sendBroadcast(mIntent);
	}

}
