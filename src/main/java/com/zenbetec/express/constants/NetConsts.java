/*
 * Holds the app's server addresses and the names and values used in HTTP requests, headers,
 * response codes and Handler messages. Java initialises static members in source order. The
 * mutable base addresses are assigned first. The static block then optionally rebases them onto
 * the host given by the expressmall.server system property, and a debug switch can swap in test
 * hosts. Only after that are the final URL constants below concatenated from the bases, so they
 * pick up whatever the block left in place. onServer applies the same rebasing to any address at
 * call time.
 */
package com.zenbetec.express.constants;

/**
 * 网络常量类
 */

public class NetConsts {

	/** 快递员App服务器 */
	public static String USER_SERVER = "https://uc.expressmall.example"; // 用户相关
	/**
	 * The base addresses are non-final so the static block can reassign them by reflection.
	 * Endpoint constants built from them must be declared below the static block, or they would
	 * capture the unmodified values.
	 */
	public static String PUSH_SERVER = "http://push.expressmall.example"; // 消息推送相关
	public static String MALL_SERVER = "http://app.expressmall.example";
	/**
	 * Built from MALL_SERVER's initial value when this line runs. The reflection loop later
	 * rewrites it on its own, and its "/p2prelay" path survives because only scheme and host are
	 * replaced.
	 */
	public static String P2P_SERVER = MALL_SERVER + "/p2prelay";
	public static String MY_EXPRESS_SERVER = "http://diswx.expressmall.example/dispatch/wx/getDispatchTaskList";
	public static String USER_SERVER_ATTENDANCE = "http://h5.expressmall.example/page/native/daily-signin.html";
	public static String USER_SERVER_WALLET = "http://finance.expressmall.example/balance/index.html";
	public static String MAIN_WEBVIEW_URL = "http://best.expressmall.example/page/index.html";
	
	public static String BALANCE_MAIN_URL = "http://finance.expressmall.example/balance/index.html";
	public static String MAKE_MONEY_URL = "https://finance.expressmall.example";
	public static String MAKE_MONEY_MAIN_URL = "http://best.expressmall.example";
	public static String FINANCE_MAIN_URL = "https://fe.expressmall.example/app/index.html";
	/**
	 * Together with the two tip pages and LBS_SERVER, this address is not touched by the debug
	 * branch. In debug mode it keeps its production host, or the rebased one if the property is
	 * set.
	 */
	public static String DATA_UPLOAD_URL = "http://logger.expressmall.example/mall/client/iosget";
	public static String GET_DISCIPLE_TIP_URL = "http://finance.expressmall.example/makemoney/get-apprentice-guide.html";
	public static String MAKE_MONEY_TIP_URL = "http://finance.expressmall.example/makemoney/newbie-make-money-guide.html";
	/** 腾讯地图坐标转换 */
	public static String LBS_SERVER = "http://apis.map.qq.com";

	
	/**
	 * Read once, inside the static block. Changing it after class initialisation does not alter
	 * any address already computed.
	 */
	public static boolean ifDebugServer = false;

	static {
		// 设置了 expressmall.server（如 http://127.0.0.1:8765）时，上面各服务器地址保留路径，换用它的协议、主机和端口
		if (System.getProperty("expressmall.server") != null) {
			// getDeclaredFields also returns the final constants declared further down, which are
			// still unset at this point. The checks on the next line limit the loop to the
			// non-final String fields above, all already assigned. The boolean ifDebugServer is
			// excluded by its type.
			for (java.lang.reflect.Field field : NetConsts.class.getDeclaredFields()) {
				if (field.getType() == String.class && !java.lang.reflect.Modifier.isFinal(field.getModifiers())) {
					try {
						field.set(null, onServer((String) field.get(null)));
					} catch (IllegalAccessException e) {
						// Thrown from a static initialiser, this makes class initialisation fail
						// with ExceptionInInitializerError instead of leaving some addresses
						// rebased and others not.
						throw new IllegalStateException(e);
					}
				}
			}
		}
		// Runs after the rebasing loop. When the flag is set, these assignments overwrite any
		// rebased values with fixed test hosts, so fields set here ignore expressmall.server.
		if (ifDebugServer) {
			USER_SERVER = "http://203.0.113.10:8090";// 测试服
			P2P_SERVER = "http://app.tmall.expressmall.example/p2prelay";
			MALL_SERVER = "http://app.tmall.expressmall.example";
			PUSH_SERVER = "http://203.0.113.11:8092";
			
			USER_SERVER_ATTENDANCE = "http://wap.tmall.expressmall.example/page/native/daily-signin.html";
			MY_EXPRESS_SERVER = "http://diswx.test.expressmall.example/dispatch/wx/getDispatchTaskList";
			USER_SERVER_ATTENDANCE = "http://wap.tmall.expressmall.example/page/native/daily-signin.html";
			USER_SERVER_WALLET = "http://finance.test.expressmall.example/balance/index.html";
			MAIN_WEBVIEW_URL = "http://best.test.expressmall.example/page/index.html";
			// In production this address and USER_SERVER_WALLET are identical. In debug mode they
			// point at different test hosts.
			BALANCE_MAIN_URL = "http://finance.test01.expressmall.example/balance/index.html";
			MAKE_MONEY_URL = "http://finance.test01.expressmall.example";
			MAKE_MONEY_MAIN_URL = "http://best.test.expressmall.example";
			// LBS_SERVER, DATA_UPLOAD_URL, GET_DISCIPLE_TIP_URL and MAKE_MONEY_TIP_URL are left
			// unchanged by this branch.
			FINANCE_MAIN_URL = "http://qa.fe.expressmall.example/app/index.html";
		}
	}

