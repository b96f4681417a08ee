/*
 * Shows the pickup history held in AppCache in a ListView through ListViewHistoryItemAdapter. The
 * title bar has a visible back button, which closes the screen through AppManager, and a hidden
 * action button.
 */
package com.zenbetec.express.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.adapter.ListViewHistoryItemAdapter;
import com.zenbetec.express.app.AppCache;
import com.zenbetec.express.app.AppManager;
import com.zenbetec.express.bean.Order;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseActivity {
	
    private TextView mTVTitle;
    private Button mBtnBack,mBtnAction;
    private ListView mLVPushMessage;
    private ListViewHistoryItemAdapter mLVPushMessageAdapter;
    /**
     * The initial empty ArrayList is replaced in initUI by the list that
     * getHistoryList().getOrders() returns.
     */
    private List<Order> mPushMessageData = new ArrayList<Order>();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.receive_history);
        initUI();
    }

    private void initUI(){
    	mBtnBack = (Button) findViewById(R.id.btn_back);
    	mBtnBack.setVisibility(View.VISIBLE);
    	mBtnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity(HistoryActivity.this);
			}
		});
    	mTVTitle = (TextView) findViewById(R.id.tv_title);
    	mTVTitle.setText("取货历史");
    	mBtnAction = (Button) findViewById(R.id.btn_action);
    	// INVISIBLE hides the button but still reserves its space in the layout, unlike GONE.
    	mBtnAction.setVisibility(View.INVISIBLE);
    			
    	mPushMessageData = AppCache.getInstance().getHistoryList().getOrders();
    	
    	mLVPushMessage = (ListView) findViewById(R.id.pull_refresh_list_push);
    	// The adapter is built over the cached history list assigned just above, so those orders
    	// are the rows shown.
    	mLVPushMessageAdapter = new ListViewHistoryItemAdapter(this, mPushMessageData);
    	
    	mLVPushMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
    	
    	mLVPushMessage.setAdapter(mLVPushMessageAdapter);
    }
}
