/*
 * Callback interface that receives the URL string of a clicked image.
 */
package com.zenbetec.express.utils;

public interface OnWebViewImageListener {
	public void onImageClick(String imageUrl);
}
