/*
 * Shows a pinned-section list for picking a college: one section for colleges found near the
 * device and one of cached cities, later replaced by server data. onCreate builds the views and
 * renders cached areas with a loading row through prepare. It then starts location through
 * LocationHelper, handing it this activity's handler and request queue. parseResponse dispatches
 * by request tag. A location body leads to locateCollege, and the school payload replaces colleges
 * and areas, caches the areas and rebuilds the list through load. A successful tag 143 reply
 * commits the choice that notifyCollegeSelectChange left in cId and cName.
 */
package com.zenbetec.express.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.adapter.ListViewCollegeBaseAdapter;
import com.zenbetec.express.adapter.ListViewItem;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.asynctask.DeleteGoodsInCartTask;
import com.zenbetec.express.bean.Area;
import com.zenbetec.express.bean.LocateCollege;
import com.zenbetec.express.bean.School;
import com.zenbetec.express.db.helper.LocationHelper;
import com.zenbetec.express.helper.SelectCollegeHelper;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.observable.OnCollegeSelectChangeListener;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.Log;
import com.zenbetec.express.utils.NetUtil;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.widget.PinnedSectionListView;
import com.zenbetec.express.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectCollegeActivity extends BaseActivity implements OnCollegeSelectChangeListener {

    private PinnedSectionListView mViewCollege;
    private List<ListViewItem> mListCollege;
    private School mSchool;
    private List<LocateCollege> mLocateColleges;
    private List<Area> mAreas;
    /**
     * Section headers: index 0 is the located-college section, and every later index gets the area
     * rows.
     */
    private List<String> mTitles;
    private TitleBar bar;
    /**
     * Pending selection set in notifyCollegeSelectChange and read when a tag 143 reply succeeds.
     */
    private int cId;
    private String cName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtil.recordEvent("300_m_p_selectsch");

        initViews();
        prepare();

        // Runs after prepare, so the cached list and its loading row are already on screen when
        // location starts.
        new LocationHelper(activityHandler, requestQueue, this).onCollegeLocated();
    }

    @Override
    protected void onResume() {
        super.onResume();

        showBar();

        // Cleared while the activity is in the foreground; onPause sets it back to true.
        isSlipping = false;
    }

    @Override
    protected void onPause() {
        super.onPause();

        isSlipping = true;
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		mViewCollege.clearAnimation();
		mViewCollege.clearFocus();
	}
	
	/**
	 * On first launch the back style is -1 and fromWhere is reset to 0, so a later selection takes
	 * the server-check branch in notifyCollegeSelectChange. Otherwise style 1 is used.
	 */
	private void showBar() {
		if (!SharedPrefHelper.isFirstIn()) {
			bar.setBackStyle(1);
		} else {
			SelectCollegeHelper.fromWhere = 0;
			bar.setBackStyle(-1);
		}
	}

    @Override
    public void finish() {
        super.finish();
        
        // No enter animation; the closing screen slides out with slide_out_from_top.
        overridePendingTransition(0, R.anim.slide_out_from_top);
    }


    private void initViews() {
        setContentView(R.layout.activity_select_college);
        
        bar = (TitleBar) findViewById(R.id.title_bar);
        bar.setBackTextListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                AppUtil.recordEvent("300_m_b_selectschschclose");

				finish();
			}
		});

        mViewCollege = (PinnedSectionListView) findViewById(R.id.view_college);

        mSchool = new School();
        mLocateColleges = new ArrayList<LocateCollege>();
        mAreas = new ArrayList<Area>();
        mListCollege = new ArrayList<ListViewItem>();
        mTitles = new ArrayList<String>();
    }

    /**
     * mTitles receives the two section headers, and mAreas receives the areas last saved by
     * setAreas, which onPrepare treats as possibly null or empty.
     */
    private void getCache() {
        mTitles = getCollegeTitles(this);
        mAreas = SharedPrefHelper.getAreas();
    }

    /**
     * Appends both headers to the existing mTitles and returns that same list, so each call adds
     * two more entries.
     */
    public List<String> getCollegeTitles(Context context) {
        mTitles.add(context.getString(R.string.text_locate_college));
        mTitles.add(context.getString(R.string.text_select_college));

        return mTitles;
    }

    /**
     * Renders cached state before any network reply: headers and areas first, then the rows, then
     * a fresh adapter.
     */
    private void prepare() {
        getCache();
        onPrepare();
        setData();
    }

    /**
     * Rebuilds mListCollege as each header followed by its rows. For two titles and cached areas
     * A, B, C the list is header 0, a loading row, header 1, A, B, C. C alone uses the
     * six-argument constructor, with false and a final value 0.
     */
    private void onPrepare() {
        mListCollege.clear();

        for (int i = 0; i < mTitles.size(); i++) {
            String title = mTitles.get(i);
            ListViewItem section = new ListViewItem(ListViewItem.SECTION, title);
            mListCollege.add(section);

            switch (i) {
                case 0:
                    ListViewItem item = new ListViewItem(ListViewItem.ITEM_LOADING);
                    mListCollege.add(item);
                    break;
                default:
                    // With no cached areas, return ends the whole method, leaving header 1 without
                    // rows.
                    if (mAreas == null || mAreas.size() == 0) {
                        return;
                    }

                    for (int k = 0; k < mAreas.size(); k++) {
                        Area area = mAreas.get(k);
                        ListViewItem cityItem;
                        if (k != mAreas.size() - 1) {
                            cityItem = new ListViewItem(ListViewItem.ITEM, area.getCityName(),
                                    true);
                        } else {
                            cityItem = new ListViewItem(ListViewItem.ITEM, area.getCityName(),
                                    true, false, 0, 0);
                        }
                        mListCollege.add(cityItem);
                    }
                    break;
            }
        }
    }

    /**
     * Same shape as prepare but built from the server's colleges, so the loading row is replaced
     * by results or an error row.
     */
    private void load() {
        onLoad();
        setData();
    }

    private void onLoad() {
        mListCollege.clear();

        for (int i = 0; i < mTitles.size(); i++) {
            String title = mTitles.get(i);
            ListViewItem section = new ListViewItem(ListViewItem.SECTION, title);
            mListCollege.add(section);

            switch (i) {
                case 0:
                    // A null or empty located list gives one error row and logs the failure event;
                    // the area section still follows.
                    if (mLocateColleges == null || mLocateColleges.size() == 0) {
                        AppUtil.recordEvent("300_m_b_selectschloactionfail");

                        ListViewItem cityItem = new ListViewItem(ListViewItem.ITEM_ERROR);
                        mListCollege.add(cityItem);
                        break;
                    }

                    for (int j = 0; j < mLocateColleges.size(); j++) {
                        LocateCollege college = mLocateColleges.get(j);
                        ListViewItem locateItem;

                        // 0: open, 1: shown but not open, 2: not shown
                        int openType = 0;
                        if(college.isShow()) {
                            openType = college.isOpen() ? 0 : 1;
                        } else {
                            openType = 2;
                        }

                        // Every located college but the last gets true as the fourth argument, and
                        // the last gets false. Each row carries its open type and college id.
                        if (j != mLocateColleges.size() - 1) {
                            locateItem = new ListViewItem(ListViewItem.ITEM,
                                    college.getCollegeName(), false, true, openType, college.getCollegeId());
                        } else {
                            locateItem = new ListViewItem(ListViewItem.ITEM,
                                    college.getCollegeName(), false, false, openType, college.getCollegeId());
                        }
                        mListCollege.add(locateItem);
                    }
                    break;
                default:
                    if (mAreas == null || mAreas.size() == 0) {
                        return;
                    }

                    for (int k = 0; k < mAreas.size(); k++) {
                        Area area = mAreas.get(k);
                        ListViewItem cityItem;
                        if (k != mAreas.size() - 1) {
                            cityItem = new ListViewItem(ListViewItem.ITEM, area.getCityName(),
                                    true);
                        } else {
                            // The last city here ends with 1, where onPrepare passes 0.
                            cityItem = new ListViewItem(ListViewItem.ITEM, area.getCityName(),
                                    true, false, 0, 1);
                        }
                        mListCollege.add(cityItem);
                    }
                    break;
            }
        }
    }

    private void setData() {
        // A new adapter is built on every call over the current lists, with this activity as its
        // OnCollegeSelectChangeListener.
        mViewCollege.setAdapter(new ListViewCollegeBaseAdapter(this, mListCollege, mAreas, mLocateColleges, this));
    }

    @Override
    public void parseResponse(Request request) {
        switch (request.getRequestTag()) {
            case 110:
                JSONObject jo = request.getDataJSONObject();

                // A missing data object goes through processNetWorkError, which renders with
                // whatever colleges and areas are held.
                if (jo == null) {
                    processNetWorkError(request);
                    break;
                }

                mSchool = School.parseSchool(jo);
                mLocateColleges = mSchool.getColleges();
                mAreas = mSchool.getAreas();

                // Saved so that prepare on a later launch can show these areas before any reply
                // arrives.
                SharedPrefHelper.setAreas(mAreas);
                load();

                break;
            case 143:
                // Result code 0 commits the pending cId and cName: it updates the user record,
                // notifies the helper and runs the cart deletion task. Any other code only shows
                // the server message, if there is one.
                if (request.getResCode() == 0) {
                    updateCollege();

                    SelectCollegeHelper.onCollegeSelected(this, cId, cName);

                    new DeleteGoodsInCartTask(this).execute();
                } else {
                    String message = request.getMessage();
                    if (message != null) {
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 142:
                String response = request.getResponseBody();
                // Any unusable location reply falls back to requestError: no body, a status other
                // than 0, no locations, or a JSON parse error.
                if (response == null) {
                    requestError();
                    return;
                }
                try {
                    JSONObject resp = new JSONObject(response);
                    int viewStatus = resp.optInt("status");
                    if (viewStatus != 0) {
                        requestError();
                        return;
                    }

                    JSONArray locations = resp.optJSONArray("locations");
                    if (locations == null || locations.length() == 0) {
                        requestError();
                        return;
                    }

                    // Only the first location is used. optDouble yields NaN when lng or lat is
                    // absent.
                    JSONObject location = locations.optJSONObject(0);
                    double longitude = location.optDouble("lng");
                    double latitude = location.optDouble("lat");
                    Log.d("[Tencent Map] lng: " + longitude + "lat: " + latitude);

                    ApiClient.locateCollege(activityHandler, requestQueue, longitude, latitude, 2);
                } catch (JSONException e) {
                    e.printStackTrace();

                    requestError();
                }
                break;
        }
    }

    private void updateCollege() {
        ApiClient.updateUser(activityHandler, requestQueue, "collegeId", cId + "", false);
    }

    /**
     * Even when location fails, colleges are still requested, with both coordinates set to 0.0.
     */
    private void requestError() {
        Log.d("[Tencent Map] Rsp-Error");

        ApiClient.locateCollege(activityHandler, requestQueue, 0.0, 0.0, 2);
    }

    @Override
    public void processError(Request request) {
    }

    /**
     * Rebuilds the list with the data held, so with no located colleges the loading row becomes
     * the error row.
     */
    @Override
    public void processNetWorkError(Request request) {
        load();
    }

    @Override
    public void notifyCollegeSelectChange(int id, String collegeName) {
        // Without a connection the choice is dropped with a toast, and cId and cName keep their
        // previous values.
        if (!NetUtil.isNetworkConnected(this)) {
            Toast.makeText(this, getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
        } else {
            cId = id;
            cName = collegeName;

            int college = SharedPrefHelper.getCollegeId();

            // Id 0, the college already stored, or a receiver's college skips the server check and is
            // applied directly. Otherwise cId and cName wait for the check's response.
            if (SelectCollegeHelper.fromWhere != 2 && cId != 0 && cId != college) {
                ApiClient.checkCollegeValidity(activityHandler, requestQueue, id);
            } else {
                SelectCollegeHelper.onCollegeSelected(this, id, collegeName);
            }
        }
    }
}
