/*
 * Shows a confirmation screen for spending points on a lottery item, then either submits it or
 * shows the user's existing entry. onCreate reads the LotteryInfo extra, binds the views and fills
 * the goods and user rows before asking the server whether this user already takes part.
 * parseResponse stores that answer in mPaticipate. When the answer is yes, it swaps the bottom bar
 * for the history and continue buttons and shows the activity number. The submit button reads
 * mPaticipate to choose between sending an add-order request and opening the lottery history. A
 * successful add-order response opens OrderSubmitSuccessActivity with the lottery type and closes
 * this screen.
 */
package com.zenbetec.express.activity.sale;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.activity.common.UserInfoItem;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.LotteryInfo;
import com.zenbetec.express.bean.User;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.Tool;
import com.zenbetec.express.utils.UIHelper;

import org.json.JSONObject;

public class OrderSubmitLotteryActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Static and not final, so any assignment elsewhere would change the title for every later
	 * instance.
	 */
	private static String PAGE_TITLE = "提交抽奖单 ";

	Button btn_back;
	TextView tv_submit_total;
	Button btn_submit;
	TextView tv_tip;

	UserInfoItem sale_submit_lottery_1_goods;
	UserInfoItem sale_submit_lottery_2_userinfo;
	UserInfoItem sale_submit_lottery_3_number;

	LinearLayout ll_suc_btn;
	Button btn_check;
	Button btn_continue;
	RelativeLayout layout_bottom;

	// lottery passed in by the caller
	LotteryInfo lotteryInfo;

	// is participate or not.
	boolean mPaticipate = false;
	/**
	 * Filled from the nested userActivityInfo object when the user already participates; otherwise
	 * it stays empty.
	 */
	String mActivityNumber = "";

	// header title
	private TextView mTVTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_sale_order_submit_lottery);

		lotteryInfo = (LotteryInfo) getIntent().getSerializableExtra(
				"lottery_to_pay_info");

		// initView must run first because initData writes into the views it binds. The request
		// goes last so its response finds every view ready.
		initView();
		initData();

		// request if paticipate
		ApiClient.requestLotteryWithUserDetail(this,
				SharedPrefHelper.getUserIntId(), lotteryInfo.getDetailId());
	}

	private void initView() {

		mTVTitle = (TextView) findViewById(R.id.tv_title);
		mTVTitle.setText(PAGE_TITLE);

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		tv_submit_total = (TextView) findViewById(R.id.tv_submit_total);

		btn_submit = (Button) findViewById(R.id.btn_commit);
		btn_submit.setOnClickListener(this);

		tv_tip = (TextView) findViewById(R.id.tv_tip);

		sale_submit_lottery_1_goods = (UserInfoItem) findViewById(R.id.sale_submit_lottery_1_goods);
		sale_submit_lottery_2_userinfo = (UserInfoItem) findViewById(R.id.sale_submit_lottery_2_userinfo);
		sale_submit_lottery_3_number = (UserInfoItem) findViewById(R.id.sale_submit_lottery_3_number);
		// The three rows act as read-only displays.
		setItemState(sale_submit_lottery_1_goods);
		setItemState(sale_submit_lottery_2_userinfo);
		setItemState(sale_submit_lottery_3_number);

		ll_suc_btn = (LinearLayout) findViewById(R.id.ll_suc_btn);
		btn_check = (Button) findViewById(R.id.btn_check);
		btn_check.setOnClickListener(this);
		btn_continue = (Button) findViewById(R.id.btn_continue);
		btn_continue.setOnClickListener(this);
		layout_bottom = (RelativeLayout) findViewById(R.id.layout_bottom);
	}

	private void initData() {
		// goods
		sale_submit_lottery_1_goods.setInfo1(true, lotteryInfo.getName());
		// The price appears on both this row and the total line, each followed by the points unit.
		sale_submit_lottery_1_goods.setInfo2(true,
				lotteryInfo.getPrice() + "积分");

		// userinfo
		User user = SharedPrefHelper.getUserinfo();
		// Name and phone are joined by a single space; getUserinfo must return a user here or this
		// line fails.
		sale_submit_lottery_2_userinfo.setInfo1(true,
				user.getName() + " " + user.phone);
		sale_submit_lottery_2_userinfo.setInfo2(false, null);

		// number, not set now .
		sale_submit_lottery_3_number.setVisibility(View.INVISIBLE);

		tv_submit_total.setText("共计：" + lotteryInfo.getPrice() + "积分");
	}

	/**
	 * Android's setOnClickListener marks a view clickable, so setClickable(false) has to come
	 * after it for the rows to stay inert. onClick has no case for these ids anyway.
	 */
	void setItemState(UserInfoItem item) {
		item.setLeftIconDrawable(null);
		item.setOnClickListener(this);
		item.setClickable(false);
		item.setArrowVisible(false);
	}

	@Override
	public void onClick(View v) {
		int id = Integer.valueOf(v.getId());

		switch (id) {
		case R.id.btn_check:
			UIHelper.startActivity(HistoryOfLotteryActivity.class);
			finish();
			break;
		case R.id.btn_continue:
			// Leaves for the main screen and closes this one, so back does not return to a
			// finished confirmation.
			UIHelper.startMain(this, 2, -1);
			finish();
			break;
		case R.id.btn_commit:
			// UMONEVENT
			Tool.UMOnEvent("click_store_lottery_submit");

			// The screen stays open after sending; it only moves on when the add-order response
			// reaches parseResponse.
			if (!mPaticipate) {
				ApiClient.requestAddLotteryOrder(this,
						SharedPrefHelper.getUserIntId(),
						lotteryInfo.getDetailId(), lotteryInfo.getPrice());
			} else {
				UIHelper.startActivity(HistoryOfLotteryActivity.class);
				finish();
			}
			break;
		case R.id.btn_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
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
	public void parseResponse(Request request) {
		switch (request.getRequestTag()) {
		// judge if paticipate
		case 231:
			// optBoolean yields false when the key is missing, so an answer without the flag
			// leaves the screen in submit mode.
			boolean paticipate = request.getDataJSONObject().optBoolean(
					"participate");
			mPaticipate = paticipate;

			if (paticipate) {
				btn_submit.setText("查看抽奖单");
				tv_tip.setVisibility(View.VISIBLE);

				// The entry number lives one level down, under userActivityInfo, not in the
				// top-level data object.
				JSONObject info = request.getDataJSONObject().optJSONObject(
						"userActivityInfo");
				mActivityNumber = info.optString("activityNumber");
				sale_submit_lottery_3_number.setVisibility(View.VISIBLE);
				sale_submit_lottery_3_number.setInfo2(true, mActivityNumber);

				// show 'to-lotterylist' and 'continue-shopping' button.
				ll_suc_btn.setVisibility(View.VISIBLE);
				// The submit bar is removed entirely and the two navigation buttons take its
				// place.
				layout_bottom.setVisibility(View.GONE);
			}
			break;

		// add lottery order
		case 252:
			// TO success page
			Intent intent = new Intent(OrderSubmitLotteryActivity.this,
					OrderSubmitSuccessActivity.class);
			// The type extra selects the lottery layout and routes that screen's check button to
			// the lottery history. finish drops this confirmation from the back stack.
			intent.putExtra("type", OrderSubmitSuccessActivity.TYPE_LOTTERY);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
}
