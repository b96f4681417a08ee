/*
 * Downloads one image off the UI thread and hands it to a callback on the UI thread.
 * doInBackground packs the URL and the bitmap into a map, checking the AppCache image cache before
 * connecting and storing newly decoded bitmaps there. onPostExecute then passes that map to the
 * delegate. When the download fails, the "bitmap" key holds null.
 */
package com.zenbetec.express.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.zenbetec.express.app.AppCache;
import com.zenbetec.express.constants.NetConsts;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 后台加载一张网络图片，完成后在主线程把结果交给RefreshDelegate。
 * 结果中"url"为图片地址，"bitmap"为图片（加载失败时为null）。已加载过的图片从AppCache的图片缓存中取
 */
public class LoadingImgTask extends AsyncTask<Void, Void, HashMap<String, Object>> {

	/**
	 * 图片加载完成后的回调
	 */
	public interface RefreshDelegate {
		/**
		 * Called on the UI thread from onPostExecute; this task ignores the returned int.
		 */
		int refresh(HashMap<String, Object> result);
	}

	private String mUrl;
	private RefreshDelegate mDelegate;

	public LoadingImgTask(String url, RefreshDelegate delegate) {
		mUrl = url;
		mDelegate = delegate;
	}

	@Override
	protected HashMap<String, Object> doInBackground(Void... params) {
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("url", mUrl);
		// The URL travels with the bitmap so the delegate can tell which request a result belongs
		// to.
		result.put("bitmap", loadBitmap(mUrl));
		return result;
	}

	@Override
	protected void onPostExecute(HashMap<String, Object> result) {
		// The delegate must be non-null, and it is called even when loading failed.
		mDelegate.refresh(result);
	}

	private Bitmap loadBitmap(String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		AppCache.ImageCache cache = AppCache.getInstance().getImageCache();
		// On a cache hit the method returns without any network access.
		if (cache.isCached(url)) {
			return cache.get(url);
		}
		Bitmap bitmap = null;
		HttpURLConnection connection = null;
		InputStream is = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(NetConsts.CONNECT_TIMEOUT);
			connection.setReadTimeout(NetConsts.READ_TIMEOUT);
			is = connection.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			// Only decoded bitmaps are cached, so a URL that failed is fetched again by the next
			// task.
			if (bitmap != null) {
				cache.put(url, bitmap);
			}
		} catch (IOException e) {
			DebugLog.logw("LoadingImgTask", "load image failed: " + url + " " + e.getMessage());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			// The connection is released after the stream closes, on success and on failure alike.
			if (connection != null) {
				connection.disconnect();
			}
		}
		return bitmap;
	}
}
