/*
 * Holds the string and int constants that the networking code draws on: HTTP header names and
 * values, request parameter keys, server response codes, chat-server settings and the full address
 * of each server request. Most request addresses are compile-time constant expressions made by
 * appending a path to BUSINESS_SERVER_TEST. The Java compiler folds each one into a single literal
 * and copies it into every class that reads it, so after a base string changes those classes must
 * be recompiled as well. Apart from the constants there is no state, except that UPLOAD_RESULT and
 * ZIP_BUFFER_SIZE are not final.
 */
package com.zenbetec.express.constants;

/**
 * Every member is static, so callers read fields as NetConsts_old.NAME without creating an
 * instance.
 */
public class NetConsts_old {
	

	/**
	 * 网络常量
	 */
	public static final String ZERO = "0";
	// ====== 联网操作返回的结果 ======
	public static String UPLOAD_RESULT = "upload_result";
	/**
	 * The six codes from here to DISSMISS take the distinct values 1 to 6, so a plain equality
	 * test tells any one of them from the others; a code added to this group needs a value not
	 * already used.
	 */
	public static final int TOAST = 1;
	public static final int NET_ERROR = 2;
	public static final int RESPONSE_SUCCESS = 3;
	public static final int LOAD = 4;
	public static final int SYNCLOAD = 5;
	public static final int DISSMISS = 6;
	/**
	 * These are the characters of URL query syntax: ? comes before the first pair, = joins a key
	 * to its value and & separates pairs, as in ?appKey=x&appTime=y.
	 */
	public static final String QUESTION_MARK = "?";
	public static final String AND_SIGN = "&";
	public static final String EQUAL_SIGN = "=";
	public static final String EMPTY = "";
	/**
	 * APP_KEY and APP_TIME are parameter names; APP_KEY_VALUE is the value named for the appKey
	 * parameter.
	 */
	public static final String APP_KEY = "appKey";
	public static final String APP_KEY_VALUE = "YOUR_APP_KEY";
	public static final String APP_TIME = "appTime";
	/**
	 * Holds the same text "sign" as USER_TOKEN, so both constants name one parameter and a change
	 * to one should be matched in the other.
	 */
	public static final String SIGN = "sign";
	/**
	 * These flags use the same Send/Rec split as the SENDUSER_ and RECUSER_ keys further down.
	 */
	public static final String IF_HAS_SENDUSER = "ifHasSendUser";
	public static final String IF_HAS_RECUSER = "ifHasRecUser";
	public static final String COOKIE = "Cookie";
	/**
	 * This is a fixed value in User-Agent header format and does not depend on the device;
	 * USER_AGENT_KEY holds the matching header name.
	 */
	public static final String USER_AGENT = "Mozilla/5.0 (X11; U; Linux x86_64; en-US; rv:1.9.2.17) Gecko/20110624 Gentoo Firefox/4.0";
	public static final String SECRET_KEY = "Secret Key";
	public static final String SECRET_KEY_VALUE = "YOUR_SECRET_KEY";
	public static final String ACCEPT_VALUE = "*/*;version=";
	public static final String API_VERSION = "1.1.0";
	/**
	 * This field is not final, so any class can change the value at run time and every later
	 * reader sees the change; 1024 is 2 to the power 10.
	 */
	public static int ZIP_BUFFER_SIZE = 1024;
	/**
	 * Follows the HTTP Accept-Encoding format, a comma-separated list of content codings, here two
	 * of them.
	 */
	public static final String GZIP_DEFLATE = "gzip,deflate";

	// ====== 标识 ======
	// 是否成功
	public static final String RESP_SUCCESS = "0";
	/**
	 * The response codes are held as strings, so an equals test matches only the exact text: "104"
	 * matches, but "0104" or the int 104 does not. RESP_SUCCESS and ZERO hold the same text "0".
	 */
	public static final String RESP_TOKEN_INVALID = "104";
	// 系统错误
	public static final String RESP_SYSTEM_ERROR = "-1";
	// 身份验证码更新
	public static final String RESP_TOKEN_EXPIRED = "102";
	// 数据未初始化
	public static final String RESP_NODATA = "-2";
	// 验证码错误
	public static final String RESP_PWD_AUTH_CODE_ERROR = "-301";
	// 交易密码错误
	public static final String RESP_VERIFY_PWD_INVALID = "-15";
	/**
	 * Another response code, compared as text like the ones above.
	 */
	public static final String RESP_FBBIND_ANOTHER = "-501";
	public static final String HEAD_URL_BASE = "";
	public static final String CHAT_NAME = "";
	// 登陆返回状态值
	public static final String RESP_LOGIN_STATUS = "status";
	/**
	 * Paired with the RESP_LOGIN_STATUS key; as text, "20" matches only that exact string.
	 */
	public static final String RESP_LOGIN_STATUS_ID = "20";
	// ====== 实体类属性参数名 ======

