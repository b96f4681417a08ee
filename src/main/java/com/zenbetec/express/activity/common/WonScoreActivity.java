/*
 * Shows how many points the user has won and offers two ways to leave. onCreate reads the score
 * from the launching intent, then finds the views and fills them. This order matters because
 * initData uses both the score and the views.
 */
package com.zenbetec.express.activity.common;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.utils.UIHelper;

public class WonScoreActivity extends BaseActivity implements View.OnClickListener{
	
	public static final int DEFAULT_SCORE = 0;
	
	private TextView mTitleTextView;
	private Button mCloseButton, mGoShoppingButton;
	
	private int score;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_wonscore);
		// A missing "score" extra gives DEFAULT_SCORE, which is 0.
		score = getIntent().getIntExtra("score", DEFAULT_SCORE);
		initView();
		initData();
	}
	
	private void initView(){
		mTitleTextView = (TextView) findViewById(R.id.textview_title);
		mCloseButton = (Button) findViewById(R.id.btn_close);
		mGoShoppingButton = (Button) findViewById(R.id.btn_goshopping);
	}
	
	private void initData(){
		// The score is turned into a string and placed into the won_score_tip format.
		mTitleTextView.setText(String.format(getString(R.string.won_score_tip), String.valueOf(score)));
		mCloseButton.setOnClickListener(this);
		mGoShoppingButton.setOnClickListener(this);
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
	public void onClick(View v) {
		int id = Integer.valueOf(v.getId());
		
		switch (id) {
		case R.id.btn_close:
			// Closing only finishes this screen and returns to whatever is below it.
			finish();
			break;
			
		case R.id.btn_goshopping:
			// This screen is not finished here; only the start of MainActivity is requested.
			UIHelper.startActivity(MainActivity.class);
			break;
			
		default:
			break;
		}
	}

}