	/**
	 * 设置了 expressmall.server 时把地址换到它上面（保留路径），否则原样返回；旧版的 NetConsts_old 地址也经此发送
	 */
	public static String onServer(String url) {
		// The property is read on every call rather than cached. A value set after class
		// initialisation affects addresses passed to onServer, but not the constants computed at
		// load time.
		String server = System.getProperty("expressmall.server");
		return server == null ? url : server + url.replaceFirst("^[a-z]+://[^/]+", "");
	}

	/** 获取randomId */
	public static final String URL_GET_RANDOM_ID = USER_SERVER + "/user/getRandomId";
	/** 获取token */
	public static final String URL_GET_TOKEN = USER_SERVER + "/user/getToken";
	/** 获取验证码 */
	public static final String URL_GET_CHECK_CODE = USER_SERVER + "/sms/sendCode";
	/** 验证验证码 */
	public static final String URL_CHECK_CODE = USER_SERVER + "/sms/checkCode";
	/** 注册 */
	public static final String URL_REGISTER = USER_SERVER + "/user/register";
	/** 更新用户信息 */
	public static final String URL_UPDATE_USER = USER_SERVER + "/user/updateUser";
	/** 获取用户信息 */
	public static final String URL_GET_USER_INFO = USER_SERVER + "/user/getUserInfo";
	/** 重置密码 */
	public static final String URL_CHANGE_PASSWORD = USER_SERVER + "/user/updatePwd";

	/** 微信端检测手机号 */
	public static final String URL_WX_LOGIN_CHECK_USER = USER_SERVER + "/user/WxLoginCheckUser";
	/** 微信端修改上发送验证码 */
	public static final String URL_WX_LOGIN_SEND_CODE = USER_SERVER + "/user/WxLoginSendCode";
	/** 微信端修改上检测是否是app用户 */
	public static final String URL_WX_LOGIN_CHECK_IS_APP_USER = USER_SERVER + "/user/WxLoginCheckIsAppUser";
	

	/** 获取省级学校 */
	public static final String URL_OBATIN_COLLEGE = MALL_SERVER + "/app/geography/all";
	/** 定位 */
	public static final String URL_LOCATE_COLLEGE = MALL_SERVER + "/app/college/locateAndAll";
	/** 校验学校ID */
	public static final String URL_CHECK_COLLEGE = MALL_SERVER + "/app/college/avialable";

	/** 获取首页 */
	public static final String URL_GET_MAIN_ACTIVITY_INFO = MALL_SERVER + "/app/index/categoryGoods";
	/** 我要赚钱 */
	public static final String URL_GET_MAKE_MONEY_MAIN_ACTIVITY_INFO = MAKE_MONEY_MAIN_URL + "/wap/index";
	/** 获取订单前的结算信息 */
	public static final String URL_GET_PRE_PAY_INFO = MALL_SERVER + "/app/order/prepay";
	/** 创建订单 */
	public static final String URL_CREATE_ORDER = MALL_SERVER + "/app/order/create";
	/** 识别 */
	public static final String URL_ORDER_REFER = MALL_SERVER + "/app/order/refer";
	/** 订单确认 */
	public static final String URL_ORDER_CONFIRM = MALL_SERVER + "/app/order/confirm";
	/** 刷新购物车 */
	public static final String URL_REFRESH_CART = MALL_SERVER + "/app/cart/refresh";

