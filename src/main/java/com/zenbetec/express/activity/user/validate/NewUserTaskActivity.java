/*
 * Shows the new-user gift screen. At first it shows the header text and the normal image, with the
 * gift image and the close icon hidden. Tapping the image sends ApiClient.requestGetNewUserGift
 * when the network is available. A tag 627 response with a data object sets the header to the
 * returned titleGift, swaps in the clicked image, reveals the close icon and stores 0 with
 * SharedPrefHelper.setIsGift. The close icon finishes the activity, so the screen can be dismissed
 * only after a successful response.
 */
package com.zenbetec.express.activity.user.validate;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.LoadingImgTask;
import com.zenbetec.express.utils.NetworkChecker;
import com.zenbetec.express.utils.SharedPrefHelper;

import java.util.HashMap;

/**
 * 新人任务界面：点击京东图片向后台申请新人礼物，
 * 成功后显示后台返回的礼物标题。
 */
public class NewUserTaskActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * In milliseconds, so startTimer closes the screen after 3 seconds.
	 */
	private static final int WAIT_TIME = 3000;

	private TextView mHeaderTitleTextView;
	private ImageView mJDImageView;
	private ImageView mGiftImageView;
	private ImageView mCloseImageView;

	private String titleGift, productUrl;
	/**
	 * JSON keys read from the tag 627 response data.
	 */
	public static final String TITLE_GIFT = "titleGift";
	public static final String PRODUCT_URL = "productUrl";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_user_task);
		initView();
		initData();
	}

	private void initView() {
		mHeaderTitleTextView = (TextView) findViewById(R.id.textview_new_user_task_header_title);
		mJDImageView = (ImageView) findViewById(R.id.imageview_new_user_task_jd);
		mGiftImageView = (ImageView) findViewById(R.id.imageview_new_user_task_gift);

		mCloseImageView = (ImageView) findViewById(R.id.imageview_close_icon);
	}

	private void initData() {
		mHeaderTitleTextView
				.setText(getString(R.string.text_new_user_task_title));
		mJDImageView.setImageResource(R.drawable.new_user_task_jd_normal);
		mJDImageView.setOnClickListener(this);

		// Kept hidden until a response arrives; the gift image is shown only by
		// MyImageViewLoaderListener.
		mGiftImageView.setVisibility(View.GONE);
		mCloseImageView.setVisibility(View.GONE);
		mCloseImageView.setOnClickListener(this);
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
	public void parseResponse(Request request) {
		super.parseResponse(request);
		int requestTag = request.getRequestTag();
		switch (requestTag) {
		case 627:
			// Without a data object the screen stays unchanged, so the user can tap the image
			// again.
			if (request.getDataJSONObject() == null) {
				showToast(R.string.toast_get_new_user_gift_failed);
				break;
			}
			// optString returns an empty string for a missing key, so the header can become blank.
			titleGift = request.getDataJSONObject().optString(TITLE_GIFT);
			productUrl = request.getDataJSONObject().optString(PRODUCT_URL);
			mHeaderTitleTextView.setText(titleGift);
			mJDImageView.setImageResource(R.drawable.new_user_task_jd_clicked);
			mCloseImageView.setVisibility(View.VISIBLE);
			// Persists 0 as the gift flag once the gift data has been received.
			SharedPrefHelper.setIsGift(0);

			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 礼物图片加载完成后显示图片
	 * 
	 */
	private class MyImageViewLoaderListener implements LoadingImgTask.RefreshDelegate {
		/**
		 * The image is shown only when the dataset holds a non-null "bitmap" entry; the return
		 * value is 0 either way.
		 */
		public int refresh(HashMap<String, Object> dataset) {
			if (dataset.get("bitmap") != null) {
				mGiftImageView.setImageBitmap((Bitmap) dataset.get("bitmap"));
				mGiftImageView.setVisibility(View.VISIBLE);
				mJDImageView
						.setImageResource(R.drawable.new_user_task_jd_clicked);
			}
			return 0;
		}
	}

	@Override
	public void onClick(View v) {
		// Boxing and unboxing leave the view id unchanged, so the switch compares the plain id.
		int id = Integer.valueOf(v.getId());

		switch (id) {
		case R.id.imageview_new_user_task_jd:
			// When offline, only a toast is shown and no request is made.
			if (NetworkChecker.hasInternet(this)) {
				ApiClient.requestGetNewUserGift(this);
			} else {
				showToast(R.string.networkUnavailable);
			}

			break;
		case R.id.imageview_close_icon:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Posts a delayed finish on a Handler tied to the calling thread's looper.
	 */
	private void startTimer() {
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Skips finish when the activity is already closing, for example after the close
				// icon was tapped.
				if (!isFinishing()) {
					finish();
				}
			}
		}, WAIT_TIME);
	}

}
