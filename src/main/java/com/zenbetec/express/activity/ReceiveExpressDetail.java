/*
 * Detail screen opened from ReceiveExpressActivity that reads the "jump_to_receive" extra once in
 * onCreate. It shows the bottom button for RECEIVE_ARRIVED and hides it for RECEIVE_GET; any other
 * value leaves the button as the layout defines it.
 */
package com.zenbetec.express.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;

public class ReceiveExpressDetail extends BaseActivity{
	
	private int mFrom;
	private ListView mListView;
	private Button mBottom;

	/**
	 * (non-Javadoc)
	 * @see com.zenbetec.express.activity.common.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receive_express_arrived);
		// Must run before initView, because initView switches on mFrom.
		this.getIntentExtra();
		this.initView();
		
	}
	
	private void getIntentExtra(){
		// Defaults to 0 when the extra is missing, which matches neither case below.
		mFrom = this.getIntent().getIntExtra("jump_to_receive", 0);
	}
	
	private void initView(){
		mBottom = (Button)this.findViewById(R.id.receive_express_arrived_btn_get);
		mListView = (ListView)this.findViewById(R.id.receive_express_arrived_listview);
		
		mBottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		
		// 根据入口显示或隐藏底部按钮
		switch(mFrom){
		case ReceiveExpressActivity.RECEIVE_ARRIVED:{
			mBottom.setVisibility(View.VISIBLE);
			break;
		}
		case ReceiveExpressActivity.RECEIVE_GET:{
			// Without a break this case continues into default, which only breaks, so the result
			// is the same.
			mBottom.setVisibility(View.GONE);
		}
		default:{
			break;
		}
		}
	}
}
