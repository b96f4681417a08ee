/*
 * Builds a screen with a title, a login button that opens LoginActivity, and a pull-to-refresh
 * list of Comment rows backed by mCommonCommentData. A pull to refresh is ended at once, without
 * loading anything. The first back-key press is routed to UIHelper.Exit instead of the default
 * back handling.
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

public class ExpressSendActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTVTitle;
    private PullToRefreshListView mLVCommonComment;
    private ListViewCommentAdapter mLVCommonCommentAdapter;
    private Button mBtnLogin;
    /**
     * The adapter is built over this list, so it is the data source for the comment rows.
     */
    private List<Comment> mCommonCommentData = new ArrayList<Comment>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.express_send);
        initUI();
    }

    private void initUI() {
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mBtnLogin.setOnClickListener(this);
        mTVTitle = (TextView) findViewById(R.id.tv_title);
        mTVTitle.setText("发快递");
        mLVCommonComment = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_weibo);
        mLVCommonCommentAdapter = new ListViewCommentAdapter(this, mCommonCommentData,
                R.layout.comment_listitem);
        // The item listener and the adapter are set on the inner ListView that
        // PullToRefreshListView wraps, not on the wrapper itself.
        ListView commonListView = mLVCommonComment.getRefreshableView();
        commonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        commonListView.setAdapter(mLVCommonCommentAdapter);
        mLVCommonComment.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Calls onRefreshComplete right away, so the refresh indicator is dismissed at
                // once and no data is requested.
                mLVCommonComment.onRefreshComplete();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                UIHelper.startActivity(LoginActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void parseResponse(Request request) {
        request.getRequestTag();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled, where the repeat count is 0. Returning true
        // consumes the event, so the default back handling does not also run. Repeats from a held
        // key fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            UIHelper.Exit(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