	/** 活动界面 */
	public static final String URL_ACTIVITY_GOODS = MALL_SERVER + "/app/activity/goods";

	/** 获取我的订单列表 */
	public static final String URL_USER_ORDER_LIST = MALL_SERVER + "/app/user/order/list";
	/** 获取订单详情 */
	public static final String URL_USER_ORDER_DETAIL = MALL_SERVER + "/app/childOrder/query";

	/** 获取分类下商品列表 */
	public static final String URL_GET_CATEGORY_GOODS_INFO = MALL_SERVER + "/app/category/goods";

	/** 获取商品详情 */
	public static final String URL_GOODS_DETAIL = MALL_SERVER + "/app/goods/detail";
	/** 搜索建议 */
	public static final String URL_GET_SUGGESTION = MALL_SERVER + "/app/goods/suggest";
	/** 获取搜索列表 */
	public static final String URL_GET_SEARCH_RESULT = MALL_SERVER + "/app/goods/search";

	/** 获取收货地址 */
	public static final String URL_QUERY_USER_ADDR = MALL_SERVER + "/app/useraddr/query";
	/** 添加收货地址 */
	public static final String URL_ADD_USER_ADDR = MALL_SERVER + "/app/useraddr/add";
	/** 设置默认收获地址 */
	public static final String URL_SET_USER_ADDR = MALL_SERVER + "/app/useraddr/set";
	/** 删除收货地址 */
	public static final String URL_DELETE_USER_ADDR = MALL_SERVER + "/app/useraddr/delete";

	/** 获取发现 */
	public static final String URL_GET_DISCOVERY = MALL_SERVER + "/app/navigation/query";

	/** ========================== 快递员赚钱相关接口 =================================== **/
	/** 获取账户信息 */
	public static final String URL_TASK_ACCOUNT_INFO = MAKE_MONEY_URL + "/userTask/accountInfo";
	/** 获取提现信息 */
	public static final String URL_GET_CASHOUT_INFO = MAKE_MONEY_URL + "/withdrawals/preapply";
	/** 提现操作 */
	public static final String URL_TO_CASHOUT = MAKE_MONEY_URL + "/withdrawals/apply";
	/** 获取任务完成历史 */
	public static final String URL_GET_TASK_HISTORY = MAKE_MONEY_URL + "/userTask/taskList";
	/** 获取徒弟信息 */
	public static final String URL_GET_DISCIPLE = MAKE_MONEY_URL + "/apprentice/apprenticeInfo";

	/** 消息相关接口 */
	// 百度推送 接口
	public static final String URL_UPDATE_DEVICE_INFO_BAIDU = PUSH_SERVER + "/push/register/general/device/addOrUpdate";
	// 小米推送 接口:
	public static final String URL_UPDATE_DEVICE_INFO_XIAOMI = PUSH_SERVER + "/push/register/mi/device/addOrUpdate";
	
	/** 入库*/
	public static final String URL_ORDER_PACKAGING = P2P_SERVER + "/app/inStore";
	/**到店取件*/
	public static final String URL_ORDER_TAKE = P2P_SERVER + "/app/atStore";
	/** 配送中*/
	public static final String URL_ORDER_SENDING = P2P_SERVER + "/app/dispatching";
	/** 接单大厅*/
	public static final String URL_STOREORDER_V2 = MALL_SERVER + "/app/storeOrder";
	/** 取消订单 */
	public static final String URL_ORDER_CANCEL_TASK = P2P_SERVER + "/app/cancelTask";
	/** 评价任务 */
	public static final String URL_ORDER_JUDGE_TASK = P2P_SERVER + "/app/judgeTask";
	/** 提交新订单 */
	public static final String URL_ORDER_PUB_NEW_TASK = P2P_SERVER + "/app/pubNewTask";
	/** 获取地址 */
	public static final String URL_ORDER_GET_ADDRESS = P2P_SERVER + "/app/getNewAddresses";
	/** 获取取件时间 */
	public static final String URL_ORDER_GET_NEW_TIM_SPLITS_BY_STOREID = P2P_SERVER + "/app/getNewTimeSplits";
	/** 任务状态 */
	public static final String URL_ORDER_TASK_STATUS = P2P_SERVER + "/app/taskStatus";
	/** 热门城市 */
	public static final String URL_ORDERTASK_HOTCODE = P2P_SERVER + "/app/hotCode";
	/** 待配送数量  old*/
	public static final String URL_ORDERTASK_COUNT = P2P_SERVER + "/app/orderSPCount";
	/** 待配送数量 */
	public static final String URL_ORDERTASK_COUNT_V2 = MALL_SERVER + "/app/orderSPCount";

