/*
 * Shows an image given by a URL or by a path on external storage, applying rounded corners and
 * filling the shared image cache. Cached images are set at once. Local files are decoded on the
 * calling thread. Other URLs show the default image while one background download per view runs.
 * When the download finishes, its result is applied only if the view's list row is still visible
 * and the URL still matches; otherwise the current URL is loaded again.
 */
package com.zenbetec.express.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenbetec.express.app.AppCache;
import com.zenbetec.express.utils.BitmapUtility;
import com.zenbetec.express.utils.DebugLog;
import com.zenbetec.express.utils.Tool;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.RejectedExecutionException;

public class RemoteImageView extends ImageView {
	private static final String TAG = "RemoteImage";
	private String mUrl = null;
	private int mRadius = 10;
	private Integer mDefaultImage;
	private ListView mListView;
	private int mPosition;
	/**
	 * True while a download task for this view is running; a second download is not started until
	 * onPostExecute clears it.
	 */
	private boolean isLoading = false;
	public RemoteImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs,defStyle);
	}
	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public void setDefaultImage(Integer resid) {
		this.mDefaultImage = resid;
		setImageResource(resid);
	}

	private void loadDefaultImage() {
		if (mDefaultImage != null) {
			setImageResource(mDefaultImage);
			postInvalidate();
		}
	}
	
	/**
	 * Position and list are stored before loading because onPostExecute reads them to decide
	 * whether the row is still on screen.
	 */
	public void setImageUrl(String url,int position,ListView listView) {
		this.mPosition = position;
		this.mListView = listView;
		setImageUrl(url);
	}
	
	public void setImageUrl(String url) {
		if (url == null || url.length() < 1) {
			loadDefaultImage();
			mUrl = null;
			return;
		}
		if (!url.equals(mUrl))
			mUrl = url;

		Bitmap bmp;
		
		AppCache.ImageCache imgCache = AppCache.getInstance().getImageCache();
		
		if (imgCache.isCached(url)) 
			setImageBitmap(imgCache.get(url));
		else {
			// Any URL that contains the external storage path plus a separator is treated as a
			// local file and decoded synchronously as RGB_565.
			if (url.indexOf(Environment.getExternalStorageDirectory().getPath()+ File.separator) != -1) { // 本地文件
				BitmapFactory.Options newOpts = new BitmapFactory.Options();
				newOpts.inJustDecodeBounds = false;
				newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
				bmp = BitmapFactory.decodeFile(url, newOpts);
				bmp = BitmapUtility.toRoundCorner(bmp,getWidth(),getHeight(), mRadius);
				if (bmp != null) {
					AppCache.getInstance().getImageCache().put(url, bmp);
					setImageBitmap(bmp);
					DebugLog.logd(TAG, "Local Image  w:" + bmp.getWidth() + "  h:"
							+ bmp.getHeight());
				} else {
					loadDefaultImage();
				}
				
			} else {
				loadDefaultImage();
				try {
					// If a download is already running, only mUrl changes here; onPostExecute then
					// sees the mismatch and calls setImageUrl for the newer URL.
					if(!isLoading) {
						isLoading = true;
						new DownloadTask().execute(url);
					}
				} catch (RejectedExecutionException e) {
					isLoading = false;
				}

			}
		}
	}
	
	public void setCorner(int r) {
		mRadius = r;
	}

	class DownloadTask extends AsyncTask<String, Void, String> {
		private String mTaskUrl;
		private Bitmap mBmp = null;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public String doInBackground(String... params) {
			// The URL is kept and returned so onPostExecute can compare it with whatever mUrl is
			// by then.
			mTaskUrl = params[0];
			InputStream is = null;
			try {
				URL aURL = new URL(mTaskUrl);
				is = aURL.openStream();
				Bitmap bmp = BitmapFactory.decodeStream(is);
				BitmapUtility.SaveBitmapToFile(bmp,Tool.getFileDir()+"headimage.png", 100, Bitmap.CompressFormat.PNG, false);
				bmp = BitmapUtility.toRoundCorner(bmp,getWidth(),getHeight(), mRadius);
				if (bmp != null) {
					mBmp = bmp;
					AppCache.getInstance().getImageCache().put(mTaskUrl, bmp);
				}
			} catch (IOException e) {
				DebugLog.logw(TAG, "Couldn't load bitmap from url: " + mTaskUrl + "  " + e.getMessage());
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
			}
			return mTaskUrl;
		}

		@Override
		public void onPostExecute(String url) {
			super.onPostExecute(url);
			isLoading = false;
			if (mBmp != null) {
				// With a list, a position of 5 and visible rows 3 to 8 apply the bitmap, while
				// position 12 skips it; the bitmap stays cached either way.
				if(mListView == null ||  (mPosition >= mListView.getFirstVisiblePosition() && mPosition <= mListView.getLastVisiblePosition()) ) {
					if (mUrl != null && url.equals(mUrl))
						setImageBitmap(mBmp);
					else if (mUrl != null && mUrl.length() > 1) {
						// The URL changed during the download, so the newer one is loaded,
						// possibly straight from the cache.
						setImageUrl(mUrl);
					}
				}
			} else if (mUrl != null && mUrl.length() > 1 && !url.equals(mUrl)) {
				// A failed download is retried only when a different URL has been set since it
				// began.
				setImageUrl(mUrl);
			}
		}
	}
}
