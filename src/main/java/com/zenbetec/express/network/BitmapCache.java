/*
 * In-memory image cache for Volley's ImageLoader, keyed by the string Volley passes in. It is
 * bounded by total bitmap bytes, and the least recently used images are evicted first.
 */
package com.zenbetec.express.network;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * Volley图片加载用的内存缓存，按图片字节数计算大小，最多占用10M
 */
public class BitmapCache implements ImageCache {

	private static final int MAX_SIZE = 10 * 1024 * 1024;

	private LruCache<String, Bitmap> mCache;

	public BitmapCache() {
		mCache = new LruCache<String, Bitmap>(MAX_SIZE) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Row bytes times height is the bitmap's pixel memory. A 100x100 ARGB_8888 image
				// counts 400 * 100 = 40000 bytes against the 10485760-byte limit.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	@Override
	public Bitmap getBitmap(String url) {
		return mCache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		mCache.put(url, bitmap);
	}
}
