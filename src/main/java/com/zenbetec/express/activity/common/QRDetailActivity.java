/*
 * Shows the user's QR code, name and phone, building the code image on the device from the stored
 * user id, token and a code fetched from the server. On each resume it reuses the last fetched
 * code if that code was fetched within ten minutes and still encodes; otherwise it asks the server
 * again. parseResponse saves a new code and its fetch time before showing the image. The refresh
 * button forces a new request, failures bring the button back, and any touch on the panel or any
 * key closes the screen without a transition animation.
 */
package com.zenbetec.express.activity.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.zenbetec.express.R;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.Tool;
import com.zxing.encoding.EncodingHandler;

/**
 * 查看二维码详情
 * 
 */
public class QRDetailActivity extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener {
	private ImageView mQRCodeImage;// 二维码图片
	private TextView mQRNameText;
	private TextView mQRCodeText;// 二维码文字描述
	private TextView mBtnRefreshText;// 二维码刷新
	private ProgressBar mProgressBar;// 二维码刷新显示正在加载
	private Bitmap mQRCodeBitmap;// 二维码图片Bitmap
	/**
	 * 600000 ms, compared in requestQRBitmap with the time of the last successful fetch.
	 */
	private final long REQUEST_QRCODE_TIME_MAX = 60 * 10 * 1000;// 二维码有效时间为十分钟
	private final int DEFAULT_QRIMAGE_WIDTHANDHEIGHT = 150;// 二维码默认大小为150dp*150dp

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_qrdetail);
		initView();
		initData();
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		mQRCodeImage = (ImageView) findViewById(R.id.tab_receive_qrcode_img);
		mQRNameText = (TextView)findViewById(R.id.textview_info_1);
		mQRCodeText = (TextView) findViewById(R.id.textview_info_2);
		mBtnRefreshText = (TextView) findViewById(R.id.tab_receive_fresh);
		mProgressBar = (ProgressBar) findViewById(R.id.tab_receive_progress);
		RelativeLayout frl = (RelativeLayout) findViewById(R.id.fullPanel);
		frl.setOnTouchListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mBtnRefreshText.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		Tool.UMOnEvent("page_express_userinfo");   
		super.onResume();
		// Called on every resume, so returning to this screen rechecks the ten-minute window.
		requestQRBitmap();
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
	public void finish() {
		super.finish();
		// Passing 0 for both animations closes the screen with no transition.
		overridePendingTransition(0, 0);
	}

	@Override
	public void onClick(View v) {
		int id = Integer.valueOf(v.getId());
		switch (id){
		case R.id.tab_receive_fresh:			//请求刷新二维码信息
			// The refresh path always requests a new code, ignoring the ten-minute window, and
			// swaps the button for the spinner until a response or error arrives.
			mProgressBar.setVisibility(View.VISIBLE);
			mBtnRefreshText.setVisibility(View.GONE);
			ApiClient.requestCurrentTime(this);
			break;
		}
	}

	@Override
	public void processError(Request request) {
		// The base leaves every error to the screen: the refresh button is shown again.
		super.processError(request);
		switch (request.getRequestTag()) {
		case 120:
			// 获取二维码信息失败时
			dealWithGetCurrentTimeFail();
			break;
		default:
			break;
		}
	}

	@Override
	public void parseResponse(Request request) {
		switch (request.getRequestTag()) {
		case 120:
			// 获取二维码信息成功时
			String currentTime = request.getDataJSONObject().optString("code");
			mQRCodeBitmap = getQRCodeBitmap(currentTime,
					getQRCodeWidthAndHeight());
			// The code and its time are stored only when encoding succeeds, so a code that cannot
			// be encoded never becomes the cached one that requestQRBitmap reuses.
			if (mQRCodeBitmap != null) {
				// 保存刷新二维码信息时已请求最新二维码的时间，currenttime
				SharedPrefHelper.setLastRequestQRCodeTime(System.currentTimeMillis());
				SharedPrefHelper.setLastCurrentTime(currentTime);
				setQRLayoutOk();
			} else {
				dealWithGetCurrentTimeFail();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key, not only back, closes the screen; returning false leaves the event unconsumed.
		finish();
		return false;
	}

	/**
	 * 返回二维码的图片bitmap
	 * 
	 * @param currentTime
	 *            服务器返回的时间码
	 * @param widthAndHeight
	 *            二维码的宽和高
	 * @return 二维码的bitmap
	 */
	private Bitmap getQRCodeBitmap(String currentTime, int widthAndHeight) {
		Bitmap bitmap = null;
		try {
			String qrCodeText = getQRCodeText(currentTime);
			// A WriterException is only logged; the null bitmap it leaves is what callers check to
			// choose the failure path.
			bitmap = EncodingHandler.createQRCode(qrCodeText, widthAndHeight);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 获取二维码图片的宽和高单位为px
	 * 获取出来的结果可能为 0，此时返回默认值150dp对应的px
	 * 
	 * @return 图片的宽和高
	 */
	private int getQRCodeWidthAndHeight() {
		int width = mQRCodeImage.getWidth();
		// Before the image is laid out getWidth returns 0, so the size falls back to 150dp in
		// pixels; at a density of 2.0 that is 300 px.
		if (width == 0) {
			width = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, DEFAULT_QRIMAGE_WIDTHANDHEIGHT,
					getResources().getDisplayMetrics());
		}
		return width;
	}

	/**
	 * 获取二维码信息text
	 * 
	 * @return
	 */
	private String getQRCodeText(String currentTime) {
		// Joins three fields with "|": for user id 42, token "abc" and code "xyz" the encoded text
		// is "42|abc|xyz".
		String qrCodeText = String.valueOf(SharedPrefHelper.getUserIntId()) + "|"
				+ SharedPrefHelper.getToken().getToken() + "|" + currentTime;
		return qrCodeText;
	}

	/**
	 * 获取二维码信息失败时的动作
	 */
	private void dealWithGetCurrentTimeFail() {
		mBtnRefreshText.setVisibility(View.VISIBLE);
		mQRCodeImage.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.GONE);
	}

	/**
	 * 请求二维码图片bitmap，在onResume()中判断当前请求二维码的间隔时间是否超过
	 * 但前已请求最新二维码的时间的最大时间间隔 REQUEST_QRCODE_TIME_MAX，如果超过则请求新的
	 * 二维码图片bitmap否则，获取currenttime使用之前请求的最新的bitmap
	 */
	private void requestQRBitmap() {
		long changeTime = SharedPrefHelper.getLastRequesQRCodeTime();
		// For example, a code fetched 4 minutes ago gives 240000 ms, not over 600000, so the
		// stored code is encoded again; at 11 minutes (660000 ms) a new one is requested.
		if (System.currentTimeMillis() - changeTime > REQUEST_QRCODE_TIME_MAX) {
			ApiClient.requestCurrentTime(this);
		} else {// 在二维码有效期内，并且已经请求过有效的currenttime
			String currentTime = SharedPrefHelper.getLastCurrentTime();
			mQRCodeBitmap = getQRCodeBitmap(currentTime,
					getQRCodeWidthAndHeight());
			if (mQRCodeBitmap != null) {
				setQRLayoutOk();
			} else {
				ApiClient.requestCurrentTime(this);
			}
		}
	}

	/**
	 * 获取二维码成功时的动作
	 */
	private void setQRLayoutOk() {
		mQRCodeImage.setImageBitmap(mQRCodeBitmap);
		mQRCodeText.setText(SharedPrefHelper.getUserinfo().phone);
		mQRNameText.setText(SharedPrefHelper.getUserinfo().name);
		mBtnRefreshText.setVisibility(View.GONE);
		mQRCodeImage.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// A touch anywhere on the full panel closes the screen on its first event.
		finish();
		return false;
	}
}
