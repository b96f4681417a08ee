/*
 * Shows one text value taken from the launching intent's "value" extra, either for editing or
 * read-only when the "show" extra is "true". The action button writes the trimmed text back into
 * that same intent under "value" and returns it as RESULT_OK. The back button closes without
 * setting a result. Both exits hide the soft keyboard before finishing.
 */
package com.zenbetec.express.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;

public class EditActivity extends BaseActivity implements View.OnClickListener {
	private TextView mTVTitle;
	private Button mBtnBack,mBtnFinish;
	private EditText mETValue;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit);
		initUI();
	}
	
	private void initUI(){
		mBtnBack = (Button) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(this);
		mTVTitle = (TextView) findViewById(R.id.tv_title);
		mTVTitle.setText("编辑");
		mBtnFinish = (Button) findViewById(R.id.btn_action);
		mBtnFinish.setBackgroundResource(R.drawable.btn_grey_selector);
		mBtnFinish.setOnClickListener(this);
		mBtnFinish.setVisibility(View.VISIBLE);
		mETValue = (EditText) findViewById(R.id.et_value);
		
		Intent it = getIntent();
		if(it!=null){
			String valueString = it.getStringExtra("value");
			String isShowString = it.getStringExtra("show");
			
			if(valueString!=null){
				mETValue.setText(valueString);
			}
			
			// Only the exact string "true" switches to read-only mode; a missing extra or any
			// other value leaves the field editable. The action button is hidden in this mode, so
			// no result can be returned.
			if(isShowString!=null&&isShowString.equals("true")){
				mTVTitle.setText("详情");
				mETValue.setEnabled(false);
				mBtnFinish.setVisibility(View.INVISIBLE);
			}
			
		}
	}
	
	/**
	 * Hides the keyboard only when the input method is active and some view has focus, because the
	 * window token is taken from the focused view.
	 */
	private void hideSoftkeboard() {
		InputMethodManager imm = (InputMethodManager)
				getSystemService(INPUT_METHOD_SERVICE);
		
		View focus = getCurrentFocus();
		if (imm.isActive() && focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(),
					0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			hideSoftkeboard();
			EditActivity.this.finish();
			break;
		case R.id.btn_action:
			Intent it = getIntent();
			if(it!=null){
				// Surrounding whitespace is dropped, so "  abc " comes back as "abc"; the caller
				// reads it from the "value" extra of the returned intent.
				it.putExtra("value",mETValue.getText().toString().trim());
				// -1 is RESULT_OK; the intent returned here is the launching intent, reused with
				// the new value.
				EditActivity.this.setResult(-1, it);
			}else {
				// 0 is RESULT_CANCELED.
				EditActivity.this.setResult(0);
			}
			hideSoftkeboard();
			EditActivity.this.finish();
			break;
		default:
			break;
		}
	}

}
