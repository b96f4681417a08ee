/*
 * Shows the user's score history in a list that ApiClient fetches for the stored user id and
 * delivers back through parseResponse with tag 300. A fetch is sent in onCreate and again on every
 * onResume. Each tag 300 reply clears and refills the one mScoreUsageData list, so the adapter
 * built on the first reply only needs notifyDataSetChanged afterwards. checkNoData runs after
 * every reply and every error, and shows the empty-state layout whenever no rows are held.
 */
package com.zenbetec.express.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.adapter.ListViewScoreUsageHistoryAdapter;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.app.AppManager;
import com.zenbetec.express.bean.ScoreHistoryItem;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.SharedPrefHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryOfScoreActivity extends BaseActivity {

    private TextView mTVTitle;
    private Button mBtnBack;
    private TextView mBtnAction;
    private ListView mListView;
    private List<ScoreHistoryItem> mScoreUsageData;
    private ListViewScoreUsageHistoryAdapter adapter;
    private RelativeLayout mNoDataRelativeLayout; //暂无数据

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_of_score);
        initUI();
        // onResume always follows onCreate, so the first display sends two requests. Both pass
        // true because no rows have arrived yet.
        loadData(true);
    }

    private void initUI() {

        mBtnBack = (Button) findViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);
        mBtnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Closes through AppManager rather than calling finish() directly.
                AppManager.getAppManager().finishActivity(HistoryOfScoreActivity.this);
            }
        });
        mNoDataRelativeLayout = (RelativeLayout) findViewById(R.id.layout_nodata);
        mTVTitle = (TextView) findViewById(R.id.tv_title);
        mTVTitle.setText("积分记录");
        mBtnAction = (TextView) findViewById(R.id.btn_action);
        mBtnAction.setVisibility(View.INVISIBLE);
        mListView = (ListView) findViewById(R.id.listview_scoreusage_content);
    }


    /**
     * isLoading is handed straight to ApiClient. Callers pass true while the list is empty and
     * false once rows are showing.
     */
    void loadData(boolean isLoading) {
        ApiClient.requestHistoryScoreList(this, SharedPrefHelper.getUserIntId(), isLoading);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Example: returning to the screen with 3 rows held sends loadData(false). With null or 0
        // rows it sends loadData(true).
        if (mScoreUsageData != null && mScoreUsageData.size() > 0) {
            loadData(false);
        } else {

            loadData(true);
        }


    }


    protected void checkNoData() {
        // A null list (no reply yet) and an empty list both show the no-data layout.
        if (mScoreUsageData != null && mScoreUsageData.size() > 0) {
            // 有数据
            mNoDataRelativeLayout.setVisibility(View.INVISIBLE);

        } else {

            mNoDataRelativeLayout.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void processError(Request request) {
        // A failed first load shows the empty-state layout. After a failure on a later refresh,
        // the rows already held keep that layout hidden.
        checkNoData();
        super.processError(request);
    }

    @Override
    public void parseResponse(Request request) {
        switch (request.getRequestTag()) {

            case 300:
                if (mScoreUsageData == null) {
                    mScoreUsageData = new ArrayList<ScoreHistoryItem>();
                }
                // Clearing before adding makes each reply replace the rows instead of appending to
                // them, and the same list object is reused across replies.
                mScoreUsageData.clear();
                // If the array is missing, the list stays empty and checkNoData shows the no-data
                // layout.
                JSONArray jsonArray = request.getDataJSONObject().optJSONArray("foo");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Elements are parsed in array order, one ScoreHistoryItem per element.
                        JSONObject json = jsonArray.optJSONObject(i);

                        ScoreHistoryItem info = ScoreHistoryItem.parse(json);
                        mScoreUsageData.add(info);
                    }

                }

                // The first reply creates and attaches the adapter. Later replies only notify it,
                // because it already holds this list.
                if (adapter == null) {
                    adapter = new ListViewScoreUsageHistoryAdapter(this, mScoreUsageData);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }


                checkNoData();
                break;
        }
    }


}
