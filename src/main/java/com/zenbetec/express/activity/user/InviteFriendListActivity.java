package com.zenbetec.express.activity.user;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.adapter.ListViewInviteListAdapter;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.InviteFriend;
import com.zenbetec.express.constants.NetConsts;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.observable.OnInviteFriendChangeListener;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.CustomDialog;
import com.zenbetec.express.utils.Log;
import com.zenbetec.express.utils.NetUtil;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.widget.NoDataView;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshBase;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists phone contacts whose numbers the server returned, lets the user tick them, sends the
 * invite, then records the sent numbers in shared prefs. The adapter reports changes through
 * notifyDataSetChanged, which recounts the selection.
 */
public class InviteFriendListActivity extends BaseActivity implements OnInviteFriendChangeListener, View.OnClickListener {

    /**
     * Used only as a plain join separator, never as a pattern: three numbers become "a,b,c".
     */
    private static final String REGULAR_EXPRESSION = ",";
    /**
     * The count is kept as a string; setBtnInvited and onClick compare mNum with this value to
     * block inviting.
     */
    private static final String NO_PERSON = "0";

    private static final int DIVIDER_HEIGHT = 1;

    private static final int SERVER_ERROR = -1;

    private TextView mViewInviteNum;
    private Button mBtnInvite, mBtnSetting;
    private TextView mViewSetting;

    private LinearLayout mContainerSetting;

    private NoDataView mViewNoData;

    private String mNum, mMsg, mPhoneNo, mPrice;

    private List<String> mDatasCloud;
    private List<InviteFriend> mDatasLocal;

    private List<InviteFriend> mDatas;