	// 发送验证码
	public static final String MESSAGEID = "messageid";
	// 密码
	public static final String PASSWORD = "pwd";

	public static final String IDENTITY = "identity";
	// 性别
	public static final String USER_GENDER = "gender";
	/**
	 * Keys must match the server's spelling exactly, case included: most are camelCase, but
	 * USER_FACE uses the snake_case "user_face".
	 */
	public static final String USER_EMAIL = "email";
	public static final String USER_PHONE = "userPhone";
	public static final String USER_COLLEGE = "collegeName";
	public static final String USER_COLLEGE_ID = "collegeId";
	// 头像下载地址
	public static final String USER_FACE = "user_face";
	/**
	 * Receiver address keys. The id keys recPId, recCId and recAId follow below, in the reverse of
	 * the order used here.
	 */
	public static final String RECUSER_PROVINCE = "recProvince";
	public static final String RECUSER_CITY = "recCity";
	public static final String RECUSER_AREA = "recArea";
	/**
	 * The sender keys mirror the receiver keys, with a send prefix in place of rec.
	 */
	public static final String SENDUSER_PHONE = "sendPhone";
	public static final String SENDUSER_NAME = "sendName";
	public static final String SENDUSER_ADDRESS = "sendAddress";
	public static final String SENDUSER_ID = "sendUserId";
	public static final String RECUSER_ID = "recUserId";
	public static final String RECUSER_AID = "recAId";
	public static final String RECUSER_CID = "recCId";
	public static final String RECUSER_PID = "recPId";
	public static final String RECUSER_NAME = "recName";
	public static final String RECUSER_PHONE = "recPhone";
	// 详细地址 收/寄件人需使用
	public static final String RECUSER_ADDR = "recAddrDetail";
	/**
	 * XMPP_DOMAIN, XMPP_C2S_PORT, XMPP_SERVER_HOST and XMPP_PWD are key names. The _VALUE
	 * constants hold the matching values. XMPP_CONFIG_INFO is a relative path with no leading
	 * slash, unlike /user/show below, so joining it to a base address needs a separator.
	 */
	public static final String XMPP = "xmpp";
	public static final String XMPP_CONFIG_INFO = "config/xmpp/info";
	public static final String XMPP_DOMAIN = "xmpp_domain";
	public static final String XMPP_C2S_PORT = "xmpp_c2s_port";
	public static final String XMPP_SERVER_HOST = "xmpp_server_host";
	public static final String XMPP_PWD = "xmpp_password";
	public static final String XMPP_DOMAIN_VALUE = "203.0.113.19";
	/**
	 * Held as an int, unlike the string values around it, and within the TCP port range of 0 to
	 * 65535.
	 */
	public static final int XMPP_C2S_PORT_VALUE = 40010;
	public static final String XMPP_SERVER_HOST_VALUE = "203.0.113.19";
	public static final String PRIVMSG_COUNT = "privmsg_count";
	/**
	 * Same text as SIGN.
	 */
	public static final String USER_TOKEN = "sign";
	public static final String HEAD_URL = "user_image";
	// 加载的图片数目
	public static final String IMGDATA = "imgdata";
	public static final String SET_IMGSCOPE = "set_imgscope";
	public static final String MSG_OBJ = "msg_obj";
	/**
	 * These are paths only, with a leading slash and no host, so a base address must be put in
	 * front of them. REQUEST_USER_FACE and UPLAOD_AVATAR hold the same path, so either name
	 * reaches the same request.
	 */
	public static final String REQUEST_USER_INFO = "/user/show";
	public static final String REQUEST_USER_FACE = "/user/uploadPhoto";
	public static final String UPLAOD_AVATAR = "/user/uploadPhoto";
	// 软件版本检查
	public static final String REQUEST_APP_UPDATE = "http://apitest.courier-app.example/app/update";
	// 收件人默认地址
	public static final String REQUEST_GET_RECUSER_SELECTED = "http://apitest.courier-app.example/app"
			+ "/recusergetdefault";
	// 收件人前往，添加收件人列表
	public static final String REQUEST_GET_RECUSER_LIST = "http://apitest.courier-app.example/app"
			+ "/recusergets";
	// 基本属性参数名
	// 用户名
	public static final String USER_NAME = "userName";
	// ID
	public static final String USER_ID = "userId";
	// 密码
	public static final String USER_PASSWORD = "passWord";
	// 回应格式化
	public static final String FORMAT_JSON = "JSON";
	/**
	 * This coding name is what a Content-Encoding header value is compared with to see whether a
	 * reply body is compressed.
	 */
	public static final String GZIP = "gzip";
	// 字符编码
	public static final String UTF_8 = "UTF-8";
	// accept
	public static final String ACCEPT = "Accept";
	/**
	 * These are standard HTTP header names. HTTP treats header names as case-insensitive, but the
	 * values here are fixed in one spelling.
	 */
	public static final String USER_AGENT_KEY = "User-Agent";
	public static final String ACCEPT_ENCODING = "Accept-Encoding";
	public static final String CONTENT_ENCODING = "Content-Encoding";
	// ======= 联网请求地址 =======
	public static final String RELEASE_USER_SERVER_NAME = "www.courier-app.example/app";
	public static final String BUSINESS_RELEASE_SERVER_NAME = "api.courier-app.example/app";
	/**
	 * This is an alias: both names compile to the same literal.
	 */
	public static final String BUSINESS_SERVER_NAME = BUSINESS_RELEASE_SERVER_NAME;
	/**
	 * This host string includes an explicit port, 8090.
	 */
	public static final String TEST_USER_SERVER_NAME = "www.courier-app.example:8090/app";
	/**
	 * Unlike the _NAME strings above, this one carries its own scheme and port.
	 */
	public static final String TEST_USER_SERVER_NAME_NEW = "http://192.168.4.108:8081//app";
	/**
	 * This address, and REQUEST_APP_UPDATE, REQUEST_GET_RECUSER_SELECTED and
	 * REQUEST_GET_RECUSER_LIST above, are spelled out in full rather than built from
	 * BUSINESS_SERVER_TEST. Changing that base therefore leaves these four addresses as they are.
	 */
	public static final String REQUEST_FIND_PASSWORD = "http://apitest.courier-app.example/app"
			+ "/retrieveuserpassword";
	/**
	 * This is an alias of RELEASE_USER_SERVER_NAME.
	 */
	public static final String USER_SERVER_NAME = RELEASE_USER_SERVER_NAME;
	/**
	 * BUSINESS_SERVER_TEST and USER_SERVER_TEST hold identical text. In this class only
	 * BUSINESS_SERVER_TEST serves as the base of request addresses.
	 */
	public static final String BUSINESS_SERVER_TEST = "http://apitest.courier-app.example/app";
	public static final String USER_SERVER_TEST = "http://apitest.courier-app.example/app";
	/**
	 * Concatenation of two constants is itself a compile-time constant, so this is folded to one
	 * literal at compile time.
	 */
	public static final String USER_SERVER = "http://" + RELEASE_USER_SERVER_NAME;
	// 发送验证码
	public static final String REQUEST_SMSCODE = BUSINESS_SERVER_TEST
			+ "/sendsmscode";
	public static final String BUSINESS_TEST_SERVER_NAME = "apitest.courier-app.example/app";
	// 登陆
	public static final String REQUEST_LOGIN = BUSINESS_SERVER_TEST + "/login";

