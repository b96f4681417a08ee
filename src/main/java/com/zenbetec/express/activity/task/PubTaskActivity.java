/*
 * Screen for publishing a delivery task. On creation it requests the address options and time
 * slots for the delivery id and college id, and parseResponse stores them in addressTypeList and
 * timeList when they arrive. The address and time rows open picker screens with
 * startActivityForResult, and onActivityResult copies the chosen text into the matching text view;
 * the time picker also returns an index into timeList. The submit button checks agreement, address
 * and time, then sends the publish request, and a successful response closes the screen.
 */
package com.zenbetec.express.activity.task;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.activity.common.WebViewActivity;
import com.zenbetec.express.activity.mall.SelectAddressActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.AddressType;
import com.zenbetec.express.bean.SendTime;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.NetUtil;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.ToastUtil;
import com.zenbetec.express.widget.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PubTaskActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Agreement checkbox state. It starts checked, flips on each tap of the agreement description,
	 * and submission is refused while it is false.
	 */
	private boolean ifAgree = true;
	
	private TitleBar mTitleBar;
	private RelativeLayout mPubTaskAddressLayout;
	private TextView mPubTaskAddressTextView;
	private RelativeLayout mPubTaskTimeLayout;
	private TextView mPubTaskTimeTextView;
	private EditText mPubTaskRemarkEditText;
	
	private TextView mAgreementDescTextView;
	private TextView mAgreementTextView;
	
	private TextView mPubTaskTextView;
	
	/**
	 * Request codes that onActivityResult uses to tell the pickers apart; the time code is one
	 * above the address code, so 102.
	 */
	public static final int REQUEST_SUB_BUILDING_PUB_TASK = 101;
	public static final int REQUEST_TIME_PUB_TASK = REQUEST_SUB_BUILDING_PUB_TASK + 1;
	
	/**
	 * Delivery id read from the launching intent, or 0 when the extra is absent; both lookups and
	 * the publish request send it.
	 */
	private long deliveryId;
	public static final String DELIVERY_ID_KEY = "deliveryId";
	
	public static final String ADDRESS_TYPE_LIST = "addressList";
	
	public static final String TIME_LIST = "timeSplits";
	
	/**
	 * Both lists stay null until their responses arrive; until then the pickers show a toast
	 * instead of opening.
	 */
	private List<AddressType> addressTypeList;
	private List<SendTime> timeList;
	
	/**
	 * Position of the chosen slot in timeList as returned by the time picker; it is 0 until a slot
	 * is picked.
	 */
	private int timeSelect;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pub_task);

		AppUtil.recordEvent("300_m_p_launchtask");
		
		deliveryId = getIntent().getLongExtra(DELIVERY_ID_KEY, 0);

		initView();
		initData();
	}
	
	private void initView() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mPubTaskAddressLayout = (RelativeLayout) findViewById(R.id.layout_put_task_address);
		mPubTaskAddressTextView = (TextView) findViewById(R.id.textview_address_desc);
		mPubTaskTimeLayout = (RelativeLayout) findViewById(R.id.layout_put_task_time);
		mPubTaskTimeTextView = (TextView) findViewById(R.id.textview_time_desc);
		mPubTaskRemarkEditText = (EditText) findViewById(R.id.edittext_remark);
		
		mAgreementDescTextView = (TextView) findViewById(R.id.textview_agreement_desc);
		mAgreementTextView = (TextView) findViewById(R.id.textview_agreement);
		
		mPubTaskTextView = (TextView) findViewById(R.id.textview_pub_task);
	}
	
	private void initData() {
		mTitleBar.setBackImageListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppUtil.recordEvent("300_m_b_launchtaskback");
				finish();
			}
		});
		
		mPubTaskAddressLayout.setOnClickListener(this);
		mPubTaskTimeLayout.setOnClickListener(this);
		mAgreementDescTextView.setOnClickListener(this);
		mAgreementTextView.setOnClickListener(this);
		mPubTaskTextView.setOnClickListener(this);
		
		// Without a connection both lookups are skipped, and since initData runs only from
		// onCreate the pickers stay unusable until the screen is created again.
		if (NetUtil.hasInternetAndToast(PubTaskActivity.this)) {
			ApiClient.obtainOrderGetAddress(activityHandler, requestQueue, SharedPrefHelper.getCollegeId(), deliveryId);
			ApiClient.obtainOrderGetNewTimeSplitsByStoreId(activityHandler, requestQueue, SharedPrefHelper.getCollegeId(), deliveryId);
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
	public void onClick(View v) {
		int id = v.getId();
		final Intent intent = new Intent();
		switch (id) {
		case R.id.layout_put_task_address:
			AppUtil.recordEvent("300_m_b_launchtaskaddress");
			
			if (addressTypeList == null || addressTypeList.size() == 0) {
				ToastUtil.getInstance(this).setText(R.string.text_no_address);
				break;
			}
			
			intent.putExtra("address", (Serializable)addressTypeList);
			intent.setClass(PubTaskActivity.this, SelectAddressActivity.class);
			startActivityForResult(intent, REQUEST_SUB_BUILDING_PUB_TASK);
			overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
			
			break;
		case R.id.layout_put_task_time:
			AppUtil.recordEvent("300_m_b_launchtasktime");
			
			if (timeList == null || timeList.size() == 0) {
				ToastUtil.getInstance(this).setText(R.string.text_no_time);
				break;
			}
			// Each slot becomes "begin~end", so begin 09:00 and end 11:00 give "09:00~11:00". The
			// strings keep timeList's order, so the index the picker returns points back into
			// timeList.
			List<String> timeStringList = new ArrayList<String>();
			for(SendTime sendTime : timeList) {
				String time = sendTime.getBegin() + "~" + sendTime.getEnd();
				timeStringList.add(time);
			}
			intent.putExtra(SelectTimeActivity.SEND_TIME_LIST_KEY, (Serializable)timeStringList);
			intent.setClass(PubTaskActivity.this, SelectTimeActivity.class);
			startActivityForResult(intent, REQUEST_TIME_PUB_TASK);
			overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
			
			break;
		case R.id.textview_agreement_desc:
			// The icon is chosen from the state before the flip. Tapping while agreed shows the
			// normal icon and clears agreement; tapping again shows the hover icon.
			if (ifAgree) {
				AppUtil.setTextViewDrawableLeft(mAgreementDescTextView, getResources().getDrawable(R.drawable.icon_agree_normal));
			} else {
				AppUtil.setTextViewDrawableLeft(mAgreementDescTextView, getResources().getDrawable(R.drawable.icon_agree_hover));
			}
			
			ifAgree = !ifAgree;
			
			break;
		case R.id.textview_agreement:
			Intent agreementIntent = new Intent(this, WebViewActivity.class);
			agreementIntent.putExtra("url", "http://agreement.example/user.html");
			agreementIntent.putExtra("title", getString(R.string.text_courier_agreement_title));
			startActivity(agreementIntent);
			overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			break;
		case R.id.textview_pub_task:
			AppUtil.recordEvent("300_m_b_launchtaskclick");
			
			// Checks run in the order agreement, address, time, and the first failure shows its
			// toast and stops. An address or time counts as chosen only once its text view is
			// non-empty.
			if (!ifAgree) {
				ToastUtil.getInstance(this).setText(R.string.text_please_agree_courier);
				break;
			}
			
			if (mPubTaskAddressTextView.getText().toString() == null || mPubTaskAddressTextView.getText().toString().length() == 0) {
				ToastUtil.getInstance(this).setText(R.string.text_please_input_address);
				break;
			}
			
			if (mPubTaskTimeTextView.getText().toString() == null || mPubTaskTimeTextView.getText().toString().length() == 0) {
				ToastUtil.getInstance(this).setText(R.string.text_please_input_time);
				break;
			}
			
			if (NetUtil.hasInternetAndToast(PubTaskActivity.this)) {
				// Begin and end are read from timeList at timeSelect, not parsed from the
				// displayed text.
				ApiClient.obtainOrderPubNewTask(activityHandler, requestQueue, deliveryId, mPubTaskAddressTextView.getText().toString(),
						timeList.get(timeSelect).getBegin(), timeList.get(timeSelect).getEnd(), mPubTaskRemarkEditText.getText().toString());
			}
			
			break;

		default:
			break;
		}
	}
	
	@Override
	public void parseResponse(Request request) {
		// Tag 122 is the publish call, which closes the screen on success; tag 123 carries the
		// address list and tag 124 the time list.
		switch (request.getRequestTag()) {
		case 122:
			ToastUtil.getInstance(this).setText(R.string.text_pub_task_succ);
			finish();
			break;
		case 123:
			// A response without data leaves the earlier list in place.
			if (request.getDataJSONObject() != null) {
				addressTypeList = AddressType.parseAddressTypeList(request.getDataJSONObject(), ADDRESS_TYPE_LIST);
			}
			break;
		case 124:
			if (request.getDataJSONObject() != null) {
				timeList = SendTime.parseTimeList(request.getDataJSONObject(), TIME_LIST);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void processError(Request request) {
		// Only publish failures are reported; a failed lookup is silent and leaves its list unset.
		switch (request.getRequestTag()) {
		case 122:
			ToastUtil.getInstance(this).setText(request.getMessage());
			break;
		default:
			break;
		}
	}

	@Override
	public void processNetWorkError(Request request) {
		switch (request.getRequestTag()) {
		case 122:
			ToastUtil.getInstance(this).setText(R.string.network_unavailable);
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// resultCode is not checked. A picker closed without a result passes null data, so the
		// displayed choice and timeSelect stay as they were.
		if (requestCode == REQUEST_SUB_BUILDING_PUB_TASK) {
			if (data != null && data.getExtras() != null) {
				String address = data.getExtras().getString("address", "");
				mPubTaskAddressTextView.setText(address);
			}
		} else if (requestCode == REQUEST_TIME_PUB_TASK) {
			if (data != null && data.getExtras() != null) {
				String time = data.getExtras().getString(SelectTimeActivity.TIME_STRING, "");
				// The index is kept beside the text so that submit can read the slot's begin and
				// end from timeList.
				timeSelect = data.getExtras().getInt(SelectTimeActivity.TIME_INDEX);
				mPubTaskTimeTextView.setText(time);
			}
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.slide_out_from_left);
	}
}
