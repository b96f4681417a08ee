/*
 * Builds the parameters for each server call the app makes and hands them to Request, which sends
 * them through a Volley RequestQueue. Replies go either to a HandleRequestResultInterface or, in
 * the older calls, to the activity's own handler. Every public method follows the same order:
 * optionally show the loading indicator, fill a String map or a JSONObject, create a Request, set
 * its integer tag and flags, then send. The tag is the only value that tells a receiver which call
 * a reply answers, so the TAG_ constants and the literal numbers in the older calls must match
 * what the handlers switch on. Some values come from shared state rather than arguments:
 * SharedPrefHelper supplies the user, push ids and saved college, AppCache supplies the cached
 * user, and AppApplication supplies the context and the shared queue.
 */
package com.zenbetec.express.api;

import com.android.volley.RequestQueue;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.app.AppApplication;
import com.zenbetec.express.app.AppCache;
import com.zenbetec.express.bean.College;
import com.zenbetec.express.bean.GoodsInfo;
import com.zenbetec.express.bean.Order;
import com.zenbetec.express.bean.OrderConfirm;
import com.zenbetec.express.bean.Coupon;
import com.zenbetec.express.bean.RecUser;
import com.zenbetec.express.bean.SendExpressOrder;
import com.zenbetec.express.bean.SendUser;
import com.zenbetec.express.bean.User;
import com.zenbetec.express.constants.NetConsts;
import com.zenbetec.express.constants.NetConsts_old;
import com.zenbetec.express.network.HandleRequestResultInterface;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.SharedPrefHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and no mutable state is kept between calls. Each method builds its own
 * Request and parameter container, so calls can be made back to back without one overwriting
 * another's data.
 */
public class ApiClient {
	private static final String TAG = "ApiClient";

	/**
	 * Tags for the newer calls, set on each Request so the result interface can route the reply.
	 * They mostly run 101 to 157 in declaration order, though 141 has no constant.
	 */
	public static final int TAG_GET_RANDOM_ID = 101;// 获取随机数
	public static final int TAG_GET_TOKEN = 102;// 获取token
	public static final int TAG_GET_CHECK_CODE = 103;// 获取验证码
	public static final int TAG_CHECK_CODE = 104;// 检查验证码
	public static final int TAG_REGISTER = 105;// 注册
	public static final int TAG_UPDATE_USER = 106;// 更新用户信息
	public static final int TAG_GET_USER_INFO = 107;// 获取用户信息
	public static final int TAG_RESET_PASSWORD = 108;// 重置密码
	public static final int TAG_OBTAIN_COLLEGE = 109;// 获取大学列表
	public static final int TAG_LOCATE_COLLEGE = 110;// 定位大学
    public static final int TAG_UPDATE_DEVICE_INFO_BAIDU = 111;// 上传百度推送所需的相关信息
    public static final int TAG_UPDATE_DEVICE_INFO_XIAOMI = 112;// 上传小米推送所需的相关信息
	public static final int TAG_GET_MAINACTIVITY_INFO = 113;// 获取mainActivity信息
	public static final int TAG_CREAT_ORDER = 114;// 创建订单
	public static final int TAG_ORDER_REFER = 115;//获取最近两次有效订单(首页小区最优接口)
	public static final int TAG_ORDER_CONFIRM = 116;//确认订单
	public static final int TAG_OBTAIN_ORDER_PACKAGING = 117;//获取包装中的订单
	public static final int TAG_OBTAIN_ORDER_TAKE = 118;//获取已取货的订单
	public static final int TAG_OBTAIN_ORDER_SENDING = 119;//获取配送中的订单
	public static final int TAG_OBTAIN_ORDER_CANCEL_TASK = 120;//取消任务
	public static final int TAG_OBTAIN_ORDER_JUDGE_TASK = 121;//点赞任务
	public static final int TAG_OBTAIN_ORDER_PUB_NEW_TASK = 122;//发布新任务
	public static final int TAG_OBTAIN_ORDER_GET_ADDRESS = 123;//获取地址列表，为发布新任务准备
	public static final int TAG_OBTAIN_ORDER_GET_NEW_TIME_SPLITS_BY_STOREID = 124;//根据仓库id获取时间列表，为发布新任务准备
	public static final int TAG_OBTAIN_ORDER_TASK_STATUS = 125;//订单状态
	public static final int TAG_OBTAIN_ACTIVITY_INFO = 126;//首页活动信息
	public static final int TAG_OBTAIN_USER_ORDER_LIST = 127;//查询个人所有订单
	public static final int TAG_OBTAIN_USER_ORDER_DETAIL = 128;//查询订单详细信息
	public static final int TAG_MY_COUPON_LIST = 129;//我的优惠券列表
	public static final int TAG_COUPON_SHARE = 130;//融合分享优惠券
	public static final int TAG_COUPON_REWARDS_DETAILS = 131;//领取红包奖励详情
	public static final int TAG_COUPON_INVITE_FRIEND = 132;//邀请好友获取红包
	public static final int TAG_COUPON_SELECT_MOBILE = 133;//邀请好友，获取好友手机号码
	public static final int TAG_COUPON_SEND_MSG = 134;//点对点消息接口
	public static final int TAG_SHARE_QUALIFY = 135;//邀请好友红包资格
	public static final int TAG_COUPON_COUNT = 136;//优惠券个数
	public static final int TAG_HOTCODE = 137;//热点联想 
	public static final int TAG_ORDERTASK_COUNT = 138;//集合地三个订单数目
	public static final int TAG_REFRESH_CART = 139;//刷新购物车
	public static final int TAG_GET_CATEGORY_GOODS_INFO = 140;//获取下一级商品分类
	public static final int TAG_LBS_TENCENT = 142;//腾讯接口，转化百度坐标为火星坐标
	public static final int TAG_COLLEGE_QULIFY = 143;//查询大学是否有效接口
	public static final int TAG_GOODS_DETAIL = 144;//获取商品详情
	public static final int TAG_CHECK_UPDATE = 145;//从服务器获取当前的版本信息
	public static final int TAG_QUERY_USER_ADDR = 146;//获取常用地址列表
	/**
	 * Has the same value, 146, as TAG_QUERY_USER_ADDR, and the pairs at 147, 148, 149 and 150 also
	 * share numbers. A handler gets only the number, so a screen that issues both calls of a pair
	 * cannot tell the replies apart by tag.
	 */
	public static final int TAG_GET_SUGGESTION = 146;//获取搜索提示词
	public static final int TAG_GET_SEARCH_RESULT = 147;//获取搜索结果
	public static final int TAG_ADD_USER_ADDR = 147;//添加常用地址
	public static final int TAG_WX_LOGIN_CHECK_USER = 148;//微信登陆,检查该微信账户是否存在
	public static final int TAG_EDIT_USER_ADDR = 148;//修改常用地址
	public static final int TAG_WX_LOGIN_SEND_CODE = 149;//微信登陆,发验证码
	public static final int TAG_REMOVE_USER_ADDR = 149;//删除常用地址
	public static final int TAG_WX_LOGIN_CHECK_IS_APP_USER = 150;//微信登陆,检查输入的手机是否已在App上注册
	public static final int TAG_GET_DISCOVERY = 150;//发现页面信息获取
	public static final int TAG_TASK_ACCOUNT_INFO = 151;//获取当前账户信息
	public static final int TAG_GET_MAKE_MONEY_MAIN_INFO = 152;//获取挣钱账户信息
	public static final int TAG_GET_CASHOUT_INFO = 153;//获取提现账户的信息
	public static final int TAG_TO_CASHOUT = 154;//提现
	public static final int TAG_GET_MAKE_MONEY_HISTORY_LIST = 155;//获取挣钱历史列表
	public static final int TAG_UPLOAD_IMAGE=156;//上传图片
	public static final int TAG_GET_DISCIPLE_INFO=157;//获取徒弟信息以及未收取的徒弟奖励的来源
	/**
	 * No method in this class sets this value. getCategoryGoodsInfoBase takes its tag from the
	 * caller, and values from 1000 up stay clear of the 101 to 157 range used by the constants
	 * above.
	 */
	public static final int TAG_GET_CATEGORY_GOODS_INFO_BASE=1000;//基准
    
	/** 邀请好友分享判断 */
	public static void getCouponShareQualify(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, long userId, long collegeId, boolean isShow) {
		// isShow only decides whether the loading indicator appears first; the request is built
		// and sent either way.
		if (isShow) {
			handleRequestResultInterface.showNetLoading();
		}
        // The body is a JSONObject rather than a String map, so the two ids go out as JSON
        // numbers, not as text.
        JSONObject object = new JSONObject();
        try {
			// The user id is sent under the key openId, not userId.
			object.put("openId", userId);
			object.put("collegeId", collegeId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		Request request = new Request();
        request.setRequestTag(TAG_SHARE_QUALIFY);
        // The JSON object takes the place of the map that most other methods pass; Request
        // receives it unchanged, together with the mode value 1.
        request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_COUPON_FUSION_SHARE_QUALIFY, object, 1);

	}
    
	/** 点对点消息接口 */
	public static void getCouponSendMsgV2(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, String phoneNo, String msg1, String url, String msg2, boolean isShow) {
		if (isShow) {
			handleRequestResultInterface.showNetLoading();
		}
        // The message goes out in two text parts plus a link, as separate firstMsg, lastMsg and
        // url fields. getCouponSendMsg below sends one msg field instead.
        JSONObject object = new JSONObject();
        try {
			object.put("phoneNo", phoneNo);
			object.put("firstMsg", msg1);
			object.put("lastMsg", msg2);
			object.put("url", url);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		Request request = new Request();
        // Uses the same tag as getCouponSendMsg, so both replies reach the handler under one
        // number; only the URL and body differ.
        request.setRequestTag(TAG_COUPON_SEND_MSG);
        request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_COUPON_SEND_SMS_INVITE_FRIEND_V2, object, 1);

	}

	/** 点对点消息接口 */
	public static void getCouponSendMsg(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, String phoneNo, String msg, boolean isShow) {
		if (isShow) {
			handleRequestResultInterface.showNetLoading();
		}
        JSONObject object = new JSONObject();
        try {
			object.put("phoneNo", phoneNo);
			object.put("msg", msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		Request request = new Request();
        request.setRequestTag(TAG_COUPON_SEND_MSG);
        request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_COUPON_SEND_SMS_INVITE_FRIEND, object, 1);

	}

	/** 邀请好友获取好友手机号码接口 */
	public static void getCouponSelectMobile(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, String mobile, boolean isShow) {
		if (isShow) {
			handleRequestResultInterface.showNetLoading();
		}
        JSONObject object = new JSONObject();
        // The single number is wrapped as items: [{mobiles: ...}], an array of exactly one
        // element, whatever the number of phones in the string.
        JSONArray array = new JSONArray();
        JSONObject child = new JSONObject();
        try {
			// Appending "" makes a null argument the text "null" rather than leaving the value
			// absent.
			child.put("mobiles", mobile + "");
	        array.put(child);
			object.put("items", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		Request request = new Request();
        request.setRequestTag(TAG_COUPON_SELECT_MOBILE);
        request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_COUPON_SELECT_MOBILE, object, 1);

	}

	/** 邀请好友红包资格接口(任务及红包无关) */
	public static void getCouponInviteFriend(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, long userId, boolean isShow) {
		if (isShow) {
			handleRequestResultInterface.showNetLoading();
		}
        JSONObject object = new JSONObject();
        try {
			// userId is put as a long, so the server receives a JSON number.
			object.put("userId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		Request request = new Request();
        request.setRequestTag(TAG_COUPON_INVITE_FRIEND);
        request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_COUPON_INVITE_FRIEND, object, 1);

	}

	/** 优惠券个数查询(任务及红包无关) */
	public static void getCouponCount(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, long userId, boolean isShow) {
		if (isShow) {
			handleRequestResultInterface.showNetLoading();
		}
		// From here on most calls use a String map, so numbers are turned into text first; for
		// example userId 42 becomes "42".
		Map<String, String> data = new HashMap<String, String>();
        data.put("userId", userId + "");
		Request request = new Request();
        request.setRequestTag(TAG_COUPON_COUNT);
        // A failure of this count lookup raises no error toast.
        request.setNeedErrorToast(false);
        request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_COUPON_COUNT, data, 0);
	}

	/** 领取红包奖励详情(任务及红包无关) */
	public static void getCouponRewards(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, long userId, int type, boolean isShow) {
		if (isShow) {
			handleRequestResultInterface.showNetLoading();
		}
        Map<String, String> data = new HashMap<String, String>();
        data.put("userId", userId + "");
        data.put("activityType", type + "");
		Request request = new Request();
        request.setRequestTag(TAG_COUPON_REWARDS_DETAILS);
        // This read passes mode 1, while the neighbouring coupon reads pass 0; each call's mode
        // follows its own endpoint.
        request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_COUPON_REWARD_DETAILS, data, 1);
	}

	/** 融合分享优惠券(任务及红包无关) */
	public static void getCouponShare(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, boolean isShow) {
		if (isShow) {
			handleRequestResultInterface.showNetLoading();
		}
		// The map stays empty: this call sends no parameters.
		Map<String, String> data = new HashMap<String, String>();
		Request request = new Request();
        request.setRequestTag(TAG_COUPON_SHARE);
        request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_COUPON_FUSION_SHARE, data, 0);
	}

	/** 我的优惠券列表(任务及红包无关) */
	public static void getMyCouponList(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, long userId, int type, boolean isShow) {
		if (isShow) {
			handleRequestResultInterface.showNetLoading();
		}
        // Despite its name this is a String map, not a JSON object; type is turned into text with
        // the user id.
        Map<String, String> object = new HashMap<String, String>();
        object.put("userId", userId + "");
        object.put("type", type + "");
		Request request = new Request();
        request.setRequestTag(TAG_MY_COUPON_LIST);
        request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_COUPON_LIST, object, 0);
	}
	
