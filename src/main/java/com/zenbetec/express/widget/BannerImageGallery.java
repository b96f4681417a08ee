/*
 * A Gallery that turns every fling into one DPAD key press, so a swipe moves exactly one image no
 * matter how fast it is.
 */
package com.zenbetec.express.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 广告位的Gallery：一次快速滑动只翻一张
 */
@SuppressWarnings("deprecation")
public class BannerImageGallery extends Gallery {

	public BannerImageGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 向右滑看上一张，向左滑看下一张
		int keyCode = velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		onKeyDown(keyCode, null);
		// Returning true marks the fling as handled, so Gallery's own momentum scroll never
		// starts.
		return true;
	}
}
