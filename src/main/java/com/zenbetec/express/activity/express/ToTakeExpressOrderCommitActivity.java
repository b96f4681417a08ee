/*
 * Screen where a user commits a take-express order: on creation it reads the order id from the
 * launching intent, fills the school and saved address from shared preferences, and requests the
 * task's publish info over the network. Results come back through parseResponse and processError,
 * chosen by request tag: tag 601 supplies the time slots and score values, and a successful tag
 * 602 commit stores the address and finishes with RESULT_OK. A bottom popup with a wheel picks a
 * slot, whose index is kept in position and read when the commit button builds its request. Commit
 * needs the agreement toggle on and checkParam to pass, and the button stays disabled while a
 * commit is pending.
 */
package com.zenbetec.express.activity.express;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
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
import com.zenbetec.express.activity.common.WebViewActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.ExpressSendTime;
import com.zenbetec.express.bean.PubTaskInfo;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.CustomDialog;
import com.zenbetec.express.utils.NetworkChecker;
import com.zenbetec.express.utils.SharedPrefHelper;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.TimeWheelAdapter;

public class ToTakeExpressOrderCommitActivity extends BaseActivity implements OnClickListener {
	/**
	 * Sent with both the info and commit requests; it is DEFAULT_EXPRESS_ODER_ID when the intent
	 * has no "recExpressOrderId" extra.
	 */
	private int expressOrderId;
	public static final int DEFAULT_EXPRESS_ODER_ID = 0;
	private int width;// 宽
	private int height;// 高
	/**
	 * Index into pubTaskInfo's time list. It starts at 0, so committing without opening the wheel
	 * uses the first slot, which is also the one dealWithResult shows.
	 */
	private int position;// 时间编号
	private WheelView mTimeWheelView;// 轮显控件

	/**
	 * Built on first use by showNoAccountDialog and then reused, so repeated errors don't stack
	 * dialogs.
	 */
	private Dialog mAlertDialog;

	private Button mBackButton;
	private TextView mTitleTextView;
	private ImageView mCheckedAgreementImageView;// 同意协议复选框
	private LinearLayout mCheckedAgreementLayout;
	private TextView mCheckedAgreementTextView;
	private RelativeLayout mTimeLayout;
	private TextView mTimeTextView;// 收件时间
	private TextView mNewAccountTextView;
	private TextView mOldAccountTextView;
	private EditText mRemarkEditText;
	private RelativeLayout mParentLayout;
	private TextView mSchoolTextView;// 学校
	private EditText mAddressEditText;// 收货地址
	private Button mCommitButton;

	private final int DEFAULT_TEXT_SIZE = 18;

