package com.zenbetec.express.activity;

import android.os.Bundle;
import android.view.View;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.widget.TitleBar;

/**
 * 扫码取件：本版本不带相机扫码，只提示不能扫描
 */
public class Scan2CodeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleTextView(getString(R.string.text_scan_title));
		titleBar.setCanBack(true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
