/*
 * Hosts the receive-history and send-history screens as two child activities in a TabHost, with
 * two custom bottom frames standing in for the tab strip. Tab tags are the strings "0" and "1",
 * built from EXPRESS_RECV_ACTIVITY and EXPRESS_SEND_ACTIVITY, and onTabChanged parses them back to
 * decide which frame to highlight. The child activities reach this host through getParent() and
 * post messages to hideHandler to show or hide the shared no-data layout.
 */
package com.zenbetec.express.activity.express;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.app.AppManager;
import com.zenbetec.express.utils.Tool;

public class HistoryOfExpressMainActivity extends TabActivity implements
		TabHost.OnTabChangeListener {

	/**
	 * These constants serve twice: as indices for setCurrentTab and, converted to strings, as the
	 * tab spec tags that onTabChanged parses back with Integer.valueOf.
	 */
	public static final int EXPRESS_RECV_ACTIVITY = 0;
	public static final int EXPRESS_SEND_ACTIVITY = 1;
	public static final String RECV_TITLE = "取件历史";
	public static final String SEND_TITLE = "寄件历史";
	private TabHost mTabHost;
	private BtnClickListener mBtnClickListener;
	private Button mBtnBack;
	static int TAB_RECV_ID = R.id.tab_item_06;
	static int TAB_SEND_ID = R.id.tab_item_07;
	private FrameLayout mFlTabRecvHistory,mFlTabSendHistory;
	private TextView mTitleText;
	/**
	 * One no-data layout is shared by both tabs and is changed only through hideHandler, so
	 * whichever child reports last decides its visibility.
	 */
	private RelativeLayout mNoDataRelativeLayout; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_express_history_main);
		AppManager.getAppManager().addActivity(this);
		init();
	}

	private void init() {
		mTitleText = (TextView) findViewById(R.id.tv_title);
		mBtnBack = (Button) findViewById(R.id.btn_back);
		mNoDataRelativeLayout = (RelativeLayout)findViewById(R.id.layout_nodata); 
		mBtnClickListener = new BtnClickListener();
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        // The indicator is empty because the bottom frames are the visible tab controls, and each
        // tab's content is a child activity started inside this host.
        mTabHost.addTab(mTabHost.newTabSpec(EXPRESS_RECV_ACTIVITY + "").setIndicator("", null)
                .setContent(new Intent(HistoryOfExpressMainActivity.this, HistoryOfExpressRecvActivity.class)));
        mTabHost.addTab(mTabHost.newTabSpec(EXPRESS_SEND_ACTIVITY + "").setIndicator("", null)
                .setContent(new Intent(HistoryOfExpressMainActivity.this, HistoryOfExpressSendActivity.class)));
        mTabHost.setOnTabChangedListener(this);
        mBtnBack.setOnClickListener(mBtnClickListener);
        mTitleText.setText("快件收寄历史");
        /* tab bottom */
		mFlTabSendHistory= (FrameLayout) findViewById(R.id.tab_send);
		mFlTabSendHistory.setOnClickListener(mBtnClickListener);
		mFlTabRecvHistory = (FrameLayout) findViewById(R.id.tab_receive);
		mFlTabRecvHistory.setOnClickListener(mBtnClickListener);
		// The bottom frames must be looked up before this call because setTabClicked reads them.
		// Calling onTabChanged directly paints the receive frame as selected, whether or not the
		// host reports a change for the first tab.
		onTabChanged("0"); 
		setCurrentTab(0);
	}

	@Override
	protected void onResume() {
		  Tool.UMOnEvent("page_user_express_history");
		super.onResume();
	}

	public void setCurrentTab(int itab) {
		mTabHost.setCurrentTab(itab);
	}

	/**
	 * Handles clicks on both bottom frames and the back button. Switching tabs through
	 * setCurrentTab fires the host's change listener, and that listener recolours the frames.
	 */
	class BtnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.tab_send:
				setCurrentTab(EXPRESS_SEND_ACTIVITY);
				Tool.UMOnEvent("TabSendHistoryClick");
				break;
			case R.id.tab_receive:
				setCurrentTab(EXPRESS_RECV_ACTIVITY);
				Tool.UMOnEvent("TabRecvHistoryClick");
				break;
			case R.id.btn_back:
				HistoryOfExpressMainActivity.this.finish();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Swaps the tab_icon image and recolours the tv_title text found inside the given bottom
	 * frame.
	 */
	private void setTabClicked(View view, int id, int textColor, int iconId){
		ImageView imgTab = (ImageView) view.findViewById(R.id.tab_icon);
		imgTab.setImageResource(iconId);
		TextView t = (TextView) view.findViewById(R.id.tv_title);
		t.setTextColor(getResources().getColor(textColor));
	}
	@Override
	public void onTabChanged(String tabId) {
		// Both frames are reset to the normal look first, so the switch below only has to
		// highlight the selected one. A tag other than "0" or "1" leaves both frames normal, and a
		// non-numeric tag makes Integer.valueOf throw NumberFormatException.
		setTabClicked(mFlTabRecvHistory,TAB_SEND_ID,R.color.tab_text_normal,R.drawable.tab_receive_normal);
		setTabClicked(mFlTabSendHistory,TAB_RECV_ID,R.color.tab_text_normal,R.drawable.tab_send_normal);
		int tabID = Integer.valueOf(tabId);
		switch (tabID) {
		case EXPRESS_RECV_ACTIVITY:
			setTabClicked(mFlTabRecvHistory,TAB_RECV_ID,R.color.tab_text_hover,R.drawable.tab_receive_hover);
			break;
		case EXPRESS_SEND_ACTIVITY:
			setTabClicked(mFlTabSendHistory,TAB_SEND_ID,R.color.tab_text_hover,R.drawable.tab_send_hover);
			break;
		}
	}

	/** 隐藏节点处理 **/
	public Handler hideHandler = new Handler() {
		// Children send what=2 to show the no-data layout (0 is View.VISIBLE) and what=3 to hide
		// it. Any other value leaves the layout unchanged. The handler is created with the
		// activity, so it runs on that thread's looper.
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==2){
				mNoDataRelativeLayout.setVisibility(0);;
			}else if(msg.what==3){
				mNoDataRelativeLayout.setVisibility(View.INVISIBLE);;
			}
			Bundle bundle = msg.getData();
			String search_key = bundle.getString("search");
		}
	};

}
