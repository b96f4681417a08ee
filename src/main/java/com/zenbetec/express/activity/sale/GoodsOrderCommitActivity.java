/*
 * Order-entry screen for one selected goods SKU: it takes the goods detail and an optional award
 * tip from the intent, fills the form from them and from the stored user profile, then asks the
 * server for the user's already-bought count and the pickup time slots. Replies arrive in
 * parseResponse by request tag. The bought count sets maxNum and installs a text watcher that
 * clamps the quantity and recomputes freight and total through updateViewByNum. The slot list
 * feeds a wheel popup whose chosen index, kept in position, is sent with the order; a successful
 * order reply opens the pay screen.
 */
package com.zenbetec.express.activity.sale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.activity.user.profile.ChooseAreaActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.GoodsDetail;
import com.zenbetec.express.bean.GoodsToPayInfo;
import com.zenbetec.express.bean.TaskTimeInfo;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.NetworkChecker;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.Tool;
import com.zenbetec.express.utils.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.TaskTimeWheelAdapter;

/**
 * 商品下单
 * 
 */
public class GoodsOrderCommitActivity extends BaseActivity implements OnClickListener{

	/**
	 * Key read from the data object of the bought-count reply (tag 232).
	 */
	public static final String BUYED_NUM = "buyedNum";

	/**
	 * 店铺布局（第一行）
	 */
	private RelativeLayout mParentLayout;	// 外层布局
	private TextView mPriceTitleTextView;	// 商品标题
	private TextView mPriceDescTextView;	// 商品描述
	private TextView mPricePayTextView;		// 商品价格

	/**
	 * 数量布局（第二行）
	 */
	private TextView mNumTitleTextView;		// 数量布局标题
	private TextView mNumDescTextView;		// 可购数量描述
	private EditText mNumEditText;			// 商品购买数量
	private ImageView mNumAddImageView;		// 数量增加按钮
	private ImageView mNumDividerImageView;	// 数量减少按钮
	/**
	 * 运费布局（第三行）
	 */
	private TextView mFreightTextView;		// 运费
	/**
	 * 总以布局（第四行）
	 */
	private TextView mSumPriceTextView;		// 总计价格
	/**
	 * 地址布局（第五、六、七行）
	 */
	private TextView mRecPhoneDetailTextView;	// 收件人姓名、电话
	private TextView mSchoolTextView;			// 校园
	private EditText mAddressEditText;			// 地址
	/**
	 * 时间布局（第八行）
	 */
	private RelativeLayout mTimeLayout;			// 时间选择
	private TextView mTimeTextView;				// 时间
	/**
	 * 备注（第九行）
	 */
	private EditText mRemarkEditText;			// 备注
	/**
	 * 温馨提示（第十行）
	 */
	private RelativeLayout mTipLayout;	// 提示布局
	private TextView mTipTextView;		// 提示内容
	/**
	 * 提交订单布局
	 */
	private Button mCommitOrderButton;// 提交订单

	private TextView mTitleTextView;
	private Button mBackButton;	// 返回按钮

	private final int DEFAULT_NUM = 1;				// 默认数量
	private final int DEFAULT_FREIGHT = 0;			// 默认运费
	/**
	 * Starts at 1, is raised to the goods minimum in initData, and is afterwards kept between the
	 * minimum and maxNum by the add and minus buttons and the text watcher.
	 */
	private int num = DEFAULT_NUM;					// 初始化购买数
	private int freight = DEFAULT_FREIGHT;			// 初始化运费
	private int buyedNum;               // 已购买数量
	/**
	 * Remaining quota, computed as limit max minus buyedNum and clamped to 0; it stays 0 until the
	 * tag 232 reply arrives, so the add button cannot raise num before then.
	 */
	private int maxNum;                 // 最多可购买数量

	private final int DEFAULT_TEXT_SIZE = 18;	// 默认WheelView文字的大小
	private WheelView mTimeWheelView;			// 时间选择滚轮
	private boolean scrolling = false;

	private GoodsDetail goodsDetail;

	private ArrayList<TaskTimeInfo> taskTimeInfoList;

