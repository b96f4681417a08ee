/*
 * Shows an about page with a title and the app version, prefixed with a label, read from
 * Tool.getAPPVersion. Two buttons share one ClickListener: back closes the screen, and feedback
 * records an event and then hands off to UIHelper.sendEmail.
 */
package com.zenbetec.express.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.utils.Tool;
import com.zenbetec.express.utils.UIHelper;

public class SettingAboutCompanyActivity extends BaseActivity {
    private static final String PAGE_TITLE = "关于小麦";

    private Button mBtnBack;
    private Button mBtnFeedback;
    private TextView mTVVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_about);
        ((TextView)findViewById(R.id.tv_title)).setText(PAGE_TITLE);
        mBtnBack = (Button) findViewById(R.id.btn_back);
        mBtnFeedback = (Button) findViewById(R.id.btn_feedback);
        mTVVersion = (TextView)findViewById(R.id.tv_version);
        mTVVersion.setText("版本信息: V" + Tool.getAPPVersion(getApplicationContext()));
        ClickListener clickListener = new ClickListener();
        mBtnBack.setOnClickListener(clickListener);
        mBtnFeedback.setOnClickListener(clickListener);
    }

    /**
     * One instance serves both buttons and dispatches by view id. Any other id is ignored.
     */
    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    SettingAboutCompanyActivity.this.finish();
                    break;
                case R.id.btn_feedback:
                    // The event is recorded before the email hand-off, so it is counted even if no
                    // mail app then opens.
                    Tool.UMOnEvent("AboutFeedBack");
                    UIHelper.sendEmail(SettingAboutCompanyActivity.this);
                    break;
            }
        }
    }

}
