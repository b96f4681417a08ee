/*
 * Persists the app's small settings and cached records. Most of them are typed key-value pairs in
 * one private SharedPreferences store, and some are Java-serialized objects in private files.
 * Nearly every typed getter and setter goes through put and get, which pick the SharedPreferences
 * method from the runtime type of the value or the default. So a key must be read with a default
 * of the same boxed type it was written with. One lazily created SharedPreferences instance and
 * one Editor are shared by all calls, and each write is committed at once. Whole objects such as
 * users, receivers, senders and courier state go through saveObject and readObject, which keep one
 * object per file name.
 */
package com.zenbetec.express.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.zenbetec.express.R;
import com.zenbetec.express.app.AppApplication;
import com.zenbetec.express.bean.Area;
import com.zenbetec.express.bean.Courier;
import com.zenbetec.express.bean.OrderCount;
import com.zenbetec.express.bean.RandomId;
import com.zenbetec.express.bean.RecUser;
import com.zenbetec.express.bean.SendUser;
import com.zenbetec.express.bean.Token;
import com.zenbetec.express.bean.User;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.List;
import java.util.Map;

public class SharedPrefHelper {

	/**
	 * Name of the preferences file that holds every key below; changing it makes all previously
	 * stored values unreachable.
	 */
	public static final String APP_SHARD = "express_shared";
	
	public static final String IMEI_KEY = "imei";
	public static final String UUID_KEY = "uuid";
	public static final String UNIONID_KEY = "unionid";
	public static final String IF_LOGIN_KEY = "ifLogin";
	public static final String IF_SHOW_DISCOVERY_HELPER = "ifShowDiscoveryHelper";
	// 是否注册了推送
	public static final String IF_REGISTER_PUSH = "ifRegisterPush";
	// 是否刷新了发现数据
	public static final String IF_REFRESH_DISCOVERY = "ifRefreshDiscovery";
	// 是否显示退款
	public static final String IF_SHOW_REFUND = "refund";
	// 退款提示
	public static final String SHOW_REFUND_TIP = "refundTip";

	/**
	 * Created on first use by getSharedPref and then reused by every getter in the class.
	 */
	private static SharedPreferences mSharedPreferences;
	/**
	 * One Editor shared by all writers, so changes pending from any caller are written out by the
	 * next commit.
	 */
	private static Editor mEditor;
	
	public static final String ACTIVITY_GOODS_KEY = "activityGoods_";
	public static final String CATEGORY_GOODS_KEY = "categoryGoods_";
	public static final String COMMIT_ORDER_RECEIVER_KEY = "commitOrderReceiver_";
	
	public static final String SEARCH_HISTORY_LIST_KEY = "searchHistoryList_";
	

	/**
	 * The store comes from the application instance rather than a caller's Context, which lets
	 * static code with no Context use it.
	 */
	public static SharedPreferences getSharedPref() {
	    if (mSharedPreferences == null) {
	        mSharedPreferences = AppApplication.getInstance().getSharedPreferences(APP_SHARD,
	                 Context.MODE_PRIVATE);
	    }
		return mSharedPreferences;
	}
	
	public static Editor getEditor() {
	    if (mEditor == null) {
	        mEditor = getSharedPref().edit();
	    }
		return mEditor;
	}

	/**
	 * The default must be the Long -1L so get routes to getLong; the result is -1 when nothing is
	 * stored under IMEI_KEY.
	 */
	public static long getUidInCache() {
		long result = (Long) get(IMEI_KEY, -1L);
		return result;
	}
	
	public static void setUidInCache(long imei) {
		put(IMEI_KEY, imei);
	}

	public static void setUUIDToSharedPref(String uuid) {
		put(UUID_KEY, uuid);
	}
	
	public static String getUUIDFromSharedPref() {
		String result = (String) get(UUID_KEY, "");
		return result;
	}

	/**
	 * The caller supplies the key, so each push-message setting lives under its own name and reads
	 * as false until it is set.
	 */
	public static void setIfPushMessageShow(String key, boolean value) {
		put(key, value);
	}

	public static boolean getIfPushMessageShow(String key) {
		boolean result = (Boolean) get(key, false);
		return result;
	}
	
	public static void setIfLogin(boolean ifLogin) {
		put(IF_LOGIN_KEY, ifLogin);
	}