	/** 获取优惠券列表 */
	public static final String URL_COUPON_LIST = MALL_SERVER + "/coupon/myCouponList";
	/** 获取优惠券列表V2 */
	public static final String URL_COUPON_LIST_V2 = MALL_SERVER + "/coupon/myCouponListByPage";
	/** 获取分享获得优惠券 */
	public static final String URL_COUPON_FUSION_SHARE = MALL_SERVER + "/coupon/fusion/share";
	/** 邀请好友入口资格检查 */
	public static final String URL_COUPON_FUSION_SHARE_QUALIFY = MALL_SERVER + "/app/couponActivity/qualifiedInviteFriend";
	/** 跳转邀请好友页面 */
	public static final String URL_COUPON_INVITE_FRIEND = MALL_SERVER + "/app/couponActivity/inviteFriend";
	/** 获取个人优惠券数量 */
	public static final String URL_COUPON_COUNT = MALL_SERVER + "/coupon/myCouponCount";
	/** 优惠券激励明细 */
	public static final String URL_COUPON_REWARD_DETAILS = MALL_SERVER + "/app/couponActivity/getRewardsDetails";
	/** 发送短信邀请好友 */
	public static final String URL_COUPON_SEND_SMS_INVITE_FRIEND = MALL_SERVER + "/app/couponActivity/sendSmsInviteFriend";
	/** 优惠券选择手机号 */
	public static final String URL_COUPON_SELECT_MOBILE = MALL_SERVER + "/coupon/selectMobile";
	/** 优惠券发送短信邀请好友V2 */
	public static final String URL_COUPON_SEND_SMS_INVITE_FRIEND_V2 = MALL_SERVER + "/app/couponActivity/v2/sendSmsInviteFriend";
	
	/**
	 * Like the other endpoint constants, it is computed at class initialisation after the static
	 * block. It therefore reflects both expressmall.server and the debug switch through
	 * MALL_SERVER.
	 */
	public static final String URL_CHECK_UPDATE = MALL_SERVER + "/app/upgrade/version";
	
	/**
	 * A final literal rather than one derived from a base address. The reflection loop skips final
	 * fields and the debug branch does not assign it, so it keeps this host in every mode. As a
	 * compile-time constant it is also inlined into callers.
	 */
	public static final String URL_UPLOAD_IMAGE = "http://upload.expressmall.example/gaiaUpload/base64FileData";
	
	/**
	 * These three page addresses are also final literals, so neither the rebasing nor the debug
	 * switch changes them.
	 */
	public static final String URL_COURIER_AGREEMENT = "http://open.v3.expressmall.example/user.html";
	public static final String URL_REGISTER_AGREEMENT = "http://h5.expressmall.example/page/agreement.html";
	public static final String DISCOVERY_HELP_SERVER = "http://h5.expressmall.example/page/native/qa.html";
	/**
	 * Derived from LBS_SERVER, which the reflection loop rebases but the debug branch leaves
	 * alone. This address follows expressmall.server only.
	 */
	public static final String URL_LBS_TENCENT = LBS_SERVER + "/ws/coord/v1/translate";
	
	public static final String HEAD_URL_BASE = "";
	/** 字符集编码 */
	public static final String UTF_8 = "UTF-8";
	/** 设置服务器编码 */
	public static final String ACCEPT_ENCODING = "Accept-Encoding";
	/** 得到服务器编码 */
	public static final String CONTENT_ENCODING = "Content-Encoding";

	/** 服务器支持的编码1 */
	public static final String IDENTITY = "identity";
	/** 服务器支持的编码2 */
	public static final String GZIP = "gzip";
	/** 服务器支持的编码3 */
	public static final String GZIP_DEFLATE = "gzip,deflate";
	/** 访问连接，可设置用户的浏览器、操作系统版本等 */
	public static final String USER_AGENT_KEY = "User-Agent";
	/**
	 * Header value sent under USER_AGENT_KEY.
	 */
	public static final String USER_AGENT = "Mozilla/5.0 (X11; U; Linux x86_64; en-US; rv:1.9.2.17) Gecko/20110624 Gentoo Firefox/4.0";