	/**
	 * Index into taskTimeInfoList of the chosen slot; it starts at 0, which matches the first slot
	 * shown by dealWithResult, and changes only when a wheel scroll finishes.
	 */
	private int position;
	/**
	 * Screen size in pixels from onCreate; width sizes the popup and height is used as its
	 * vertical offset.
	 */
	private int width;
	private int height;
	
	/**
	 * Optional tip text; when non-empty, initData shows the tip row with it.
	 */
	private String award;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_order_commit);
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();

		goodsDetail = (GoodsDetail) getIntent().getSerializableExtra("goods_detail_to_select");// 选中商品详情
		award = getIntent().getStringExtra("award");
		
		// Without the goods detail nothing can be shown, so the screen closes before any view is
		// looked up or any request is sent.
		if(goodsDetail == null) {
			showToast(R.string.toast_unknown_error);
			finish();
			return;
		}

		initView();

		initData();

		// Both requests are asynchronous and answered in parseResponse. When offline, maxNum stays
		// 0 and the slot list stays null, so checkParam rejects a commit.
		if(NetworkChecker.hasInternet(this)) {
			// 获取用户已购买SKU数量
			ApiClient.requestUserSkuSum(this, SharedPrefHelper.getUserIntId(), goodsDetail.getSelectedSkuId());

			// 获取商家协议取货时间
			ApiClient.requestTaskTimeInfo(this, SharedPrefHelper.getUserIntId());
		} else {
			showToast(R.string.networkUnavailable);
		}
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		mTitleTextView = (TextView) findViewById(R.id.tv_title);
		mBackButton = (Button) findViewById(R.id.btn_back);

		mParentLayout = (RelativeLayout) findViewById(R.id.layout_parent);
		mPriceTitleTextView = (TextView) findViewById(R.id.textview_price_title);
		mPriceDescTextView = (TextView) findViewById(R.id.textview_price_desc);
		mPricePayTextView = (TextView) findViewById(R.id.textview_pay_price);
		mNumTitleTextView = (TextView) findViewById(R.id.textview_num_title);
		mNumDescTextView = (TextView) findViewById(R.id.textview_num_desc);
		mNumEditText = (EditText) findViewById(R.id.edittext_num);
		mNumAddImageView = (ImageView) findViewById(R.id.imageview_num_add_icon);
		mNumDividerImageView = (ImageView) findViewById(R.id.imageview_num_divide_icon);
		mFreightTextView = (TextView) findViewById(R.id.textview_freight_price);
		mSumPriceTextView = (TextView) findViewById(R.id.textview_sum_price);
		mRecPhoneDetailTextView = (TextView) findViewById(R.id.textview_rec_phone_detail);
		mSchoolTextView = (TextView) findViewById(R.id.textview_school);
		mAddressEditText = (EditText) findViewById(R.id.edittext_address_detail);
		mTimeLayout = (RelativeLayout) findViewById(R.id.layout_time_edit);
		mTimeTextView = (TextView) findViewById(R.id.textview_time);
		mRemarkEditText = (EditText) findViewById(R.id.edittext_remark);
		mTipLayout = (RelativeLayout) findViewById(R.id.layout_tip);
		mTipTextView = (TextView) findViewById(R.id.textview_tip);

		mCommitOrderButton = (Button) findViewById(R.id.button_to_commit);
	}

	/**
	 * 给控件设置数据
	 */
	private void initData() {
		// Runs from onCreate and again from every onResume, so it resets the address field from
		// prefs, the freight text and the freight field each time the screen returns.
		mTitleTextView.setText(getString(R.string.title_goods_detail));

		if(goodsDetail != null) {
			mPriceTitleTextView.setText(goodsDetail.getName());
			mPriceDescTextView.setText(goodsDetail.getSelectedSkuDesc());
			mPricePayTextView.setText(String.valueOf(goodsDetail.getPriceWithUnitString()));

			// For example, a minimum of 2 turns the default 1 into 2 before it is shown.
			if(num < goodsDetail.getNumLimitMin()) {
				num = goodsDetail.getNumLimitMin();
			}
			mNumEditText.setText(String.valueOf(num));
			mNumAddImageView.setOnClickListener(this);
			mNumDividerImageView.setOnClickListener(this);

			mFreightTextView.setText(String.valueOf(Tool.getNormalizedPrice(goodsDetail.getFreight())));
			// Shows one unit's price plus base freight; updateViewByNum replaces this once maxNum
			// is known.
			mSumPriceTextView.setText(String.valueOf(Tool.getNormalizedPrice(goodsDetail.getPrice() + goodsDetail.getFreight())));

			mSchoolTextView.setText(SharedPrefHelper.getUserinfo().getCollegeName());
			// Name and phone come from the stored user info, joined by two spaces.
			mRecPhoneDetailTextView.setText(SharedPrefHelper.getUserinfo().getName() + "  " + SharedPrefHelper.getUserinfo().getPhone());
			String address = SharedPrefHelper.getAddress();
			if(address != null && address.length() != 0) {
				mAddressEditText.setText(address);
			}

			if(award != null && award.length()!= 0){
				mTipLayout.setVisibility(View.VISIBLE);
				mTipTextView.setText(award);
			}

			// Base freight; updateViewByNum may lower it to 0 when the free-shipping threshold is
			// met.
			freight = goodsDetail.getFreight();
		}

		mBackButton.setOnClickListener(this);
		mNumAddImageView.setOnClickListener(this);
		mNumDividerImageView.setOnClickListener(this);
		mCommitOrderButton.setOnClickListener(this);
		mTimeLayout.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		Tool.UMOnEvent("page_mall_submit_order");
		super.onResume();
		// Re-running initData overwrites the freight and total texts, so they are recomputed here
		// once the quota is known.
		initData();
		if(maxNum > 0) {
			updateViewByNum();
		}
	}
	/***
	 * Button OnClick
	 */
	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; the popup buttons use their own listeners.
		int v_id = Integer.valueOf(v.getId());
		switch (v_id) {
		case R.id.btn_back:// 返回
			finish();
			break;
		case R.id.imageview_num_add_icon: // 增加数量
			// num is raised only while it is below maxNum, so the displayed text and num agree.
			if(num < maxNum) {
				num++;
			}
			// Once the tag 232 watcher is installed, this setText triggers it, which recomputes
			// freight and total.
			mNumEditText.setText(String.valueOf(num));
			break;
		case R.id.imageview_num_divide_icon:	// 减少数量
			// num is lowered only while it is above the minimum, so the displayed text and num agree.
			if(num > goodsDetail.getNumLimitMin()) {
				num--;
			}
			mNumEditText.setText(String.valueOf(num));
			break;
		case R.id.layout_time_edit:	// 时间布局
			// The popup needs the slot list, because the wheel adapter and updateTimeText index
			// into it.
			if(taskTimeInfoList != null && taskTimeInfoList.size() != 0) {
				// 关闭输入法
				collapseSoftInputMethod();
				PopupWindow popupWindow = makePopupWindow(this);
				int[] location = new int[2];
				mParentLayout.getLocationOnScreen(location);

				// Placed at the bottom centre of the window that holds mParentLayout.
				popupWindow.showAtLocation(mParentLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, - height);
			} else {
				showToast(R.string.toast_get_pub_task_list_failed);
			}
			break;
		case R.id.layout_rec_address:	// 修改地址
			// Opens ChooseAreaActivity in EDIT mode; on return, onResume runs initData again,
			// which reloads the saved address.
			HashMap<String, String> extras = new HashMap<String, String>();
			extras.put("type", "EDIT");// 规定type类型。
			UIHelper.startActivity(ChooseAreaActivity.class, extras);

			break;
		case R.id.button_to_commit: // 提交订单
			Tool.UMOnEvent("click_store_item_submit");
			// checkParam toasts for a missing address or time. The order then sends the current
			// num, the freight last computed and the slot at position; the reply comes back as tag
			// 233.
			if(checkParam()){
				if(taskTimeInfoList != null && taskTimeInfoList.size() != 0) {
					if(NetworkChecker.hasInternet(this)) {
						ApiClient.requestAddGoodsOrder(this, SharedPrefHelper.getUserIntId(), goodsDetail.getGoodsDetailId(),
								goodsDetail.getSelectedSkuId(), num, freight,
								taskTimeInfoList.get(position).getBegin(), taskTimeInfoList.get(position).getEnd(),
								mRemarkEditText.getText().toString(), mAddressEditText.getText().toString());
					} else {
						showToast(R.string.networkUnavailable);
					}
				}
			}
			break;
		}
	}

	/**
	 * 更具数量变化更新界面内容
	 */
	private void updateViewByNum() {
		// Free-shipping rule: if the goods subtotal reaches the threshold, freight is 0. For
		// example, with price 1500 and threshold 5000, num 3 gives 4500 and base freight, while
		// num 4 gives 6000 and 0. A threshold of 0 is met by any non-negative subtotal.
		if((num * goodsDetail.getPrice()) >= (1 * goodsDetail.getDecreaseFreightLimitMin())) {
			freight = 0;
		} else {
			freight = goodsDetail.getFreight();
		}
		if(goodsDetail.getDecreaseFreightLimitMin() > 0) {
			// The label appends the threshold only when one is set.
			mFreightTextView.setText(Tool.getNormalizedPrice(freight) + "(满" + Tool.getNormalizedPrice(goodsDetail.getDecreaseFreightLimitMin()) + "免邮)");
		} else {
			mFreightTextView.setText(Tool.getNormalizedPrice(freight));
		}
		mSumPriceTextView.setText(Tool.getNormalizedPrice(num * goodsDetail.getPrice() + freight));

		// The add button is greyed and unclickable at the quota; with maxNum 0 it stays disabled.
		if(num >= maxNum) {
			mNumAddImageView.setImageResource(R.drawable.icon_add_grey);
			mNumAddImageView.setClickable(false);
		} else {
			mNumAddImageView.setImageResource(R.drawable.icon_add_light);
			mNumAddImageView.setClickable(true);
		}

		// The minus button is likewise disabled at or below the goods minimum.
		if(num <= goodsDetail.getNumLimitMin()) {
			mNumDividerImageView.setImageResource(R.drawable.icon_minus_grey);
			mNumDividerImageView.setClickable(false);
		} else {
			mNumDividerImageView.setImageResource(R.drawable.icon_minus_light);
			mNumDividerImageView.setClickable(true);
		}
	}

	/**
	 * 处理Request
	 */
	@Override
	public void parseResponse(Request request) {
		// The tag tells which ApiClient request this reply belongs to.
		switch (request.getRequestTag()) {
		case 630:	// 取货时间列表
			if(request.getDataJSONObject() != null) {
				// Replaces the slot list, then shows its first entry, consistent with position
				// starting at 0.
				taskTimeInfoList = TaskTimeInfo.parseTaskTimeInfoList(request.getDataJSONObject());
				dealWithResult();
			}
			break;
		case 233:	// 提交订单
			if(request.getDataJSONObject() == null) {
				showToast(R.string.toast_commit_goods_order_failed);
			} else {
				// On success, the pay info and the typed address go to the pay screen, and the
				// address is saved to prefs so the next order prefills it.
				GoodsToPayInfo goodsToPayInfo = GoodsToPayInfo.parseGoodsToPayInfo(request.getDataJSONObject());

				Intent intent = new Intent();
				intent.setClass(this, GoodsOrderToPayActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("goods_to_pay_info", goodsToPayInfo);
				intent.putExtras(mBundle);
				intent.putExtra("address", mAddressEditText.getText().toString());
				startActivity(intent);
				SharedPrefHelper.setAddress(mAddressEditText.getText().toString());
				finish();
			}
			break;
		case 232:	// 用户已购买SKU数量
			if(request.getDataJSONObject() == null) {
				showToast(R.string.toast_get_user_sku_sum_failed);
			} else {
				// optInt yields 0 when the key is absent.
				buyedNum = request.getDataJSONObject().optInt(BUYED_NUM);
				// For example, a limit max of 5 with 2 already bought leaves 3.
				maxNum = goodsDetail.getNumLimitMax() - buyedNum;

				// Quota used up: clamp to 0 and block both committing and typing a quantity.
				if(maxNum <= 0 ){
					maxNum = 0;
					mCommitOrderButton.setEnabled(false);
					mCommitOrderButton.setText(getString(R.string.no_goods));
					mNumEditText.setEnabled(false);
				}
				mNumDescTextView.setText(String.format(getString(R.string.can_buy_num), maxNum));
				// Computes freight, total and button states for the current num before the watcher
				// exists.
				updateViewByNum();
				mNumEditText.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before,
											  int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
												  int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						// Empty text counts as 0, which is then clamped up to the minimum when a
						// valid range exists.
						String d = s.toString();
						if(d.isEmpty()) {
							d = "0";
						}

						num = Integer.parseInt(d);
						int minNum = goodsDetail.getNumLimitMin();
						// Clamps only when the range is valid. For example, with min 1 and max 3,
						// typing 7 gives 3. The nested setText re-enters this watcher with "3",
						// which is in range, so the recursion stops there. When maxNum is below
						// the minimum, the typed value is kept as is.
						if(maxNum >= minNum && (num > maxNum || num < minNum)) {
							num = Math.min(maxNum, Math.max(minNum,num));
							d = String.valueOf(num);
							mNumEditText.setText(d);
						}
						// 把光标放到最后
						mNumEditText.setSelection(d.length());
						updateViewByNum();
					}
				});
			}
			break;
		}
	}

	/**
	 * Shows the first slot as "begin-end" in the time row.
	 */
	private void dealWithResult() {
		if(taskTimeInfoList != null && taskTimeInfoList.size() != 0) {
			mTimeTextView.setText(taskTimeInfoList.get(0).getBegin() + "-" + taskTimeInfoList.get(0).getEnd());
		}
	}

	private PopupWindow makePopupWindow(Context context) {
		// Focusable, so the popup receives the back key; outside touches are enabled as well.
		final PopupWindow window = new PopupWindow(context);
		window.setBackgroundDrawable(null);

		LayoutInflater inflater = LayoutInflater.from(this);
		View contentView = inflater.inflate(R.layout.select_time_layout, null);
		window.setContentView(contentView);
		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);

		LinearLayout mLinearLayout = (LinearLayout) contentView.findViewById(R.id.layout_select_time);
		mLinearLayout.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Dismisses on back and returns false, so the key event is not consumed.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (window != null) {
						window.dismiss();
					}
					return false;
				}
				return false;
			}
		});

		// 实例化控件
		Button cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
		Button confirmButton = (Button) contentView.findViewById(R.id.btn_ok);
		// Confirm and cancel both just dismiss; the choice has already been applied when the
		// scroll finished, so cancel does not undo it.
		confirmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});

		// set adapter
		mTimeWheelView = (WheelView) contentView.findViewById(R.id.wheelview_time);
		TaskTimeWheelAdapter timeAdapter = new TaskTimeWheelAdapter(this, taskTimeInfoList);
		timeAdapter.setTextSize(DEFAULT_TEXT_SIZE);
		mTimeWheelView.setViewAdapter(timeAdapter);

		// set current time
		mTimeWheelView.setCurrentItem(position);
		updateTimeText();
		mTimeWheelView.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				scrolling = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Copies the settled item into the time text and into position, which the commit
				// request reads.
				scrolling = false;
				updateTimeText();
				updatePosition();
			}
		});

		// Full screen width; the height wraps the inflated layout.
		window.setWidth(width);
		window.setHeight(LayoutParams.WRAP_CONTENT);
		return window;
	}

	private void updateTimeText() {
		// Reads the wheel's current item, so it may only run after makePopupWindow has assigned
		// mTimeWheelView.
		mTimeTextView.setText(taskTimeInfoList.get(mTimeWheelView.getCurrentItem()).getBegin() +
				"-" + taskTimeInfoList.get(mTimeWheelView.getCurrentItem()).getEnd());
	}

	private void updatePosition() {
		position  = mTimeWheelView.getCurrentItem();
	}

	/**
	 * 输入完成后关闭输入法
	 */
	public void collapseSoftInputMethod() {
		// Hides the keyboard of the focused view so that it does not cover the time popup.
		InputMethodManager imm = (InputMethodManager) getSystemService(GoodsOrderCommitActivity.this.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Checks the address first, then the slot list and time text; the first failure shows its
	 * toast and returns false. The quantity is not checked here.
	 */
	private boolean checkParam(){
		boolean result = false;

		if(mAddressEditText.getText().toString().length() == 0){
			showToast(R.string.toast_no_address);
		}else if(taskTimeInfoList == null || taskTimeInfoList.size() == 0 || mTimeTextView.getText().length() == 0){
			showToast(R.string.toast_time_failed);
		}else{
			result = true;
		}

		return result;
	}
}
