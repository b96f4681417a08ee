/*
 * Shows an integer reward passed in by the launching intent, and its only button opens
 * MainActivity and closes this screen.
 */
package com.zenbetec.express.activity.express;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.activity.common.MainActivity;

public class FirstTaskRewardActivity extends BaseActivity implements View.OnClickListener {

	private TextView mFirstTaskRewardTextView;
	private Button mGoToShoppingButton;
	/**
	 * Intent extra key for the reward; a sender must put an int under it.
	 */
	public static final String FIRST_TASK_REWARD = "firstTaskReward";
	private int reward;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_task_reward);
        // Read before initData, which displays it; a missing extra gives 0, shown as "0".
        this.reward = getIntent().getIntExtra(FIRST_TASK_REWARD, 0);
        initView();
        initData();
        
    }
    
    private void initView(){
    	mFirstTaskRewardTextView = (TextView) findViewById(R.id.textview_first_task_reward_value);
    	mGoToShoppingButton = (Button) findViewById(R.id.button_to_shopping);        
    }
    
    private void initData(){
    	mFirstTaskRewardTextView.setText(String.valueOf(reward));
    	mGoToShoppingButton.setOnClickListener(this);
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
        int id = v.getId();
        switch(id){
        case R.id.button_to_shopping:
	        Intent intent = new Intent();
	        intent.setClass(FirstTaskRewardActivity.this, MainActivity.class);
	        // MainActivity receives "notifacationIntentActivity" set to 2, and finish removes this
	        // screen so that Back does not return to it.
	        intent.putExtra("notifacationIntentActivity", 2);
	        startActivity(intent);
	        finish();
	        break;
        }    

    }

	
}
