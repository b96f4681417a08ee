/*
 * Callbacks for a WebView page to pick images and upload one by index.
 */
package com.zenbetec.express.listener;

/**
 * WebView中选择和上传图片的动作回调
 *
 */
public interface WebViewActionListener {
	public void selectImage();
	public void uploadImage(int index);
}
