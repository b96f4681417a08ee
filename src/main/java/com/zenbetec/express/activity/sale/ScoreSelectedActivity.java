/*
 * Lets the user either apply the score allowance passed in by the caller or apply none, and
 * returns that choice. onCreate reads the "user_score" and "can_used_score" extras (0 when absent)
 * and starts with the full allowance chosen. Tapping either option row switches scoreUsed and
 * swaps the two check images. OK returns scoreUsed under "score_to_used" with result code 101,
 * while back finishes without setting a result.
 */
package com.zenbetec.express.activity.sale;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.Tool;
import com.zenbetec.express.utils.Util;

public class ScoreSelectedActivity extends BaseActivity implements View.OnClickListener {
	private Button mBackButton;
	private Button mOkButton;

	private TextView mTitleTextView;
	private TextView mScoreTextView;
	
	private RelativeLayout layout_score_no_use;
	private RelativeLayout layout_score_used;
	
	private TextView mScoreNoUsedTextView;
	private TextView mScoreToUsedTextView;
	
	private ImageView mScoreNoUsedImageView;
	private ImageView mScoreToUsedImageView;
	
	/**
	 * The value returned on OK, either canUsedScore or 0.
	 */
	private int scoreUsed;
	private int userScore;
	private int canUsedScore;
	
	private static final int DEFAULT_USER_SCORE = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_selected);
		userScore = getIntent().getIntExtra("user_score", DEFAULT_USER_SCORE);
		canUsedScore = getIntent().getIntExtra("can_used_score", DEFAULT_USER_SCORE);
		// The full allowance is the default, so pressing OK without tapping a row returns
		// canUsedScore.
		scoreUsed = canUsedScore;
		initView();
		initData();
	}

	private void initView() {
		mTitleTextView = (TextView) findViewById(R.id.tv_title);
		mBackButton = (Button) findViewById(R.id.btn_back);
		mScoreTextView = (TextView)findViewById(R.id.textview_user_score_num);
		mScoreToUsedTextView = (TextView)findViewById(R.id.textview_score_used);
		mScoreToUsedImageView = (ImageView)findViewById(R.id.imageview_score_used_checked);
		mScoreNoUsedTextView = (TextView)findViewById(R.id.textview_score_no_use);
		mScoreNoUsedImageView = (ImageView)findViewById(R.id.imageview_score_no_use_checked);
		mOkButton = (Button)findViewById(R.id.button_ok);
		layout_score_used = (RelativeLayout)findViewById(R.id.layout_score_used);
		layout_score_no_use = (RelativeLayout)findViewById(R.id.layout_score_no_use);
	}

	private void initData() {
		mTitleTextView.setText(getString(R.string.title_score_used));
		layout_score_used.setOnClickListener(this);
		layout_score_no_use.setOnClickListener(this);
		mBackButton.setOnClickListener(this);
		mScoreToUsedImageView.setOnClickListener(this);
		mScoreNoUsedImageView.setOnClickListener(this);
		mOkButton.setOnClickListener(this);
		mScoreTextView.setText(String.valueOf(userScore));
		// Fills the score_to_use format with two strings: the allowance and its Util.centToDollar
		// conversion.
		mScoreToUsedTextView.setText(String.format(getString(R.string.score_to_use), String.valueOf(canUsedScore), String.valueOf(Util.centToDollar(canUsedScore))));
		mScoreNoUsedTextView.setText(getString(R.string.score_no_use));
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		// Logs the page-view event on every resume.
		Tool.UMOnEvent("page_mall_points_deduction");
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
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.button_ok:
			Intent intent = new Intent();
			intent.putExtra("score_to_used", scoreUsed);
			// The caller receives result code 101 and reads the chosen amount from the
			// "score_to_used" extra.
			setResult(101, intent);
			finish();
			break;
		case R.id.btn_back:
			// Back sets no result, so the caller gets RESULT_CANCELED and no score extra.
			finish();
			break;
		case R.id.layout_score_used:
			scoreUsed = canUsedScore;
			mScoreToUsedImageView.setImageResource(R.drawable.checked_hover);
			mScoreNoUsedImageView.setImageResource(R.drawable.checked_normal);
			break;
		case R.id.layout_score_no_use:
			scoreUsed = 0;
			mScoreToUsedImageView.setImageResource(R.drawable.checked_normal);
			mScoreNoUsedImageView.setImageResource(R.drawable.checked_hover);
			break;
		default:
			break;
		}
	}

	@Override
	public void parseResponse(Request request) {
		// No request tag is handled; every reply reaching this screen is ignored.
		switch (request.getRequestTag()) {
		
		default:
            break;
		}
	}
}