	public static boolean getIfLogin() {
		boolean result = (Boolean) get(IF_LOGIN_KEY, false);
		return result;
	}

	/**
	 * Only the id string is stored; a null id is skipped by put, so any earlier value stays in
	 * place.
	 */
	public static void setRandomId(RandomId randomId) {
		put("randomId", randomId.getId());
	}

	/**
	 * Always returns a new RandomId, whose id is "" when none has been stored.
	 */
	public static RandomId getRandomId() {
		RandomId randomId = new RandomId();
		String id = (String) get("randomId", "");
		randomId.setId(id);
		return randomId;
	}

	public static void setToken(Token token) {
		put("token", token.getToken());
	}

	/**
	 * Always returns a new Token wrapping the stored string, or "" when none was saved.
	 */
	public static Token getToken() {
		Token token = new Token();
		String tokenString = (String) get("token", "");
		token.setToken(tokenString);
		return token;
	}

	public static void setIfShowDiscoveryHelper(boolean ifShowDiscoveryHelper) {
		put("ifShowDiscoveryHelper", ifShowDiscoveryHelper);
	}

	public static boolean getIfShowDiscoveryHelper() {
		boolean result = (Boolean) get(IF_SHOW_DISCOVERY_HELPER, false);
		return result;
	}

	private static final String ORDER_COUNT_R_KEY = "order_count_r";
	private static final String ORDER_COUNT_ZT_KEY = "order_count_zt";
	private static final String ORDER_COUNT_DISPATCH_KEY = "order_count_dispatch";

	/**
	 * The three counts go under separate keys; put chooses the storage type from each getter's
	 * boxed result, and getOrderCount reads them back as ints.
	 */
	public static void setOrderCount(OrderCount oc) {
		put(ORDER_COUNT_R_KEY, oc.getWaitR());
		put(ORDER_COUNT_ZT_KEY, oc.getWaitZT());
		put(ORDER_COUNT_DISPATCH_KEY, oc.getDispatch());
	}

	/**
	 * A count that was never stored reads as 0.
	 */
	public static OrderCount getOrderCount() {
		OrderCount oc = new OrderCount();
		int oc_r = (Integer) get(ORDER_COUNT_R_KEY, 0);
		int oc_zt = (Integer) get(ORDER_COUNT_ZT_KEY, 0);
		int oc_d = (Integer) get(ORDER_COUNT_DISPATCH_KEY, 0);
		oc.setWaitR(oc_r);
		oc.setWaitZT(oc_zt);
		oc.setDispatch(oc_d);
		return oc;
	}

	private static final String USER_KEY_ID = "userId";
	private static final String USER_KEY_NAME = "userName";
	private static final String USER_KEY_COLLEGE_ID = "collegeId";
	private static final String USER_KEY_COLLEGE_NAME = "collegeName";
	private static final String USER_KEY_PHONE = "phone";
	private static final String USER_KEY_CREDIT = "credit";

	/**
	 * Each field is stored under its own key. A null string field, such as a missing phone, is
	 * skipped by put, so the previous value for that key stays.
	 */
	public static void setUser(User userInfo) {
		put(USER_KEY_ID, userInfo.getUserId());
		put(USER_KEY_NAME, userInfo.getNickName());
		put(USER_KEY_COLLEGE_ID, userInfo.getCollegeId());
		put(USER_KEY_COLLEGE_NAME, userInfo.getCollegeName());
		put(USER_KEY_PHONE, userInfo.getPhone());
		put(USER_KEY_CREDIT, userInfo.getCredit());
	}

	/**
	 * Reads the id, college id and credit as ints defaulting to 0, and the strings defaulting to
	 * "". The result is never null, even before any setUser call.
	 */
	public static User getUser() {
		User user = new User();
		int id = (Integer) get(USER_KEY_ID, 0);
		String nickName = (String) get(USER_KEY_NAME, "");
		int collegeId = (Integer) get(USER_KEY_COLLEGE_ID, 0);
		String collegeName = (String) get(USER_KEY_COLLEGE_NAME, "");
		String phone = (String) get(USER_KEY_PHONE, "");
		int credit = (Integer) get(USER_KEY_CREDIT, 0);
		user.setUserId(id);
		user.setNickName(nickName);
		user.setCollegeId(collegeId);
		user.setCollegeName(collegeName);
		user.setPhone(phone);
		user.setCredit(credit);
		return user;
	}

