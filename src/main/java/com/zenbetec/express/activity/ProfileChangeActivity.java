/*
 * Lets the signed-in user edit their name, or view their phone number, on one screen chosen by the
 * launching intent's "type" extra. initUI fills the field from the cached user and switches to
 * phone mode when the extra is "phone". The OK button sends a name-edit request only in name mode,
 * and parseResponse writes the returned name back into AppCache before closing the screen.
 */
package com.zenbetec.express.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.app.AppCache;
import com.zenbetec.express.app.AppManager;
import com.zenbetec.express.bean.User;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.Tool;

import org.json.JSONException;

public class ProfileChangeActivity extends BaseActivity implements View.OnClickListener {
	private Button mBtnOk;
	private  Button mBtnClear;
	private  Button mBack;
	private TextView mTvTitle;
	private EditText mEtInfo;
	private TextView mTvTip;
	/**
	 * Mode codes held in type; the screen stays in name mode unless initUI sees the "phone" extra.
	 */
	final int CHANGE_NAME=0,CHANGE_PHONE=1;
	private int type=CHANGE_NAME;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_change);
		initUI();
	}
	
	private void initUI(){
		mTvTitle=(TextView)findViewById(R.id.tv_title);
		mTvTip=(TextView)findViewById(R.id.tv_tip);
		mBtnOk=(Button)findViewById(R.id.btn_ok);
		mBtnClear=(Button)findViewById(R.id.btn_clear);
		mBack=(Button)findViewById(R.id.btn_back);
		mEtInfo=(EditText)findViewById(R.id.et_info);
		mTvTitle.setText(R.string.common_change_name);
		Intent intent=getIntent();
		mEtInfo.setText(AppCache.getInstance().getSelfUserInfo().getName());
		// Expects a "type" string extra; "phone" selects phone mode, and any other value keeps the
		// name title and the prefilled name.
		if(intent.getStringExtra("type").equals("phone")){
			type=CHANGE_PHONE;
			mTvTitle.setText(R.string.common_change_phone);
			mTvTip.setText(R.string.common_change_phone_tip);
			mEtInfo.setInputType(InputType.TYPE_CLASS_PHONE);
			mEtInfo.setMaxEms(11);
			// The length filter caps typed or pasted input at 11 characters, while setMaxEms only
			// bounds the field's width.
			mEtInfo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
			mEtInfo.setText(Tool.hidePhoneNum(AppCache.getInstance().getSelfUserInfo().getPhone()));
		}
		// Puts the cursor after the prefilled text, so typing appends instead of inserting at the
		// start.
		mEtInfo.setSelection(mEtInfo.getText().length());
		mBtnOk.setOnClickListener(this);
		mBtnClear.setOnClickListener(this);
		mBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_clear:
			mEtInfo.setText("");
			break;
		case R.id.btn_ok:
			hideSoftkeboard();
			if(type==CHANGE_NAME){
				Tool.UMOnEvent("ProfileChangeNameConfirm");
				// Trimmed so leading or trailing spaces are not sent as part of the name.
				changeName(mEtInfo.getText().toString().trim());
			}
			break;
		case R.id.btn_back:
			AppManager.getAppManager().finishActivity(this);
			
			break;
		default:
			break;
		}
	}
	private void hideSoftkeboard() 
	{
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive())
        {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

    }
	
	private void changeName(String realName){
		// The cached user's phone identifies whose record is edited; only the real-name field is
		// sent.
		ApiClient.requestUserInfoEdit(this, AppCache.getInstance().getSelfUserInfo().phone, User.KEY_REALNAME, realName);
	}

	@Override
	public void parseResponse(Request request) {
		switch (request.getRequestTag()) {
		// A tag 15 reply is read as carrying the updated user object, and its realName replaces
		// the cached name.
		case 15:
			try {
				String realName = request.getDataJSONObject().getJSONObject("user").getString("realName");
				User user = AppCache.getInstance().getSelfUserInfo();
				user.name=realName;
				AppCache.getInstance().setSelfUserInfo(user);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			showToast("修改成功");
			finish();
			break;

		default:
			break;
		}
	}
	
	
	

}
