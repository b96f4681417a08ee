package com.zenbetec.express.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.activity.common.WebViewActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.helper.ShareHelper;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.SharedPrefHelper;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Entry screen for invites: shows the reward amounts and the total obtained, and links to the
 * invite list, the obtained list, sharing and an explanation page.
 */
public class InviteFriendMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The first two characters of the formatted obtained prompt get the white style, and the rest
     * up to the end gets the yellow one.
     */
    private static final int FROM = 0;
    private static final int TO = 2;

    private static final String TOTAL_REWARD = "totalReward";

    private TextView mExplainView;

    private Button mBtnObatin, mBtnInvite, mBtnShare;
    private TextView mMoneyViewBig, mMoneyViewMedium;

    private long mMoneyObtain, mMoneyBig, mMoneyMedium;

    /**
     * Both amounts go through getPriceShort, the same formatter the list activity uses for its
     * 300-per-person price.
     */
    private static final int MONEY_BIG = 300;
    private static final int MONEY_MEDIUM = 300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitefriend_main);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is asynchronous: this setData shows the value from an earlier response, or
        // 0 on the first resume, until parseResponse redraws with the answer's totalReward.
        getData();
        setData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppUtil.recordEvent("300_m_b_yaoqingappinviteback");
        overridePendingTransition(0, R.anim.slide_out_from_left);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_from_left);
    }

    private void initViews() {
        mMoneyViewBig = (TextView) findViewById(R.id.tv_red_money_big);
        mMoneyViewMedium = (TextView) findViewById(R.id.tv_red_money_medium);

        mExplainView = (TextView) findViewById(R.id.tv_red_explain);

        mBtnObatin = (Button) findViewById(R.id.btn_red_obtain);
        mBtnInvite = (Button) findViewById(R.id.btn_red_invite);
        mBtnShare = (Button) findViewById(R.id.btn_red_share);

        setListener();
    }

    private void getData() {
        ApiClient.getCouponInviteFriend(activityHandler, requestQueue, SharedPrefHelper.getUser().getUserId(), true);
        mMoneyBig = MONEY_BIG;
        mMoneyMedium = MONEY_MEDIUM;
    }

    private void setData() {
        mMoneyViewBig.setText(AppUtil.getPriceShort(mMoneyBig, Locale.CHINA));
        mMoneyViewMedium.setText(getString(R.string.text_redpacket_prompt_invite,
                AppUtil.getPriceShort(mMoneyMedium, Locale.CHINA)));
        final String text = getString(R.string.text_redpacket_prompt_money,
                AppUtil.getPriceShort(mMoneyObtain, Locale.CHINA));
        final SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.TextStyleWhite), FROM, TO,
                 Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.TextStyleYellow), TO, text.length(),
                 Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBtnObatin.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    private void setListener() {
        mBtnObatin.setOnClickListener(this);
        mBtnInvite.setOnClickListener(this);
        mBtnShare.setOnClickListener(this);
        mExplainView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_red_obtain:
                AppUtil.recordEvent("300_m_b_yaoqingappinvitegetmoney");
                startActivity(new Intent(this, InviteObtainListActivity.class));
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                break;

            case R.id.btn_red_share:
                AppUtil.recordEvent("300_m_b_yaoqingappinviteshare");
                ShareHelper.openShare(
                        this,
                        1,
                        String.valueOf(SharedPrefHelper.getUser().getUserId()),
                        null);
                break;

            case R.id.btn_red_invite:
                startActivity(new Intent(this, InviteFriendListActivity.class));
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                break;

            case R.id.tv_red_explain:
                AppUtil.recordEvent("300_m_b_yaoqingappinviteexplain");

                final Intent intent = new Intent(this, WebViewActivity.class);
                final Bundle extras = new Bundle();
                extras.putString("url", "http://wap.shop.example/page/bonus/activityExplain.html");
                extras.putString("title", getString(R.string.text_share_to_friends));
                intent.putExtras(extras);

                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                break;

            default:
                break;
        }
    }

    @Override
    public void parseResponse(Request request) {
        switch (request.getRequestTag()) {

            case 132:
                final JSONObject object = request.getDataJSONObject();
                // A missing data object is routed to processNetWorkError, which does nothing here,
                // so mMoneyObtain keeps its previous value.
                if (object == null) {
                    processNetWorkError(request);
                } else {
                    mMoneyObtain = object.optLong(TOTAL_REWARD);
                    setData();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Both error handlers are empty; on failure the screen keeps its last amounts.
     */
    @Override
    public void processError(Request request) {
    }

    @Override
    public void processNetWorkError(Request request) {
    }

}
