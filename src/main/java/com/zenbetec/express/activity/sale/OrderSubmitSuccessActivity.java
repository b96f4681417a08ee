/*
 * Shows the result screen after an order, adjusting its text and buttons to the order type passed
 * in the "type" extra. initData reads that type once, stores it in mType and hides or rewrites the
 * address and tip views for that type. onClick reads mType again to decide which history screen
 * the check button opens; the continue button always returns to the main screen. No network
 * requests are handled here, and an analytics event is logged on every resume.
 */
package com.zenbetec.express.activity.sale;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.RichTextUtil;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.Tool;
import com.zenbetec.express.utils.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderSubmitSuccessActivity extends BaseActivity implements
		View.OnClickListener {
	private static String PAGE_TITLE = "购买成功 ";

	Button btn_back;

	TextView tv_success_info;
	TextView tv_send_tip1;
	TextView tv_send_tip2;
	TextView tv_send_addr;

	// include-address
	LinearLayout ll_addr;

	Button btn_check;
	Button btn_continue;

	// order types
	public static final int TYPE_GOODS = 1;
	public static final int TYPE_COUPON = 2;
	public static final int TYPE_LOTTERY = 3;

	public static final int TYPE_HP_SPECIAL = 4;
	public static final int TYPE_CAMPUS_FAST = 5;

	// cur type, defaults to 'type-goods'
	int mType = TYPE_GOODS;
	
	// header title
	private TextView mTVTitle;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_sale_order_submit_success);

		initView();
		initData();
	}

	private void initView() {
		mTVTitle = (TextView) findViewById(R.id.tv_title);
		mTVTitle.setText(PAGE_TITLE);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		tv_success_info = (TextView) findViewById(R.id.tv_success_info);

		tv_send_tip1 = (TextView) findViewById(R.id.tv_send_tip1);
		tv_send_tip2 = (TextView) findViewById(R.id.tv_send_tip2);
		tv_send_addr = (TextView) findViewById(R.id.tv_send_address);
		ll_addr = (LinearLayout) findViewById(R.id.ll_addr_info);

		btn_check = (Button) findViewById(R.id.btn_check);
		btn_check.setOnClickListener(this);
		btn_continue = (Button) findViewById(R.id.btn_continue);
		btn_continue.setOnClickListener(this);
	}

	private void initData() {
		// getExtras must not be null, so the caller has to put at least the type extra on the
		// intent.
		Bundle bundle = getIntent().getExtras();
        int type = bundle.getInt("type");

        mType = type;

        switch (type) {
		case TYPE_GOODS:
			
			// UMONEVENT:"page_mall_order_sucess".
			Tool.UMOnEvent("page_mall_order_sucess");
			
			// The to_send_address format string receives the user's college as its argument.
			tv_send_addr.setText(String.format(
					getString(R.string.to_send_address), SharedPrefHelper
							.getUserinfo().getCollege()));
			break;
		case TYPE_COUPON:
			// Coupon and lottery orders have nothing to deliver, so the address block and first
			// tip are hidden and the check button is relabelled for that history.
			ll_addr.setVisibility(View.GONE);
			tv_send_tip1.setVisibility(View.GONE);
			btn_check.setText(R.string.sale_success_btn_checkcoupon);
			break;
		case TYPE_LOTTERY:
			ll_addr.setVisibility(View.GONE);
			tv_send_tip1.setVisibility(View.GONE);
			btn_check.setText(R.string.sale_success_btn_checklottery);
			break;
		case TYPE_HP_SPECIAL:
			// A fixed notice about a follow-up call replaces the address text. tip2 becomes
			// INVISIBLE, not GONE, so its space is kept.
			tv_send_tip1.setText("温馨提示：");
			tv_send_addr.setText("之后会有相关工作人员电话联系您确认订单，请您耐心等待");
			tv_send_tip2.setVisibility(View.INVISIBLE);
			break;
		case TYPE_CAMPUS_FAST:
			tv_send_tip1.setText("温馨提示：");
			// Three text segments, each a map with a "string" key, are joined by RichTextUtil into
			// one styled text. Only the middle segment carries color and relative-size keys
			// (orange, 1.3).
			List<HashMap<String, Object>> textStyleList = new ArrayList<HashMap<String, Object>>();
			{
				HashMap<String, Object> temap = new HashMap<String, Object>();
				temap.put("string", "我们的配送员将在");
				textStyleList.add(temap);
			}
			{
				HashMap<String, Object> temap = new HashMap<String, Object>();
				temap.put("string", "59分钟");
				temap.put("color",
						new Integer(getResources().getColor(R.color.orange)));
				temap.put("relativesize", new Float(1.3));
				textStyleList.add(temap);
			}
			{
				HashMap<String, Object> temap = new HashMap<String, Object>();
				temap.put("string", "内将商品送至您填写的地址，请耐心等待。");
				textStyleList.add(temap);
			}
			tv_send_addr.setText(RichTextUtil
					.getSpannableStringFromList(textStyleList));
			tv_send_tip2.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = Integer.valueOf(v.getId());

		switch (id) {
		case R.id.btn_check:
			// The event is logged before the type switch, so it fires even for coupon and
			// special-offer orders where the tap leads nowhere.
			Tool.UMOnEvent("click_to_order_history");
			
			// Goods and campus-fast orders share the purchase history, and lottery orders go to
			// the lottery history. Coupon, special-offer and unknown types stay on this screen.
			switch (mType) {
			case TYPE_GOODS:
				UIHelper.startActivity(HistoryOfPurchaseActivity.class);
				OrderSubmitSuccessActivity.this.finish();
				break;
			case TYPE_COUPON:
				break;
			case TYPE_LOTTERY:
				UIHelper.startActivity(HistoryOfLotteryActivity.class);
				OrderSubmitSuccessActivity.this.finish();
				break;
			case TYPE_CAMPUS_FAST:
				UIHelper.startActivity(HistoryOfPurchaseActivity.class);
				OrderSubmitSuccessActivity.this.finish();
				break;
			case TYPE_HP_SPECIAL:
				break;
			default:
				break;
			}
			break;
		case R.id.btn_continue:
			Tool.UMOnEvent("click_to_continue_buy");
			// Same destination and arguments as the continue button on the lottery confirmation
			// screen.
			UIHelper.startMain(this, 2, -1);
			OrderSubmitSuccessActivity.this.finish();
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
		
		// UMONEVENT:"page_sale_pay_success".
		Tool.UMOnEvent("page_sale_pay_success");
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
	public void processError(Request request) {
		super.processError(request);
	}
	
	@Override
	public void parseResponse(Request request) {
		// No request tags are handled, so any response that reaches this screen is ignored.
		switch (request.getRequestTag()) {
		default:
			break;
		}
	}

}