	// 注册
	public static final String REQUEST_REGISTER = BUSINESS_SERVER_TEST
			+ "/register";

	// 地址：学校列表。
	public static final String REQUEST_COLLEGE = BUSINESS_SERVER_TEST + "/collegegets";
	// 地址：地区列表
	public static final String REQUEST_AREA = BUSINESS_SERVER_TEST + "/areagets";
	// 最低提现额度
	public static final String REQUEST_MIN_CASH = BUSINESS_SERVER_TEST + "/mincash";
	// 我的快递页的横幅
	public static final String REQUEST_BANNER = BUSINESS_SERVER_TEST + "/banners";
	// 积分记录
	public static final String REQUEST_SCORE_HISTORY = BUSINESS_SERVER_TEST + "/scorehistory";
	// 新用户礼品
	public static final String REQUEST_NEW_USER_GIFT = BUSINESS_SERVER_TEST + "/newusergift";
	// 门店：商品列表、某商家的商品、商家列表
	public static final String REQUEST_GOODS_LIST = BUSINESS_SERVER_TEST + "/goodsgets";
	/**
	 * Each of these is the base plus one path segment; the server tells list requests apart only
	 * by that segment.
	 */
	public static final String REQUEST_SELLER_GOODS_LIST = BUSINESS_SERVER_TEST + "/sellergoodsgets";
	public static final String REQUEST_SELLER_LIST = BUSINESS_SERVER_TEST + "/sellergets";
	// 门店：商品详情、已购数量、取货时间
	public static final String REQUEST_GOODS_DETAIL = BUSINESS_SERVER_TEST + "/goodsget";
	/**
	 * The sum of SKU units the user has already bought, and the pickup time slots; both use the
	 * same base.
	 */
	public static final String REQUEST_USER_SKU_SUM = BUSINESS_SERVER_TEST + "/userskusum";
	public static final String REQUEST_TASK_TIME = BUSINESS_SERVER_TEST + "/tasktimegets";
	// 门店：下单、现金支付、不用现金支付、购买记录
	public static final String REQUEST_GOODS_ORDER_ADD = BUSINESS_SERVER_TEST + "/goodsordercreate";
	/**
	 * There are two pay paths: REQUEST_GOODS_ORDER_PAY for paying with cash and
	 * REQUEST_GOODS_ORDER_PAY_NO_CASH for an order settled without cash.
	 */
	public static final String REQUEST_GOODS_ORDER_PAY = BUSINESS_SERVER_TEST + "/goodsorderpay";
	public static final String REQUEST_GOODS_ORDER_PAY_NO_CASH = BUSINESS_SERVER_TEST + "/goodsorderpaynocash";
	public static final String REQUEST_GOODS_ORDER_LIST = BUSINESS_SERVER_TEST + "/goodsordergets";
	// 门店：抽奖详情（带用户参与情况）、参加抽奖、抽奖记录
	public static final String REQUEST_LOTTERY_DETAIL = BUSINESS_SERVER_TEST + "/lotteryget";
	/**
	 * lotteryuserget differs from lotteryget only by the "user" segment, which selects the variant
	 * that includes the user's participation.
	 */
	public static final String REQUEST_LOTTERY_USER_DETAIL = BUSINESS_SERVER_TEST + "/lotteryuserget";
	public static final String REQUEST_LOTTERY_ORDER_ADD = BUSINESS_SERVER_TEST + "/lotteryordercreate";
	public static final String REQUEST_LOTTERY_LIST = BUSINESS_SERVER_TEST + "/lotteryordergets";
	// 门店：校园快送下单
	public static final String REQUEST_CAMPUS_FAST_ORDER_ADD = BUSINESS_SERVER_TEST + "/cfordercreate";
	// 地址：奖学金列表。
	public static final String REQUEST_COUPON = BUSINESS_SERVER_TEST + "/coupons";
	/**
	 * This sits alongside REQUEST_COUPON with a different path, /coupongets instead of /coupons,
	 * so the two reach separate requests.
	 */
	public static final String REQUEST_COUPON_NEW = BUSINESS_SERVER_TEST + "/coupongets";
	// 地址：验证短信验证码
	public static final String REQUEST_CHECKSMSCODE = BUSINESS_SERVER_TEST
			+ "/checksmscode";
	/**
	 * Sets the default receiver. The matching read, REQUEST_GET_RECUSER_SELECTED, uses a
	 * spelled-out address instead of this base.
	 */
	public static final String REQUEST_CHANGE_RECUSER_SELECTED = BUSINESS_SERVER_TEST
			+ "/recuserdefault";