	/**
	 * 获取百度推送的userId
	 */
	private static final String USER_BAIDU_USER_ID = "baiduUserId";
	public static String getBaiduUserId() {
		return (String) get(USER_BAIDU_USER_ID, "");
	}

	public static void setBaiduUserId(String baiduUserId) {
		put(USER_BAIDU_USER_ID, baiduUserId);
	}

	/**
	 * 是否已经注册过推送
	 */
	public static boolean getIfRegisterPush() {
		return (Boolean) get(IF_REGISTER_PUSH, false);
	}

	public static void setIfRegisterPush(boolean ifRegister) {
		put(IF_REGISTER_PUSH, ifRegister);
	}

	/**
	 * 获取百度推送的channelId
	 */
	private static final String USER_KEY_CHANNEL_ID = "channelId";
	public static String getChannelId() {
		return (String) get(USER_KEY_CHANNEL_ID, "");
	}

	public static void setChannelId(String channelId) {
		put(USER_KEY_CHANNEL_ID, channelId);
	}

	/**
	 * 获取小米推送的regId
	 */
	private static final String NON_BAIDU_REG_ID = "regId";
	public static String getXiaoMiRegId() {
		return (String) get(NON_BAIDU_REG_ID, "");
	}

	public static void setXiaoMiRegId(String xiaoMiRegId) {
		put(NON_BAIDU_REG_ID, xiaoMiRegId);
	}

	/**
	 * 获取是否刷新数据
	 */
	public static boolean getIfRefreshDiscovery() {
		// The default is true, so discovery data counts as needing a refresh until false has been
		// stored.
		return (Boolean) get(IF_REFRESH_DISCOVERY, true);
	}

	public static void setIfRefreshDiscovery(boolean ifRefreshDiscovery) {
		put(IF_REFRESH_DISCOVERY, ifRefreshDiscovery);
	}

	/**
	 * 获取微信标识unionid
	 */

	public static String getUnionId() {
		String unionId = (String) get(UNIONID_KEY, "");
		return unionId;
	}

	public static void setUnionId(String unionId) {
		put(UNIONID_KEY, unionId);
	}

	public static void setIfShowRefundDialog(boolean ifShow) {
		put(IF_SHOW_REFUND, ifShow);
	}

	public static boolean getIfShowRefundDialog() {
		boolean ifShow = (Boolean) get(IF_SHOW_REFUND, false);
		return ifShow;
	}

	public static void setShowRefundTip(String refundTip) {
		put(SHOW_REFUND_TIP, refundTip);
	}

	public static String getShowRefundTip() {
		String showRefundTip = (String) get(SHOW_REFUND_TIP, "");
		return showRefundTip;
	}

	/**
	 * String, Integer, Boolean, Float and Long map to the matching Editor methods. Any other
	 * object is stored as its toString(): a Double 1.5 becomes "1.5" and must be read back with a
	 * String default. A null value writes nothing, so it cannot clear a key; remove does that.
	 */
	public static void put(String key, Object object) {
		if(object != null) {
			SharedPreferences.Editor editor = getEditor();

			if (object instanceof String) {
				editor.putString(key, (String) object);
			} else if (object instanceof Integer) {
				editor.putInt(key, (Integer) object);
			} else if (object instanceof Boolean) {
				editor.putBoolean(key, (Boolean) object);
			} else if (object instanceof Float) {
				editor.putFloat(key, (Float) object);
			} else if (object instanceof Long) {
				editor.putLong(key, (Long) object);
			} else {
				editor.putString(key, object.toString());
			}

			// Commits synchronously every change pending on the shared editor, not only this key;
			// the boolean that commit returns is dropped.
			editor.commit();
		}
	}

	/**
	 * The default's runtime type chooses the getter: get(k, 0) calls getInt while get(k, 0L) calls
	 * getLong. SharedPreferences throws ClassCastException when the stored value has a different
	 * type. A null default or any other type returns null, and callers that unbox that result
	 * throw NullPointerException.
	 */
	public static Object get(String key, Object object) {
        SharedPreferences sp = getSharedPref();
		if (object instanceof String) {
			return sp.getString(key, (String) object);
		} else if (object instanceof Integer) {
			return sp.getInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			return sp.getFloat(key, (Float) object);
		} else if (object instanceof Long) {
			return sp.getLong(key, (Long) object);
		} 

		return null;
	}