	/** 我的优惠券列表（热销惊喜券版，分页处理）(任务及红包无关) */
	public static void getMyCouponList_v2(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, long userId, int type, boolean isShow, int currentPage, int kind) {
		// The paged version adds currentPage, a fixed page size and kind to the fields of
		// getMyCouponList.
		if (isShow) {
			handleRequestResultInterface.showNetLoading();
		}
        Map<String, String> object = new HashMap<String, String>();
        object.put("userId", userId + "");
        object.put("type", type + "");
        object.put("currentPage", currentPage + "");
        // Page size is fixed at the text "15"; only the page number comes from the caller.
        object.put("pageNum", 15 + "");
        object.put("kind", kind + "");
		Request request = new Request();
        // Carries the same tag as getMyCouponList, so the handler receives both versions' replies
        // under one number.
        request.setRequestTag(TAG_MY_COUPON_LIST);
        request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_COUPON_LIST_V2, object, 0);
	}

	/** 查询订单详细信息(任务及红包无关) */
	public static void getOrderDetail(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, long userId, String code, boolean isShow) {
		if (isShow) {
			handleRequestResultInterface.showNetLoading();
		}
        Map<String, String> data = new HashMap<String, String>();
        data.put("userId", userId + "");
        // code + "" sends the text "null" when code is null, rather than omitting the field.
        data.put("code", code + "");
		Request request = new Request();
        request.setRequestTag(TAG_OBTAIN_USER_ORDER_DETAIL);
        request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_USER_ORDER_DETAIL, data, 1);
	}

	/** 查询所有订单列表(任务及红包无关) */
	public static void getWholeOrders(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, long userId, int currentPage, int numPerPage, boolean isShow) {
		if (isShow) {
			handleRequestResultInterface.showNetLoading();
		}
        Map<String, String> data = new HashMap<String, String>();
        data.put("userId", userId + "");
        data.put("currentPage", currentPage + "");
        // The page size goes out as numPerPage here, whereas the goods and search calls name the
        // same idea recordPerPage.
        data.put("numPerPage", numPerPage + "");
		Request request = new Request();
        request.setRequestTag(TAG_OBTAIN_USER_ORDER_LIST);
        request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_USER_ORDER_LIST, data, 1);
	}

	/** 获取首页活动商品(任务及红包无关) */
	public static void getActivityGoods(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, long collegeId, long activityId, int currentPage, int recordPerPage, boolean isShow) {
		if (isShow) {
			handleRequestResultInterface.showNetLoading();
		}
        Map<String, String> data = new HashMap<String, String>();
        // Both ids and both paging values are sent as text; collegeId 3 with page 1 of 20 gives
        // "3", "1" and "20".
        data.put("collegeId", collegeId + "");
        data.put("activityId", activityId + "");
        data.put("currentPage", currentPage + "");
        data.put("recordPerPage", recordPerPage + "");
		Request request = new Request();
        request.setRequestTag(TAG_OBTAIN_ACTIVITY_INFO);
        request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_ACTIVITY_GOODS, data, 0);
	}
	
	/** (125)订单状态 */
	public static void obtainOrderTaskStatus(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, long deliveryId, boolean ifShowLoading) {
		// ifShowLoading plays the part that isShow plays in the methods above.
		if (ifShowLoading) {
			handleRequestResultInterface.showNetLoading();
		}
		
		Request request = new Request();
        request.setRequestTag(TAG_OBTAIN_ORDER_TASK_STATUS);

        Map<String, String> data = new HashMap<String, String>();
        data.put("deliveryId", deliveryId + "");
        request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_ORDER_TASK_STATUS, data, 1);
	}
	
	/** (124)根据仓库id获取时间列表 */
	public static void obtainOrderGetNewTimeSplitsByStoreId(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, long collegeId, long deliveryId) {
		// No loading indicator is shown, caching is turned off and error toasts are suppressed,
		// exactly as in obtainOrderGetAddress below.
		Request request = new Request();
        request.setRequestTag(TAG_OBTAIN_ORDER_GET_NEW_TIME_SPLITS_BY_STOREID);
        request.setNeedCache(false);
        request.setNeedErrorToast(false);

        Map<String, String> data = new HashMap<String, String>();
        // The same two ids, college and delivery, select the time slots here and the addresses in
        // the next method.
        data.put("collegeId", collegeId + "");
        data.put("deliveryId", deliveryId + "");
        request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_ORDER_GET_NEW_TIM_SPLITS_BY_STOREID, data, 1);
	}
	
	/** (123)获取地址列表 */
	public static void obtainOrderGetAddress(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, long collegeId, long deliveryId) {
		Request request = new Request();
        request.setRequestTag(TAG_OBTAIN_ORDER_GET_ADDRESS);
        request.setNeedCache(false);
        request.setNeedErrorToast(false);

        Map<String, String> data = new HashMap<String, String>();
        data.put("collegeId", collegeId + "");
        data.put("deliveryId", deliveryId + "");
        request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_ORDER_GET_ADDRESS, data, 1);
	}
	
	/** (122)发布新任务 */
	public static void obtainOrderPubNewTask(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, long deliveryId, String address, String timeStart, String timeEnd, String remark) {
		// There is no flag here: publishing a task always shows the loading indicator, as do
		// judging and cancelling below.
		handleRequestResultInterface.showNetLoading();
		
		Request request = new Request();
        request.setRequestTag(TAG_OBTAIN_ORDER_PUB_NEW_TASK);
        
        Map<String, String> data = new HashMap<String, String>();
        data.put("deliveryId", deliveryId + "");
        // address and remark are joined with "", so null becomes the text "null", while timeStart
        // and timeEnd are put as given and a null stays null in the map.
        data.put("address", address + "");
        data.put("timeStart", timeStart);
        data.put("timeEnd", timeEnd);
        data.put("remark", remark + "");
        request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_ORDER_PUB_NEW_TASK, data, 1);
	}
	
	/** (121)点赞任务 */
	public static void obtainOrderJudgeTask(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, int judgeStar, String judgeMsg, long deliveryId) {
		handleRequestResultInterface.showNetLoading();
		
		Request request = new Request();
        request.setRequestTag(TAG_OBTAIN_ORDER_JUDGE_TASK);
        
        Map<String, String> data = new HashMap<String, String>();
        // The star rating is sent as text under the key judge; 5 becomes "5".
        data.put("judge", judgeStar + "");
        // The message key is left out entirely when judgeMsg is null or empty. A rating of 4 with
        // "" sends only judge and deliveryId.
        if (judgeMsg != null && judgeMsg.length() != 0) {
            data.put("judgeMsg", judgeMsg + "");
        }
        data.put("deliveryId", deliveryId + "");
        request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_ORDER_JUDGE_TASK, data, 1);

	}

	/** (120)取消任务 */
	public static void obtainOrderCancelTask(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, long deliveryId) {
		handleRequestResultInterface.showNetLoading();
		
		Request request = new Request();
        request.setRequestTag(TAG_OBTAIN_ORDER_CANCEL_TASK);
        
        Map<String, String> data = new HashMap<String, String>();
        // Cancelling needs only the delivery id; no reason is sent.
        data.put("deliveryId", deliveryId + "");
        request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_ORDER_CANCEL_TASK, data, 1);
	}

	/** (117)获取包装中的订单 */
	public static void obtainOrderPackaging(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, boolean isShow) {
		if (isShow) {
			handleRequestResultInterface.showNetLoading();
		}
		
		Request request = new Request();
        request.setRequestTag(TAG_OBTAIN_ORDER_PACKAGING);
        
        Map<String, String> data = new HashMap<String, String>();
        // The map is sent empty; these three older order-list calls pass no parameters.
        request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_ORDER_PACKAGING, data, 1);
	}

	/** (118)获取已取货的订单 */
	public static void obtainOrderTake(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, boolean isShow) {
		if (isShow) {
			handleRequestResultInterface.showNetLoading();
		}
		
		Request request = new Request();
        request.setRequestTag(TAG_OBTAIN_ORDER_TAKE);
        
        Map<String, String> data = new HashMap<String, String>();
        request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_ORDER_TAKE, data, 1);
	}

	/** (119)获取配送中的订单 */
	public static void obtainOrderSending(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, boolean isShow) {
		if (isShow) {
			handleRequestResultInterface.showNetLoading();
		}
		
		Request request = new Request();
        request.setRequestTag(TAG_OBTAIN_ORDER_SENDING);
        
        Map<String, String> data = new HashMap<String, String>();
        request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_ORDER_SENDING, data, 1);
	}
	
	/** (119)获取配送中的订单V2 */
	public static void obtainOrderSending_V2(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, boolean isShow) {
		if (isShow) {
			handleRequestResultInterface.showNetLoading();
		}
		
		Request request = new Request();
        request.setRequestTag(TAG_OBTAIN_ORDER_SENDING);
        
        Map<String, String> data = new HashMap<String, String>();
        // The three V2 list calls share one URL and differ only in storeType: "0" for packaging,
        // "1" for taken and "2" for sending. Each keeps the tag of its older counterpart, so
        // replies from either version reach the same handler branch.
        data.put("storeType", "2");
        request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_STOREORDER_V2, data, 1);	
	}

	/** (118)获取已取货的订单V2 */
	public static void obtainOrderTake_V2(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, boolean isShow) {
		if (isShow) {
			handleRequestResultInterface.showNetLoading();
		}
		
		Request request = new Request();
        request.setRequestTag(TAG_OBTAIN_ORDER_TAKE);
        
        Map<String, String> data = new HashMap<String, String>();
        data.put("storeType", "1");
        request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_STOREORDER_V2, data, 1);
	}
	
	/** (117)获取包装中的订单V2 */
	public static void obtainOrderPackaging_V2(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, boolean isShow) {
		if (isShow) {
			handleRequestResultInterface.showNetLoading();
		}
		
		Request request = new Request();
        request.setRequestTag(TAG_OBTAIN_ORDER_PACKAGING);
        
        Map<String, String> data = new HashMap<String, String>();
        data.put("storeType", "0");
        request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_STOREORDER_V2, data, 1);	
	}
	
	/** (137)热点联想 */
	public static void obtainHotCode(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, boolean isShow) {
		if (isShow) {
			handleRequestResultInterface.showNetLoading();
		}
		Request request = new Request();
        request.setRequestTag(TAG_HOTCODE);
        // No error toast on failure, the same as for the order count below.
        request.setNeedErrorToast(false);
        Map<String, String> data = new HashMap<String, String>();
        request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_ORDERTASK_HOTCODE, data, 1);
	}
	
	/** (138)集合地三个订单数目 */
	public static void obtainOrderCount(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, boolean isShow) {
		if (isShow) {
			handleRequestResultInterface.showNetLoading();
		}
		Request request = new Request();
        request.setRequestTag(TAG_ORDERTASK_COUNT);
        request.setNeedErrorToast(false);
        Map<String, String> data = new HashMap<String, String>();
        // Requests the V2 count endpoint while keeping the older tag.
        request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_ORDERTASK_COUNT_V2, data, 1);
	}
	
	/** (109)获取大学列表 */
	@Deprecated
	public static void obtainCollege(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue) {
		Request request = new Request();
		request.setRequestTag(TAG_OBTAIN_COLLEGE);// 设置请求标签
		Map<String, String> data = new HashMap<String, String>();
		request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_OBATIN_COLLEGE, data, 1);
	}
	
	/** (110)定位大学 */
	public static void locateCollege(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, double longitude, double latitude, int collegeNum) {
		Map<String, String> data = new HashMap<String, String>();
		// Coordinates go out through Double.toString, so 121.5 becomes "121.5", while very small
		// magnitudes appear in exponent form such as "1.0E-4".
		data.put("longitude", Double.toString(longitude));
		data.put("latitude", Double.toString(latitude));
		// collegeNum is passed through as text, limiting nothing on the client side.
		data.put("collegeNum", Integer.toString(collegeNum));
		Request request = new Request();
		request.setRequestTag(TAG_LOCATE_COLLEGE);// 设置请求标签
		request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_LOCATE_COLLEGE, data, 1);
	}
    
    /** (111)上传需要的信息到服务器(baidu) */
    public static void updateDeviceInfoByBaidu(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue) {
        Map<String, String> data = new HashMap<String, String>();

        // The push ids and the phone come from SharedPrefHelper. getUser() is dereferenced without
        // a check, so it must return an object even when nobody is logged in.
        data.put("baiduUserId", SharedPrefHelper.getBaiduUserId());
        data.put("channelId", SharedPrefHelper.getChannelId());
        data.put("mobilePhone", SharedPrefHelper.getUser().getPhone());
        // source and srcChannel are both fixed text; only the push ids, phone, device id, version
        // and optional user id vary.
        data.put("source", "google play");
        
        data.put("deviceId", AppUtil.getIMEI());
        data.put("platform", "android");
        // The numeric app version is read from the application context and turned into text.
        data.put("version", AppUtil.getAPPVersionNum(AppApplication.getInstance().getApplicationContext()) + "");
        data.put("srcChannel", "google play");
        // userId is added only when logged in; otherwise the device details go without it.
        if (SharedPrefHelper.getIfLogin()) {
            data.put("userId", SharedPrefHelper.getUser().getUserId() + "");
        }

        Request request = new Request();
        request.setRequestTag(TAG_UPDATE_DEVICE_INFO_BAIDU);
        // The loading indicator is not dismissed and no error toast is shown, so this background
        // upload leaves alone any indicator raised by another call.
        request.setDismissLoading(false);
        request.setNeedErrorToast(false);
        request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_UPDATE_DEVICE_INFO_BAIDU, data, 1);
    }
    
    /** (112)上传需要的信息到服务器(xiaomi) */
    public static void updateDeviceInfoByXiaoMi(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue) {
        Map<String, String> data = new HashMap<String, String>();

        // Sends the same device fields as the Baidu upload, except that regId replaces baiduUserId
        // and channelId and the source field is absent.
        data.put("mobilePhone", SharedPrefHelper.getUser().getPhone());
        data.put("deviceId", AppUtil.getIMEI());
        data.put("platform", "android");
        data.put("version", AppUtil.getAPPVersionNum(AppApplication.getInstance().getApplicationContext()) + "");
        data.put("srcChannel", "google play");
        data.put("regId", SharedPrefHelper.getXiaoMiRegId());
        if (SharedPrefHelper.getIfLogin()) {
            data.put("userId", SharedPrefHelper.getUser().getUserId() + "");
        }

        Request request = new Request();
        request.setRequestTag(TAG_UPDATE_DEVICE_INFO_XIAOMI);
        request.setDismissLoading(false);
        request.setNeedErrorToast(false);
        request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_UPDATE_DEVICE_INFO_XIAOMI, data, 1);
    }
    
	/** (113)获取主页信息 */
	public static void getMainActivityInfo(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, long collegeId, boolean ifShowLoading) {
        // Only this flag decides whether the indicator appears; after the reply it is not
        // dismissed.
        if (ifShowLoading) {
            handleRequestResultInterface.showNetLoading();
        }
        
		Map<String, String> data = new HashMap<String, String>();
		// College.COLLEGE_ID is the shared key for the college id in many calls, so renaming it
		// changes every request that uses it.
		data.put(College.COLLEGE_ID, collegeId + "");
        // All three push ids travel with the home-page request, whichever push service registered
        // them.
        data.put("baiduUserId", SharedPrefHelper.getBaiduUserId());
        data.put("channelId", SharedPrefHelper.getChannelId());
        data.put("regId", SharedPrefHelper.getXiaoMiRegId());
        
        Request request = new Request();
        request.setRequestTag(TAG_GET_MAINACTIVITY_INFO);// 设置请求标签,有序
        // The indicator raised above stays up after the reply, so the next step of the caller's
        // flow must dismiss it.
        request.setDismissLoading(false);
        request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_GET_MAIN_ACTIVITY_INFO, data, 0);
	}
    
    /** (114)创建订单V2 */
	public static void createOrder(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, int userId, long collegeId, String receiverName, String receiverPhone, long freight, JSONArray jsonArray) {
		// Order creation shows the loading indicator unconditionally and leaves it up after the
		// reply.
		handleRequestResultInterface.showNetLoading();
		// The order is a JSON body. The ids go as numbers and items is the caller's array,
		// embedded as it is.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", userId);
			jsonObject.put(College.COLLEGE_ID, collegeId);
			jsonObject.put("receiverName", receiverName);
			jsonObject.put("receiverPhone", receiverPhone);
			jsonObject.put("items", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Request request = new Request();
		request.setRequestTag(TAG_CREAT_ORDER);// 设置请求标签,有序
		request.setDismissLoading(false);
		request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_CREATE_ORDER, jsonObject, 1);
	}
	
	/** (115)获取最近两次有效订单(首页小区最优接口)*/
	public static void orderRefer(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue,int userId,long collegeId,long orderId) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("userId", userId+"");
		// Every value is text here; collegeId 7 and orderId 900 are sent as "7" and "900".
		// Appending "" to the key leaves a String key unchanged.
		data.put(College.COLLEGE_ID+"", collegeId+"");//强制转换成字符型
		data.put("orderId", orderId+"");
		Request request = new Request();
		request.setRequestTag(TAG_ORDER_REFER);
		request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_ORDER_REFER, data, 1);
	}
	
	/** (116)确认订单*/
	public static void orderConfirm(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, OrderConfirm orderConfirm) {
		// orderConfirm must not be null, since every field below is read from it.
		handleRequestResultInterface.showNetLoading();
		
		JSONObject data = new JSONObject();
		try {
			// The identity and receiver fields come first, then the rdc and ldc delivery choices,
			// then the payment type and the coupon and discount fields. Each is copied directly
			// from the matching getter.
			data.put("userId", orderConfirm.getUserId());
			data.put("orderId", orderConfirm.getOrderId());
			data.put("collegeId", orderConfirm.getCollegeId());
			data.put("receiverName", orderConfirm.getReceiverName());
			data.put("receiverPhone", orderConfirm.getReceiverPhone());
			data.put("receiverCollegeId", orderConfirm.getReceiverCollegeId());
			
			data.put("rdcDeliveryType", orderConfirm.getRdcDeliveryType());
			data.put("rdcSelfPickUpAddress", orderConfirm.getRdcSelfPickUpAddress());
			data.put("rdcDeliveryAddress", orderConfirm.getRdcDeliveryAddress());
			data.put("rdcDeliveryBeginTime", orderConfirm.getRdcDeliveryBeginTime());
			data.put("rdcDeliveryEndTime", orderConfirm.getRdcDeliveryEndTime());
			
			data.put("ldcDeliveryType", orderConfirm.getLdcDeliveryType());
			data.put("ldcSelfPickUpAddress", orderConfirm.getLdcSelfPickUpAddress());
			data.put("ldcDeliveryAddress", orderConfirm.getLdcDeliveryAddress());
			data.put("onlinePayType", orderConfirm.getOnlinePayType());
			
			data.put("couponId", orderConfirm.getCouponId());
			data.put("couponPay", orderConfirm.getCouponPay());
			data.put("firstSub", orderConfirm.getFirstSub());
			data.put("fullSub", orderConfirm.getFullSub());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Request request = new Request();
		request.setRequestTag(TAG_ORDER_CONFIRM);
		request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_ORDER_CONFIRM, data, 1);
	}
	
	/** (139)刷新购物车*/
	public static void refreshCart(HandleRequestResultInterface handleRequestResultInterface, 
			RequestQueue requestQueue,JSONArray jsonArray,int collegeId) {

		// The body holds the caller's item array plus the college id. Here the id is text, whereas
		// createOrder puts the same key as a number.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("items", jsonArray);
			jsonObject.put(College.COLLEGE_ID, collegeId+"");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Request request = new Request();
		request.setRequestTag(TAG_REFRESH_CART);// 设置请求标签
		// A cart refresh neither dismisses the loading indicator nor shows an error toast, so it
		// can run under another call's indicator.
		request.setDismissLoading(false);
		request.setNeedErrorToast(false);
		request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_REFRESH_CART, jsonObject, 1);
	}
	
	/** (152)获取任务主页面的所有活动信息 */
	public static void getMakeMoneyMainActivityInfo(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, boolean ifShowLoading) {
		if (ifShowLoading) {
            handleRequestResultInterface.showNetLoading();
        }
        
        // The map is sent empty; the reply depends only on the session that Request carries.
        Map<String, String> data = new HashMap<String, String>();
        
        Request request = new Request();
        request.setRequestTag(TAG_GET_MAKE_MONEY_MAIN_INFO);// 设置请求标签,有序
        request.setDismissLoading(false);
        request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_GET_MAKE_MONEY_MAIN_ACTIVITY_INFO, data, 0);
	}
	
	/** (143)查询大学是否有效 */
	public static void checkCollegeValidity(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, int collegeId) {
		// Checking college validity always shows the loading indicator; there is no flag to skip
		// it.
		handleRequestResultInterface.showNetLoading();

		Request request = new Request();
		request.setRequestTag(TAG_COLLEGE_QULIFY);
		Map<String, String> data = new HashMap<String, String>();
		data.put("collegeId", collegeId + "");
		request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_CHECK_COLLEGE, data, 1);
	}

	 /** (142)get 返回的是以源码形式出现的JSON封装的 */
    public static void getLbsTencent(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, double longitude, double latitude) {
        Request request = new Request();
        request.setRequestTag(TAG_LBS_TENCENT);
        Map<String, String> data = new HashMap<String, String>();
        String key = "YOUR_TENCENT_MAP_KEY";
        // The pair is built latitude first, the reverse of the parameter order; longitude 116.3
        // with latitude 39.9 gives "39.9,116.3".
        data.put("locations", latitude + "," + longitude);
        // type, key and output are fixed for every call; only the locations value varies.
        data.put("type", "3");
        data.put("key", key);
        data.put("output", "json");
        // The query uses the final argument 0 like the other map-based reads here.
        request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_LBS_TENCENT, data, 0);
    }

	/** 获取当下最新版本 **/
	public static void checkUpdate(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, boolean ifShowLoading) {
		if (ifShowLoading) {
			handleRequestResultInterface.showNetLoading();
		}
		
		Request request = new Request();
		request.setRequestTag(TAG_CHECK_UPDATE);// 设置请求标签
		Map<String, String> data = new HashMap<String, String>();
		// The version name is sent under code, not the numeric version used by the device-info
		// uploads.
		data.put("code", AppUtil.getAPPVersionName(AppApplication.getInstance().getApplicationContext()));
		data.put("appType", "Android");
		request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_CHECK_UPDATE, data, 1);
	}
    
    /** (102)获取Token */
	public static void getToken(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, String id, String phone, String password, int collegeId) {

		// No loading indicator is raised here. The id from getRandomId's reply is sent under
		// randomId, and the indicator getRandomId left up is still showing.
		Map<String, String> data = new HashMap<String, String>();
		data.put("randomId", id);
		data.put("phone", phone);
		data.put("password", password);
		// The productId text is the same in getToken, getRandomId and register.
		data.put("productId", "zenbetecMall");
		data.put(College.COLLEGE_ID, collegeId + "");
		Request request = new Request();
		request.setRequestTag(TAG_GET_TOKEN);// 设置请求标签
		request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_GET_TOKEN, data, 1);
	}
	
	/** (101)获取随机数 */
	public static void getRandomId(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue) {
		// Starts the login flow: the indicator is shown and not dismissed after the reply, so the
		// token request that follows runs under it.
		handleRequestResultInterface.showNetLoading();
		Map<String, String> data = new HashMap<String, String>();
		data.put("productId", "zenbetecMall");
		Request request = new Request();
		request.setRequestTag(TAG_GET_RANDOM_ID);// 设置请求标签，有序
		request.setDismissLoading(false);// 请求完成后不关闭loading
		request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_GET_RANDOM_ID, data, 1);
	}
	
	/** (103)获取验证码 */
	public static void getCheckCode(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, String phone, String type) {
		// type is passed through as given; register, reset and verify each use their own value.
		handleRequestResultInterface.showNetLoading();
		
		Map<String, String> data = new HashMap<String, String>();
		data.put("phone", phone);// 用户手机号码
        data.put("type", type);// 验证码发送--注册,重置,验证
		Request request = new Request();
		request.setRequestTag(TAG_GET_CHECK_CODE);// 设置请求标签
		request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_GET_CHECK_CODE, data, 1);
	}
	
	/** (104)检查验证码 */
	public static void checkCode(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, String phone, String checkCode) {
		handleRequestResultInterface.showNetLoading();
		
		Map<String, String> data = new HashMap<String, String>();
		data.put("phone", phone);// 用户手机号码
		data.put("smscode", checkCode);// 用户输入的验证码
		Request request = new Request();
		request.setRequestTag(TAG_CHECK_CODE);// 设置请求标签
		request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_CHECK_CODE, data, 1);
	}
	
	/** (105)注册 */
	public static void register(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, String phone, String password, String smsCode, int collegeId, String unionId) {
		// The phone, password and SMS code are sent together in one call; register takes the same
		// productId as getToken.
		handleRequestResultInterface.showNetLoading();
		
		Map<String, String> data = new HashMap<String, String>();
		data.put("phone", phone);
		data.put("password", password);
		data.put("smscode", smsCode);
		data.put(College.COLLEGE_ID, collegeId + "");
        // unionId is put as given, so a null stays null in the map.
        data.put("unionId", unionId);
		data.put("productId", "zenbetecMall");
		Request request = new Request();
		request.setRequestTag(TAG_REGISTER); //设置标签，有序列表
		request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_REGISTER, data, 1);
	}
	
	/** (108)重置密码 */
	public static void changePassword(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, String phone, String password, String smsCode) {
		handleRequestResultInterface.showNetLoading();
		
		Map<String, String> data = new HashMap<String, String>();
		data.put("phone", phone);// 用户手机号码
		data.put("password", password);//新密码
		data.put("smscode", smsCode);// 用户输入的验证码
		Request request = new Request();
		request.setRequestTag(TAG_RESET_PASSWORD);// 设置请求标签
		request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_CHANGE_PASSWORD, data, 1);
	}

	/** (106)更新用户信息 */
	public static void updateUser(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, String type, String param, boolean ifShowLoading) {
		// The update raises no error toast, so a failed change shows no message and the caller's
		// handler decides what to show.
		if (ifShowLoading) {
			handleRequestResultInterface.showNetLoading();
		}
		Map<String, String> data = new HashMap<String, String>();
		data.put("type", type); // 修改类型
		data.put("param", param);
		Request request = new Request();
		request.setRequestTag(TAG_UPDATE_USER);// 设置请求标签
		request.setNeedErrorToast(false);// API错误不需要Toast提醒
		request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_UPDATE_USER, data, 1);
	}
	
	/** (107)获取用户信息 */
	public static void getUserInfo(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue) {
		// The map is sent empty. No loading is shown, no error toast is raised and no indicator
		// from another call is dismissed.
		Map<String, String> data = new HashMap<String, String>();
		Request request = new Request();
		request.setRequestTag(TAG_GET_USER_INFO);// 设置请求标签
		request.setNeedErrorToast(false);// API错误不需要Toast提醒
		request.setDismissLoading(false);
		request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_GET_USER_INFO, data, 1);
	}
    
	  /** (146)获取搜索提示词 */
	public static void getSuggestion(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, String keywords) {

		// Suggestions are fetched without a loading indicator or error toast, using mode 0 like
		// the other goods reads.
		Map<String, String> data = new HashMap<String, String>();
		data.put("keywords", keywords);
		Request request = new Request();
		request.setRequestTag(TAG_GET_SUGGESTION);// 设置请求标签
		request.setNeedErrorToast(false);
		request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_GET_SUGGESTION, data, 0);
	}
	
	 /** (147)获取搜索结果 */
	public static void getSearchResult(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, int collegeId, String keywords, int currentPage, int recordPerPage, boolean ifShowLoading) {

        if (ifShowLoading) {
            handleRequestResultInterface.showNetLoading();
        }
		
        Map<String, String> data = new HashMap<String, String>();
		data.put("keywords", keywords);
		data.put("currentPage", currentPage + "");
		data.put("recordPerPage", recordPerPage + "");
        // The college is an argument here but is read from preferences in getGoodsDetail.
        data.put(College.COLLEGE_ID, collegeId + "");
		Request request = new Request();
		request.setRequestTag(TAG_GET_SEARCH_RESULT);// 设置请求标签
		request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_GET_SEARCH_RESULT, data, 0);
	}
	
	/** (140)获取商品分类 */
	public static void getCategoryGoodsInfo(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, long collegeId, long categoryId, int currentPage, int recordPerPage, boolean ifShowLoading) {
		
        // The category id and paging values go out as text together with the college id.
        if (ifShowLoading) {
            handleRequestResultInterface.showNetLoading();
        }
		
        Map<String, String> data = new HashMap<String, String>();
		data.put(College.COLLEGE_ID, collegeId+"");
        data.put("categoryId", categoryId+"");
		data.put("currentPage", currentPage+"");
		data.put("recordPerPage", recordPerPage+"");
		
		Request request = new Request();
		request.setRequestTag(TAG_GET_CATEGORY_GOODS_INFO);// 设置请求标签
		request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_GET_CATEGORY_GOODS_INFO, data, 0);
	}
	
	/** (144)获取商品详情 */
	public static void getGoodsDetail(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, long goodsId, int sourceType, boolean showLoad) {
		
		if (showLoad) {
			handleRequestResultInterface.showNetLoading();
		}
		
		// goodsId and sourceType are sent as text; sourceType 2 becomes "2".
		Map<String, String> data = new HashMap<String, String>();
		data.put("goodsId", goodsId+"");
		data.put("sourceType", sourceType+"");
		// The college comes from SharedPrefHelper, not an argument, so details follow whichever
		// college is saved when the call is made.
		data.put(College.COLLEGE_ID, SharedPrefHelper.getCollegeId()+"");
		
		Request request = new Request();
		request.setRequestTag(TAG_GOODS_DETAIL);// 设置请求标签
		request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_GOODS_DETAIL, data, 0);
	}
	
	/** 获取商品分类，使用调用方指定的请求标签 */
	public static void getCategoryGoodsInfoBase(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, long collegeId, long categoryId, int currentPage, int recordPerPage, int tag, boolean ifShowLoading) {
		
		// Same parameters and URL as getCategoryGoodsInfo; only the tag comes from the caller, so
		// several category lists can be loaded at once and each reply matched by its own tag.
		if (ifShowLoading) {
			handleRequestResultInterface.showNetLoading();
		}
		
		Map<String, String> data = new HashMap<String, String>();
		data.put(College.COLLEGE_ID, collegeId+"");
		data.put("categoryId", categoryId+"");
		data.put("currentPage", currentPage+"");
		data.put("recordPerPage", recordPerPage+"");
		
		Request request = new Request();
		request.setRequestTag(tag);// 设置请求标签
		request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_GET_CATEGORY_GOODS_INFO, data, 0);
	}
	
	/** (146)获取常用地址列表 */
	public static void queryUserAddr(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, long collegeId, boolean showLoad) {
		
		// Without braces the if covers only the next statement, the showNetLoading call.
		if(showLoad)
		    handleRequestResultInterface.showNetLoading();
		
		Map<String, String> data = new HashMap<String, String>();
		// The address list is filtered by the given college id and fetched with mode 0.
		data.put("collegeId", collegeId+"");
		
		Request request = new Request();
		request.setRequestTag(TAG_QUERY_USER_ADDR);// 设置请求标签
		request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_QUERY_USER_ADDR, data, 0);
	}
	
	/** (147)添加常用地址 */
	public static void addUserAddr(HandleRequestResultInterface handleRequestResultInterface, 
	        RequestQueue requestQueue, String name, String mobile, long receiverCollegeId, boolean showLoad) {
		
        if(showLoad)
            handleRequestResultInterface.showNetLoading();
		
		Map<String, String> data = new HashMap<String, String>();
		// name and mobile are joined with "", so a null is sent as the text "null".
		data.put("receiverName", name+"");
		data.put("receiverPhone", mobile+"");
		data.put("receiverCollegeId", receiverCollegeId+"");
		
		Request request = new Request();
		request.setRequestTag(TAG_ADD_USER_ADDR);// 设置请求标签
		request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_ADD_USER_ADDR, data, 1);
	}
	
	/** (148)修改常用地址 */
	public static void editUserAddr(HandleRequestResultInterface handleRequestResultInterface, 
	        RequestQueue requestQueue, long userAddrId, String name, String mobile, long receiverCollegeId, boolean showLoad) {
		
        if (showLoad)
            handleRequestResultInterface.showNetLoading();
		
		Map<String, String> data = new HashMap<String, String>();
		// Editing sends the same fields as adding, plus the id of the address to change.
		data.put("userAddrId", userAddrId + "");
		data.put("receiverName", name+"");
		data.put("receiverPhone", mobile+"");
		data.put("receiverCollegeId", receiverCollegeId+"");
		
		Request request = new Request();
		request.setRequestTag(TAG_EDIT_USER_ADDR);// 设置请求标签
		request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_SET_USER_ADDR, data, 1);
	}
	
	/** (149)删除常用地址 */
	public static void removeUserAddr(HandleRequestResultInterface handleRequestResultInterface, 
	        RequestQueue requestQueue, long userAddrId, boolean showLoad) {
        
        if (showLoad)
            handleRequestResultInterface.showNetLoading();
		
		Map<String, String> data = new HashMap<String, String>();
		// Removal needs only the address id and uses mode 0, while adding and editing use 1.
		data.put("userAddrId", userAddrId + "");
		
		Request request = new Request();
		request.setRequestTag(TAG_REMOVE_USER_ADDR);// 设置请求标签
		request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_DELETE_USER_ADDR, data, 0);
	}
	
	/** (148)微信登陆,检查该账户是否存在 */
	public static void wxLoginCheckUser(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, String unionId, String openId) {
		// First step of WeChat login: the indicator is shown and left up after the reply so the
		// next step can continue under it.
		handleRequestResultInterface.showNetLoading();
		Map<String, String> data = new HashMap<String, String>();
		data.put("unionId", unionId);
		data.put("openId", openId);
		
		Request request = new Request();
		request.setRequestTag(TAG_WX_LOGIN_CHECK_USER);// 设置请求标签
		request.setDismissLoading(false);
		request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_WX_LOGIN_CHECK_USER, data, 1);
	}
	
	/** (149)微信登陆,发送验证码 */
	public static void wxLoginSendCode(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, String phone) {
		// The code request dismisses loading as usual; it takes only the phone.
		handleRequestResultInterface.showNetLoading();
		Map<String, String> data = new HashMap<String, String>();
		data.put("phone", phone);
		
		Request request = new Request();
		request.setRequestTag(TAG_WX_LOGIN_SEND_CODE);// 设置请求标签
		request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_WX_LOGIN_SEND_CODE, data, 1);
	}
	
	/** (150)微信登陆,检查是否APP用户 */
	public static void wxLoginCheckIsAppUser(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, String phone, String smsCode) {
		// Checks the phone and SMS code together and leaves the indicator up after the reply.
		handleRequestResultInterface.showNetLoading();
		Map<String, String> data = new HashMap<String, String>();
		data.put("phone", phone);
		data.put("smscode", smsCode);
		
		Request request = new Request();
		request.setRequestTag(TAG_WX_LOGIN_CHECK_IS_APP_USER);// 设置请求标签
		request.setDismissLoading(false);
		request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_WX_LOGIN_CHECK_IS_APP_USER, data, 1);
	}
	
	/** (150)发现页面,相关信息获取 */
	public static void getDiscovery(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, long collegeId) {
		// The discovery page always shows loading and sends only the college id.
		handleRequestResultInterface.showNetLoading();
		Map<String, String> data = new HashMap<String, String>();
		data.put(College.COLLEGE_ID, collegeId+"");
		
		Request request = new Request();
		request.setRequestTag(TAG_GET_DISCOVERY);// 设置请求标签
		request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_GET_DISCOVERY, data, 0);
	}
	
	/** (151)获取当前账户余额及相关信息 */
	public static void getTaskAccountInfo(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, boolean ifShowLoading) {
		
		if (ifShowLoading) {
			handleRequestResultInterface.showNetLoading();
		}
		
		Map<String, String> data = new HashMap<String, String>();
		
		Request request = new Request();
		request.setRequestTag(TAG_TASK_ACCOUNT_INFO);// 设置请求标签
		// An error toast appears only when the loading indicator was shown; a background refresh
		// with ifShowLoading false fails without a toast.
		if (!ifShowLoading) { //不显示loading时，也不弹出错误msg
		    request.setNeedErrorToast(false);
		}
		request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_TASK_ACCOUNT_INFO, data, 0);
	}
	
	/** (153)获取提现信息 */
	public static void getCashOutInfo(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, boolean ifShowLoading) {
		
		if (ifShowLoading) {
			handleRequestResultInterface.showNetLoading();
		}
		
		Map<String, String> data = new HashMap<String, String>();
		
		Request request = new Request();
		// An empty map is sent and error toasts keep their default.
		request.setRequestTag(TAG_GET_CASHOUT_INFO);// 设置请求标签
		request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_GET_CASHOUT_INFO, data, 0);
	}
	
	/** (154)提现 */
	public static void getToCashOut(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, String openId, long amount, boolean ifShowLoading) {
		
		if (ifShowLoading) {
			handleRequestResultInterface.showNetLoading();
		}
		
		Map<String, String> data = new HashMap<String, String>();
		
		// The payout target is openId. device is fixed at "2" and amount is a long sent as text,
		// so 500 goes as "500".
		data.put("openId", openId);
		data.put("device", "2");
		data.put("amount", amount+"");
		
		Request request = new Request();
		request.setRequestTag(TAG_TO_CASHOUT);// 设置请求标签
		request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_TO_CASHOUT, data, 0);
	}
	
	/** (155)任务参与历史获取 */
	public static void getTaskHistory(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, int currentPage, int recordPerPage, boolean ifShowLoading) {
		
		if (ifShowLoading) {
			handleRequestResultInterface.showNetLoading();
		}
		
		Map<String, String> data = new HashMap<String, String>();
		
		// Paging values are sent as text; this history call takes no user id.
		data.put("currentPage", currentPage+"");
		data.put("recordPerPage", recordPerPage+"");
		
		Request request = new Request();
		request.setRequestTag(TAG_GET_MAKE_MONEY_HISTORY_LIST);// 设置请求标签
		request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_GET_TASK_HISTORY, data, 0);
	}
    
	  /** (156)上传照片 */
	public static void requestUploadPicture(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue,
	        String base64Data) {
        // Uploading always shows loading.
        handleRequestResultInterface.showNetLoading();

        JSONObject paramJsonObject = new JSONObject();
        try {
            // The image travels as a base64 string inside a JSON body under the key data.
            paramJsonObject.put("data", base64Data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request request = new Request();
        request.setRequestTag(TAG_UPLOAD_IMAGE);// 设置请求标签,有序
        // Unlike the other calls, the address is a literal rather than a NetConsts constant, so
        // changing a server setting in NetConsts does not affect it.
        request.sendRequestByVolley(
                handleRequestResultInterface,
                requestQueue,
                "https://upload.campus-shop.example/gaiaUpload/base64FileData",
                paramJsonObject, 1);
    }
    
    /** (157)获取徒弟列表 */
    public static void requestGetDisciple(HandleRequestResultInterface handleRequestResultInterface,
            RequestQueue requestQueue) {
        handleRequestResultInterface.showNetLoading();

        Map<String, String> data = new HashMap<String, String>();
        // The master id is the logged-in user's id from SharedPrefHelper; getUser() must not
        // return null here.
        data.put("masterId", SharedPrefHelper.getUser().getUserId() + "");

        Request request = new Request();
        request.setRequestTag(TAG_GET_DISCIPLE_INFO);// 设置请求标签
        request.sendRequestByVolley(handleRequestResultInterface, requestQueue, NetConsts.URL_GET_DISCIPLE, data, 0);
    }

    // ======================== 旧版接口（NetConsts_old 的地址，界面本身收结果） ========================

    /** 旧版请求：按tag发给界面的activityHandler，结果回到界面的parseResponse */
    private static void sendOld(BaseActivity activity, int tag, String url, Map<String, String> data) {
        // Older calls report to the screen itself: the tag goes into the Request constructor and
        // the reply reaches the activity's handler rather than a result interface. The queue is
        // the application's shared one, and each path is passed through NetConsts.onServer first.
        // No loading is shown here. Old tags repeat: 15, 22, 161, 190 and 231 each serve more than
        // one call.
        Request request = new Request(tag);
        request.sendRequestByVolley(activity.getActivityHandler(), AppApplication.getInstance().getRequestQueue(),
                NetConsts.onServer(url), data, 1);
    }

    /** (11)旧版登录：手机号和密码 */
    public static void login(BaseActivity activity, String phone, String password) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("phone", phone);
        // The password key comes from NetConsts_old, while phone is a literal key.
        data.put(NetConsts_old.PASSWORD, password);
        sendOld(activity, 11, NetConsts_old.REQUEST_LOGIN, data);
    }

    /** (12)旧版注册：验证码通过后带上学校、姓名、性别和邀请码 */
    public static void register(BaseActivity activity, String phone, String password, int collegeId, String collegeName,
            String realName, String smsCode, int gender, String shareCode) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("phone", phone);
        data.put(NetConsts_old.PASSWORD, password);
        data.put("collegeId", collegeId + "");
        data.put("collegeName", collegeName);
        data.put("realName", realName);
        data.put("smscode", smsCode);
        data.put("gender", gender + "");
        // A null share code is sent as an empty string instead of the text "null".
        data.put("shareCode", shareCode == null ? "" : shareCode);// 没填邀请码时为null
        sendOld(activity, 12, NetConsts_old.REQUEST_REGISTER, data);
    }

    /** (15)旧版修改用户信息：key为User.KEY_*，value为新值 */
    public static void requestUserInfoEdit(BaseActivity activity, String phone, String key, String value) {
        // key and value are passed through untouched, so one request changes exactly one field.
        Map<String, String> data = new HashMap<String, String>();
        data.put("phone", phone);
        data.put("key", key);
        data.put("value", value);
        sendOld(activity, 15, NetConsts_old.REQUEST_USER_EDIT, data);
    }

    /** (15)旧版重设密码：当前用户的手机号、新密码和验证码 */
    public static void requestFindPassword(BaseActivity activity, String password, String smsCode) {
        Map<String, String> data = new HashMap<String, String>();
        // The phone is read from AppCache's cached user, so that user must be loaded before this
        // runs. The tag 15 is the same as requestUserInfoEdit's.
        data.put("phone", AppCache.getInstance().getSelfUserInfo().phone);
        data.put(NetConsts_old.PASSWORD, password);
        data.put("smscode", smsCode);
        sendOld(activity, 15, NetConsts_old.REQUEST_FIND_PASSWORD, data);
    }

    /** (18)旧版发送验证码：type 0 注册，1 找回密码 */
    public static void requestSmsCode(BaseActivity activity, String phone, int type) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("phone", phone);
        data.put("type", type + "");
        sendOld(activity, 18, NetConsts_old.REQUEST_SMSCODE, data);
    }

    /** (19)旧版校验验证码 */
    public static void checkSmsCode(BaseActivity activity, String phone, String code, int type) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("phone", phone);
        data.put("smscode", code);
        data.put("type", type + "");
        sendOld(activity, 19, NetConsts_old.REQUEST_CHECKSMSCODE, data);
    }

    /** (623)旧版最低提现额度 */
    public static void requestGetMinCash(BaseActivity activity) {
        Map<String, String> data = new HashMap<String, String>();
        // The phone comes from SharedPrefHelper.getUserinfo(), which must not return null.
        data.put("phone", SharedPrefHelper.getUserinfo().phone);
        sendOld(activity, 623, NetConsts_old.REQUEST_MIN_CASH, data);
    }

    /** (627)旧版领取新用户礼品 */
    public static void requestGetNewUserGift(BaseActivity activity) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("phone", SharedPrefHelper.getUserinfo().phone);
        sendOld(activity, 627, NetConsts_old.REQUEST_NEW_USER_GIFT, data);
    }

    /** (1701)旧版某地区的学校 */
    public static void getCollegeInfo(BaseActivity activity, String areaId) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("areaId", areaId);
        sendOld(activity, 1701, NetConsts_old.REQUEST_COLLEGE, data);
    }

    /** (1702)旧版地区列表 */
    public static void getAreaInfo(BaseActivity activity) {
        // A fresh empty map is passed, so the area request has no parameters.
        sendOld(activity, 1702, NetConsts_old.REQUEST_AREA, new HashMap<String, String>());
    }

    /** (300)旧版积分记录：isLoading为true时显示加载框 */
    public static void requestHistoryScoreList(BaseActivity activity, int userId, boolean isLoading) {
        // Only the score history and the list calls below can show the loading indicator; the
        // other old calls leave it to the screen.
        if (isLoading) {
            activity.showNetLoading();
        }
        Map<String, String> data = new HashMap<String, String>();
        data.put("userId", userId + "");
        sendOld(activity, 300, NetConsts_old.REQUEST_SCORE_HISTORY, data);
    }

    /** (98)旧版意见反馈：用户id、联系方式和内容 */
    public static void requestFeedBack(BaseActivity activity, int userId, String contact, String content) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("userId", userId + "");
        data.put("contact", contact);
        data.put("content", content);
        sendOld(activity, 98, NetConsts_old.REQUEST_FEEDBACK, data);
    }

    /** 旧版检查新版本：结果按tag回到界面 */
    public static void requestAppUpdate(BaseActivity activity, int tag) {
        Map<String, String> data = new HashMap<String, String>();
        // Reads the version name from the activity, and the caller picks the tag the reply will
        // carry.
        data.put("version", AppUtil.getAPPVersionName(activity));
        sendOld(activity, tag, NetConsts_old.REQUEST_APP_UPDATE, data);
    }

    /** (621)旧版用户的邀请码 */
    public static void requestShareCode(BaseActivity activity) {
        Map<String, String> data = new HashMap<String, String>();
        // The user id comes from preferences as an int, not from an argument.
        data.put("userId", SharedPrefHelper.getUserIntId() + "");
        sendOld(activity, 621, NetConsts_old.REQUEST_SHARE_CODE, data);
    }

    /** (230)旧版门店商品列表：sellerId为0时为全部商家，isLoading为true时显示加载框 */
    public static void requestGoodInfoList(BaseActivity activity, int userId, int sellerId, int page, int numPerPage,
            boolean isLoading) {
        if (isLoading) {
            activity.showNetLoading();
        }
        Map<String, String> data = new HashMap<String, String>();
        // Ids and paging are all sent as text; sellerId 0 becomes "0".
        data.put("userId", userId + "");
        data.put("sellerId", sellerId + "");
        data.put("page", page + "");
        data.put("numPerPage", numPerPage + "");
        sendOld(activity, 230, NetConsts_old.REQUEST_GOODS_LIST, data);
    }

    /** (629)旧版某商家的商品列表 */
    public static void requestGoodInfoListForOneSeller(BaseActivity activity, int userId, int sellerId, int page,
            int numPerPage, boolean isLoading) {
        if (isLoading) {
            activity.showNetLoading();
        }
        Map<String, String> data = new HashMap<String, String>();
        data.put("userId", userId + "");
        data.put("sellerId", sellerId + "");
        data.put("page", page + "");
        data.put("numPerPage", numPerPage + "");
        sendOld(activity, 629, NetConsts_old.REQUEST_SELLER_GOODS_LIST, data);
    }

    /** (628)旧版商家列表 */
    public static void requestGoodSellers(BaseActivity activity, int userId, int page, int numPerPage) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("userId", userId + "");
        data.put("page", page + "");
        data.put("numPerPage", numPerPage + "");
        sendOld(activity, 628, NetConsts_old.REQUEST_SELLER_LIST, data);
    }

    /** (231)旧版商品详情 */
    public static void requestGoodDetail(BaseActivity activity, int userId, int id) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("userId", userId + "");
        data.put("id", id + "");
        sendOld(activity, 231, NetConsts_old.REQUEST_GOODS_DETAIL, data);
    }

    /** (232)旧版用户已购买某款式的数量 */
    public static void requestUserSkuSum(BaseActivity activity, int userId, int skuId) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("userId", userId + "");
        data.put("skuId", skuId + "");
        sendOld(activity, 232, NetConsts_old.REQUEST_USER_SKU_SUM, data);
    }

    /** (630)旧版取货时间段 */
    public static void requestTaskTimeInfo(BaseActivity activity, int userId) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("userId", userId + "");
        sendOld(activity, 630, NetConsts_old.REQUEST_TASK_TIME, data);
    }

    /** (233)旧版商品下单：款式、数量、运费、取货时间段、备注和地址 */
    public static void requestAddGoodsOrder(BaseActivity activity, int userId, int goodsDetailId, int skuId, int num,
            int freight, String begin, String end, String remark, String address) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("userId", userId + "");
        data.put("id", goodsDetailId + "");
        data.put("skuId", skuId + "");
        data.put("num", num + "");
        data.put("freight", freight + "");
        // begin and end are the pickup window as text, passed through unchanged along with remark
        // and address.
        data.put("begin", begin);
        data.put("end", end);
        data.put("remark", remark);
        data.put("address", address);
        sendOld(activity, 233, NetConsts_old.REQUEST_GOODS_ORDER_ADD, data);
    }

    /** (234)旧版订单现金支付：用的积分、余额、支付优惠和现金（分） */
    public static void requestToPayGoodsOrder(BaseActivity activity, int userId, int orderId, int score, int balance,
            int payCouponId, int decrease, int payMoney) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("userId", userId + "");
        data.put("orderId", orderId + "");
        // All payment amounts are ints sent as text, e.g. a score of 100 with a balance of 250
        // gives "100" and "250".
        data.put("score", score + "");
        data.put("balance", balance + "");
        data.put("payCouponId", payCouponId + "");
        data.put("decrease", decrease + "");
        data.put("payMoney", payMoney + "");
        sendOld(activity, 234, NetConsts_old.REQUEST_GOODS_ORDER_PAY, data);
    }

    /** (235)旧版订单只用积分和余额支付 */
    public static void requestToPayGoodsOrderWithOutCash(BaseActivity activity, int userId, int orderId, int score,
            int balance) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("userId", userId + "");
        data.put("orderId", orderId + "");
        data.put("score", score + "");
        data.put("balance", balance + "");
        sendOld(activity, 235, NetConsts_old.REQUEST_GOODS_ORDER_PAY_NO_CASH, data);
    }

    /** (265)旧版购买记录 */
    public static void requestHistoryGoodsOrderList(BaseActivity activity, int userId, int page) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("userId", userId + "");
        data.put("page", page + "");
        sendOld(activity, 265, NetConsts_old.REQUEST_GOODS_ORDER_LIST, data);
    }

    /** (231)旧版抽奖详情 */
    public static void requestLotteryDetail(BaseActivity activity, int userId, int id) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("userId", userId + "");
        data.put("id", id + "");
        // Shares tag 231 with requestGoodDetail and requestLotteryWithUserDetail, so a screen
        // using more than one of these cannot tell their replies apart by tag.
        sendOld(activity, 231, NetConsts_old.REQUEST_LOTTERY_DETAIL, data);
    }

    /** (231)旧版抽奖详情和用户是否已参加 */
    public static void requestLotteryWithUserDetail(BaseActivity activity, int userId, int id) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("userId", userId + "");
        data.put("id", id + "");
        sendOld(activity, 231, NetConsts_old.REQUEST_LOTTERY_USER_DETAIL, data);
    }

    /** (252)旧版参加抽奖：花price积分 */
    public static void requestAddLotteryOrder(BaseActivity activity, int userId, int id, int price) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("userId", userId + "");
        data.put("id", id + "");
        data.put("price", price + "");
        sendOld(activity, 252, NetConsts_old.REQUEST_LOTTERY_ORDER_ADD, data);
    }

    /** (255)旧版抽奖记录 */
    public static void requestHistoryLotteryList(BaseActivity activity, int userId, int page) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("userId", userId + "");
        data.put("page", page + "");
        sendOld(activity, 255, NetConsts_old.REQUEST_LOTTERY_LIST, data);
    }

    /** (550)旧版校园快送下单：收货地址、收货人和电话 */
    public static void requestAddCampusFastOrder(BaseActivity activity, int userId, int goodsDetailId, int skuId,
            int num, int freight, String address, String name, String phone) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("userId", userId + "");
        data.put("id", goodsDetailId + "");
        data.put("skuId", skuId + "");
        data.put("num", num + "");
        data.put("freight", freight + "");
        data.put("address", address);
        data.put("name", name);
        data.put("phone", phone);
        sendOld(activity, 550, NetConsts_old.REQUEST_CAMPUS_FAST_ORDER_ADD, data);
    }

    // ======================== 旧版快递：收寄件人、寄件、取件 ========================

    private static Map<String, String> userData(int userId) {
        // Every old express map starts here with just the user id under NetConsts_old.USER_ID.
        // Each call gets a new map, so later puts never leak between requests.
        Map<String, String> data = new HashMap<String, String>();
        data.put(NetConsts_old.USER_ID, userId + "");
        return data;
    }

    /**
     * Shared by add and edit: it puts the receiver's name, phone, three region ids and detailed
     * address. Adding then puts the region names, and editing puts the record id.
     */
    private static Map<String, String> recUserData(int userId, RecUser recUser) {
        Map<String, String> data = userData(userId);
        data.put(NetConsts_old.RECUSER_NAME, recUser.getRecName());
        data.put(NetConsts_old.RECUSER_PHONE, recUser.getRecPhone());
        // The region ids are joined with "" into text, so 310 becomes "310".
        data.put(NetConsts_old.RECUSER_PID, recUser.getRecPId() + "");
        data.put(NetConsts_old.RECUSER_CID, recUser.getRecCId() + "");
        data.put(NetConsts_old.RECUSER_AID, recUser.getRecAId() + "");
        data.put(NetConsts_old.RECUSER_ADDR, recUser.getRecAddrDetail());
        return data;
    }

    /** (131)旧版收件人列表 */
    public static void requestRecUserList(BaseActivity activity, int userId) {
        sendOld(activity, 131, NetConsts_old.REQUEST_GET_RECUSER_LIST, userData(userId));
    }

    /** (132)旧版设为默认收件人 */
    public static void requestChangeSelectedRecUser(BaseActivity activity, int userId, int recUserId) {
        Map<String, String> data = userData(userId);
        data.put(NetConsts_old.RECUSER_ID, recUserId + "");
        sendOld(activity, 132, NetConsts_old.REQUEST_CHANGE_RECUSER_SELECTED, data);
    }

    /** (133)旧版添加收件人：带上省市区的名字 */
    public static void requestAddRecUserSelected(BaseActivity activity, int userId, RecUser recUser) {
        // recUser must not be null, since every field is read from it.
        Map<String, String> data = recUserData(userId, recUser);
        data.put(NetConsts_old.RECUSER_PROVINCE, recUser.getRecProvince());
        data.put(NetConsts_old.RECUSER_CITY, recUser.getRecCity());
        data.put(NetConsts_old.RECUSER_AREA, recUser.getRecArea());
        sendOld(activity, 133, NetConsts_old.REQUEST_ADD_RECUSER, data);
    }

    /** (134)旧版修改收件人 */
    public static void requestEditRecUser(BaseActivity activity, int userId, int recUserId, RecUser recUser) {
        Map<String, String> data = recUserData(userId, recUser);
        data.put(NetConsts_old.RECUSER_ID, recUserId + "");
        sendOld(activity, 134, NetConsts_old.REQUEST_EDIT_RECUSER, data);
    }

    /** (135)旧版删除收件人 */
    public static void requestDeleteRecUser(BaseActivity activity, int userId, int recUserId) {
        Map<String, String> data = userData(userId);
        data.put(NetConsts_old.RECUSER_ID, recUserId + "");
        sendOld(activity, 135, NetConsts_old.REQUEST_DELETE_RECUSER, data);
    }

    /** (161)旧版寄件人列表 */
    public static void requestSendUserList(BaseActivity activity, int userId) {
        sendOld(activity, 161, NetConsts_old.REQUEST_GET_SENDUSER_LIST, userData(userId));
    }

    /** (162)旧版设为默认寄件人 */
    public static void requestChangeSelectedSendUser(BaseActivity activity, int userId, int sendUserId) {
        Map<String, String> data = userData(userId);
        data.put(NetConsts_old.SENDUSER_ID, sendUserId + "");
        sendOld(activity, 162, NetConsts_old.REQUEST_CHANGE_SENDUSER_SELECTED, data);
    }

    /** (163)旧版添加寄件人 */
    public static void requestAddSendUser(BaseActivity activity, int userId, SendUser sendUser) {
        // A sender has only a name and a phone on top of the user id.
        Map<String, String> data = userData(userId);
        data.put(NetConsts_old.SENDUSER_NAME, sendUser.getSendUserName());
        data.put(NetConsts_old.SENDUSER_PHONE, sendUser.getSendUserPhone());
        sendOld(activity, 163, NetConsts_old.REQUEST_ADD_SENDUSER, data);
    }

    /** (164)旧版修改寄件人 */
    public static void requestEditSendUser(BaseActivity activity, int userId, int sendUserId, SendUser sendUser) {
        Map<String, String> data = userData(userId);
        data.put(NetConsts_old.SENDUSER_ID, sendUserId + "");
        data.put(NetConsts_old.SENDUSER_NAME, sendUser.getSendUserName());
        data.put(NetConsts_old.SENDUSER_PHONE, sendUser.getSendUserPhone());
        sendOld(activity, 164, NetConsts_old.REQUEST_EDIT_SENDUSER, data);
    }

    /** (165)旧版删除寄件人 */
    public static void requestDeleteSendUser(BaseActivity activity, int userId, int sendUserId) {
        Map<String, String> data = userData(userId);
        data.put(NetConsts_old.SENDUSER_ID, sendUserId + "");
        sendOld(activity, 165, NetConsts_old.REQUEST_DELETE_SENDUSER, data);
    }

    /** (220)旧版寄件页信息：默认收寄件人和该重量下各快递公司的价格 */
    public static void requestUserInfoToSendExpress(BaseActivity activity, int userId, double weight) {
        Map<String, String> data = userData(userId);
        // Weight passes through double to text, so 2 becomes "2.0" and 1.5 becomes "1.5".
        data.put("weight", weight + "");
        sendOld(activity, 220, NetConsts_old.REQUEST_SEND_EXPRESS_ORDER_INFO, data);
    }

    /**
     * Posting and editing send the same fields. The order's id goes under receivedId, and the
     * order's receiver and sender must both be set, since their ids are read without checks.
     */
    private static Map<String, String> expOrderData(int userId, SendExpressOrder order, double weight, int expId, int discount, int oldPrice) {
        Map<String, String> data = userData(userId);
        data.put("receivedId", order.getExpressOrderId() + "");
        data.put(NetConsts_old.RECUSER_ID, order.getRecUser().getRecUserId() + "");
        data.put(NetConsts_old.SENDUSER_ID, order.getSendUser().getSendUserId() + "");
        data.put("weight", weight + "");
        data.put("expressId", expId + "");
        data.put("discount", discount + "");
        data.put("oldPrice", oldPrice + "");
        return data;
    }

    /** (150)旧版下寄件单 */
    public static void requestExpOrderPost(BaseActivity activity, int userId, SendExpressOrder order, double weight, int expId, int discount, int oldPrice) {
        // Posting and editing differ only in the tag, 150 or 152, and the path.
        sendOld(activity, 150, NetConsts_old.REQUEST_EXPORDER_POST, expOrderData(userId, order, weight, expId, discount, oldPrice));
    }

    /** (152)旧版修改寄件单 */
    public static void requestEditExpOrder(BaseActivity activity, int userId, SendExpressOrder order, double weight, int expId, int discount, int oldPrice) {
        sendOld(activity, 152, NetConsts_old.REQUEST_EXPORDER_EDIT, expOrderData(userId, order, weight, expId, discount, oldPrice));
    }

    /** (151)旧版删除寄件单 */
    public static void requestDeleteExpOrder(BaseActivity activity, int userId, int orderId) {
        Map<String, String> data = userData(userId);
        // Deleting or querying a send order needs only the user id and the order id under
        // receivedId.
        data.put("receivedId", orderId + "");
        sendOld(activity, 151, NetConsts_old.REQUEST_EXPORDER_DELETE, data);
    }

    /** (153)旧版查询寄件单 */
    public static void requestQueryExpOrder(BaseActivity activity, int userId, int orderId) {
        Map<String, String> data = userData(userId);
        data.put("receivedId", orderId + "");
        sendOld(activity, 153, NetConsts_old.REQUEST_EXPORDER_QUERY, data);
    }

    /** (221)旧版寄件单下支付单：payType 214 支付宝，213 微信 */
    public static void requestPayExpOrder(BaseActivity activity, int userId, int orderId, int money, int gold, int payType) {
        Map<String, String> data = userData(userId);
        data.put("receivedId", orderId + "");
        // money and gold go as text with payType; 213 and 214 are the two values listed for
        // payType.
        data.put("money", money + "");
        data.put("gold", gold + "");
        data.put("payType", payType + "");
        sendOld(activity, 221, NetConsts_old.REQUEST_GET_ALIPAY_INFO, data);
    }

    /** (211)旧版寄件箱：待寄出和今天寄出的 */
    public static void requestSendExpressOrderInfo(BaseActivity activity, int userId, boolean isLoading) {
        if (isLoading) {
            activity.showNetLoading();
        }
        // The send box uses the same path as requestExpOrderList but carries tag 211 instead of
        // 154.
        sendOld(activity, 211, NetConsts_old.REQUEST_EXPORDER_LIST, userData(userId));
    }

    /** (210)旧版收件箱：待取、在路上和今天取的 */
    public static void requestRecExpressOrderInfo(BaseActivity activity, int userId, boolean isLoading) {
        if (isLoading) {
            activity.showNetLoading();
        }
        sendOld(activity, 210, NetConsts_old.REQUEST_RECEIVED_LIST, userData(userId));
    }

    /** (170)旧版寄件单的物流 */
    public static void requestExporderTracks(BaseActivity activity, int orderId) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("receivedId", orderId + "");
        sendOld(activity, 170, NetConsts_old.REQUEST_EXPORDER_TRACKS, data);
    }

    /** (22)旧版寄件历史，按页 */
    public static void requestHistorySendList(BaseActivity activity, int userId, int page) {
        Map<String, String> data = userData(userId);
        data.put("page", page + "");
        sendOld(activity, 22, NetConsts_old.REQUEST_EXPORDER_SUCC_LIST, data);
    }

    /** (22)旧版取件历史，按页 */
    public static void requestHistoryTakeList(BaseActivity activity, int userId, int page) {
        Map<String, String> data = userData(userId);
        data.put("page", page + "");
        sendOld(activity, 22, NetConsts_old.REQUEST_TAKEN_LIST, data);
    }

    private static Map<String, String> deliveryData(int id) {
        // The user id comes from preferences, not from the caller; only the delivery id is an
        // argument.
        Map<String, String> data = userData(SharedPrefHelper.getUserIntId());
        data.put("id", id + "");
        return data;
    }

    /** (600)旧版代取单详情 */
    public static void requestGetDeliveryInfo(BaseActivity activity, int id) {
        sendOld(activity, 600, NetConsts_old.REQUEST_DELIVERY_INFO, deliveryData(id));
    }

    /** (610)旧版代取单列表，按页 */
    public static void requestGetDeliveryList(BaseActivity activity, int page, int size, boolean isLoading) {
        if (isLoading) {
            activity.showNetLoading();
        }
        Map<String, String> data = userData(SharedPrefHelper.getUserIntId());
        data.put("page", page + "");
        data.put("size", size + "");
        sendOld(activity, 610, NetConsts_old.REQUEST_DELIVERY_LIST, data);
    }

    /** (604)旧版拒收代取的快递 */
    public static void requestRejectExpressOrder(BaseActivity activity, int id, String reason) {
        Map<String, String> data = deliveryData(id);
        // A null reason is sent as an empty string.
        data.put("reason", reason == null ? "" : reason);
        sendOld(activity, 604, NetConsts_old.REQUEST_DELIVERY_REJECT, data);
    }

    /** (603)旧版确认收货并评价快递员 */
    public static void requestHavingExpressOrder(BaseActivity activity, int id, int level, String content) {
        Map<String, String> data = deliveryData(id);
        data.put("appraiseLevel", level + "");
        // The rating is text and content is passed as given, so a null comment stays null in the
        // map.
        data.put("appraise", content);
        sendOld(activity, 603, NetConsts_old.REQUEST_DELIVERY_APPRAISE, data);
    }

    /** (601)旧版发布代取任务的信息：可选的送达时间 */
    public static void requestPubTaskInfo(BaseActivity activity, int id) {
        sendOld(activity, 601, NetConsts_old.REQUEST_DELIVERY_PUB_INFO, deliveryData(id));
    }

    /** (602)旧版发布代取任务 */
    public static void requestCommitTask(BaseActivity activity, int id, String address, String timeStart, String timeEnd, String remark) {
        Map<String, String> data = deliveryData(id);
        // The same task fields as obtainOrderPubNewTask, but sent through the activity handler
        // with the stored user id.
        data.put("address", address);
        data.put("timeStart", timeStart);
        data.put("timeEnd", timeEnd);
        data.put("remark", remark);
        sendOld(activity, 602, NetConsts_old.REQUEST_DELIVERY_PUB, data);
    }

    // ======================== 旧版取件与寄件 ========================

    /** (180)旧版学校可用的快递公司 */
    public static void requestExpCompany(BaseActivity activity, int collegeId, String collegeName) {
        Map<String, String> data = new HashMap<String, String>();
        data.put(NetConsts_old.USER_COLLEGE_ID, collegeId + "");
        data.put("collegeName", collegeName);
        sendOld(activity, 180, NetConsts_old.REQUEST_GET_EXP_COMPANY, data);
    }

    /** (154)旧版待支付的寄件单 */
    public static void requestExpOrderList(BaseActivity activity, int userId, boolean isLoading) {
        if (isLoading) {
            activity.showNetLoading();
        }
        sendOld(activity, 154, NetConsts_old.REQUEST_EXPORDER_LIST, userData(userId));
    }

    /** (155)旧版已支付的寄件单 */
    public static void requestExpOrderSuccList(BaseActivity activity, int userId, boolean isLoading) {
        if (isLoading) {
            activity.showNetLoading();
        }
        sendOld(activity, 155, NetConsts_old.REQUEST_EXPORDER_SUCC_LIST, userData(userId));
    }

    /** (161)旧版可领和已领的优惠券 */
    public static void requestCouponByUserId(BaseActivity activity, boolean isLoading) {
        if (isLoading) {
            activity.showNetLoading();
        }
        // Tag 161 is the same as requestSendUserList's.
        sendOld(activity, 161, NetConsts_old.REQUEST_COUPON_NEW, userData(SharedPrefHelper.getUserIntId()));
    }

    /** (190)旧版上报设备号和版本 */
    public static void requestUpdateDeviceInfo(BaseActivity activity, User user) {
        Map<String, String> data = userData(user.getUserId());
        // deviceId and version are read directly from the user object's fields, not from AppUtil.
        data.put("deviceId", user.deviceId);
        data.put("version", user.version);
        sendOld(activity, 190, NetConsts_old.REQUEST_DEVICE_INFO, data);
    }

    /** (130)旧版默认收件人 */
    public static void requestRecUserSelected(BaseActivity activity, int userId) {
        sendOld(activity, 130, NetConsts_old.REQUEST_GET_RECUSER_SELECTED, userData(userId));
    }

    /** (160)旧版默认寄件人 */
    public static void requestSendUserSelected(BaseActivity activity, int userId) {
        sendOld(activity, 160, NetConsts_old.REQUEST_GET_SENDUSER_SELECTED, userData(userId));
    }

    private static Map<String, String> deliverPayData(int userId, String phone, String token, int orderId, int money, Coupon coupon) {
        Map<String, String> data = userData(userId);
        data.put("phone", phone);
        data.put(NetConsts_old.USER_TOKEN, token);
        data.put("receivedId", orderId + "");
        data.put("money", money + "");
        // Without a coupon the id is sent as "0"; with one it is the coupon's id as text.
        data.put("couponId", coupon == null ? "0" : coupon.getCouponId() + "");
        return data;
    }

    /** (141)旧版寄件单的支付宝支付单 */
    public static void requestDeliverAlipayInfo(BaseActivity activity, int userId, String phone, String token, int gold, int orderId, int money, Coupon coupon) {
        // Alipay and WeChat differ only in tag and path; both use deliverPayData.
        sendOld(activity, 141, NetConsts_old.REQUEST_GET_ALIPAY_INFO, deliverPayData(userId, phone, token, orderId, money, coupon));
    }

    /** (143)旧版寄件单的微信支付单 */
    public static void requestDeliverWXInfo(BaseActivity activity, int userId, String phone, String token, int gold, int orderId, int money, Coupon coupon) {
        sendOld(activity, 143, NetConsts_old.REQUEST_GET_WXPAY_INFO, deliverPayData(userId, phone, token, orderId, money, coupon));
    }

    /** (21)旧版到店待取的快递，(22)取过的快递：某状态在两个时间之间的 */
    public static void requestOrderList(BaseActivity activity, String status, String startTime, String endTime, boolean isLoading) {
        if (isLoading) {
            activity.showNetLoading();
        }
        Map<String, String> data = userData(SharedPrefHelper.getUserIntId());
        data.put("orderStatus", status);
        data.put("startTime", startTime);
        data.put("endTime", endTime);
        // Tag 22 is used when status equals the COMPLETE status text and 21 otherwise; a null
        // status gives 21. Both cases share one path and reach different handler branches.
        sendOld(activity, Order.DeliverStatus.COMPLETE.getStatus().equals(status) ? 22 : 21, NetConsts_old.REQUEST_ORDER_LIST, data);
    }

    /** (13)旧版取件：给这些快递的取件码 */
    public static void requestReceive(BaseActivity activity, ArrayList<Order> orders) {
        // The order codes are joined with commas and no trailing comma: codes A1 and B2 give
        // "A1,B2". An empty list sends "", and orders must not be null.
        StringBuilder codes = new StringBuilder();
        for (Order order : orders) {
            codes.append(codes.length() == 0 ? "" : ",").append(order.getOrderCode());
        }
        Map<String, String> data = userData(SharedPrefHelper.getUserIntId());
        data.put("orderCodes", codes.toString());
        sendOld(activity, 13, NetConsts_old.REQUEST_RECEIVE, data);
    }

    /** (120)旧版取件二维码里的服务器时间 */
    public static void requestCurrentTime(BaseActivity activity) {
        // Only the stored user id is sent; the reply carries the time used in the pickup QR code.
        sendOld(activity, 120, NetConsts_old.REQUEST_CURRENT_TIME, userData(SharedPrefHelper.getUserIntId()));
    }

    /** (190)旧版毕业季的商品（按性别） */
    public static void requestGoodsInfo(BaseActivity activity, int sex) {
        Map<String, String> data = userData(SharedPrefHelper.getUserIntId());
        data.put("sex", sex + "");
        // Tag 190 is the same as requestUpdateDeviceInfo's, so both replies reach one branch.
        sendOld(activity, 190, NetConsts_old.REQUEST_GET_GOODS_INFO, data);
    }

    private static Map<String, String> couponPayData(int userId, String phone, String token, Coupon coupon, GoodsInfo goodsInfo, int color, int size) {
        Map<String, String> data = userData(userId);
        data.put("phone", phone);
        data.put(NetConsts_old.USER_TOKEN, token);
        // Unlike deliverPayData there is no null check: coupon and goodsInfo must both be set.
        data.put("couponId", coupon.getCouponId() + "");
        data.put("proId", goodsInfo.getProId() + "");
        data.put("color", color + "");
        data.put("size", size + "");
        return data;
    }

    /** (140)旧版用优惠券换商品的支付宝支付单 */
    public static void requestCouponAlipayInfo(BaseActivity activity, int userId, String phone, String token, Coupon coupon, GoodsInfo goodsInfo, int color, int size) {
        sendOld(activity, 140, NetConsts_old.REQUEST_GET_ALIPAY_INFO, couponPayData(userId, phone, token, coupon, goodsInfo, color, size));
    }

    /** (142)旧版用优惠券换商品的微信支付单 */
    public static void requestCouponWxPayInfo(BaseActivity activity, int userId, String phone, String token, Coupon coupon, GoodsInfo goodsInfo, int color, int size) {
        sendOld(activity, 142, NetConsts_old.REQUEST_GET_WXPAY_INFO, couponPayData(userId, phone, token, coupon, goodsInfo, color, size));
    }

    // ======================== 旧版帮送任务（麦客） ========================

    /** 旧版任务请求：带上登录用户的userId */
    private static void sendTask(BaseActivity activity, int tag, String url, Map<String, String> data) {
        // Puts the stored user id last, replacing any userId key already in data.
        data.put("userId", SharedPrefHelper.getUserIntId() + "");
        sendOld(activity, tag, url, data);
    }

    /** 旧版任务列表的一页 */
    private static void sendTaskPage(BaseActivity activity, int tag, String url, int page, int num, boolean ifShowLoading) {
        // Shows loading if asked, then sends page and num as text through sendTask.
        if (ifShowLoading) {
            activity.showNetLoading();
        }
        Map<String, String> data = new HashMap<String, String>();
        data.put("page", page + "");
        data.put("num", num + "");
        sendTask(activity, tag, url, data);
    }

    /** 旧版某任务的操作 */
    private static void sendTaskOf(BaseActivity activity, int tag, String url, int id) {
        // Builds a map holding only the task id and adds the user id through sendTask.
        Map<String, String> data = new HashMap<String, String>();
        data.put("id", id + "");
        sendTask(activity, tag, url, data);
    }

    /** (606)旧版任务市场 */
    public static void requestAllTask(BaseActivity activity, int page, int num, boolean ifShowLoading) {
        sendTaskPage(activity, 606, NetConsts_old.REQUEST_TASK_MARKET, page, num, ifShowLoading);
    }

    /** (607)旧版待取件的任务 */
    public static void requestToTakeTask(BaseActivity activity, int page, int num, boolean ifShowLoading) {
        sendTaskPage(activity, 607, NetConsts_old.REQUEST_TASK_TO_TAKE, page, num, ifShowLoading);
    }

    /** (608)旧版配送中的任务 */
    public static void requestSendingTask(BaseActivity activity, int page, int num, boolean ifShowLoading) {
        sendTaskPage(activity, 608, NetConsts_old.REQUEST_TASK_SENDING, page, num, ifShowLoading);
    }

    /** (609)旧版已完成的任务 */
    public static void requestCompleteTask(BaseActivity activity, int page, int num, boolean ifShowLoading) {
        sendTaskPage(activity, 609, NetConsts_old.REQUEST_TASK_COMPLETE, page, num, ifShowLoading);
    }

    /** (620)旧版已完成的任务（我的麦客） */
    public static void requestAllCompleteTask(BaseActivity activity, int page, int num, boolean ifShowLoading) {
        // Same path as requestCompleteTask, but tag 620 keeps this list's reply apart from 609's.
        sendTaskPage(activity, 620, NetConsts_old.REQUEST_TASK_COMPLETE, page, num, ifShowLoading);
    }

    /** (626)旧版各任务列表的数量 */
    public static void requestTaskListNum(BaseActivity activity) {
        sendTask(activity, 626, NetConsts_old.REQUEST_TASK_NUM, new HashMap<String, String>());
    }

    /** (611)旧版抢单 */
    public static void requestGotTask(BaseActivity activity, int id) {
        sendTaskOf(activity, 611, NetConsts_old.REQUEST_TASK_GOT, id);
    }

    /** (605)旧版取消任务，type 为取消的一方 */
    public static void requestToCancelTask(BaseActivity activity, int id, String type) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("id", id + "");
        // type is passed through unchanged next to the task id.
        data.put("type", type);
        sendTask(activity, 605, NetConsts_old.REQUEST_TASK_CANCEL, data);
    }

    /** (612)旧版已取件，开始配送 */
    public static void requestToSendTask(BaseActivity activity, int id) {
        sendTaskOf(activity, 612, NetConsts_old.REQUEST_TASK_TO_SEND, id);
    }

    /** (613)旧版配送失败的原因 */
    public static void requestRemarkExpressOrder(BaseActivity activity, int id, int remarkId) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("id", id + "");
        // remarkId selects the failure reason and is sent as text.
        data.put("remarkId", remarkId + "");
        sendTask(activity, 613, NetConsts_old.REQUEST_TASK_REMARK, data);
    }

    /** (622)旧版拒绝类型 */
    public static void requestRefuseType(BaseActivity activity) {
        sendTask(activity, 622, NetConsts_old.REQUEST_REFUSE_TYPE, new HashMap<String, String>());
    }

    /** (614)旧版麦客状态 */
    public static void requestCheckCourier(BaseActivity activity) {
        sendTask(activity, 614, NetConsts_old.REQUEST_CHECK_COURIER, new HashMap<String, String>());
    }

    /** (619)旧版麦客申请的结果 */
    public static void requestCheckCourierStatus(BaseActivity activity) {
        sendTask(activity, 619, NetConsts_old.REQUEST_COURIER_STATUS, new HashMap<String, String>());
    }

    /** (618)旧版申请麦客 */
    public static void requestApplyCourier(BaseActivity activity, String realName, String identifyNum, String tel) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("realName", realName);
        // The applicant's name, id number and phone are sent as given, with no checks on the
        // client.
        data.put("identifyNum", identifyNum);
        data.put("tel", tel);
        sendTask(activity, 618, NetConsts_old.REQUEST_APPLY_COURIER, data);
    }

    /** (625)旧版撤销麦客申请 */
    public static void requestCanelToBeCourier(BaseActivity activity) {
        sendTask(activity, 625, NetConsts_old.REQUEST_CANCEL_TO_BE_COURIER, new HashMap<String, String>());
    }

    /** (200)旧版快递首页：横幅、待取和待寄出的快递数 */
    public static void requestMainActivityInfo(BaseActivity activity, int userId) {
        // Sends only the user id through sendOld; unlike sendTask this does not use the stored id.
        sendOld(activity, 200, NetConsts_old.REQUEST_MAIN_ACTIVITY_INFO, userData(userId));
    }

    /** (624)旧版我的快递页的横幅 */
    public static void requestBanner(BaseActivity activity) {
        // The banner request sends an empty map.
        sendOld(activity, 624, NetConsts_old.REQUEST_BANNER, new HashMap<String, String>());
    }
}
