/*
 * Shows the user's name, masked phone number and college from AppCache, and opens editor screens
 * for them. The fields are refilled in onStart, so each time the screen becomes visible it shows
 * the cache's current values. Each row click passes a "type" entry to UIHelper.startActivity
 * ("name", "phone" or "EDIT"), and the name and college clicks also log an event through
 * Tool.UMOnEvent.
 */
package com.zenbetec.express.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.activity.user.profile.ChooseAreaActivity;
import com.zenbetec.express.app.AppCache;
import com.zenbetec.express.app.AppManager;
import com.zenbetec.express.bean.User;
import com.zenbetec.express.utils.Tool;
import com.zenbetec.express.utils.UIHelper;

import java.util.HashMap;
import java.util.Map;

public class ProfileActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvName, mTvPhone, mTvCollege, mTvTitle;
    private View mBack, ll_college, ll_name, ll_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        initUI();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only once, after initUI has found the views in onCreate.
        initData();
    }

    // 初始化UI
    private void initUI() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mTvCollege = (TextView) findViewById(R.id.tv_college);
        mTvTitle.setText(R.string.common_profile);
        mBack = findViewById(R.id.btn_back);
        ll_college = findViewById(R.id.ll_college);
        ll_name = findViewById(R.id.ll_name);
        ll_phone = findViewById(R.id.ll_phone);
        mBack.setOnClickListener(this);
        ll_college.setOnClickListener(this);
        ll_name.setOnClickListener(this);
    }

    // 初始化基本信息
    private void initData() {
        // Expects AppCache to hold the current user; its fields are read directly.
        User user = AppCache.getInstance().getSelfUserInfo();
        mTvName.setText(user.getName());
        // The number is shown through Tool.hidePhoneNum, not as stored.
        mTvPhone.setText(Tool.hidePhoneNum(user.getPhone()));
        mTvCollege.setText(user.getCollege());
    }

    @Override
    public void onClick(View v) {
        // A new map is built for each click to carry the "type" value to the opened screen; the
        // btn_back case leaves it unused.
        Map<String, String> data = new HashMap<String, String>();
        switch (v.getId()) {
            case R.id.ll_name:
                data.put("type", "name");
                Tool.UMOnEvent("ProfileChangeName");
                UIHelper.startActivity(ProfileChangeActivity.class, data);
                break;
            case R.id.ll_phone:
                data.put("type", "phone");
                UIHelper.startActivity(ProfileChangeActivity.class, data);
                break;
            case R.id.ll_college:
                data.put("type", "EDIT");
                Tool.UMOnEvent("ProfileChangeCollege");
                // College editing opens ChooseAreaActivity, not ProfileChangeActivity, with type
                // "EDIT".
                UIHelper.startActivity(ChooseAreaActivity.class, data);
                break;
            case R.id.btn_back:
                AppManager.getAppManager().finishActivity(this);
                break;
        }
    }
}