	/**
	 * 判断轮显控件是否滑动
	 */
	private boolean scrolling = false;
	/**
	 * Null until a tag 601 response parses. The click handlers and checkParam test it before use;
	 * the wheel code reads it unchecked because it only runs after the time-layout click has
	 * checked it.
	 */
	private PubTaskInfo pubTaskInfo;
	/**
	 * Starts true to match the checkbox_ok image set in initData.
	 */
	private boolean mAgreementChecked = true;// 初始化为同意，判断是否同意协议

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.activity_to_take_express_order_commit);
		expressOrderId = getIntent().getIntExtra("recExpressOrderId", DEFAULT_EXPRESS_ODER_ID);
		// 宽 高
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();

		// initView must run first, because initData dereferences the views it looks up.
		initView();
		initData();
		// With no network no info request is sent, so pubTaskInfo stays null and both the time
		// picker and commit answer with toasts.
		if (NetworkChecker.hasInternet(this)) {
			ApiClient.requestPubTaskInfo(this, expressOrderId);
		} else {
			showToast(R.string.networkUnavailable);
		}
	}

	private void initView() {
		mTitleTextView = (TextView) findViewById(R.id.tv_title);
		mBackButton = (Button) findViewById(R.id.btn_back);
		mParentLayout = (RelativeLayout) findViewById(R.id.layout_parent);
		mSchoolTextView = (TextView) findViewById(R.id.textview_school);
		mAddressEditText = (EditText) findViewById(R.id.edittext_address_detail);
		mTimeLayout = (RelativeLayout) findViewById(R.id.layout_time_edit);
		mTimeTextView = (TextView) findViewById(R.id.textview_time);
		mNewAccountTextView = (TextView) findViewById(R.id.textview_new_account);
		mOldAccountTextView = (TextView) findViewById(R.id.textview_old_account);
		mRemarkEditText = (EditText) findViewById(R.id.edittext_remark);
		mCommitButton = (Button) findViewById(R.id.button_commit);
		mCheckedAgreementImageView = (ImageView) findViewById(R.id.imageview_agreement);
		mCheckedAgreementTextView = (TextView) findViewById(R.id.textview_agreement);
		mCheckedAgreementLayout = (LinearLayout) findViewById(R.id.layout_agreement);
	}

	private void initData() {
		mTitleTextView.setText(getString(R.string.text_can_do));

		// 设值监听器
		mBackButton.setOnClickListener(this);
		mTimeLayout.setOnClickListener(this);
		mCommitButton.setOnClickListener(this);

		mSchoolTextView.setText(SharedPrefHelper.getUserinfo().getCollegeName());
		mOldAccountTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
				| Paint.ANTI_ALIAS_FLAG);

		String address = SharedPrefHelper.getAddress();
		// Only a non-empty saved address replaces the field's layout content.
		if (address != null && address.length() != 0) {// 判断是不是第一次填写地址
			mAddressEditText.setText(address);
		}
		mCheckedAgreementImageView.setImageResource(R.drawable.checkbox_ok);
		mCheckedAgreementLayout.setOnClickListener(this);
		mCheckedAgreementTextView.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables commit whenever the screen resumes, so a commit that got neither a response
		// nor an error cannot leave it disabled for good.
		mCommitButton.setEnabled(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void onClick(View v) {
		Integer id = v.getId();
		switch (id) {
		case R.id.btn_back:
			finish();
			break;
		// Opens the agreement page in WebViewActivity, passing its address and title as extras.
		case R.id.textview_agreement:
			Intent intent = new Intent();
			intent.setClass(this, WebViewActivity.class);
			intent.putExtra("url", "http://agreement.example/p2p_dsxy.html");
			intent.putExtra("title", "禾苗代收协议");
			startActivity(intent);
			break;
		case R.id.layout_agreement:
			// Flag and image are switched together, so the image always shows the value the commit
			// check reads.
			if (mAgreementChecked) {
				mCheckedAgreementImageView.setImageResource(R.drawable.checkbox_none);
				mAgreementChecked = false;
			} else {
				mCheckedAgreementImageView.setImageResource(R.drawable.checkbox_ok);
				mAgreementChecked = true;
			}
			break;
		case R.id.layout_time_edit:
			// 时间数据为空，返回
			if (pubTaskInfo == null || pubTaskInfo.getTimeList() == null
					|| pubTaskInfo.getTimeList().size() == 0) {
				showToast(R.string.toast_get_pub_task_list_failed);
				return;
			}
			// 关闭软键盘
			collapseSoftInputMethod();
			// A new popup and wheel are built on every click, so the wheel starts back at the
			// first slot each time.
			PopupWindow popupWindow = makePopupWindow(this);//NOSONAR
			int[] xy = new int[2];
			mParentLayout.getLocationOnScreen(xy);
			// Shown at bottom center of the parent layout, with a vertical offset of minus the
			// screen height measured in onCreate.
			popupWindow.showAtLocation(mParentLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, -height);
			break;
		case R.id.button_commit:
			if (!mAgreementChecked) {
				showToast("请您阅读并同意《禾苗代收协议》");
			} else {
				if (checkParam()) {
					if (pubTaskInfo != null && pubTaskInfo.getTimeList() != null
							&& pubTaskInfo.getTimeList().size() != 0) {
						// position holds the wheel's last settled item, or 0 if the wheel was
						// never used, and indexes the same list fetched by tag 601.
						ExpressSendTime expressSendTime = pubTaskInfo.getTimeList().get(position);
						if (NetworkChecker.hasInternet(this)) {
							ApiClient.requestCommitTask(this, expressOrderId, mAddressEditText
									.getText().toString(), expressSendTime.getTimeStart(),
									expressSendTime.getTimeEnd(), mRemarkEditText.getText()
											.toString());
							// Stays disabled until a tag 602 response or error (both re-enable it)
							// or onResume, which blocks double submission.
							mCommitButton.setEnabled(false);
						} else {
							showToast(R.string.networkUnavailable);
						}
					}
				}
			}
			break;
		}
	}

	@Override
	public void processError(Request req) {
		// 602: 提交订单
		if (602 == req.getRequestTag()) {
			mCommitButton.setEnabled(true);
		}
		// TODO 考虑统一处理
		super.processError(req);
		// After the base handling, a commit error with code "-2" also opens the no-account dialog.
		switch (req.getRequestTag()) {
		case 602:
			// Code "-2" on a commit shows the no-account dialog.
			if ("-2".equals(req.getCode())) {
				showNoAccountDialog();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void parseResponse(Request req) {
		switch (req.getRequestTag()) {
		case 601:
			// A missing data object and a failed parse end the same way: a toast and no page data.
			if (req.getDataJSONObject() == null) {
				showToast(R.string.toast_get_pub_info_failed);
			} else {
				pubTaskInfo = PubTaskInfo.parseExpressSendTime(req.getDataJSONObject());
				if (pubTaskInfo == null) {
					showToast(R.string.toast_get_pub_info_failed);
				} else {
					dealWithResult();
				}
			}
			break;
		case 602:
			mCommitButton.setEnabled(true);
			if (req.getDataJSONObject() == null) {
				showToast(R.string.toast_commit_task_failed);
			} else {
				showToast(R.string.toast_commit_task_succ);
				setResult(RESULT_OK);
				// 记录收货地址
				SharedPrefHelper.setAddress(mAddressEditText.getText().toString());
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// TODO 修改软键盘外消失效果
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 加载页面数据
	 */
	private void dealWithResult() {
		// Shows the first slot as start-end; a slot from 09:00 to 12:00 reads "09:00-12:00". The
		// old score is drawn struck through by the paint flag set in initData.
		if (pubTaskInfo.getTimeList() != null && pubTaskInfo.getTimeList().size() != 0) {
			mTimeTextView.setText(pubTaskInfo.getTimeList().get(0).getTimeStart() + "-"
					+ pubTaskInfo.getTimeList().get(0).getTimeEnd());
		}
		mNewAccountTextView.setText(String.valueOf(pubTaskInfo.getScore()) + "积分");
		mOldAccountTextView.setText(String.valueOf(pubTaskInfo.getOldScore()));
	}

	/**
	 * 积分账户不能发单范围
	 */
	private void showNoAccountDialog() {
		// In the dialog, the first listener closes it and finishes the screen, and the second
		// listener only closes it.
		if (mAlertDialog == null) {
			mAlertDialog = CustomDialog.getMiddleDialog(this,
					getString(R.string.text_no_account_title),
					getString(R.string.text_no_account_desc),
					getString(R.string.text_how_to_get_account),
					getString(R.string.common_cancel), new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							mAlertDialog.dismiss();
							finish();
						}
					}, new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							mAlertDialog.dismiss();
						}
					});

		}
		// Showing a dialog on a finishing activity can fail with a window error, and the isShowing
		// check stops a second show.
		if (!isFinishing() && !mAlertDialog.isShowing()) {
			mAlertDialog.show();
		}
	}

	/**
	 * Checks run in order; the first failure shows its own toast and the method returns false, so
	 * only one problem is reported per tap.
	 */
	private boolean checkParam() {
		if (mSchoolTextView.getText().toString().length() == 0) {
			showToast(R.string.toast_no_school);
		} else if (mAddressEditText.getText().toString().length() == 0) {
			showToast(R.string.toast_no_address);
		} else if (pubTaskInfo == null || pubTaskInfo.getTimeList() == null
				|| pubTaskInfo.getTimeList().size() == 0
				|| mTimeTextView.getText().length() == 0) {
			showToast(R.string.toast_time_failed);
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 创建轮显控件
	 */
	private PopupWindow makePopupWindow(Context cx) {
		// 弹窗
		final PopupWindow window = new PopupWindow(cx);
		window.setBackgroundDrawable(null);

		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.select_time_layout, null);
		window.setContentView(view);
		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);

		// 设置OnKeyListener监听返回键事件用
		LinearLayout mLinearLayout = (LinearLayout) view.findViewById(R.id.layout_select_time);
		mLinearLayout.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
				// Back on the popup's layout closes it; returning false lets the key event go on
				// to other handlers.
				if (arg1 == KeyEvent.KEYCODE_BACK && null != window) {
					window.dismiss();
				}
				return false;
			}
		});

		// 控件
		Button cancelButton = (Button) view.findViewById(R.id.btn_cancel);
		Button confirmButton = (Button) view.findViewById(R.id.btn_ok);

		// 按钮点击事件监听器
		confirmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				window.dismiss();
			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				window.dismiss();
			}
		});

		// 轮显控件时间
		mTimeWheelView = (WheelView) view.findViewById(R.id.wheelview_time);
		// The adapter gets the same list that updateTimeText indexes, so wheel items and slots
		// line up one to one.
		TimeWheelAdapter wheelAdapter = new TimeWheelAdapter(this, pubTaskInfo.getTimeList());
		wheelAdapter.setTextSize(DEFAULT_TEXT_SIZE);
		mTimeWheelView.setViewAdapter(wheelAdapter);

		// 加载数据
		updateTimeText();
		updatePosition();

		mTimeWheelView.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				scrolling = true;
			}

			// When a scroll settles, the text and position both take the current item, keeping
			// what is shown and what is committed in step.
			public void onScrollingFinished(WheelView wheel) {
				scrolling = false;
				updateTimeText();
				updatePosition();
			}
		});

		mTimeWheelView.setCurrentItem(0);// 默认选中第一项

		// 设置view的高宽
		window.setWidth(width);
		window.setHeight(LayoutParams.WRAP_CONTENT);

		return window;
	}

	/**
	 * 加载轮显控件数据
	 */
	private void updateTimeText() {
		// getCurrentItem indexes the time list directly, which relies on the adapter holding that
		// same list in the same order.
		mTimeTextView
				.setText(pubTaskInfo.getTimeList().get(mTimeWheelView.getCurrentItem())
						.getTimeStart()
						+ "-"
						+ pubTaskInfo.getTimeList().get(mTimeWheelView.getCurrentItem())
								.getTimeEnd());
	}

	private void updatePosition() {
		position = mTimeWheelView.getCurrentItem();
	}

	/**
	 * 收起软输入模式
	 */
	public void collapseSoftInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focusView = getCurrentFocus();
		// The keyboard can only be hidden through a focused view's window token; with nothing
		// focused the call is skipped.
		if (focusView != null) {
			imm.hideSoftInputFromWindow(focusView.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
