/*
 * Lists orders in a ListView through ListViewReceiveCodeAdapter. The list starts from the order
 * list held in AppCache and is replaced when a response with tag 22 parses to a non-empty list.
 * Both buttons close the screen, and the back key closes it through AppManager. When the activity
 * is destroyed, it stores a newly constructed OrderList in AppCache in place of the cached list
 * that seeded this screen.
 */
package com.zenbetec.express.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.adapter.ListViewReceiveCodeAdapter;
import com.zenbetec.express.app.AppCache;
import com.zenbetec.express.app.AppManager;
import com.zenbetec.express.bean.Order;
import com.zenbetec.express.bean.OrderList;
import com.zenbetec.express.network.Request;

import java.util.ArrayList;
import java.util.List;

public class GetExpressActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTVTitle,mTipText;
    private ListView mListView;
    private ListViewReceiveCodeAdapter mCompleteAdapter;
    /**
     * Backing list for the adapter; initData copies the cached orders into it, and parseResponse
     * clears and refills it.
     */
    private List<Order> mDeliverData = new ArrayList<Order>();
    private Button mBtnFinish,mBtnBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_express);
        initUI();
        // initData uses the views found by initUI, so initUI must run first.
        initData();
    }

    private void initUI() {
        mTVTitle = (TextView) findViewById(R.id.tv_title);
        mListView = (ListView) findViewById(R.id.pull_refresh_list_push);
        mBtnFinish = (Button) findViewById(R.id.btn_finish);
        mBtnBack = (Button) findViewById(R.id.btn_back);
    }

    private void initData() {
        mTVTitle.setText(getString(R.string.get_express_title));
        // Copies the cached orders into this activity's own ArrayList, so clearing mDeliverData
        // later does not touch the cached list. The cached order list and its orders must be
        // non-null here, because addAll throws on a null collection.
        mDeliverData.addAll(AppCache.getInstance().getOrderList().getOrders());
        mCompleteAdapter = new ListViewReceiveCodeAdapter(this, mDeliverData,
                R.layout.deliver_item,true);
        mListView.setAdapter(mCompleteAdapter);
        mBtnFinish.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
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

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Replaces the cached order list with a newly constructed OrderList before super.onDestroy
        // runs.
        OrderList orderList = new OrderList();
        AppCache.getInstance().saveOrderList(orderList);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_finish:
                finish();
                break;
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void parseResponse(Request request) {
        switch (request.getRequestTag()) {
            case 22:
            {
                OrderList completeOrderList = OrderList.parseDelivers(request
                        .getDataJSONObject());
                // Only a non-null, non-empty result replaces the rows; an empty or missing result
                // keeps the orders already shown. A new adapter is built and set each time rather
                // than the old one being reused.
                if (completeOrderList.getOrders() != null&&completeOrderList.getOrders().size()!=0){
                    mDeliverData.clear();
                    mDeliverData.addAll(completeOrderList.getOrders());
                    mCompleteAdapter = new ListViewReceiveCodeAdapter(GetExpressActivity.this, mDeliverData,
                            R.layout.deliver_item,true);
                    mListView.setAdapter(mCompleteAdapter);
                }
            }
            break;
            default:
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the first back press and closes through AppManager, so the default back
        // handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            AppManager.getAppManager().finishActivity(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
