/*
 * Shows the current user's sent-express orders as two hand-built lists, orders still to send and
 * completed orders, inside a pull-to-refresh scroll view, with a no-data panel when neither list
 * has rows. Loading starts in refresh, which asks ApiClient for the order info when the fragment
 * becomes visible or the user pulls down. dealWithParseResponse then parses the JSON into
 * expressPageInfo and rebuilds the rows, while processError and dealWithParseError fall back to
 * the no-data panel. Row clicks look up expressPageInfo by the row's tag index, so the shown rows
 * and that field must come from the same response.
 */
package com.zenbetec.express.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.activity.common.ExpressItem;
import com.zenbetec.express.activity.express.SendExpressInfoCommitActivity;
import com.zenbetec.express.activity.express.SendExpressOrderToPayActivity;
import com.zenbetec.express.activity.express.TrackExpressActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.ExpressPageInfo;
import com.zenbetec.express.bean.SendExpressOrder;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.NetworkChecker;
import com.zenbetec.express.utils.PushUtils;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.Tool;
import com.zenbetec.express.utils.UIHelper;
import com.zenbetec.express.utils.Util;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshBase;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshScrollView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class SendExpressListFragment extends Fragment implements View.OnClickListener
{
	/**
	 * Holds the last parsed page; it is reassigned on every non-null JSON reply, and the row click
	 * listeners read its two lists at click time by the row's tag index.
	 */
	private ExpressPageInfo expressPageInfo;

	private RelativeLayout mNoDataRelativeLayout;
	private ScrollView mScrollView; // 只是为了更好找到控件
	private PullToRefreshScrollView mPullScrollView;// 下拉滚动列表
	private LinearLayout mScrollContentLayout;// 本界面内，滚动区域嵌套的内容布局
	private LinearLayout mToSendLinearLayout; // 按此形式封装以便是否可见以及内容方便区分
	private LinearLayout mSendCompletedLayout;// 针对情况“暂无没有未寄出的快递”功能

	private Button mAddToSendExpressButton; // 添加到“待寄快递”跳转按钮

	private TextView mSendCompletedTextView; // “已完成快递”标题
	private TextView mToSendTitleTextView; // “待寄快递”标题
	/**
	 * Gives month-day and hour:minute with no year or seconds.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm"); // 刷新时间格式

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// 百度推送，ApiKey写在配置文件里
		PushManager.startWork(getActivity().getApplicationContext(),
				0,
				PushUtils.getMetaValue(getActivity(), "api_key"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.activity_send_express_list,
				container, false);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		initView(view);
		initData();
	}

	@Override
	public void onResume()
	{
		Tool.UMOnEvent("page_express_send_order");
		super.onResume();
	}

	/**
	 * Separates the first visible load, which shows a loading dialog, from later ones. It is set
	 * only once the fragment is actually visible, so hints that arrive before the view exists
	 * don't use up the first load.
	 */
	private boolean mHasLoadedOnce = false;

	/**
	 * Only a true hint while the fragment is already visible triggers a reload. For example, the
	 * first swipe to this page calls refresh(true) and every later swipe calls refresh(false); a
	 * false hint does nothing but pass to super.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		// 主页面(SagementWidget)的滑动事件
		if (isVisible() && isVisibleToUser)
		{
			if (!mHasLoadedOnce)
			{
				// 首次加载显示加载框
				refresh(true);
			}
			else
			{
				refresh(false);
			}
			mHasLoadedOnce = true;
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void initView(View view)
	{
		// 标题栏布局
		mToSendTitleTextView = (TextView) view
				.findViewById(R.id.textview_to_send_title);
		mToSendLinearLayout = (LinearLayout) view
				.findViewById(R.id.layout_to_send);
		mSendCompletedTextView = (TextView) view
				.findViewById(R.id.textview_send_completed_title);
		mSendCompletedLayout = (LinearLayout) view
				.findViewById(R.id.layout_send_completed);

		mPullScrollView = (PullToRefreshScrollView) view.findViewById(R.id.refresh_scrollview);
		mScrollContentLayout = (LinearLayout) view.findViewById(R.id.scrollview_content);// 此布局要加载到ScrollView中去

		mAddToSendExpressButton = (Button) view.findViewById(R.id.button_commit);
		mNoDataRelativeLayout = (RelativeLayout) view.findViewById(R.id.layout_nodata);
		// 加载“寄快递列表替换”布局到下拉scrollview内
		mScrollView = mPullScrollView.getRefreshableView();
		mScrollView.setVerticalScrollBarEnabled(false);// 去掉滚动条
		// The cast requires the layout file to nest the content layout directly inside a
		// RelativeLayout; any other parent type throws ClassCastException here.
		RelativeLayout parent = (RelativeLayout) mScrollContentLayout.getParent();// “要加载布局”布局父亲
		// A view can have only one parent, so it has to be detached before it is added. A
		// ScrollView also accepts only one direct child, so initView must run just once per
		// inflated view.
		parent.removeView(mScrollContentLayout);// 删除父节点内孩子为“要加载布局”的孩子
		mScrollView.addView(mScrollContentLayout);// 在下拉刷新ScrollView中添加“要加载布局”为孩子
		mScrollContentLayout.setVisibility(View.VISIBLE);
		// 设置刷新监听
		mPullScrollView.setOnRefreshListener(new RefreshListener());// 设置下拉监听
		// Stamps the label with the time the view was built, before any data has loaded.
		setLastUpdateTime();// 设置刷新时间
	}

	private void initData()
	{
		mAddToSendExpressButton.setOnClickListener(this);// 点击跳转按钮监听
	}

	public void processError(Request request)
	{
		// Without this reset the pull header keeps showing progress after a failed request.
		mPullScrollView.onPullDownRefreshComplete();// 下拉控件刷新复位

		// 无数据界面显示
		showNoDataView();
	}

	public void parseResponse(Request request)
	{
		// A null result here is handled as a failure in dealWithParseResponse.
		JSONObject jsonObject = request.getDataJSONObject();
		dealWithParseResponse(jsonObject);
	}

	public void dealWithParseResponse(JSONObject jsonObject)
	{

		mPullScrollView.onPullDownRefreshComplete();// 下拉控件刷新复位

		// A null object only shows the toast; the panels and rows are left as they were.
		if (jsonObject == null) // 解析错误
		{
			((BaseActivity) getActivity()).showToast(R.string.toast_get_send_express_list_failed);
		}
		else // 解析成功
		{
			// If parseExpressPageInfo returns null, the code takes the failure path with a toast
			// and the no-data panel.
			this.expressPageInfo = ExpressPageInfo.parseExpressPageInfo(jsonObject);
			if (expressPageInfo == null) // 是否解析有数据成功
			{
				((BaseActivity) getActivity()).showToast(R.string.toast_get_send_express_list_failed);
				showNoDataView();
			}
			else
			// 解析有数据成功
			{
				// The panel is hidden first; showNoDataView shows it again if both lists turn out
				// empty.
				mNoDataRelativeLayout.setVisibility(View.GONE);
				// Each section is decided on its own. For example, 0 to-send and 0 completed shows
				// the no-data panel, while 2 to-send and 0 completed builds two to-send rows and
				// hides and empties the completed section.
				if (expressPageInfo.getToSendExpressOrderList().size() == 0 && expressPageInfo.getSendCompleteOrderList().size() == 0) // 两个列表都为空
				{
					showNoDataView();
				}
				else
				{
					if (expressPageInfo.getToSendExpressOrderList().size() != 0) // 是否待寄快递列表为空
					{
						addToSendListView(expressPageInfo.getToSendExpressOrderList());
					}
					else
					{
						mToSendTitleTextView.setVisibility(View.GONE);
						mToSendLinearLayout.removeAllViews();
						mToSendLinearLayout.setVisibility(View.GONE);
					}

					if (expressPageInfo.getSendCompleteOrderList().size() != 0) // 是否已完成快递列表为空
					{
						addSendCompleteListView(expressPageInfo.getSendCompleteOrderList());
					}
					else
					{
						mSendCompletedTextView.setVisibility(View.GONE);
						mSendCompletedLayout.removeAllViews();
						mSendCompletedLayout.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	public void dealWithParseError(JSONObject jsonObject)
	{
		mPullScrollView.onPullDownRefreshComplete();// 下拉控件刷新复位
		((BaseActivity) getActivity()).showToast(R.string.toast_get_send_express_list_failed);
		showNoDataView();
	}

	/**
	 * Hides both sections but keeps their rows; a later successful reply clears them with
	 * removeAllViews before rebuilding.
	 */
	private void showNoDataView()
	{
		mNoDataRelativeLayout.setVisibility(View.VISIBLE);
		mToSendTitleTextView.setVisibility(View.GONE);
		mToSendLinearLayout.setVisibility(View.GONE);
		mSendCompletedTextView.setVisibility(View.GONE);
		mSendCompletedLayout.setVisibility(View.GONE);
	}

	/**
	 * Without network, a toast is shown, the pull header is reset and no request is sent.
	 * ifShowLoading is passed through to decide whether the request shows a loading dialog.
	 */
	public void refresh(boolean ifShowLoading)
	{
		// The request carries the stored user id and returns nothing here; when online, the pull
		// header is reset later by the response and error handlers.
		if (NetworkChecker.hasInternet(getActivity()))
		{
			ApiClient.requestSendExpressOrderInfo((BaseActivity) getActivity(), SharedPrefHelper.getUserIntId(), ifShowLoading);
		}
		else
		{
			((BaseActivity) getActivity()).showToast(R.string.networkUnavailable);
			mPullScrollView.onPullDownRefreshComplete();// 下拉控件刷新复位
		}
	}

	/**
	 * 添加待寄快递列表
	 * @param sendExpressOrderList
	 */
	private void addToSendListView(ArrayList<SendExpressOrder> sendExpressOrderList)
	{

		mToSendTitleTextView.setVisibility(View.VISIBLE);// 列表出现时标题一定是可见
		mToSendLinearLayout.removeAllViews();
		for (int i = 0; i < sendExpressOrderList.size(); i++)
		{
			ExpressItem expressItem = new ExpressItem(getActivity());
			if (sendExpressOrderList.get(i).getRecUser() != null)
				expressItem.setLine_1(sendExpressOrderList.get(i).getRecUser().getRecName() + " " + sendExpressOrderList.get(i).getRecUser().getRecPhone());
			if (sendExpressOrderList.get(i).getSendUser() != null)
				expressItem.setLine_2(sendExpressOrderList.get(i).getSendUser().getSendUserName() + " " + sendExpressOrderList.get(i).getSendUser().getSendUserPhone());
			expressItem.setImage(sendExpressOrderList.get(i).getExpLogo());
			expressItem.setStatusLayoutOk(Util.getSendExpressOrderStatus(getActivity(), sendExpressOrderList.get(i).getExpressOrderState()));
			// Only the last row hides its divider; with 3 orders that is index 2.
			if (i == sendExpressOrderList.size() - 1)
			// 列表结尾处，分隔线不可见
			{
				expressItem.setDividerVisible(false);
			}

			mToSendLinearLayout.addView(expressItem);
			// The tag is the index into this same list, read back by ToSendListOnClickListener;
			// each row gets its own listener object.
			expressItem.setTag(i);
			expressItem.setOnClickListener(new ToSendListOnClickListener());
		}
		mToSendLinearLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 添加已寄快递完成列表
	 * @param sendExpressOrderList
	 */
	private void addSendCompleteListView(ArrayList<SendExpressOrder> sendExpressOrderList)
	{
		mSendCompletedTextView.setVisibility(View.VISIBLE); // 列表出现时标题一定是可见
		mSendCompletedLayout.removeAllViews();
		for (int i = 0; i < sendExpressOrderList.size(); i++)
		{
			ExpressItem expressItem = new ExpressItem(getActivity());
			expressItem.setLine_1(sendExpressOrderList.get(i).getExpName() + " " + sendExpressOrderList.get(i).getcCode());
			if (sendExpressOrderList.get(i).getRecUser() != null)
				expressItem.setLine_2(sendExpressOrderList.get(i).getRecUser().getRecName() + " " + sendExpressOrderList.get(i).getRecUser().getRecPhone());
			expressItem.setLine_3(sendExpressOrderList.get(i).getDescInfo());
			expressItem.setImage(sendExpressOrderList.get(i).getExpLogo());
			if (i == sendExpressOrderList.size() - 1)
			// 列表结尾处，分隔线不可见
			{
				expressItem.setDividerVisible(false);
			}
			mSendCompletedLayout.addView(expressItem);
			// The tag indexes getSendCompleteOrderList for SendCompleteListOnClickListener.
			expressItem.setTag(i);
			expressItem.setOnClickListener(new SendCompleteListOnClickListener());
		}
		mSendCompletedLayout.setVisibility(View.VISIBLE);
	}

	// 下拉刷新类
	private class RefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView>
	{
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ScrollView> refreshView)
		{
			// Passes false because the pull header already shows progress. The label is stamped
			// when the pull starts, not when data arrives.
			refresh(false);
			setLastUpdateTime();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView)
		{

		}
	}

	// 设置刷新时间
	private void setLastUpdateTime()
	{
		String text = formatDateTime(System.currentTimeMillis());
		mPullScrollView.setLastUpdatedLabel(text);
	}

	// 格式化时间
	private String formatDateTime(long time)
	{
		// A zero time gives an empty label instead of a formatted one.
		if (0 == time)
		{
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	// 响应监听
	@Override
	public void onClick(View v)
	{
		int id = Integer.valueOf(v.getId());
		switch (id)
		{
			// Only the add button is routed here; list rows have their own listeners.
			case R.id.button_commit :
				//上传友盟数据；
		        Tool.UMOnEvent("click_express_send_add_new");
				// 跳转到“添加快递”界面
			    UIHelper.startActivity(SendExpressInfoCommitActivity.class);
				break;
		}
	}

	private void showData()
	{
		refresh(true);
	}

	// 寄快递完成列表项监听类
	public class SendCompleteListOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			Tool.UMOnEvent("click_express_send_tracking");
			// The index comes from addSendCompleteListView. The order is looked up in
			// expressPageInfo at click time and passed to TrackExpressActivity under the key
			// sendExpressOrder.
			int position = (Integer) v.getTag(); // 获取列表项索引

			Intent intent = new Intent();
			intent.setClass(getActivity(), TrackExpressActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("sendExpressOrder", (Serializable) expressPageInfo.getSendCompleteOrderList().get(position));

			intent.putExtras(bundle);
			getActivity().startActivity(intent);


		}
	}

	// 待寄快递列表项监听类
	public class ToSendListOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// The index comes from addToSendListView. The matching to-send order goes to
			// SendExpressOrderToPayActivity under the same sendExpressOrder key, with fromtab set
			// to true.
			int position = (Integer) v.getTag(); // 获取列表项索引
			Intent detailIntent = new Intent();
			detailIntent.setClass(getActivity(),
					SendExpressOrderToPayActivity.class);
			detailIntent.putExtra("fromtab",true);
			Bundle bundle = new Bundle();
			bundle.putSerializable("sendExpressOrder",
					(Serializable) expressPageInfo.getToSendExpressOrderList().get(
							position));
			detailIntent.putExtras(bundle);
			getActivity().startActivity(detailIntent);
		}
	}
}
