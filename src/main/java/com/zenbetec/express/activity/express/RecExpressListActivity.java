/*
 * Shows the user's parcels in three sections (awaiting pickup, in transit and received) inside a
 * pull-to-refresh scroll view. onCreate starts the push service, builds the views and sends the
 * first list request with a loading indicator. Later requests come from onResume on each return
 * after the first, and from a pull-down. Results tagged 210 arrive in parseResponse or
 * processError, which either rebuild each non-empty section from ExpressPageInfo or switch to the
 * no-data layout. A broadcast receiver, live between onResume and onPause, handles push binding
 * and parcel pickup, and tapping an item that has details opens tracking for its code.
 */
package com.zenbetec.express.activity.express;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.activity.common.ExpressItem;
import com.zenbetec.express.activity.common.WonScoreActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.app.AppCache;
import com.zenbetec.express.bean.ExpressPageInfo;
import com.zenbetec.express.bean.RecExpressOrder;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.PushUtils;
import com.zenbetec.express.utils.RichTextUtil;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.Tool;
import com.zenbetec.express.utils.UIHelper;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshBase;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 待收快递列表页
 */
public class RecExpressListActivity extends BaseActivity implements View.OnClickListener {

	// 未获取到数据的缺省页面
	private RelativeLayout mNoDataRelativeLayout;

	/**
	 * The pull-to-refresh wrapper; its inner ScrollView and the content layout below are joined in
	 * initView.
	 */
	private PullToRefreshScrollView mPullScrollView;
	private ScrollView mScrollView;
	private LinearLayout scrollContentLayout;

	/**
	 * Each section has a list container and a title view, always shown or hidden as a pair by
	 * parseResponse, showNoDataView and the add*ListView methods.
	 */
	private LinearLayout mToRecListLayout;
	private LinearLayout mOnTheWayListLayout;
	private LinearLayout mRecCompleteLayout;
	private TextView mToRecTitleTextView;
	private TextView mOnTheWayTitleTextView;
	private TextView mRecCompleteTitleTextView;

	// 格式化时间
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	// 快递列表数据
	private ExpressPageInfo expressPageInfo;

