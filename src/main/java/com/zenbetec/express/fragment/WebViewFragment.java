/*
 * Shows one discovery tab as a pull-to-refresh web page that loads the address of the
 * DiscoveryResult the fragment was created with. The result travels in the fragment arguments
 * rather than a field, so a fragment rebuilt by the system through the empty constructor still
 * finds it in onCreateView.
 */
package com.zenbetec.express.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.WebViewActivity;
import com.zenbetec.express.bean.DiscoveryResult;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshWebView;

/**
 * 发现页的一个导航页：加载导航的地址
 */
public class WebViewFragment extends Fragment {

	private static final String KEY_DISCOVERY_RESULT = "discoveryResult";

	private DiscoveryResult discoveryResult;
	private String loadUrl;

	/**
	 * 系统恢复Fragment时使用，导航从参数中读取
	 */
	public WebViewFragment() {
	}

	public WebViewFragment(DiscoveryResult discoveryResult) {
		Bundle args = new Bundle();
		// Putting the item in the arguments bundle is what lets it survive the fragment being
		// recreated.
		args.putSerializable(KEY_DISCOVERY_RESULT, discoveryResult);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_webview, container, false);
		// Requires the arguments to hold a DiscoveryResult under this key.
		discoveryResult = (DiscoveryResult) getArguments().getSerializable(KEY_DISCOVERY_RESULT);
		loadUrl = discoveryResult.getLoadUrl();
		initView(view);
		return view;
	}

	/**
	 * 初始化控件
	 */
	private void initView(View view) {
		// Page loading and refreshing are handed to WebViewActivity.showPage, using this
		// fragment's host activity.
		WebViewActivity.showPage(getActivity(), (PullToRefreshWebView) view.findViewById(R.id.pulltorefresh_webview), loadUrl);
	}
}
