/*
 * A tab container holding the recipient list as tab "0" and the sender list as tab "1", each run
 * as an embedded activity. The "type" extra picks the start tab and title and may hide the bottom
 * tab bar. Custom bar views switch tabs and log a click event, and onTabChanged repaints both tab
 * buttons, highlighting the one whose tag is current.
 */
package com.zenbetec.express.activity.user.fellows;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.app.AppManager;
import com.zenbetec.express.utils.Tool;

/**
 * 此类为收寄件人管理的入口， 包含两个子类： 收件人管理（RecUserListActivity）和 寄件人管理（SendUserListActivity）
 */
public class UserFellowsMainActivity extends TabActivity implements
		TabHost.OnTabChangeListener {
	private static final String PAGE_TITLE = "收寄件人管理";
	private static final String PAGE_TITLE_REC_DEF = "设置默认收件人";
	private static final String PAGE_TITLE_SEND_DEF = "设置默认寄件人";

	private Button mBtnBack;
	
	public final static String RECV_TITLE ="收件人";
	public final static String SEND_TITLE ="寄件人";
	
    public final static int FELLOWLIST_RECV_ACTIVITY = 0;
	public final static int FELLOWLIST_SEND_ACTIVITY = 1;
	
	private TabHost mTabHost;

	/**
	 * Passed to setTabClicked, whose body does not read them.
	 */
	static int TAB_RECV_ID = R.id.tab_item_08;
	static int TAB_SEND_ID = R.id.tab_item_09;

	private LinearLayout tabPane;
	private BtnClickListener mBtnClickListener;
	private TextView mTitleText;
	private FrameLayout mFlTabSend;
	private FrameLayout mFlTabRecv;

	// 30: 收寄件人管理, 20: 设置默认收件人, 10: 设置默认寄件人
	int type = 30;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fellow_main);
		AppManager.getAppManager().addActivity(this);
		
		// Must be read before init, which chooses the tab mode and title from it.
		type = this.getIntent().getIntExtra("type", 30);
		init();
	}

	private void init() {
	
		mTitleText = (TextView) findViewById(R.id.tv_title);
		mBtnBack = (Button) findViewById(R.id.btn_back);

		mBtnClickListener = new BtnClickListener();
		tabPane = (LinearLayout) findViewById(R.id.tab_bottom);
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);

		// True only for type 30; it is passed to both lists as fromSetting, so there a tap opens
		// the editor, while types 20 and 10 get tap-to-select.
		boolean isToSetDef = (type == 30);
		
		Intent intent2 = new Intent(this, RecUserListActivity.class);
		intent2.putExtra("fromSetting", isToSetDef);
		// Tab tags "0" and "1" are parsed back to ints in onTabChanged, so they must stay numeric.
		mTabHost.addTab(mTabHost.newTabSpec("0").setIndicator("", null)
				.setContent(intent2));
		Intent intent1 = new Intent(this, SendUserListActivity.class);
		intent1.putExtra("fromSetting", isToSetDef);
		mTabHost.addTab(mTabHost.newTabSpec("1").setIndicator("", null)
				.setContent(intent1));

		mTabHost.setOnTabChangedListener(this);

		mBtnBack.setOnClickListener(mBtnClickListener);

		mTitleText.setText(PAGE_TITLE);
		mFlTabSend = (FrameLayout) findViewById(R.id.tab_send);
		mFlTabSend.setOnClickListener(mBtnClickListener);
		mFlTabRecv = (FrameLayout) findViewById(R.id.tab_receive);
		mFlTabRecv.setOnClickListener(mBtnClickListener);

		// Paints receive as active and send as normal up front, matching tab 0, the default, even
		// if no tab-change callback follows.
		setTabClicked(mFlTabSend, TAB_SEND_ID, R.color.tab_text_normal,
				R.drawable.tab_send_normal);

		setTabClicked(mFlTabRecv, TAB_RECV_ID, R.color.tab_text_hover,
				R.drawable.tab_receive_hover);

		switch (type) {
		case 20:// 设置默认收件人
			setCurrentTab(0);
			// With the bar hidden, the user stays on the recipient list only.
			tabPane.setVisibility(View.GONE);
			mTitleText.setText(PAGE_TITLE_REC_DEF);
			break;
		case 10:// 设置默认寄件人
			setCurrentTab(1);
			tabPane.setVisibility(View.GONE);
			mTitleText.setText(PAGE_TITLE_SEND_DEF);
			break;
		default:
			setCurrentTab(0);
			mTitleText.setText(PAGE_TITLE);
			break;
		}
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
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Index 0 is the recipient tab and 1 the sender tab, matching the order tabs were added.
	 */
	public void setCurrentTab(int type) {
		mTabHost.setCurrentTab(type);
	}
	
	/**
	 * The third argument is a color resource for the label text and the fourth an image resource
	 * for the icon, despite the parameter names.
	 */
	private void setTabClicked(View tabView, int tabId, int drawableId,
			int backId) {
		((ImageView) tabView.findViewById(R.id.tab_icon))
				.setImageResource(backId);
		((TextView) tabView.findViewById(R.id.tv_title))
				.setTextColor(getResources().getColor(drawableId));
	}
	
	@Override
	public void onTabChanged(String tabId) {
		// Resets both buttons to normal first, so exactly one is highlighted after the switch
		// below.
		setTabClicked(mFlTabRecv, TAB_RECV_ID, R.color.tab_text_normal,
				R.drawable.tab_receive_normal);
		setTabClicked(mFlTabSend, TAB_SEND_ID, R.color.tab_text_normal,
				R.drawable.tab_send_normal);
		// Works because the only tags added are "0" and "1".
		int tabID = Integer.valueOf(tabId).intValue();
		switch (tabID) {
		case 0:
			setTabClicked(mFlTabRecv, TAB_RECV_ID, R.color.tab_text_hover,
					R.drawable.tab_receive_hover);
			break;
		case 1:
			setTabClicked(mFlTabSend, TAB_SEND_ID, R.color.tab_text_hover,
					R.drawable.tab_send_hover);
			break;

		default:
			break;
		}
	}
	
	
	class BtnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.tab_receive:
				setCurrentTab(0);
				// Logs a named click event through Tool before or after the tab switch has no
				// effect on the switch itself.
				Tool.UMOnEvent("TabRecvHistoryClick");
				break;
			case R.id.tab_send:
				setCurrentTab(1);
				Tool.UMOnEvent("TabSendHistoryClick");
				break;
			case R.id.btn_back:
				finish();
				break;
			}
		}
	}
}
