/*
 * Keeps app-wide data in memory for the life of the process through a lazily created singleton. It
 * holds the current user, area and college lists, a bitmap LRU cache, and the order, history and
 * push-message lists. Getters fill a missing value on demand: the user from SharedPrefHelper, the
 * area list as an empty list, and the image cache as a new instance. clearAppCache resets every
 * field, after which the same getters rebuild the values.
 */
package com.zenbetec.express.app;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.zenbetec.express.bean.AreaList;
import com.zenbetec.express.bean.CollegeList;
import com.zenbetec.express.bean.OrderList;
import com.zenbetec.express.bean.PushMessageList;
import com.zenbetec.express.bean.User;
import com.zenbetec.express.utils.SharedPrefHelper;

/**
 * 应用运行期间的内存缓存：当前用户、校区列表和图片
 */
public class AppCache {

	private static AppCache instance;

	private User selfUserInfo;
	private AreaList areaList;
	private CollegeList collegeList;
	private ImageCache imageCache;

	private AppCache() {
	}

	/**
	 * Created on the first call and kept for the rest of the process.
	 */
	public static AppCache getInstance() {
		if (instance == null) {
			instance = new AppCache();
		}
		return instance;
	}

	/**
	 * 当前用户（旧版界面用）；内存中没有时取SharedPrefHelper中保存的旧版登录用户
	 */
	public User getSelfUserInfo() {
		// The reload runs only when the field is null, so a user passed to setSelfUserInfo is
		// returned until clearAppCache nulls it.
		if (selfUserInfo == null) {
			selfUserInfo = SharedPrefHelper.getUserinfo();
		}
		return selfUserInfo;
	}

	public void setSelfUserInfo(User user) {
		selfUserInfo = user;
	}

	/**
	 * 校区列表，没有时为空列表
	 */
	public AreaList getAreaList() {
		// After clearAppCache the next call returns a fresh empty AreaList, never null.
		if (areaList == null) {
			areaList = new AreaList();
		}
		return areaList;
	}

	public void saveAreaList(AreaList list) {
		areaList = list;
	}

	/** 旧版：选学校时取到的学校列表 */
	public void saveCollegeList(CollegeList list) {
		collegeList = list;
	}

	public ImageCache getImageCache() {
		if (imageCache == null) {
			imageCache = new ImageCache();
		}
		return imageCache;
	}

	/**
	 * 退出登录时清空所有缓存
	 */
	public void clearAppCache() {
		selfUserInfo = null;
		areaList = null;
		collegeList = null;
		// These three are reset to empty objects instead of null because their getters return the
		// field directly with no null check.
		orderList = new OrderList();
		historyList = new OrderList();
		pushMessageList = new PushMessageList();
		// Only an ImageCache that already exists is emptied; none is created here.
		if (imageCache != null) {
			imageCache.clear();
		}
	}

	/**
	 * 图片内存缓存，以图片地址为键，按字节数最多占用8M
	 */
	public static class ImageCache {

		/**
		 * 8 * 1024 * 1024 = 8,388,608 bytes, counted with the sizeOf override below rather than as
		 * an entry count.
		 */
		private static final int MAX_SIZE = 8 * 1024 * 1024;

		private LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(MAX_SIZE) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Cost is row bytes times height: a 100x100 ARGB_8888 bitmap uses 400 bytes per
				// row, so it costs 40,000 bytes, and about 209 of them fit before the least
				// recently used are evicted.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};

		public boolean isCached(String url) {
			// LruCache.get also marks a hit as recently used, so checking an entry delays its
			// eviction.
			return mCache.get(url) != null;
		}

		public Bitmap get(String url) {
			return mCache.get(url);
		}

		public void put(String url, Bitmap bitmap) {
			mCache.put(url, bitmap);
		}

		/**
		 * Private, but the outer class can still call it because ImageCache is nested, so
		 * clearAppCache is the only caller here.
		 */
		private void clear() {
			mCache.evictAll();
		}
	}

	// ======================== 旧版取件：到店的、取过的快递和到货通知 ========================

	private OrderList orderList = new OrderList();
	/**
	 * Initialized eagerly so the getters below can return these fields directly without a null
	 * check.
	 */
	private OrderList historyList = new OrderList();
	private PushMessageList pushMessageList = new PushMessageList();

	public OrderList getOrderList() {
		return orderList;
	}

	public void saveOrderList(OrderList list) {
		orderList = list;
	}

	public OrderList getHistoryList() {
		return historyList;
	}

	public void saveHistoryList(OrderList list) {
		historyList = list;
	}

	public PushMessageList getPushMessageList() {
		return pushMessageList;
	}

	public void savePushMessageList(PushMessageList list) {
		pushMessageList = list;
	}
}