	/**
	 * These sender counterparts of the receiver default and list requests all build on
	 * BUSINESS_SERVER_TEST.
	 */
	public static final String REQUEST_GET_SENDUSER_SELECTED = BUSINESS_SERVER_TEST
			+ "/sendusergetdefault";
	public static final String REQUEST_CHANGE_SENDUSER_SELECTED = BUSINESS_SERVER_TEST
			+ "/senduserdefault";
	public static final String REQUEST_GET_SENDUSER_LIST = BUSINESS_SERVER_TEST
			+ "/sendusergets";
	// 添加收件人地址
	public static final String REQUEST_ADD_RECUSER = BUSINESS_SERVER_TEST
			+ "/recusercreate";
	// 添加寄件人地址
	public static final String REQUEST_ADD_SENDUSER = BUSINESS_SERVER_TEST
			+ "/sendusercreate";
	// 编辑收件人地址
	public static final String REQUEST_EDIT_RECUSER = BUSINESS_SERVER_TEST
			+ "/recuseredit";
	// 编辑寄件人地址
	public static final String REQUEST_EDIT_SENDUSER = BUSINESS_SERVER_TEST
			+ "/senduseredit";
	// 获取官方指定寄件信息
	public static final String REQUEST_SEND_EXPRESS_ORDER_INFO = BUSINESS_SERVER_TEST
			+ "/getsendorderinfo";
	// 删除收件人地址
	public static final String REQUEST_DELETE_RECUSER = BUSINESS_SERVER_TEST
			+ "/recuserdele";
	// 删除寄件人地址
	public static final String REQUEST_DELETE_SENDUSER = BUSINESS_SERVER_TEST
			+ "/senduserdele";
	//手机充值
	public static final String REQUEST_GET_GOODS_INFO = BUSINESS_SERVER_TEST
			+ "/getddproduct";
	