    private ListViewInviteListAdapter mAdapter;
    private static final int ZERO = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitefriend_list);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Contacts are reread on every resume, so returning from the system settings screen opened
        // by onSetting picks up network or permission changes.
        refresh(true);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private boolean isPermissionGranted() {
        return AppUtil.checkPermission(this, Manifest.permission.READ_CONTACTS);
    }

    private void initViews() {

        mDatasLocal = new ArrayList<>();
        mDatasCloud = new ArrayList<>();
        mDatas = new ArrayList<>();

        mPullListView = (PullToRefreshListView) findViewById(R.id.lv_invite_friend_list);

        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // Pull-down passes false for isShow, which getContact forwards to the request.
                refresh(false);
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {

            }

        });

        mListView = mPullListView.getRefreshableView();
        setListViewStyle(mListView);

        mViewNoData = (NoDataView) findViewById(R.id.view_nodata);
        mContainerSetting = (LinearLayout) findViewById(R.id.setting_container);
        mViewInviteNum = (TextView) findViewById(R.id.tv_bottom_top);
        mBtnInvite = (Button) findViewById(R.id.btn_bottom_right);
        mBtnSetting = (Button) findViewById(R.id.btn_setting);
        mViewSetting = (TextView) findViewById(R.id.tv_setting);

        initData();
        setBtnInvited();
        setViewInvitedNum();

        setListener();
    }

    /**
     * mNum and mPrice must be non-null before setBtnInvited and setViewInvitedNum run, because
     * those call equals and indexOf on them.
     */
    private void initData() {
        mNum = NO_PERSON;
        mMsg = getString(R.string.text_invitefriend_msg);
        mPrice = AppUtil.getPriceShort(0L, Locale.CHINA);
    }

    /**
     * Each show* method redraws the button and count before swapping which of the three views is
     * visible.
     */
    private void showSetting() {
        setBtnInvited();
        setViewInvitedNum();
        mViewSetting.setText(getString(R.string.text_invitefriend_list_setting));
        mPullListView.setVisibility(View.GONE);
        mViewNoData.setVisibility(View.GONE);
        mContainerSetting.setVisibility(View.VISIBLE);
    }

    private void showNoData() {
        setBtnInvited();
        setViewInvitedNum();
        mPullListView.setVisibility(View.GONE);
        mContainerSetting.setVisibility(View.GONE);
        mViewNoData.setVisibility(View.VISIBLE);
        mViewNoData.setNodataTextView(getString(R.string.text_invitefriend_list_setting_network));
    }

    private void showNoContact() {
        setBtnInvited();
        setViewInvitedNum();
        mPullListView.setVisibility(View.GONE);
        mContainerSetting.setVisibility(View.GONE);
        mViewNoData.setVisibility(View.VISIBLE);
        mViewNoData.setNodataTextView(getString(R.string.text_invitefriend_list_setting_nocontact));
    }

    @Override
    protected void setListViewStyle(ListView listview) {
        listview.setFadingEdgeLength(ZERO);
        listview.setVerticalScrollBarEnabled(false);
        Drawable drawable = getResources().getDrawable(R.drawable.divider_color);
        listview.setDivider(drawable);
        listview.setCacheColorHint(getResources().getColor(R.color.transparent_color));
        listview.setDividerHeight(DIVIDER_HEIGHT);
        listview.setFocusable(false);
        listview.setSelector(drawable);
    }

    private void setListener() {
        mBtnInvite.setOnClickListener(this);
        mBtnSetting.setOnClickListener(this);
    }

    /**
     * Reads every phone row and keeps numbers that are 11 characters long once spaces are removed.
     * A contact id and name pair keeps only its last such number. Numbers already invited are
     * marked, and all kept numbers go to the server in one comma-joined string. With no usable
     * number, no request is sent and the no-contact view is shown.
     */
    private void getContact(boolean isShow) {
        if (mDatasLocal != null) mDatasLocal.clear();
        Cursor cursor = getContentResolver().query(
                Phone.CONTENT_URI, null, null, null, null);

        if (cursor != null) {
            Log.d("Cursor Size: " + cursor.getCount());
        }
        while (cursor != null && cursor.moveToNext()) {
            InviteFriend friend = new InviteFriend();
            // Only spaces are stripped, so "123 4567 8901" passes the 11-character check while
            // "123-4567-8901" (13 characters) is dropped.
            String number = cursor.getString(cursor.getColumnIndex(Phone.NUMBER)).replace(" ", "");
            String contactId = cursor.getString(cursor.getColumnIndex(Phone.CONTACT_ID));
            String displayName = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
            String numberStr = String.valueOf(number);
            Log.d("Number: " + number + "_ContactId: " + contactId + "_Name: " + displayName);
            if (numberStr.length() == 11) {
                friend.setContactId(contactId);
                friend.setNumber(numberStr);
                friend.setDisplayName(displayName);
                // keep only the latest number of the same contact
                if (mDatasLocal.size() > 0) {
                    for (int i = 0; i < mDatasLocal.size(); i++) {
                        InviteFriend f = mDatasLocal.get(i);
                        // A contact matches an earlier entry only when both the display name and
                        // the contact id are equal.
                        if (f.getDisplayName().equals(displayName)
                                && contactId.equals(f.getContactId())) {
                            mDatasLocal.remove(i);
                        }
                    }
                }

                mDatasLocal.add(friend);
            }
        }
        if (cursor != null) cursor.close();

        if (mDatasLocal.size() >= 1) {
            Log.d("Upload Size: " + mDatasLocal.size());
            List<String> phonesInvited = SharedPrefHelper.getCallsInvited(String.valueOf(SharedPrefHelper.getUser().getUserId()));
            if (phonesInvited != null) {
                Log.d("[Phone Invite Size] " + phonesInvited.size());
            }
            if (phonesInvited != null && phonesInvited.size() > 0) {
                for (int i = 0; i < mDatasLocal.size(); i++) {
                    InviteFriend inviteFriend = mDatasLocal.get(i);
                    // Numbers this user invited before start unticked but tagged, so they stay
                    // visible without being counted.
                    if (phonesInvited.contains(inviteFriend.getNumber())) {
                        inviteFriend.isChecked = false;
                        inviteFriend.setTag(true);
                    }
                }
            }

            if (mDatasLocal != null) Log.d("[Local Data Size] " + mDatasLocal.size());

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mDatasLocal.size(); i++) {
                InviteFriend data = mDatasLocal.get(i);
                if (i != mDatasLocal.size() - 1) {
                    sb.append(data.getNumber()).append(REGULAR_EXPRESSION);
                } else {
                    sb.append(data.getNumber());
                }
            }

            Log.d("[Contact List] " + sb.toString());

            // The response is handled in parseResponse, where the array under "foo" is merged with
            // mDatasLocal.
            ApiClient.getCouponSelectMobile(activityHandler, requestQueue, sb.toString(), isShow);
        } else {
            showNoContact();
        }
    }

    /**
     * getData and setData both run in onPostExecute on the UI thread, because getData reads the
     * shared list and setData touches views.
     */
    private void loadData() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPostExecute(Void result) {
                getData();
                setData();
            }

            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

        }.execute();
    }

    /**
     * Counts the ticked entries in mDatas, joins their numbers into mPhoneNo and prices them at
     * 300 each through getPriceShort. Two ticked entries give a price of 600.
     */
    private void getData() {
        List<InviteFriend> datas = new ArrayList<InviteFriend>();
        datas.clear();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mDatas.size(); i++) {
            InviteFriend friend = mDatas.get(i);
            if (!datas.contains(friend) && friend.isChecked) {
                if (sb.length() > 0) {
                    sb.append(REGULAR_EXPRESSION).append(friend.getNumber());
                } else {
                    sb.append(friend.getNumber());
                }
                datas.add(friend);
            }
        }
        mPhoneNo = sb.toString();
        final int num = datas.size();
        long price = num * 300;
        mNum = String.valueOf(num);
        mPrice = AppUtil.getPriceShort(price, Locale.CHINA);
    }

    /**
     * Keeps only local contacts whose number appears in the server array, in local-list order and
     * without duplicates. Server numbers absent from the contacts are ignored.
     */
    private void mergeData(final JSONArray array) {

        mDatasCloud.clear();
        int length = array.length();
        for (int i = 0; i < length; i++) {
            String mobile = array.optString(i);
            mDatasCloud.add(mobile);
        }

        mDatas.clear();
        for (int i = 0; i < mDatasLocal.size(); i++) {
            InviteFriend inviteFriend = mDatasLocal.get(i);
            for (int j = 0; j < mDatasCloud.size(); j++) {
                if (inviteFriend.getNumber().equals(mDatasCloud.get(j))) {
                    if (!mDatas.contains(inviteFriend)) {
                        mDatas.add(inviteFriend);
                    }
                }
            }
        }

        Log.d("Merged Data Size: " + mDatas.size());
        mContainerSetting.setVisibility(View.GONE);
        mViewNoData.setVisibility(View.GONE);
        mPullListView.setVisibility(View.VISIBLE);
    }

    /**
     * Runs after a successful send. Each ticked number is appended to the per-user invited list
     * and to the one-day list, then unticked and tagged. The call max day is set to the one-day
     * list size, and the count resets to "0", which disables the invite button.
     */
    private void onSaveData() {
        List<String> datas = new ArrayList<String>();
        List<String> datasInvited = SharedPrefHelper.getCallsInvited(String.valueOf(SharedPrefHelper.getUser().getUserId()));

        List<String> datas1Day = new ArrayList<String>();
        List<String> datasInvited1Day = SharedPrefHelper.getCallsInvited1Day();

        if (datasInvited != null && datasInvited.size() > 0) {
            // When a stored list exists, it is extended instead of the new empty one.
            datas = datasInvited;
        }
        if (datasInvited1Day != null && datasInvited1Day.size() > 0) {
            datas1Day = datasInvited1Day;
        }

        for (InviteFriend data : mDatas) {
            if (data.isChecked) {
                data.setTag(true);
                data.isChecked = false;
                datas.add(data.getNumber());

                datas1Day.add(data.getNumber());
            }
        }
        SharedPrefHelper.setCallsInvited(String.valueOf(SharedPrefHelper.getUser().getUserId()), datas);

        SharedPrefHelper.setCallsInvited1Day(datas1Day);

        SharedPrefHelper.setCallMaxDay(datas1Day.size());

        mNum = NO_PERSON;
        mPrice = AppUtil.getPriceShort(0L, Locale.CHINA);
        setData();
    }

    /**
     * The adapter is created once; later calls hand it the same mDatas list and notify it.
     */
    private void setData() {
        setBtnInvited();
        setViewInvitedNum();
        if (mAdapter == null) {
            mAdapter = new ListViewInviteListAdapter(this, this, mDatas);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.setDatas(mDatas);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * indexOf colours the first match of each value. If the count's digits appear earlier in the
     * text, that earlier span is coloured instead.
     */
    private void setViewInvitedNum() {
        final String text = getString(R.string.text_invitefriend_bottom_top, mNum, mPrice);
        final SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        final int numStart = text.indexOf(mNum);
        final int numEnd = numStart + mNum.length();

        final int priceStart = text.indexOf(mPrice);
        final int priceEnd = priceStart + mPrice.length();

        // The leading "ff" in this ARGB string makes the colour fully opaque.
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#fff75338")), numStart, numEnd,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#fff75338")), priceStart, priceEnd,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mViewInviteNum.setText(ssb);
    }

    private void setBtnInvited() {
        if (mNum.equals(NO_PERSON)) {
            mBtnInvite.setEnabled(false);
            mBtnInvite.setBackgroundResource(R.color.cart_window_icon_stroke_color);
        } else {
            mBtnInvite.setEnabled(true);
            mBtnInvite.setBackgroundResource(R.drawable.btn_bg_invite_recommend);
        }
    }

    /**
     * Opens the general system settings; showSetting points the user here when there is no
     * network.
     */
    private void onSetting() {
        final Intent intent = new Intent();
        intent.setAction(Settings.ACTION_SETTINGS);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Confirming sends mPhoneNo with a link built from a string resource, the user id and a
     * trailing ";". The debug-server flag picks the test resource.
     */
    private void showDialog() {
        final Dialog d = CustomDialog.getMiddleDialog(this, R.layout.dialog_invite,
                getString(R.string.text_invitefriend_dialog_text),
                getString(R.string.text_invitefriend_dialog_btn_send),
                getString(R.string.text_invitefriend_dialog_btn_cancel),

                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final String url;
                        if (!NetConsts.ifDebugServer) {
                            url = new StringBuilder(getString(R.string.text_invitefriend_url)).append(SharedPrefHelper.getUser().getUserId()).append(";").toString();
                        } else {
                            url = new StringBuilder(getString(R.string.text_invitefriend_url_test)).append(SharedPrefHelper.getUser().getUserId()).append(";").toString();
                        }
                        ApiClient.getCouponSendMsgV2(activityHandler, requestQueue, mPhoneNo,
                                getString(R.string.text_invitefriend_msg1), url, getString(R.string.text_invitefriend_msg2), true);
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });

        // Showing a dialog while the activity is finishing can fail, so it is skipped then.
        if (!isFinishing() && !d.isShowing()) {
            d.show();
        }
    }

    /**
     * Only shows the completion dialog; the tagging itself happens in onSaveData.
     */
    private void setCompleteTag() {
        final Dialog d = CustomDialog.getMiddleDialog(this, R.layout.dialog_invite2,
                getString(R.string.text_invitefriend_dialog2_text),
                getString(R.string.text_invitefriend_dialog2_btn), null,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                }, null);

        if (!isFinishing() && !d.isShowing()) {
            d.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_setting:
                onSetting();
                break;

            case R.id.btn_bottom_right:
                // Checked again even though setBtnInvited disables the button at "0".
                if (!mNum.equals(NO_PERSON)) {
                    showDialog();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void parseResponse(Request request) {
        switch (request.getRequestTag()) {

            case 133:

                final JSONObject object = request.getDataJSONObject();
                final JSONArray array = object.optJSONArray("foo");

                // The error code is checked before the array, so a failed request with an empty
                // array still goes down the no-contact path.
                if (request.getResCode() == SERVER_ERROR) {
                    Log.d("[Invite Contact] Rsp-object parse is null");
                    showNoContact();
                } else if (array == null || array.length() == 0) {
                    Log.d("Parse Response Contact is null");
                    showNoContact();
                } else {
                    mergeData(array);
                    setData();
                    onFinish();
                }
                break;

            case 134:

                switch (request.getResCode()) {
                    case 0:
                        // The dialog is shown before onSaveData resets the count and redraws the
                        // list.
                        setCompleteTag();
                        onSaveData();
                        break;
                    default:
                        break;
                }

                break;

            default:
                break;
        }
    }

    /**
     * Both directions are completed, so the pull header stops spinning whichever gesture started
     * the request.
     */
    private void onFinish() {
        mPullListView.onPullDownRefreshComplete();
        mPullListView.onPullUpRefreshComplete();
    }

    @Override
    public void processError(Request request) {
        showNoData();
        onFinish();
    }

    @Override
    public void processNetWorkError(Request request) {
        showNoData();
        onFinish();
    }

    @Override
    public void notifyDataSetChanged() {
        loadData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.slide_out_from_left);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_from_left);
    }

    /**
     * Needs both a network and READ_CONTACTS. The network is tested first, so offline shows
     * settings even without permission, and the no-data view appears only when online without
     * permission. The adapter's invited count is reset before the contacts are reread.
     */
    @Override
    protected void refresh(boolean isShow) {
        if (NetUtil.isNetworkConnected(this) && isPermissionGranted()) {
            initData();
            if (mAdapter != null) {
                mAdapter.setDataInvited(ZERO);
            }
            getContact(isShow);
        } else if (!NetUtil.isNetworkConnected(this)) {
            showSetting();
        } else if (!isPermissionGranted()) {
            showNoData();
        }
    }
}
