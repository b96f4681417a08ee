/*
 * Image loader callback that sets a loaded bitmap only while the target ImageView's tag still
 * equals the image URI. A view reused for another URI therefore keeps its newer image. Started,
 * failed and cancelled events are ignored.
 */
package com.zenbetec.express.listener;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 自定义UIL的加载回调，在正确的ImageView里显示图片
 *
 */
public class MyImageLoadingListener implements ImageLoadingListener 
{
	private ImageView mImageView;
	
	public MyImageLoadingListener(ImageView imageView) 
	{
		mImageView = imageView;
	}
	
	@Override
	public void onLoadingCancelled(String arg0, View arg1) {}

	@Override
	public void onLoadingComplete(String imageUri, View arg1, Bitmap loadedImage) 
	{
		// A null tag never equals the URI, so an untagged view is never updated.
		if(imageUri.equals(mImageView.getTag()))
		{
			mImageView.setImageBitmap(loadedImage);
		}
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {}

	@Override
	public void onLoadingStarted(String arg0, View arg1) {}

}