	/**
	 * The context argument is not read; the key is removed through the shared editor and committed
	 * at once.
	 */
	public static void remove(Context context, String key) {
		Editor editor = getEditor();
		editor.remove(key);
		editor.commit();
	}

	/**
	 * Wipes every key in the store, including the login flag, token and user fields; files written
	 * by saveObject are left untouched.
	 */
	public static void clear(Context context) {
		Editor editor = getEditor();
		editor.clear();
		editor.commit();
	}

	public static boolean contains(Context context, String key) {
	    SharedPreferences sp = getSharedPref();
		return sp.contains(key);
	}

	/**
	 * Returns the map exactly as SharedPreferences gives it; the Android docs say it must not be
	 * modified.
	 */
	public static Map<String, ?> getAll(Context context) {
	    SharedPreferences sp = getSharedPref();
		return sp.getAll();
	}
	
	private static final String FIRST_IN_KEY = "first_in";
	
	/**
	 * The default is true, so the app counts as on its first launch until setFirstIn(false) is
	 * stored.
	 */
	public static boolean isFirstIn() {
		return (Boolean) get(FIRST_IN_KEY, true);
	}
	
	public static void setFirstIn(boolean isFirst) {
		put(FIRST_IN_KEY, isFirst);
	}
	
	private static final String COLLEGE_NAME = "college_name";
	
	/**
	 * The fallback is a localized resource string, so a fresh install shows that default school
	 * name rather than "".
	 */
	public static String getCollegeName(Context context) {
		return (String) get(COLLEGE_NAME, context.getString(R.string.title_default_school));
	}
	
	public static void setCollegeName(String name) {
		put(COLLEGE_NAME, name);
	}
	
	private static final String COLLEGE_ID = "college_id";
	
	public static int getCollegeId() {
		// Stored and read as an int; 0 means no college has been chosen yet.
		return (Integer) get(COLLEGE_ID, 0);
	}
	
	public static void setCollegeId(int id) {
		put(COLLEGE_ID, id);
	}
	
	private static final String RECEIVER_COLLEGE_NAME = "receiver_college";

	public static void setReceiverCollege(String name) {
		put(RECEIVER_COLLEGE_NAME, name);
	}
	
	public static String getReceiverCollege() {
		return (String) get(RECEIVER_COLLEGE_NAME, "");
	}
	
	private static final String RECEIVER_COLLEGE_ID = "receiver_college_id";
	
	public static int getReceiverCollegeId() {
		return (Integer) get(RECEIVER_COLLEGE_ID, 0);
	}
	
	public static void setReceiverCollegeId(int id) {
		put(RECEIVER_COLLEGE_ID, id);
	}

