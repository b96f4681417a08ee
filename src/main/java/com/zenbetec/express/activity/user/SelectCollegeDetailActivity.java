/*
 * Lists the colleges of one area under district headers, built from the Area passed in the intent
 * under key_select_college. The rows are built once in onCreate. A pick returns through
 * notifyCollegeSelectChange, which either applies it at once or asks the server to check it. A
 * successful tag 143 reply updates the user's college, hands the choice to SelectCollegeHelper and
 * starts the cart deletion task. Back presses end with a left slide-out, while finish on its own
 * slides out to the top.
 */
package com.zenbetec.express.activity.user;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.adapter.ListViewCollegeAdapter;
import com.zenbetec.express.adapter.ListViewItem;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.asynctask.DeleteGoodsInCartTask;
import com.zenbetec.express.bean.Area;
import com.zenbetec.express.bean.College;
import com.zenbetec.express.bean.District;
import com.zenbetec.express.helper.SelectCollegeHelper;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.observable.OnCollegeSelectChangeListener;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.NetUtil;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.widget.PinnedSectionListView;
import com.zenbetec.express.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class SelectCollegeDetailActivity extends BaseActivity implements OnCollegeSelectChangeListener {

    private PinnedSectionListView mCollegeListView;
    private List<ListViewItem> mListViewItems;
    private List<College> mColleges;
    private int cId;
    private String cName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

        AppUtil.recordEvent("300_m_b_selectschcity");
    }

    private void initViews() {
        setContentView(R.layout.activity_select_college_detail);
        mCollegeListView = (PinnedSectionListView) findViewById(R.id.college_detail_listview);

        setTitle();
        load();
    }

    private void setTitle() {
        TitleBar bar = (TitleBar) findViewById(R.id.title_bar);
        // Back style 0, and the title button calls onBackPressed, so it follows the same path as
        // the hardware back key.
        bar.setBackStyle(0);
		bar.setCanBack(true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
    }

    private void load() {
        onLoad();
        setData();
    }

    private void onLoad() {
        // The area is read from the intent. A null district list leaves mListViewItems unset, and
        // setData then attaches no adapter.
        Area area = (Area) getIntent().getSerializableExtra("key_select_college");
        List<District> districts = area.getDistrictList();

        if (districts == null) {
            return;
        }

        mListViewItems = new ArrayList<ListViewItem>();

        for (int i = 0; i < districts.size(); i++) {
            District district = districts.get(i);
            // District headers use the six-argument constructor with a final value of -1 in place
            // of a college id.
            ListViewItem districItem = new ListViewItem(ListViewItem.SECTION,
                    district.getDistrictName(), false, false, 0, -1);
            mListViewItems.add(districItem);

            // Reassigned for each district, so after the loop it holds only the last district's
            // colleges.
            mColleges = district.getCollegeList();
            if (mColleges != null) {
                for (int j = 0; j < mColleges.size(); j++) {
                    College college = mColleges.get(j);
                    ListViewItem collegeItem;

                    // 0: open, 1: shown but not open, 2: not shown
                    int openStatus = 0;
                    if(college.isShow()) {
                        openStatus = college.isOpen() ? 0 : 1;

                    } else {
                        openStatus = 2;
                    }

                    // Within each district, the last college gets false as its fourth argument and
                    // the others get true.
                    if (j != mColleges.size() - 1) {
                        collegeItem = new ListViewItem(ListViewItem.ITEM,
                                college.getCollegeName(), false, true, openStatus, college.getCollegeId());
                    } else {
                        collegeItem = new ListViewItem(ListViewItem.ITEM,
                                college.getCollegeName(), false, false, openStatus, college.getCollegeId());
                    }
                    mListViewItems.add(collegeItem);
                }
            }
        }
    }

    private void setData() {
        if (mListViewItems != null) {
            mCollegeListView.setAdapter(new ListViewCollegeAdapter(this, mListViewItems, this));
        }
    }

    @Override
    public void finish() {
        super.finish();

        overridePendingTransition(0, R.anim.slide_out_from_top);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        AppUtil.recordEvent("300_m_b_selectschback");

        // Called after super.onBackPressed, so this transition is set after the one requested in
        // finish.
        overridePendingTransition(0, R.anim.slide_out_from_left);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The key is consumed here and not passed to super.onKeyDown.
            onBackPressed();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void notifyCollegeSelectChange(int id, String collegeName) {
        if (!NetUtil.isNetworkConnected(this)) {
            Toast.makeText(this, getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
        } else {
            cId = id;
            cName = collegeName;

            // Compared with the pending id below; choosing the stored college again skips the
            // server check.
            int college = SharedPrefHelper.getCollegeId();

            // Id 0, the stored college, or a receiver's college is applied without the server check.
            if (SelectCollegeHelper.fromWhere != 2 && cId != 0 && cId != college) {
                ApiClient.checkCollegeValidity(activityHandler, requestQueue, id);
            } else {
                SelectCollegeHelper.onCollegeSelected(this, cId, collegeName);
            }
        }
    }

    /**
     * Sends the pending cId, as decimal text, as the user's collegeId field.
     */
    private void updateCollege() {
        ApiClient.updateUser(activityHandler, requestQueue, "collegeId", cId + "", false);
    }

    @Override
    public void processError(Request request) {
        String message = request.getMessage();
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void processNetWorkError(Request request) {

    }

    @Override
    public void parseResponse(Request request) {
        switch (request.getRequestTag()) {
            case 143:
                // Success also logs the manual-selection event. Any other result code shows the
                // server message through processError.
                if (request.getResCode() == 0) {
                    updateCollege();

                    SelectCollegeHelper.onCollegeSelected(this, cId, cName);
                    AppUtil.recordEvent("300_m_b_selectschmanualsch");

                    new DeleteGoodsInCartTask(this).execute();
                } else {
                    processError(request);
                }
                break;
        }
    }
}