	/**
	 * This path uses the segment "/mainactivitys" exactly as the server expects it.
	 */
	public static final String REQUEST_MAIN_ACTIVITY_INFO = BUSINESS_SERVER_TEST
			+ "/mainactivitys";
	// 支付宝订单下单接口
		public static final String REQUEST_GET_ALIPAY_INFO = "http://pay.courier-app.example"
				+ "/alipay/order";
	/**
	 * This one is on the business base, while the payment order requests around it go to a
	 * separate payment host.
	 */
	public static final String REQUEST_DEVICE_INFO = BUSINESS_SERVER_TEST
			+ "/deviceinfo";
	// 微信订单下单接口
		public static final String REQUEST_GET_WXPAY_INFO = "http://pay.courier-app.example"
				+ "/wx/order";
	// 获取当前时间
	public static final String REQUEST_CURRENT_TIME = BUSINESS_SERVER_TEST
			+ "/getcurrentdatetimewithoutminutesandseconds";
	// 强点点订单提交
	public static final String REQUEST_RELEASE_ORDER = "http://pay.courier-app.example"
			+ "/releaseOrder";
	// 用户信息修改接口
	public static final String REQUEST_USER_EDIT = BUSINESS_SERVER_TEST
			+ "/updateuserinfo";
	// 快递100的ＨＯＳＴ
	public static final String KUAIDI_100_URL = "http://www.kuaidi100.com";
	// 寄件箱
	public static final String REQUEST_EXPORDER_POST = BUSINESS_SERVER_TEST
			+ "/exporderpost";
	// 寄件箱修改订单信息
	public static final String REQUEST_EXPORDER_EDIT = BUSINESS_SERVER_TEST
			+ "/expordermodify";
	// 寄件箱删除订单信息
	public static final String REQUEST_EXPORDER_DELETE = BUSINESS_SERVER_TEST
			+ "/exporderdel";
	/**
	 * The sent-box requests: the full list, the list of succeeded orders, one order, and its
	 * tracking records.
	 */
	public static final String REQUEST_EXPORDER_LIST = BUSINESS_SERVER_TEST
			+ "/expordergets";
	public static final String REQUEST_EXPORDER_SUCC_LIST = BUSINESS_SERVER_TEST
			+ "/expordersuccgets";
	public static final String REQUEST_EXPORDER_QUERY = BUSINESS_SERVER_TEST
			+ "/exporderget";
	public static final String REQUEST_EXPORDER_TRACKS = BUSINESS_SERVER_TEST
			+ "/exptracks";
	// 获取快递公司
	public static final String REQUEST_GET_EXP_COMPANY = BUSINESS_SERVER_TEST
			+ "/exptypegets";
	// 已接收的订单列表(点点列表)
	public static final String REQUEST_ORDER_LIST = BUSINESS_SERVER_TEST + "/ordergets";

