/*
 * Lets the user edit the contact phone of the CF user kept through SharedPrefHelper. The field is
 * filled from the stored user when the screen is created and again on each resume. Confirming
 * trims the text and, if it is not blank, loads the stored user, changes only its phone, saves it
 * and finishes; otherwise a toast is shown and nothing is saved.
 */
package com.zenbetec.express.activity.sale.campusFast;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.bean.User;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.SharedPrefHelper;

public class CFChangePhoneActivity extends BaseActivity  {
    private static String PAGE_TITLE = "修改联系人电话" ;
    private Button mBtnBack;
    private TextView mTitle;
    private EditText mEt;
    private Button mNext;
    private String name;
    private User changedUser;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cf_change_phone);

        initUI();
        initData();
    }

    private void initUI() {
        mBtnBack = (Button) findViewById(R.id.btn_back);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText(PAGE_TITLE);
        mEt = (EditText) findViewById(R.id.et_content);
        mNext = (Button) findViewById(R.id.btn_finish);
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone text is trimmed and only checked for being blank; its format is not
                // validated.
                name = mEt.getText().toString().trim();
                if (TextUtils.isEmpty(name)){
                    showToast(R.string.cf_change_address_toast_empty);
                }else{
                    // Reading the stored user first keeps its other fields when it is written
                    // back.
                    User user = SharedPrefHelper.getCFUserInfo();
                    user.setPhone(name);
                    SharedPrefHelper.saveCFUserInfo(user);
                    finish();
                }
            }
        });
    }

    /**
     * Runs on create and on every resume, so the field shows the stored phone each time the screen
     * resumes.
     */
    private void initData(){
        mEt.setText(SharedPrefHelper.getCFUserInfo().getPhone());
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }
    /**
     * Plain delegation; no requests are made here.
     */
    @Override
    public void processError(Request request) {
        super.processError(request);
    }

    @Override
    public void parseResponse(Request request) {
        super.parseResponse(request);
    }
}