	/** 发送的数据类型 */
	public static final String ACCEPT = "Accept";

	/** 网络访问方式：GET */
	public static final String CONNECT_METHOD_GET = "GET";
	/** 网络访问方式：POST */
	public static final String CONNECT_METHOD_POST = "POST";

	/** 连接超时时间 */
	public static final int CONNECT_TIMEOUT = 10000;
	/** 读取超时时间 */
	public static final int READ_TIMEOUT = 60000;

	/** LBS key */
	public static final String KEY_LBS = "YOUR_LBS_KEY";
	/** cookie */
	public static final String COOKIE = "Cookie";
	public static final String SET_IMGSCOPE = "set_imgscope";

	/** 请求服务时的参数 */
	public static final String ACCEPT_VALUE = "*/*;version=";

	/** APP版本号 */ 
	public static final String API_VERSION = "1.1.0";
	/** APP平台 */
	public static final String ANDROID = "android";
	/** APPKEY */
	public static final String APP_KEY_VALUE = "YOUR_APP_KEY";

	/** 密钥名称 */
	public static final String SECRET_KEY = "Secret Key";
	/** 密钥值 */
	public static final String SECRET_KEY_VALUE = "YOUR_SECRET_KEY";

	/** 响应结果状态 表示成功 */
	public static final String RESP_SUCCESS = "0";
	/** 响应结果状态 表示服务器内部错误 */
	public static final String RESP_SYSTEM_ERROR = "-1";
	/** 响应结果状态 表示NO_DATA画面 */
	public static final String RESP_NODATA = "-2";

	// ============================网络请求相关属性============================

	/** 网络访问数据为JSON格式 */
	public static final String FORMAT_JSON = "JSON";
	/** MAC地址 */
	public static final String MAC = "mac";

	/** 版本名称 */
	public static final String VERSION_NAME = "versionName";
	/** 版本号 */
	public static final String VERSION_CODE = "versionCode";
	/** 渠道号 */
	public static final String CHANNEL = "channel";
	/** AppKey参数名 */
	public static final String APP_KEY = "appKey";
	/** 设备类型 */
	public static final String DEVICE_TYPE = "deviceType";
	/** 包名 */
	public static final String PACKAGE_NAME = "packageName";
	/** 签名值 */
	public static final String SIGN = "sign";
	/** 用户ID */
	public static final String UID = "uid";
	/** 时间戳 */
	public static final String APP_TIME = "appTime";
	/**
	 * Parameter names, like the ones above, for the common fields attached to requests.
	 */
	public static final String DATA = "data";
	/**
	 * The parameter name here is "pwd". REQUEST_KEY_PASSWORD further down uses "password", so the
	 * name sent depends on which constant a request uses.
	 */
	public static final String PASSWORD = "pwd";
	/** Handler通知 凭借信息弹框 */
	public static final int TOAST = 1;

	/** Handler通知 表示网络错误 */
	public static final int NET_ERROR = 2;
	public static final int MY_COUPON_LIST_TYPE = 2;
	/** Handler通知 未知错误 */
	public static final int RESPONSE_CODE_FAIL = -1;

	/** Handler通知 成功 */
	public static final int RESPONSE_SUCCESS = 3;

	/** Handler通知 加载画面 */
	public static final int LOAD = 4;

	/** Handler通知 小画面加载 */
	public static final int SYNCLOAD = 5;

	/** Handler通知 隱藏画面 */
	public static final int DISSMISS = 6;

	/** UUID */
	public static final String UUID = "uuid";

	public static final String DEFAULT_PRODUCT_ID = "zenbetecMall";

	/**
	 * Same status as RESP_SUCCESS ("0"), but typed int for comparison with a numeric response
	 * code.
	 */
	public static final int RESPONSE_CODE_SUCCESS = 0;

	/**
	 * Request parameter names. Several constants share one value, for example "collegeId",
	 * "currentPage", "userId", "type", "code" and "openId". Differently named constants therefore
	 * produce the same parameter on the wire.
	 */
	public static final String REQUEST_KEY_CURRENT_PAGE = "currentPage";

	public static final String REQUEST_KEY_LOCATE_LATITUDE = "latitude";

	public static final String REQUEST_KEY_LOCATE_LONGITUDE = "longitude";

	public static final String REQUEST_KEY_LOCATE_COLLEGE_NUM = "collegeNum";

	public static final String REQUEST_KEY_ADDRESS_COLLEGE_ID = "collegeId";

