/*
 * Lets the user pick one of two receive entries and opens ReceiveExpressDetail for either. Each
 * row puts RECEIVE_ARRIVED or RECEIVE_GET under the "jump_to_receive" extra, and the detail screen
 * reads that extra to decide whether its bottom button shows.
 */
package com.zenbetec.express.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.utils.UIHelper;

/**
 * <p>Title:        	取件选择Activity类</p>
 */
public class ReceiveExpressActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * 我已到达
	 */
	public static final int RECEIVE_ARRIVED = 100;
	/**
	 * 我要取件
	 */
	public static final int RECEIVE_GET = 101;
	
	/**
	 * The two clickable rows; initView must fill them before initEvent attaches listeners, or
	 * setOnClickListener would hit null.
	 */
	private RelativeLayout mArrivedRl;
	private RelativeLayout mGetRl;

	/**
	 * (non-Javadoc)
	 * @see com.zenbetec.express.activity.common.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.receive_express);
		
		this.initView();
		this.initEvent();
	}
	
	/**
	 * init view
	 */
	private void initView(){
		mArrivedRl = (RelativeLayout)this.findViewById(R.id.receive_express_arrived);
		mGetRl = (RelativeLayout)this.findViewById(R.id.receive_express_get);
	}
	
	/**
	 * init all the events
	 */
	private void initEvent(){
		mArrivedRl.setOnClickListener(this);
		mGetRl.setOnClickListener(this);
	}

	/**
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// A fresh Bundle is built on each click; the default case leaves it unused.
		Bundle bundle = new Bundle();
		
		switch(v.getId()){
		case R.id.receive_express_arrived:{
			// The key "jump_to_receive" must match the one ReceiveExpressDetail reads with
			// getIntExtra.
			bundle.putInt("jump_to_receive", RECEIVE_ARRIVED);
			UIHelper.startActivity(ReceiveExpressDetail.class,bundle,-1);
			break;
		}
		case R.id.receive_express_get:{
			bundle.putInt("jump_to_receive", RECEIVE_GET);
			UIHelper.startActivity(ReceiveExpressDetail.class,bundle,-1);
			break;
		}
		default:{
			break;
		}
		}
	}

}