	/**
	 * Marks an order as received, on the same base as the order list above.
	 */
	public static final String REQUEST_RECEIVE = BUSINESS_SERVER_TEST
			+ "/orderreceive";
	// 订单备注
	public static final String REQUEST_ORDER_REMARK = BUSINESS_SERVER_TEST
			+ "/ordersign";
	// 收件箱、取件历史
	public static final String REQUEST_RECEIVED_LIST = BUSINESS_SERVER_TEST + "/expreceivedgets";
	/**
	 * History of parcels already taken, the counterpart of REQUEST_RECEIVED_LIST.
	 */
	public static final String REQUEST_TAKEN_LIST = BUSINESS_SERVER_TEST + "/exptakengets";
	// 代取快递：详情、列表、取消、拒收、评价、发布
	public static final String REQUEST_DELIVERY_INFO = BUSINESS_SERVER_TEST + "/deliveryget";
	/**
	 * Delivery requests for list, reject, appraise, publish info and publish, each a separate path
	 * segment after the base.
	 */
	public static final String REQUEST_DELIVERY_LIST = BUSINESS_SERVER_TEST + "/deliverygets";
	public static final String REQUEST_DELIVERY_REJECT = BUSINESS_SERVER_TEST + "/deliveryreject";
	public static final String REQUEST_DELIVERY_APPRAISE = BUSINESS_SERVER_TEST + "/deliveryappraise";
	public static final String REQUEST_DELIVERY_PUB_INFO = BUSINESS_SERVER_TEST + "/deliverypubinfo";
	public static final String REQUEST_DELIVERY_PUB = BUSINESS_SERVER_TEST + "/deliverypub";

	
	// 其它常量
	public static final String DATE_FORMATE = "yyyy-MM-dd";
	/**
	 * These use SimpleDateFormat pattern letters: MM is month and mm is minutes, and HH is the
	 * hour from 0 to 23. Swapping the case of either pair changes the meaning.
	 */
	public static final String DATE_FORMATE_WITH_MIN = "yyyy-MM-dd HH:mm";
	public static final String DATE_FORMATE_WITH_SEC = "yyyy-MM-dd HH:mm:ss";
	
	/**
	 * The lower and upper password length bounds, 8 and 16 characters.
	 */
	public static final int MIN_PASSWORDLEN = 8;
	public static final int MAX_PASSWORDLEN = 16;
	/**
	 * 10 * 1000 evaluates to 10000 and READ_TIMEOUT to 60000, both as compile-time constants.
	 */
	public static final int CONNECT_TIMEOUT = 10 * 1000;
	public static final int READ_TIMEOUT = 60 * 1000;
	/**
	 * HTTP method names are case-sensitive tokens, so these stay uppercase.
	 */
	public static final String CONNECT_METHOD_POST = "POST";
	public static final String CONNECT_METHOD_GET = "GET";

	/** 旧版：意见反馈 */
	public static final String REQUEST_FEEDBACK = BUSINESS_SERVER_TEST + "/feedback";
	/** 旧版：用户的邀请码 */
	public static final String REQUEST_SHARE_CODE = BUSINESS_SERVER_TEST + "/sharecode";

	/** 旧版帮送任务：任务市场、待取件、配送中、已完成的任务和各列表的数量 */
	public static final String REQUEST_TASK_MARKET = BUSINESS_SERVER_TEST + "/taskmarketgets";
	/**
	 * The task list requests and the request for counts per list share the base and differ only in
	 * path.
	 */
	public static final String REQUEST_TASK_TO_TAKE = BUSINESS_SERVER_TEST + "/tasktotakegets";
	public static final String REQUEST_TASK_SENDING = BUSINESS_SERVER_TEST + "/tasksendinggets";
	public static final String REQUEST_TASK_COMPLETE = BUSINESS_SERVER_TEST + "/taskcompletegets";
	public static final String REQUEST_TASK_NUM = BUSINESS_SERVER_TEST + "/tasknum";
	/** 旧版帮送任务：抢单、取消、开始配送、失败原因和拒绝类型 */
	public static final String REQUEST_TASK_GOT = BUSINESS_SERVER_TEST + "/taskgot";
	/**
	 * Task actions: cancel, start sending, add a remark, and fetch refusal types.
	 */
	public static final String REQUEST_TASK_CANCEL = BUSINESS_SERVER_TEST + "/taskcancel";
	public static final String REQUEST_TASK_TO_SEND = BUSINESS_SERVER_TEST + "/tasktosend";
	public static final String REQUEST_TASK_REMARK = BUSINESS_SERVER_TEST + "/taskremark";
	public static final String REQUEST_REFUSE_TYPE = BUSINESS_SERVER_TEST + "/refusetypegets";
	/** 旧版麦客：状态、申请的结果、申请和撤销申请 */
	public static final String REQUEST_CHECK_COURIER = BUSINESS_SERVER_TEST + "/couriercheck";
	/**
	 * Courier requests: check, status, apply, and cancel an application.
	 */
	public static final String REQUEST_COURIER_STATUS = BUSINESS_SERVER_TEST + "/courierstatus";
	public static final String REQUEST_APPLY_COURIER = BUSINESS_SERVER_TEST + "/courierapply";
	public static final String REQUEST_CANCEL_TO_BE_COURIER = BUSINESS_SERVER_TEST + "/couriercancel";

}
