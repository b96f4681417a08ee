// Stand-in for the DOW offer-wall SDK's result listener (cn.dow.android.listener.DataListener).
package cn.dow.android.listener;

public interface DataListener {
	void onResponse(Object... objects);

	void onError(String error);
}