	public static final String REQUEST_KEY_ADDRESS_STORE_ID = "storeId";

	public static final String REQUEST_KEY_ACTIVITY_ACTIVITY_ID = "activityId";

	public static final String REQUEST_KEY_ACTIVITY_COLLEGE_ID = "collegeId";

	public static final String REQUEST_KEY_ACTIVITY_CURRENT_PAGE = "currentPage";

	public static final String REQUEST_KEY_ACTIVITY_RECORD_PER_PAGE = "recordPerPage";

	public static final String REQUEST_KEY_PRODUCT_ID = "productId";

	public static final String REQUEST_KEY_GOODS_ID = "goodsId";

	public static final String REQUEST_KEY_SEARCH_KEYWORDS = "keywords";

	public static final String REQUEST_KEY_RECORD_PER_PAGE = "recordPerPage";

	public static final String REQUEST_KEY_TIME_COLLEGE_ID = "collegeId";

	public static final String REQUEST_KEY_USER_ORDER_USER_ID = "userId";

	public static final String REQUEST_KEY_USER_ORDER_CURRENT_PAGE = "currentPage";

	/**
	 * Order-list paging sends "numPerPage", while the other paging keys send "recordPerPage".
	 */
	public static final String REQUEST_KEY_USER_ORDER_PER_PAGE = "numPerPage";

	public static final String REQUEST_KEY_USER_ORDER_CODE = "code";

	public static final String REQUEST_KEY_TYPE = "type";

	public static final String REQUEST_KEY_PUBLISH_TIMESTART = "timeStart";

	public static final String REQUEST_KEY_PUBLISH_TIMEEND = "timeEnd";

	public static final String REQUEST_KEY_PUBLISH_ADDRESS = "address";

	public static final String REQUEST_KEY_PUBLISH_REMARK = "remark";

	public static final String REQUEST_KEY_SEND_SMS_MSG = "msg";

	public static final String REQUEST_KEY_SEND_SMS_PHONE_NO = "phoneNo";

	public static final String REQUEST_KEY_SELECT_MOBILE = "mobiles";

	public static final String REQUEST_KEY_DELIVERY_ID = "deliveryId";

	public static final String REQUEST_KEY_JUDGE_STAR = "judge";

	public static final String REQUEST_KEY_JUDGE_MSG = "judgeMsg";

	public static final String REQUEST_KEY_COUPON_REWARDS_DETTAILS_TYPE = "activityType";

	public static final String REQUEST_KEY_COUPON_REWARDS_DETTAILS_USER_ID = "userId";

	public static final String REQUEST_KEY_COUPON_INVITE_FRIEND_USER_ID = "userId";

	public static final String REQUEST_KEY_MY_COUPON_LIST_TYPE = "type";

	public static final String REQUEST_KEY_MY_COUPON_LIST_USER_ID = "userId";

	public static final String REQUEST_KEY_PARAM = "param";

	public static final String REQUEST_KEY_OPEN_ID = "openId";

	public static final String REQUEST_KEY_WEIXIN_OPEN_ID = "openId";

	public static final String REQUEST_KEY_WEIXIN_UNION_ID = "unionId";

	public static final String REQUEST_KEY_PHONE = "phone";

	/**
	 * Unlike the REQUEST_KEY_ constants, these three hold parameter values, not parameter names.
	 */
	public static final String REQUEST_TYPE_FORGET_PASSWORD = "forgetpassword";

	public static final String REQUEST_TYPE_REGISTER = "register";

	public static final String REQUEST_TYPE_RESET_PASSWORD = "resetpassword";

	public static final String REQUEST_KEY_PASSWORD = "password";

	public static final String REQUEST_KEY_SMS_CODE = "smscode";

	public static final String REQUEST_KEY_ITEMS = "items";

	public static final String REQUEST_KEY_NUM = "num";

	public static final String REQUEST_KEY_PRICE = "price";

	public static final String REQUEST_KEY_PROPERTY_IDS = "propertyIds";

	public static final String REQUEST_KEY_PROPERTY_NAME_ID = "propertyNameId";

	public static final String REQUEST_KEY_PROPERTY_VALUE_ID = "propertyValueId";

	public static final String REQUEST_KEY_PROPERTIES = "properties";

	/**
	 * Same parameter name as REQUEST_KEY_USER_ORDER_CODE.
	 */
	public static final String REQUEST_KEY_UPDATE_CODE = "code";

	public static final String REQUEST_KEY_UPDATE_APPTYPE = "appType";
	
}
