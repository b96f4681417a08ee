/*
 * Shows the signed-in user's invite rewards. Each onResume requests the coupon rewards with
 * TYPE_APP, and parseResponse turns the tag 131 reply into a RedPacket. setData writes the
 * formatted total into the header in three colored spans and gives the items to an adapter that is
 * created once and then reused. No network, an empty payload, a parse failure or any error
 * callback swaps the data layout for the NoDataView; showData and showNoData each set both views,
 * so they always toggle as a pair.
 */
package com.zenbetec.express.activity.user;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.adapter.ListViewInviteObtainAdapter;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.RedPacket;
import com.zenbetec.express.bean.RedPacketDetail;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.NetUtil;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.widget.NoDataView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class InviteObtainListActivity extends BaseActivity {

	private static final int TYPE_APP = 3;


	private ListView mViewInviteFriendList;
	private LinearLayout mViewData;
	private NoDataView mViewNoData;
	private TextView mViewInviteMoney;

	private ListViewInviteObtainAdapter mAdapter;

	/**
	 * Starts as an empty list in initViews and is replaced by the parsed items on each successful
	 * load; this same list is what the adapter receives.
	 */
	private List<RedPacketDetail> mDatas;
	/**
	 * Total reward from the RedPacket, formatted with Locale.CHINA into the header string.
	 */
	private long mPrice;
	private String mPriceStr;
	private RedPacket mRedPacket;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitefriend_obtain);
		initViews();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate fetches the list again each time the screen comes
		// back to the foreground.
		loadData();
	}

	private void initViews() {
		mViewInviteFriendList = (ListView) findViewById(R.id.lv_invite_friend_list);
		mViewData = (LinearLayout) findViewById(R.id.view_data);
		mViewNoData = (NoDataView) findViewById(R.id.view_nodata);
		mViewInviteMoney = (TextView) findViewById(R.id.tv_list_top);

		mDatas = new ArrayList<RedPacketDetail>();
	}

	private void loadData() {
		// Offline, no request is sent and the empty state is shown at once.
		if (NetUtil.isNetworkConnected(this)) {
			ApiClient.getCouponRewards(activityHandler,requestQueue,
					SharedPrefHelper.getUser().getUserId(), TYPE_APP, true);
		} else {
			showNoData();
		}
	}

	private void setData() {
		mDatas = mRedPacket.getItems();
		mPrice = mRedPacket.getTotalReward();
		mPriceStr = getString(R.string.text_invitefriend_obtain_top,
				AppUtil.getPriceShort(mPrice, Locale.CHINA));
		//前4位是灰色
		SpannableString spanString = new SpannableString(mPriceStr);
		// The spans split the text into the first four characters, the middle and the last four;
		// for a 12-character string that is 0–4, 4–8 and 8–12, so the middle range stays in order
		// only when the text has at least eight characters.
		spanString.setSpan(new TextAppearanceSpan(this, R.style.TextStyleGrey),
				0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		//中间是深色
		spanString.setSpan(new TextAppearanceSpan(this, R.style.TextStyleHiLite),
				4, mPriceStr.length() - 4,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		//最后4位是灰色
		spanString.setSpan(new TextAppearanceSpan(this, R.style.TextStyleGrey),
				mPriceStr.length() - 4, mPriceStr.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mViewInviteMoney.setText(spanString, BufferType.SPANNABLE);
		// A null or empty item list leaves the adapter and its rows as they were; only the header
		// text changes.
		if (mDatas != null && mDatas.size() != 0) {
			// The adapter is built on the first load; later loads pass the new list through
			// setDatas, and notifyDataSetChanged redraws the rows.
			if (mAdapter == null) {
				mAdapter = new ListViewInviteObtainAdapter(this, mDatas);
				mViewInviteFriendList.setAdapter(mAdapter);
			} else {
				mAdapter.setDatas(mDatas);
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	private void showData() {
		mViewNoData.setVisibility(View.GONE);
		mViewData.setVisibility(View.VISIBLE);
	}
	
	private void showNoData() {
		mViewData.setVisibility(View.GONE);
		mViewNoData.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.slide_out_from_left);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.slide_out_from_left);
	}

	@Override
	public void parseResponse(Request request) {
		switch (request.getRequestTag()) {
		case 131:
			JSONObject dataObj = request.getDataJSONObject();
			// A reply without a data object goes to processError, which shows the empty state.
			if (dataObj == null) {
				processError(request);
				break;
			}
			mRedPacket = RedPacket.parseRedPacket(dataObj);
			// A result code of -1 counts as failure even when a RedPacket was parsed.
			if (mRedPacket != null && request.getResCode() != -1) {
				showData();
				setData();
			} else {
				processError(request);
			}
			break;
		}

	}

	@Override
	public void processError(Request request) {
		showNoData();
	}

	@Override
	public void processNetWorkError(Request request) {
		showNoData();
	}
}
