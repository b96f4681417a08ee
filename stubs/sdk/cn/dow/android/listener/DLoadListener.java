// Stand-in for the DOW offer-wall SDK's init listener (cn.dow.android.listener.DLoadListener).
package cn.dow.android.listener;

public interface DLoadListener {
	void onStart();

	void onLoading();

	void onSuccess();

	void onFail();
}
