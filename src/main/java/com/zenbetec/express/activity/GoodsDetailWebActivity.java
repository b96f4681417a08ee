/*
 * Shows a web page in an in-app WebView, loading the URL passed in the "url" intent extra.
 * JavaScript is enabled, and clicked links open inside the same WebView. The back key steps back
 * through the page history before closing the screen, while the title bar's back button closes it
 * at once.
 */
package com.zenbetec.express.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.zenbetec.express.R;

public class GoodsDetailWebActivity extends Activity implements View.OnClickListener{

	/**
	 * Callers put the page address under this key; when the extra is missing, url stays null and
	 * nothing is loaded.
	 */
	public static final String INTENT_KEY_URL = "url";

	private String url;

	private WebView webview;
	
	private TextView mTVTitle;
	private Button mBtnBack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detail_web);
		
		Intent it = getIntent();
		url = it.getStringExtra(INTENT_KEY_URL);
		
		initUI();
	}
	
	private void initUI(){
		mBtnBack = (Button) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(this);
		mTVTitle = (TextView) findViewById(R.id.tv_title);
		mTVTitle.setText("商品详情");
		
		webview = (WebView) findViewById(R.id.webview);
		
		//启用JavaScript
        webview.getSettings().setJavaScriptEnabled(true);

        //不调用第三方浏览器
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url); //在当前的webview中跳转到新的url
                return true;
            }
        });
        
        if(url!=null){
        	  webview.loadUrl(url);
        }
      
	}
	
	/**
	 * 返回 按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous page while there is one; back on the first page closes the
		// screen, and any other key gets default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack(); // goBack()表示返回webView的上一页面
			return true;
		}else if (keyCode == KeyEvent.KEYCODE_BACK) {
			GoodsDetailWebActivity.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// The back button is the only view given this listener, so any click closes the screen.
		GoodsDetailWebActivity.this.finish();
	}

}