	/**
	 * 保存校区、宿舍区数据
	 * @param areas
	 */
	private static final String ZENBETEC_AREA = "zenbetec_area";
	/**
	 * The list is turned into a string by AppUtil.getStringConvertList. On an IOException the
	 * trace is printed and nothing is written, so the previous value stays.
	 */
	public static void setAreas(List<Area> areas) {
		try {
			String str = AppUtil.getStringConvertList(areas);
			put(ZENBETEC_AREA, str);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null whenever the conversion throws one of the caught exceptions.
	 */
	public static List<Area> getAreas() {
		List<Area> ret = null;
		try {
			String target = (String) get(ZENBETEC_AREA, "");
			ret = (List<Area>) AppUtil.getListConvertString(target);
		} 
		catch (StreamCorruptedException e) {
			e.printStackTrace();
		}
		catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	private static final String CALL_MAX_1DAY = "call_max_1day";
	
	public static void setCallMaxDay(int num) {
		put(CALL_MAX_1DAY, num);
	}
	
	public static int getCallMax1Day() {
		return (Integer) get(CALL_MAX_1DAY, 0);
	}
	
	private static final String CALLS_INVITED = "calls_invited";
	
	private static final String CALLS_INVITED_IDENTIFY = "calls_invited_identify";
	
	/**
	 * The list and its owner's id are stored side by side so getCallsInvited can ignore a list
	 * saved for another user. A null list is stored as "".
	 */
	public static void setCallsInvited(String userId, List<String> datas) {
		try {
			String str = "";
			
			if(datas != null) {
				str = AppUtil.getStringConvertList(datas);
			}
			
			put(CALLS_INVITED, str);
			put(CALLS_INVITED_IDENTIFY, userId);
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static List<String> getCallsInvited(String identify) {
		List<String> ret = null;
		try {
			String idt = (String) get(CALLS_INVITED_IDENTIFY, "");
			
			// If the stored identify is "42", asking for "42" continues while asking for "7"
			// returns null; a null argument also returns null because equals(null) is false.
			if(!idt.equals(identify)) {
				return ret;
			}
			
			String target = (String) get(CALLS_INVITED, "");
			
			// An empty string means nothing, or a null list, was saved, so null is returned
			// without attempting a conversion.
			if (!target.equals("")) {
				ret = (List<String>) AppUtil.getListConvertString(target);
			} else {
				ret = null;
			}
			
		}
		catch (StreamCorruptedException e) {
			e.printStackTrace();
		}
		catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	private static final String CALLS_INVITED_1DAY = "calls_invited_1day";
	
	/**
	 * Same string format as setCallsInvited, but without an owner id, so any caller reads it back.
	 */
	public static void setCallsInvited1Day(List<String> datas) {
		try {
			String str = "";
			
			if(datas != null) {
				str = AppUtil.getStringConvertList(datas);
			}
			
			put(CALLS_INVITED_1DAY, str);
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static List<String> getCallsInvited1Day() {
		List<String> ret = null;
		try {
			String target = (String) get(CALLS_INVITED_1DAY, "");
			
			if (!target.equals("")) {
				ret = (List<String>) AppUtil.getListConvertString(target);
			} else {
				ret = null;
			}
			
		}
		catch (StreamCorruptedException e) {
			e.printStackTrace();
		}
		catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	
	/**
	 * Writes one object with Java serialization into a private file, replacing any file of that
	 * name. It returns true only after writeObject and flush succeed, and false for a null object
	 * or any exception.
	 */
	public static boolean saveObject(Context context, String fileName, Serializable ser) {
		boolean result = false;
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		if (ser != null) {
			try {
				fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
				oos = new ObjectOutputStream(fos);
				oos.writeObject(ser);
				oos.flush();
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// If openFileOutput threw, oos and fos are still null and these close calls throw;
				// the empty catches absorb that.
				try {
					oos.close();
				} catch (Exception e) {
				}
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
		}
		return result;
	}

	/**
	 * Returns null when the file is absent, unreadable or of an outdated class. Callers cast the
	 * result, so a file holding another type fails at their cast.
	 */
	public static Serializable readObject(Context context, String file) {
		if (!isExistDataCache(context, file))
			return null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		Serializable obj = null;
		try {
			fis = context.openFileInput(file);
			ois = new ObjectInputStream(fis);
			obj = (Serializable) ois.readObject();
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			e.printStackTrace();
			// 类版本不兼容 - 删除缓存文件
			if (e instanceof InvalidClassException) {
				// An InvalidClassException means the stored class no longer matches. Deleting the
				// file makes later reads stop at the existence check and return null instead of
				// failing again.
				File data = AppApplication.getInstance().getFileStreamPath(file);
				data.delete();
			}
		} finally {
			try {
				ois.close();
			} catch (Exception e) {
			}
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		return obj;
	}
  
	private static boolean isExistDataCache(Context context, String cachefile) {
		boolean exist = false;
		// Looks in the app's private files directory, the same place openFileOutput writes to.
		File data = context.getFileStreamPath(cachefile);
		if (data.exists())
			exist = true;
		return exist;
	}

	// ======================== 旧版的登录用户 ========================

	private static final String OLD_USER_FILE = "old_user_info";
	private static final String IS_GIFT_KEY = "is_gift";

	/** 旧版：保存登录（或修改后）的用户 */
	public static void saveLogInInfo(User user) {
		// Overwrites the old_user_info file; the boolean from saveObject is not checked.
		saveObject(AppApplication.getInstance(), OLD_USER_FILE, user);
	}

	/** 旧版：保存的用户，没有时为空的User */
	public static User getUserinfo() {
		User user = (User) readObject(AppApplication.getInstance(), OLD_USER_FILE);
		// Never returns null, so callers can read fields directly; with no file, they get a fresh
		// User with its class defaults.
		return user == null ? new User() : user;
	}

	/** 旧版：保存的用户的id */
	public static int getUserIntId() {
		return getUserinfo().getUserId();
	}

	/** 旧版：是否还可领新用户礼品（1 可领，0 已领） */
	public static void setIsGift(int isGift) {
		put(IS_GIFT_KEY, isGift);
	}

	// ======================== 旧版门店 =================
	private static final String CF_USER_FILE = "cf_user_info";
	private static final String HOME_PAGE_INFO_KEY = "home_page_info";
	private static final String IF_HAS_HOME_PAGE_INFO_KEY = "if_has_home_page_info";
	private static final String SELLER_LIST_KEY = "seller_list";
	private static final String SUCC_PAGE_STYLE_KEY = "succ_page_style";
	private static final String ADDRESS_KEY = "address";

	/** 旧版：是否有登录的用户 */
	public static boolean hasLogin() {
		// Login is decided by the user id in the object file being non-zero, not by the
		// IF_LOGIN_KEY flag.
		return getUserIntId() != 0;
	}

	/** 旧版：校园快送的收货人，没有保存过时为登录用户的姓名和电话 */
	public static User getCFUserInfo() {
		User user = (User) readObject(AppApplication.getInstance(), CF_USER_FILE);
		// The fallback copies only the name and phone of the saved login user, with an empty
		// detail address, and it is not written back to the file.
		if (user == null) {
			User self = getUserinfo();
			user = new User();
			user.setName(self.getName());
			user.setPhone(self.getPhone());
			user.setDetailAddress("");
		}
		return user;
	}

	/** 旧版：保存校园快送的收货人 */
	public static void saveCFUserInfo(User user) {
		saveObject(AppApplication.getInstance(), CF_USER_FILE, user);
	}

	/** 旧版：门店首页第一页的缓存 */
	public static void saveHomePageInfo(org.json.JSONObject json) {
		// The JSON object is stored as its string form; getHomePageInfo returns "" when nothing
		// was cached.
		put(HOME_PAGE_INFO_KEY, json.toString());
	}

	public static String getHomePageInfo() {
		return (String) get(HOME_PAGE_INFO_KEY, "");
	}

	public static void setIfHasHomePageInfo(boolean has) {
		put(IF_HAS_HOME_PAGE_INFO_KEY, has);
	}

	public static boolean getIfHasHomePageInfo() {
		return (Boolean) get(IF_HAS_HOME_PAGE_INFO_KEY, false);
	}

	/** 旧版：商家列表（JSON） */
	public static void setSellerList(String sellerList) {
		put(SELLER_LIST_KEY, sellerList);
	}

	public static String getSellerList() {
		return (String) get(SELLER_LIST_KEY, "");
	}

	/** 旧版：商品的下单成功页样式 */
	public static void saveSuccPageStyle(int style) {
		put(SUCC_PAGE_STYLE_KEY, style);
	}

	public static int getSuccPageStyle() {
		return (Integer) get(SUCC_PAGE_STYLE_KEY, 0);
	}

	// ======================== 旧版的寄件：选中的收件人、寄件人 ========================

	private static final String SELECTED_REC_USER_FILE = "selected_rec_user";
	private static final String SELECTED_SEND_USER_FILE = "selected_send_user";
	private static final String HAS_SELECTED_REC_USER_KEY = "hasSelectedRecUser";
	private static final String HAS_SELECTED_SEND_USER_KEY = "hasSelectedSendUser";
	private static final String IF_TASK_TIP_SHOW_KEY = "ifTaskTipShow";

	/** 旧版：保存选中的收件人 */
	public static void saveSelectedRecUserInfo(RecUser recUser) {
		saveObject(AppApplication.getInstance(), SELECTED_REC_USER_FILE, recUser);
		// The flag is set after saveObject whatever that call returns.
		setHasSelectedRecUserInfo(true);
	}

	/** 旧版：选中的收件人，没有时为空的RecUser */
	public static RecUser getSelectedRecUserInfo() {
		RecUser recUser = (RecUser) readObject(AppApplication.getInstance(), SELECTED_REC_USER_FILE);
		return recUser == null ? new RecUser() : recUser;
	}

	public static boolean hasSelectedRecUserInfo() {
		return (Boolean) get(HAS_SELECTED_REC_USER_KEY, false);
	}

	public static void setHasSelectedRecUserInfo(boolean has) {
		put(HAS_SELECTED_REC_USER_KEY, has);
	}

	/** 旧版：保存选中的寄件人 */
	public static void saveSelectedSendUserInfo(SendUser sendUser) {
		saveObject(AppApplication.getInstance(), SELECTED_SEND_USER_FILE, sendUser);
		// As with the receiver, the flag is set whatever saveObject returns.
		setHasSelectedSendUserInfo(true);
	}

	/** 旧版：选中的寄件人，没有时为空的SendUser */
	public static SendUser getSelectedSendUserInfo() {
		SendUser sendUser = (SendUser) readObject(AppApplication.getInstance(), SELECTED_SEND_USER_FILE);
		return sendUser == null ? new SendUser() : sendUser;
	}

	public static boolean hasSelectedSendUserInfo() {
		return (Boolean) get(HAS_SELECTED_SEND_USER_KEY, false);
	}

	public static void setHasSelectedSendUserInfo(boolean has) {
		put(HAS_SELECTED_SEND_USER_KEY, has);
	}

	/** 旧版：代取快递和下单填的地址 */
	public static String getAddress() {
		return (String) get(ADDRESS_KEY, "");
	}

	public static void setAddress(String address) {
		put(ADDRESS_KEY, address);
	}

	/** 旧版：代取任务的提示是否已显示过 */
	public static boolean getIfTaskTipShow() {
		return (Boolean) get(IF_TASK_TIP_SHOW_KEY, false);
	}

	public static void setIfTaskTipShow(boolean show) {
		put(IF_TASK_TIP_SHOW_KEY, show);
	}

	/** 旧版：保存登录用户的新头像地址 */
	public static void saveUserFace(String face) {
		// Read-modify-write of the whole stored user, so the other fields survive. With no saved
		// user, a new User carrying only the face is written.
		User user = getUserinfo();
		user.setFace(face);
		saveLogInInfo(user);
	}

	private static final String HAS_COUPON_KEY = "has_coupon";

	/** 旧版：记下用户已领过寄件优惠券 */
	public static void saveCoupon() {
		put(HAS_COUPON_KEY, true);
	}

	/** 旧版：用户是否已领过寄件优惠券 */
	public static boolean hasCoupon() {
		return (Boolean) get(HAS_COUPON_KEY, false);
	}

	private static final String LAST_QRCODE_TIME_KEY = "last_qrcode_time";
	private static final String LAST_CURRENT_TIME_KEY = "last_current_time";

	/** 旧版：上次取到取件二维码的时刻（毫秒） */
	public static void setLastRequestQRCodeTime(long time) {
		// Stored as a long; the getter's 0L default makes get use getLong, and an int 0 default
		// would reach getInt and throw on the stored long.
		put(LAST_QRCODE_TIME_KEY, time);
	}

	public static long getLastRequesQRCodeTime() {
		return (Long) get(LAST_QRCODE_TIME_KEY, 0L);
	}

	/** 旧版：上次取到的服务器时间（取件二维码的内容） */
	public static void setLastCurrentTime(String time) {
		put(LAST_CURRENT_TIME_KEY, time);
	}

	public static String getLastCurrentTime() {
		return (String) get(LAST_CURRENT_TIME_KEY, "");
	}

	// ======================== 旧版麦客 ========================

	private static final String COURIER_FILE = "courier_info";
	private static final String REFUSE_TYPE_KEY = "refuse_type";

	/** 旧版：保存的麦客状态，没有时为 null */
	public static Courier getCourier() {
		// May return null, unlike the other object readers here, which substitute an empty object.
		return (Courier) readObject(AppApplication.getInstance(), COURIER_FILE);
	}

	public static void setCourierInfo(Courier courier) {
		saveObject(AppApplication.getInstance(), COURIER_FILE, courier);
	}

	/** 旧版：拒绝类型（JSON） */
	public static void setRefuseType(String refuseType) {
		put(REFUSE_TYPE_KEY, refuseType);
	}

	public static String getRefuseType() {
		return (String) get(REFUSE_TYPE_KEY, "");
	}
}
