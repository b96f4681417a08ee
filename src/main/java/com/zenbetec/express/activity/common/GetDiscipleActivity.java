/*
 * Shows the user's apprentice count and pending apprentice reward, a QR code of an invite link
 * built from the stored user id, and two links: one to share the invite and one to open the tips
 * page. The QR code is drawn once in onCreate. The counts are requested on every resume when a
 * connection is available, and parseResponse fills them in when the GET_DISCIPLE_INFO response
 * arrives.
 */
package com.zenbetec.express.activity.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.zenbetec.express.R;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.constants.NetConsts;
import com.zenbetec.express.helper.ShareHelper;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.NetUtil;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.widget.TitleBar;
import com.zxing.encoding.EncodingHandler;

import java.util.Locale;

import org.json.JSONObject;

/**
 * 收徒：徒弟人数和未收取的徒弟奖励，邀请二维码，分享邀请，收徒攻略
 */
public class GetDiscipleActivity extends BaseActivity implements View.OnClickListener {

	/** 徒弟人数 */
	private static final String APPRENTICE_NUM = "apprenticeNum";
	/** 未收取的徒弟奖励（分） */
	private static final String APPRENTICE_REWARD = "apprenticeReward";

	/** 二维码边长（dp） */
	private static final int QRCODE_SIZE = 200;

	private TitleBar mTitleBar;
	private TextView mDiscipleTextView;
	private TextView mRewardTextView;
	private ImageView mQRCodeImageView;
	private TextView mShareTextView;
	private TextView mTipTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_disciple);
		initView();
		showQRCode();
	}

	private void initView() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mTitleBar.setTitleTextView(getString(R.string.text_get_disciple));
		mTitleBar.setCanBack(true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mDiscipleTextView = (TextView) findViewById(R.id.textview_disciple);
		mRewardTextView = (TextView) findViewById(R.id.textview_reward);
		mQRCodeImageView = (ImageView) findViewById(R.id.imageview_qrcode);
		mShareTextView = (TextView) findViewById(R.id.textview_share);
		mTipTextView = (TextView) findViewById(R.id.textview_get_disciple_tip);
		mShareTextView.setOnClickListener(this);
		mTipTextView.setOnClickListener(this);
	}

	/**
	 * 邀请链接的二维码，徒弟扫码注册
	 */
	private void showQRCode() {
		// Converts dp to pixels. At density 2.0 the 200 dp code becomes a 400 px square.
		int size = (int) (QRCODE_SIZE * getResources().getDisplayMetrics().density);
		try {
			Bitmap bitmap = EncodingHandler.createQRCode(getInviteUrl(), size);
			mQRCodeImageView.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	private String getInviteUrl() {
		// The stored user's id is appended directly to the URL prefix from the string resources.
		return getString(R.string.text_invitefriend_url) + SharedPrefHelper.getUser().getUserId();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared while the screen is in the foreground and set again in onPause.
		isSlipping = false;
		// When offline, hasInternetAndToast shows its own toast and the request is skipped, so the
		// views keep their previous values.
		if (NetUtil.hasInternetAndToast(this)) {
			ApiClient.requestGetDisciple(activityHandler, requestQueue);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isSlipping = true;
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.slide_out_from_left);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textview_share:
			// The user id is passed to ShareHelper as a string, together with the fixed argument
			// 1.
			ShareHelper.openShare(this, 1, String.valueOf(SharedPrefHelper.getUser().getUserId()), null);
			break;
		case R.id.textview_get_disciple_tip:
			AppUtil.toWebview(this, getString(R.string.text_get_disciple_tip), NetConsts.GET_DISCIPLE_TIP_URL);
			break;
		default:
			break;
		}
	}

	@Override
	public void parseResponse(Request request) {
		// Only the GET_DISCIPLE_INFO tag is handled; responses with any other tag are ignored.
		switch (request.getRequestTag()) {
		case ApiClient.TAG_GET_DISCIPLE_INFO:
			JSONObject data = request.getDataJSONObject();
			// A missing data object leaves both views unchanged. A missing key shows 0, because
			// optInt and optLong default to 0.
			if (data != null) {
				mDiscipleTextView.setText(String.valueOf(data.optInt(APPRENTICE_NUM)));
				mRewardTextView.setText(AppUtil.getPriceShort(data.optLong(APPRENTICE_REWARD), Locale.CHINA));
			}
			break;
		}
	}
}
