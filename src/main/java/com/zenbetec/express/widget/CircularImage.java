/*
 * An ImageView that draws its drawable once into an offscreen bitmap the size of the view, then
 * paints a circle filled with that bitmap through a BitmapShader. Every image setter and any size
 * change clear the cache, and onDraw rebuilds it on the next draw, so repeated draws reuse one
 * bitmap. super.onDraw is never called, so scaleType, the image matrix and padding do not affect
 * the result.
 */
package com.zenbetec.express.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形的图片（头像）：把图片裁成内切圆显示
 */
public class CircularImage extends ImageView {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** 按当前大小画好的图片，图片或大小变了再重画 */
	private Bitmap mCacheBitmap;

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		mCacheBitmap = null;
		super.setImageDrawable(drawable);
	}

	@Override
	public void setImageResource(int resId) {
		mCacheBitmap = null;
		super.setImageResource(resId);
	}

	@Override
	public void setImageURI(Uri uri) {
		mCacheBitmap = null;
		super.setImageURI(uri);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mCacheBitmap = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth();
		int height = getHeight();
		// Nothing is drawn before the first layout (size 0) or while no image is set; mCacheBitmap
		// stays null until both are available.
		if (drawable == null || width == 0 || height == 0) {
			return;
		}
		if (mCacheBitmap == null) {
			mCacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas bitmapCanvas = new Canvas(mCacheBitmap);
			// The drawable is stretched to the whole view, so its aspect ratio is not kept.
			drawable.setBounds(0, 0, width, height);
			drawable.draw(bitmapCanvas);
			// The shader is replaced only together with the bitmap, so the paint always samples
			// the current cache.
			mPaint.setShader(new BitmapShader(mCacheBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		}
		// The radius is half the shorter side. For example, a 200x120 view gives a circle centred
		// at (100, 60) with radius 60, so the left and right 40px of the image are cut off.
		canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, mPaint);
	}
}
