/*
 * Hosts the courier screens as tabs, with the mode taken from two intent extras. Without the
 * tab-pane flag it shows only the application-result screen, with the bottom pane hidden. With the
 * flag it shows both the completed-task list and the application result under a clickable bottom
 * pane. Clicks on the pane's two labels select a tab by index, and TabHost reports the change to
 * onTabChanged, which recolors the labels so the selected one uses the highlight color. Tab tags
 * are the strings "0" and "1", so they parse straight to the index constants.
 */
package com.zenbetec.express.activity.user.task;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.zenbetec.express.R;

public class ApplyCourierMainActivity extends TabActivity implements TabHost.OnTabChangeListener, View.OnClickListener {
	/**
	 * Boolean extra; when absent it defaults to false, which is the single-tab mode.
	 */
	public static final String IF_TAB_PANE_VISIBLE = "ifTabPaneVisible";
	/**
	 * Int extra naming the tab to open first in two-tab mode, 0 or 1; when absent it is NO_DEFAULT
	 * and tab 0 opens.
	 */
	public static final String APPLY_COURIER_MAIN_ACTIVITY_KEY = "applyCourierMainActivity";
	public static final int NO_DEFAULT = -1;
	public static final int COMPLETE_TASK_ACTIVITY = 0;
	public static final int APPLY_COURIER_INFO_ACTIVITY = 1;
	
	/**
	 * The TabHost of this instance.
	 */
	private TabHost mTabHost;
	
	private boolean ifTabPaneVisible;
	
	private int activityCode;
	
	private TextView mTitleTextView;
	
	private Button mBackButton;

	private LinearLayout tabPane;
	
	private FrameLayout mCompleteTaskLayout;
	private FrameLayout mApplyCourierResultLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_courier_main);

		ifTabPaneVisible = getIntent().getBooleanExtra(IF_TAB_PANE_VISIBLE, false);
		activityCode = getIntent().getIntExtra(APPLY_COURIER_MAIN_ACTIVITY_KEY, NO_DEFAULT);
		
		initView();
	}

	private void initView() {
		mTitleTextView = (TextView) findViewById(R.id.tv_title);
		mBackButton	= (Button) findViewById(R.id.btn_back);
		tabPane = (LinearLayout) this.findViewById(R.id.tab_bottom);
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		
		mCompleteTaskLayout = (FrameLayout) findViewById(R.id.tab_complete_task);
		mApplyCourierResultLayout = (FrameLayout) findViewById(R.id.tab_apply_courier_result);
		
		mTitleTextView.setText(getString(R.string.title_my_courier));
		mCompleteTaskLayout.setOnClickListener(this);
		mApplyCourierResultLayout.setOnClickListener(this);
		mBackButton.setOnClickListener(this);
		
		if (!ifTabPaneVisible) {
			Intent intent2 = new Intent(this, ApplyCourierResultActivity.class);
			// In this mode the result screen is the only tab, so it sits at index 0 even though
			// its tag is "1".
			mTabHost.addTab(mTabHost.newTabSpec("1").setIndicator("", null)
					.setContent(intent2));
			setTabClicked(mApplyCourierResultLayout, R.color.title_color);
			mTabHost.setOnTabChangedListener(this);
			mTitleTextView.setText(getString(R.string.title_to_be_courier));
			tabPane.setVisibility(View.GONE);
			setCurrentTab(0);
		}
		else {
			Intent intent1 = new Intent(this, CompleteTaskActivity.class);
			mTabHost.addTab(mTabHost.newTabSpec("0").setIndicator("", null)
					.setContent(intent1));
			
			Intent intent2 = new Intent(this, ApplyCourierResultActivity.class);
			mTabHost.addTab(mTabHost.newTabSpec("1").setIndicator("", null)
					.setContent(intent2));
			
			mTabHost.setOnTabChangedListener(this);
			
			setTabClicked(mCompleteTaskLayout, R.color.activity_title_color);
			setTabClicked(mApplyCourierResultLayout, R.color.title_color);
			mTitleTextView.setText(getString(R.string.title_my_courier));
			tabPane.setVisibility(View.VISIBLE);
			// onTabChanged is called directly because the label colors are set there. TabHost does
			// not notify its listener when the requested tab is already current, and tab 0 became
			// current on the first addTab.
			if(activityCode>=0){
				onTabChanged(activityCode+"");
				setCurrentTab(activityCode);
				activityCode = NO_DEFAULT;
			} else {
				onTabChanged("0");
				setCurrentTab(0);
			}
		}
	}

	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.tab_complete_task:
				setCurrentTab(COMPLETE_TASK_ACTIVITY);
				break;
			case R.id.tab_apply_courier_result:
				setCurrentTab(APPLY_COURIER_INFO_ACTIVITY);
				break;
			case R.id.btn_back:
				finish();
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onTabChanged(String tabId) {
		setTabClicked(mCompleteTaskLayout, R.color.title_color);
		setTabClicked(mApplyCourierResultLayout, R.color.title_color);
		
		// Tags here are only "0" or "1", so parsing succeeds. Both labels are reset to the plain
		// color first, so only the chosen one ends up highlighted.
		int tabID = Integer.valueOf(tabId);
		switch (tabID) {
			case COMPLETE_TASK_ACTIVITY:
				setTabClicked(mCompleteTaskLayout,R.color.activity_title_color);
				break;
			case APPLY_COURIER_INFO_ACTIVITY:
				setTabClicked(mApplyCourierResultLayout,R.color.activity_title_color);
				break;
				
			default:
				break;
		}
	}
	
	public void setCurrentTab(int type) {
		mTabHost.setCurrentTab(type);
	}
	 
	/**
	 * The drawableId argument is passed to getColor, so callers give a color resource; it colors
	 * the tv_title text inside the given tab layout.
	 */
	private void setTabClicked(View tabView, int drawableId) {
		((TextView) tabView.findViewById(R.id.tv_title))
				.setTextColor(getResources().getColor(drawableId));
	}
}