	/**
	 * One listener shared by every clickable item in all three sections; it reads the tracking
	 * code from the tapped view's tag.
	 */
	private View.OnClickListener trackOrderOCL;
	//取件码二维码
	private final String QRCODE_IMG_PATH = "/mnt/sdcard/QRCode.jpg";
	//单次动态获取二维码最长时间
	private final long REQUEST_QRCODE_TIME_MAX = 600000;
	private final int DEFAULT_QRIMAGE_WIDTHANDHEIGHT = 150;
	//物流单号
	private String trackOrder = "0";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_rec_express_list);

		// 使用api key启动推送服务
		PushManager.startWork(getApplicationContext(), 0, PushUtils.getMetaValue(this, "api_key"));

		// Views are looked up before initData sends the first request, because the response
		// handlers use them.
		initView();
		initData();
	}

	private void initView() {
		mToRecTitleTextView = (TextView) findViewById(R.id.textview_to_rec_title);
		mOnTheWayTitleTextView = (TextView) findViewById(R.id.textview_on_the_way_title);
		mRecCompleteTitleTextView = (TextView) findViewById(R.id.textview_rec_complete_title);

		mToRecListLayout = (LinearLayout) findViewById(R.id.linearlayout_instorelist);
		mOnTheWayListLayout = (LinearLayout) findViewById(R.id.linearlayout_onroadlist);
		mRecCompleteLayout = (LinearLayout) findViewById(R.id.linearlayout_rechistorylist);

		/*
		 * 设置pullrefresh控件属性和处理
		 */
		mPullScrollView = (PullToRefreshScrollView) findViewById(R.id.prScroll);
		// 滚动布局
		scrollContentLayout = (LinearLayout) findViewById(R.id.scrollview_content);
		mScrollView = mPullScrollView.getRefreshableView();
		mScrollView.setVerticalScrollBarEnabled(false);
		// The content layout starts outside the scroll view and is moved into the refreshable
		// ScrollView. It must leave its old parent first, since Android throws
		// IllegalStateException when a view with a parent is added again.
		RelativeLayout parentLayout = (RelativeLayout) scrollContentLayout.getParent();
		parentLayout.removeView(scrollContentLayout);
		mScrollView.addView(scrollContentLayout);
		// 设置显示
		scrollContentLayout.setVisibility(View.VISIBLE);

		// 没有数据时显示的页面
		mNoDataRelativeLayout = (RelativeLayout) findViewById(R.id.layout_nodata);

		// 设置下拉刷新属性
		mPullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// A pull-down reloads without the loading indicator; the pull header is closed
				// later by onPullDownRefreshComplete in parseResponse or processError.
				refresh(false);
				// The label records when the pull started, not when the data arrived.
				setLastUpdateTime();// 更新最后刷新时间
			}

			// Pull-up is accepted but does nothing, so the list has no paging.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

			}
		});
		// Gives the label an initial value at creation, before any pull.
		setLastUpdateTime();
	}

	private void initData() {


		// The listener is created before refresh(true), so items built from any response can
		// attach it.
		trackOrderOCL = new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The tag is the order code set in the add*ListView methods; String.valueOf turns
				// a missing tag into "null" instead of throwing.
				trackOrder = String.valueOf(view.getTag());
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("code", trackOrder);
				UIHelper.startActivity(TrackExpressActivity.class, map);

			}
		};
		// The first load shows the loading indicator.
		refresh(true);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		Tool.UMOnEvent("page_express_store");
		super.onResume();

		// Registered on every resume and paired with the unregister in onPause, so broadcasts are
		// handled only while the page is in the foreground.
		registerPushReceiver();

		// onCreate has already sent refresh(true), so the first onResume skips reloading to avoid
		// a duplicate request at launch; every later resume reloads.
		if (!firstIn)// 第一次进入时不刷新
			refresh(false);
		firstIn = false;

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// 注销推送信息
		unregisterReceiver(myReceiver);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onClick(View v) {

		// 各个组件的点击事件处理
		switch (v.getId()) {
		// 返回按钮点击事件
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void processError(Request request) {

		// A failed list request shows a toast and the no-data view, then closes the pull header so
		// it does not stay spinning.
		super.processError(request);
		switch (request.getRequestTag()) {
		case 210:
			showToast(R.string.toast_get_rec_express_list_failed);
			showNoDataView();
			mPullScrollView.onPullDownRefreshComplete();
			break;

		default:
			break;
		}
	}

	@Override
	public void parseResponse(Request request) {
		// Handles the list response. The pull header is closed first, so it is closed even on the
		// early returns below.
		switch (request.getRequestTag()) {
		case 210:

			// 取下拉刷新完成
			mPullScrollView.onPullDownRefreshComplete();

			// A response with no data object is treated the same as a failed request.
			if (null == request.getDataJSONObject()) {
				showToast(R.string.toast_get_rec_express_list_failed);
				showNoDataView();
				return;
			}
			// The parser may return null, which is also treated as a failure.
			expressPageInfo = ExpressPageInfo.parseExpressPageInfo(request.getDataJSONObject());
			if (null == expressPageInfo) {
				showToast(R.string.toast_get_rec_express_list_failed);
				showNoDataView();
				return;
			}
			// The no-data view is shown only when all three lists are empty; otherwise it is
			// hidden before the sections are filled.
			if (0 == expressPageInfo.getToRecExpressOrderList().size() && 0 == expressPageInfo.getOnTheWayExpressOrderList().size()
					&& 0 == expressPageInfo.getRecCompleteExpressOrderList().size()) {
				// 三个列表页都没有数据，则显示无数据页面
				showNoDataView();
				return;
			} else {
				// 取得了数据后不显示无数据时的提示页面
				mNoDataRelativeLayout.setVisibility(View.GONE);
			}
			// Each section is rebuilt or hidden on its own. For example, with 2 awaiting, 0 in
			// transit and 5 received, the first and third sections are rebuilt and the transit
			// title and list are hidden.
			if (0 != expressPageInfo.getToRecExpressOrderList().size()) {
				// 如果已经接收了至少一个未收货的订单，显示未收货列表
				addToRecListView(expressPageInfo.getToRecExpressOrderList());
			} else {
				mToRecTitleTextView.setVisibility(View.GONE);
				mToRecListLayout.setVisibility(View.GONE);
			}
			if (0 != expressPageInfo.getOnTheWayExpressOrderList().size()) {
				// 如果已经接收了至少一个在途中的订单，显示在途中列表
				addOnTheWayListView(expressPageInfo.getOnTheWayExpressOrderList());
			} else {
				mOnTheWayTitleTextView.setVisibility(View.GONE);
				mOnTheWayListLayout.setVisibility(View.GONE);
			}
			if (0 != expressPageInfo.getRecCompleteExpressOrderList().size()) {
				// 如果已经接收了至少一个已收货的订单，显示已收货列表
				addRecCompleteListView(expressPageInfo.getRecCompleteExpressOrderList());
			} else {
				mRecCompleteTitleTextView.setVisibility(View.GONE);
				mRecCompleteLayout.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 	无数据时提示页面初始化
	 *
	 */
	private void showNoDataView() {
		// Hides the titles and lists of all three sections so only the no-data layout remains.
		mNoDataRelativeLayout.setVisibility(View.VISIBLE);
		mToRecTitleTextView.setVisibility(View.GONE);
		mToRecListLayout.setVisibility(View.GONE);
		mOnTheWayTitleTextView.setVisibility(View.GONE);
		mOnTheWayListLayout.setVisibility(View.GONE);
		mRecCompleteTitleTextView.setVisibility(View.GONE);
		mRecCompleteLayout.setVisibility(View.GONE);
	}

	/**
	 * 	三个列表页面的取件码高亮显示，代码复用，提取公共部分
	 *
	 * @param itemCode 取件码
	 * @return 带高亮取件码的文本
	 */
	private SpannableStringBuilder getSpannableString(String itemCode) {
		// Builds two segments for RichTextUtil: the pickup-code label in the default style, then
		// the code itself with the title color.
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

		// 包含取件码字样部分
		HashMap<String, Object> stringMap = new HashMap<String, Object>();
		stringMap.put("string", getString(R.string.itemcode));
		list.add(stringMap);

		// 包含取件码本身部分
		HashMap<String, Object> stringMap1 = new HashMap<String, Object>();
		stringMap1.put("string", itemCode);
		stringMap1.put("color", getResources().getColor(R.color.activity_title_color));
		list.add(stringMap1);
		return RichTextUtil.getSpannableStringFromList(list);
	}

	/**
	 * 	待收货快递列表生成,取快递的基本数据用以显示快递条目
	 *
	 * @param recExpressOrderList 快递条目列表信息
	 */
	// 创建待收货快递列表
	private void addToRecListView(ArrayList<RecExpressOrder> recExpressOrderList) {
		mToRecTitleTextView.setVisibility(View.VISIBLE);
		// Clearing first makes each refresh replace this section's items instead of adding to
		// them.
		mToRecListLayout.removeAllViews();
		for (int i = 0; i < recExpressOrderList.size(); ++i) {
			ExpressItem expressItem = new ExpressItem(this);
			// The courier name and order code are joined with no separator here; the received
			// section puts a space between them.
			expressItem.setLine_1(recExpressOrderList.get(i).getExpressName() + recExpressOrderList.get(i).getCode());
			expressItem.setLine_2(getSpannableString(recExpressOrderList.get(i).getTakeCode()));

			// 显示快递描述信息
			expressItem.setLine_3(recExpressOrderList.get(i).getDescInfo());

			// Pending items hide the score area; only the received section fills it.
			expressItem.disableScoreLayout();
			// The tag carries the order code that trackOrderOCL sends to tracking.
			expressItem.setTag(recExpressOrderList.get(i).getCode());
			// 加载快递物流图片
			expressItem.setImage(recExpressOrderList.get(i).getExpressLogo());
			// A hasDetail of 0 leaves the item disabled, with no arrow and no listener. Any other
			// value makes it open tracking.
			if (recExpressOrderList.get(i).getHasDetail() == 0) {
				expressItem.setArrowVisible(false);
				expressItem.setEnabled(false);
			} else {
				expressItem.setOnClickListener(trackOrderOCL);
			}

			// Only the last item loses its divider; in a one-item list that is the single item.
			if (i == recExpressOrderList.size() - 1) {
				// 最后一项，把分割线去除
				expressItem.setDividerVisible(false);
			}
			mToRecListLayout.addView(expressItem);
		}
		mToRecListLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 	在途中快递列表生成,取快递的基本数据用以显示快递条目
	 *
	 * @param recExpressOrderList 快递条目列表信息
	 */
	// 创建在途中快递列表
	private void addOnTheWayListView(ArrayList<RecExpressOrder> recExpressOrderList) {
		mOnTheWayTitleTextView.setVisibility(View.VISIBLE);
		mOnTheWayListLayout.removeAllViews();
		for (int i = 0; i < recExpressOrderList.size(); ++i) {
			ExpressItem expressItem = new ExpressItem(this);
			// In-transit items show only the courier name on the first line, not the order code.
			expressItem.setLine_1(recExpressOrderList.get(i).getExpressName());
			expressItem.setLine_2(getSpannableString(recExpressOrderList.get(i).getTakeCode()));
			// 显示快递描述信息
			expressItem.setLine_3(recExpressOrderList.get(i).getDescInfo());

			expressItem.disableScoreLayout();
			// 加载快递物流图片
			expressItem.setImage(recExpressOrderList.get(i).getExpressLogo());
			expressItem.setClickable(true);
			expressItem.setTag(recExpressOrderList.get(i).getCode());
			if (recExpressOrderList.get(i).getHasDetail() == 0) {
				expressItem.setArrowVisible(false);
				expressItem.setEnabled(false);
			} else {
				expressItem.setOnClickListener(trackOrderOCL);
			}

			if (i == recExpressOrderList.size() - 1) {
				// 最后一项，把分割线去除
				expressItem.setDividerVisible(false);
			}
			mOnTheWayListLayout.addView(expressItem);
		}
		mOnTheWayListLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 	历史已收货快递列表生成,取快递的基本数据用以显示快递条目
	 *
	 * @param recExpressOrderList 快递条目列表信息
	 */
	// 创建历史已收货快递列表
	private void addRecCompleteListView(ArrayList<RecExpressOrder> recExpressOrderList) {
		mRecCompleteTitleTextView.setVisibility(View.VISIBLE);
		mRecCompleteLayout.removeAllViews();
		for (int i = 0; i < recExpressOrderList.size(); ++i) {
			ExpressItem expressItem = new ExpressItem(this);
			// 快递公司名称+快递单号
			expressItem.setLine_1(recExpressOrderList.get(i).getExpressName() + " " + recExpressOrderList.get(i).getCode());
			expressItem.setLine_2(getSpannableString(recExpressOrderList.get(i).getTakeCode()));

			// Received items show their earned score in the score area instead of hiding it.
			expressItem.setScoreLayoutOk("获得" + recExpressOrderList.get(i).getScore() + "积分");
			expressItem.setTag(recExpressOrderList.get(i).getCode());

			// 加载快递物流图片
			expressItem.setImage(recExpressOrderList.get(i).getExpressLogo());
			if (recExpressOrderList.get(i).getHasDetail() == 0) {
				expressItem.setArrowVisible(false);
				expressItem.setEnabled(false);
			} else {
				expressItem.setOnClickListener(trackOrderOCL);
			}

			if (i == recExpressOrderList.size() - 1) {
				// 最后一项，把分割线去除
				expressItem.setDividerVisible(false);
			}
			mRecCompleteLayout.addView(expressItem);
		}
		mRecCompleteLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 注册推送接收器
	 * 
	 */
	private void registerPushReceiver() {
		// Four actions are registered, but onReceive acts on only the bind and pickup-completed
		// actions; the other two are ignored.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zenbetec.express.action.MESSAGE");
		filter.addAction("com.zenbetec.express.action.NOTIFICATION");
		filter.addAction("action_bind_push");
		filter.addAction("com.zenbetec.express.action.GETEXPRESS_COMPLETED");
		registerReceiver(myReceiver, filter);
	}

	/**
	 * True only until the first onResume runs.
	 */
	private boolean firstIn = true;
	/**
	 * 推送消息接收器,绑定完成后更新设备信息,取件完成后显示获得积分页面
	 * 
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if (action.equals("action_bind_push")) {

				// Push绑定完成后，更新设备ID和版本信息
				AppCache.getInstance().getSelfUserInfo().deviceId = Tool.getIMEI();
				AppCache.getInstance().getSelfUserInfo().version = Tool.getAPPVersion(RecExpressListActivity.this);
				ApiClient.updateDeviceInfoByBaidu(getActivityHandler(), requestQueue);
			}
			else
			if (action.equals("com.zenbetec.express.action.GETEXPRESS_COMPLETED")) {
				Tool.UMOnEvent("push_receive_express_taken");
				// The score defaults to 0 when the broadcast has no "score" extra, and it is
				// passed on to WonScoreActivity under the same key.
				int score = intent.getIntExtra("score", 0);
				Intent i = new Intent();
				i.setClass(RecExpressListActivity.this, WonScoreActivity.class);
				i.putExtra("score", score);
				startActivity(i);
			}
		}
	};

	/**
	 * 获取快递列表
	 * 
	 */
	protected void refresh(boolean ifShowLoading) {
		// Requests the lists for the user ID stored in shared preferences; the flag is passed
		// straight through as the loading-indicator switch.
		ApiClient.requestRecExpressOrderInfo(this, SharedPrefHelper.getUserIntId(), ifShowLoading);
	}

	/**
	 * 设置更新时间
	 * 
	 */
	protected void setLastUpdateTime() {
		// With the "MM-dd HH:mm" pattern, a refresh on March 7 at 14:05 shows "03-07 14:05".
		String text = formatDateTime(System.currentTimeMillis());
		mPullScrollView.setLastUpdatedLabel(text);
	}

	/**
	 * 格式化时间
	 * 
	 * @param time 毫秒时间戳
	 * @return 格式化后的时间，为0时返回空串
	 */
	private String formatDateTime(long time) {
		// A time of 0 gives an empty label instead of a formatted date.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}
}
