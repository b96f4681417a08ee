/*
 * Screen that shows a pull-to-refresh comment list and a login button under a fixed title, using
 * the express_send layout. The list is bound to an adapter over mCommonCommentData, and each pull
 * ends at once. The login button opens LoginActivity, back calls UIHelper.Exit, and no request tag
 * is handled.
 */
package com.zenbetec.express.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.activity.user.validate.LoginActivity;
import com.zenbetec.express.adapter.ListViewCommentAdapter;
import com.zenbetec.express.bean.Comment;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.UIHelper;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshBase;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class RedeemActivity extends BaseActivity implements View.OnClickListener {

	private TextView mTVTitle;

	private Button mBtnLogin;

	private PullToRefreshListView mLVCommonComment;
	/**
	 * Backing list handed to the adapter; it starts empty.
	 */
	private List<Comment> mCommonCommentData = new ArrayList<Comment>();
	private ListViewCommentAdapter mLVCommonCommentAdapter;

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.zenbetec.express.activity.common.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.express_send);

		initUI();
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
		mBtnLogin = (Button) findViewById(R.id.btn_login);
		mBtnLogin.setOnClickListener(this);

		mTVTitle = (TextView) findViewById(R.id.tv_title);
		mTVTitle.setText("积分兑换");

		mLVCommonComment = (PullToRefreshListView) this.findViewById(R.id.pull_refresh_list_weibo);
		// Each comment row uses the comment_listitem layout.
		mLVCommonCommentAdapter = new ListViewCommentAdapter(this, mCommonCommentData, R.layout.comment_listitem);

		// The click listener and adapter go on the inner ListView taken from the pull-to-refresh
		// wrapper.
		ListView commonListView = mLVCommonComment.getRefreshableView();
		commonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				;
			}
		});

		commonListView.setAdapter(mLVCommonCommentAdapter);
		mLVCommonComment.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			public void onRefresh() {
				// The pull ends right away and no data is loaded.
				mLVCommonComment.onRefreshComplete();
			}

		});

	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.zenbetec.express.activity.common.BaseActivity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v) {
		// Only the login button has an action; any other view falls to default.
		int id = v.getId();
		switch (id) {
		case R.id.btn_login: {
			UIHelper.startActivity(LoginActivity.class);
			break;
		}
		default: {
			break;
		}
		}
	}

	/**
	 * 解析请求的响应，本界面不处理任何请求
	 * 
	 * @param request
	 */
	public void parseResponse(Request request) {

		// There are no cases, so every tag falls to default and is ignored.
		switch (request.getRequestTag()) {

		default: {
			break;
		}
		}
	}

	/**
	 * 返回键退出程序 (non-Javadoc)
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isFinish = false;
		// Only the first back press, not its auto-repeats, goes to UIHelper.Exit and is consumed;
		// other keys get the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			UIHelper.Exit(this);
			isFinish = true;
		} else
			isFinish = super.onKeyDown(keyCode, event);

		return isFinish;
	}
}
