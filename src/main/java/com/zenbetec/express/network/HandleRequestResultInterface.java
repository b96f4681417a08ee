/*
 * Callbacks a Request uses to report loading state, results and network errors; Request passes
 * itself as the Object argument.
 */
package com.zenbetec.express.network;

public interface HandleRequestResultInterface {
	public void showNetLoading();
	public void dismissNetLoading();
	public void handleResponseSuccess(Object object);
	public void handleDismissLoading(Object object);
	public void handleNetError(Object object);

}
