package com.zenbetec.express.server;

import static com.zenbetec.express.server.Json.obj;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用服务器的替身（测试和启动命令用）：JDK 的 HttpServer 在回环地址的空闲端口上应答应用调用的接口，
 * 状态在内存中，由 stubs/server/seed.json 起始。应答为 {"code":0,"msg":"...","data":...}，出错时 code 非0并带 msg。
 * 路径即 NetConsts 中地址去掉协议和主机的部分；每个接口是 routes() 里的一行 on(路径, 方法) 和一个方法。
 */
public final class ServerStandIn {

	/** 种子数据文件，相对于工程根目录（Maven 的工作目录） */
	private static final String SEED_FILE = "stubs/server/seed.json";
	/** 应用的省市区数据（AppApplication.regionData 读的 res/raw/region.json），收件人的地区按它命名 */
	private static final String REGION_FILE = "src/main/res/raw/region.json";
	/** 定位时只列出这个距离（公里）以内的学校 */
	private static final double NEAR_KM = 50;

	private static HttpServer server;
	/** 测试用：下一次请求该路径时应答的错误（路径 -> Fail） */
	private static final Map<String, Fail> failNext = new HashMap<String, Fail>();

	/** 一个接口：由请求参数算出应答的 data，出错时抛出 Fail */
	interface Handler {
		Object handle(Params p);
	}

	/** 出错应答：非0的 code 和 msg */
	static final class Fail extends RuntimeException {
		final int code;
		/** 出错应答也带的 data，没有时为 null */
		Object data;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** 外部服务的应答：整个应答即这个 map，不套 {"code","msg","data"} */
	static final class Whole extends LinkedHashMap<String, Object> {
	}

	/** 非JSON的应答（如图片）：整个应答即这些字节 */
	static final class Raw {
		final String type;
		final byte[] bytes;

		Raw(String type, byte[] bytes) {
			this.type = type;
			this.bytes = bytes;
		}
	}

	/** 请求参数：查询串、表单体或JSON体中的值 */
	static final class Params extends HashMap<String, Object> {
		String str(String key) {
			Object v = get(key);
			return v == null ? null : String.valueOf(v);
		}

		/** 没有或不是数字时为 NaN */
		double num(String key) {
			try {
				return Double.parseDouble(str(key));
			} catch (RuntimeException e) {
				return Double.NaN;
			}
		}
	}

	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	private final SecureRandom random = new SecureRandom();

	/** 省 > 市 > 区县 > 学校，来自种子数据 */
	private final List<Map<String, Object>> provinces;
	/** 首页的横幅、分类和活动，来自种子数据 */
	private final Map<String, Object> makeMoneyMain;
	/** 最新版本 {versionName, enforce, upgradeMsg, downloadURL}，来自种子数据 */
	private final Map<String, Object> version;
	/** 发现页的导航（collegeId 为0的对所有学校），来自种子数据 */
	private final List<Map<String, Object>> navigations;
	/** 订单（userId、spStatus 为 waitR/waitZT/dispatch 之一或已完成），来自种子数据 */
	private final List<Map<String, Object>> orders;
	/** 优惠券（userId、used、endTime 为 yyyy-MM-dd），来自种子数据 */
	private final List<Map<String, Object>> coupons;
	/** 区县，按种子数据中的次序，旧版的地区号即其序号（从1起） */
	private final List<Map<String, Object>> districts = new ArrayList<Map<String, Object>>();
	/** 积分记录（userId、desc、score、time），来自种子数据 */
	private final List<Map<String, Object>> scoreHistory;
	/** 新用户礼品 {titleGift, productUrl} 和提现的最低额度（元），来自种子数据 */
	private final Map<String, Object> newUserGift;
	private final int minCash;
	/** 推送上报的设备：userId -> 设备信息 */
	private final Map<Object, Map<String, Object>> devices = new HashMap<Object, Map<String, Object>>();
	/** 全部学校（带 latitude/longitude） */
	private final List<Map<String, Object>> colleges = new ArrayList<Map<String, Object>>();
	/** 发出的 randomId -> 该 randomId 上登录后的 {token, userId}（未登录时为空 map） */
	private final Map<String, Map<String, Object>> sessions = new HashMap<String, Map<String, Object>>();
	/** 手机号 -> 用户（内部另存 password） */
	private final Map<String, Map<String, Object>> users = new LinkedHashMap<String, Map<String, Object>>();
	/** 种子数据（seed.json），各节取各自的键 */
	private final Map<String, Object> seed;

	private ServerStandIn(Map<String, Object> seed) {
		this.seed = seed;
		mall = map(seed.get("mall"));
		provinces = list(seed, "provinces");
		makeMoneyMain = map(seed.get("makeMoneyMain"));
		version = map(seed.get("version"));
		navigations = list(seed, "navigations");
		orders = list(seed, "orders");
		for (Map<String, Object> order : orders) {
			// 配送方式同确认订单时存的一样为 Integer（种子的数字读作 Long）
			order.replaceAll((key, value) -> key.endsWith("DeliveryType") ? ((Number) value).intValue() : value);
		}
		coupons = list(seed, "coupons");
		scoreHistory = list(seed, "scoreHistory");
		newUserGift = map(seed.get("newUserGift"));
		minCash = ((Number) seed.get("minCash")).intValue();
		for (Map<String, Object> user : list(seed, "users")) {
			users.put((String) user.get("phone"), user);
		}
		for (Map<String, Object> province : provinces) {
			for (Map<String, Object> city : list(province, "cities")) {
				for (Map<String, Object> district : list(city, "districts")) {
					districts.add(district);
					colleges.addAll(list(district, "colleges"));
				}
			}
		}
		routes();
	}

	private void routes() {
		on("/user/getRandomId", this::getRandomId); // NetConsts.URL_GET_RANDOM_ID
		on("/user/getToken", this::getToken); // NetConsts.URL_GET_TOKEN
		on("/user/updateUser", this::updateUser); // NetConsts.URL_UPDATE_USER
		on("/sms/sendCode", this::sendCode); // NetConsts.URL_GET_CHECK_CODE
		on("/sms/checkCode", ServerStandIn::checkCode); // NetConsts.URL_CHECK_CODE
		on("/user/register", this::register); // NetConsts.URL_REGISTER
		on("/user/updatePwd", this::updatePwd); // NetConsts.URL_CHANGE_PASSWORD
		on("/user/WxLoginCheckUser", this::wxCheckUser); // NetConsts.URL_WX_LOGIN_CHECK_USER
		on("/user/WxLoginSendCode", this::sendCode); // NetConsts.URL_WX_LOGIN_SEND_CODE
		on("/user/WxLoginCheckIsAppUser", this::wxCheckIsAppUser); // NetConsts.URL_WX_LOGIN_CHECK_IS_APP_USER
		on("/app/geography/all", this::allColleges); // NetConsts.URL_OBATIN_COLLEGE
		on("/app/college/locateAndAll", this::locateCollege); // NetConsts.URL_LOCATE_COLLEGE
		on("/app/college/avialable", this::checkCollege); // NetConsts.URL_CHECK_COLLEGE
		on("/app/upgrade/version", this::checkUpdate); // NetConsts.URL_CHECK_UPDATE
		on("/wap/index", this::makeMoneyMain); // NetConsts.URL_GET_MAKE_MONEY_MAIN_ACTIVITY_INFO
		on("/app/navigation/query", this::discovery); // NetConsts.URL_GET_DISCOVERY
		on("/user/getUserInfo", this::getUserInfo); // NetConsts.URL_GET_USER_INFO
		on("/userTask/accountInfo", this::accountInfo); // NetConsts.URL_TASK_ACCOUNT_INFO
		on("/app/orderSPCount", this::orderCount); // NetConsts.URL_ORDERTASK_COUNT_V2
		on("/coupon/myCouponCount", this::couponCount); // NetConsts.URL_COUPON_COUNT
		on("/push/register/general/device/addOrUpdate", p -> device(p, "baiduUserId")); // NetConsts.URL_UPDATE_DEVICE_INFO_BAIDU
		on("/push/register/mi/device/addOrUpdate", p -> device(p, "regId")); // NetConsts.URL_UPDATE_DEVICE_INFO_XIAOMI
		on("/ws/coord/v1/translate", this::translate); // NetConsts.URL_LBS_TENCENT（腾讯地图）
		on("/app/login", this::oldLogin); // NetConsts_old.REQUEST_LOGIN
		on("/app/sendsmscode", this::oldSendCode); // NetConsts_old.REQUEST_SMSCODE
		on("/app/checksmscode", ServerStandIn::checkCode); // NetConsts_old.REQUEST_CHECKSMSCODE
		on("/app/register", this::oldRegister); // NetConsts_old.REQUEST_REGISTER
		on("/app/retrieveuserpassword", this::oldResetPassword); // NetConsts_old.REQUEST_FIND_PASSWORD
		on("/app/updateuserinfo", this::oldUserEdit); // NetConsts_old.REQUEST_USER_EDIT
		on("/app/areagets", this::oldAreas); // NetConsts_old.REQUEST_AREA
		on("/app/collegegets", this::oldColleges); // NetConsts_old.REQUEST_COLLEGE
		on("/app/mincash", this::oldMinCash); // NetConsts_old.REQUEST_MIN_CASH
		on("/app/newusergift", this::oldNewUserGift); // NetConsts_old.REQUEST_NEW_USER_GIFT
		on("/app/scorehistory", this::oldScoreHistory); // NetConsts_old.REQUEST_SCORE_HISTORY

		mallRoutes();

		earnRoutes();

		expressRoutes();

		storeRoutes();

		orderRoutes();

		taskRoutes();

		olderParcelRoutes();
	}

	private void on(String path, Handler handler) {
		routes.put(path, handler);
	}

	/**
	 * 在回环地址的空闲端口上启动（已启动则沿用），返回基地址，如 http://127.0.0.1:8765，
	 * 即系统属性 expressmall.server 要设的值。
	 */
	@SuppressWarnings("unchecked")
	public static synchronized String start() throws IOException {
		if (server == null) {
			String seed = new String(Files.readAllBytes(Paths.get(SEED_FILE)), StandardCharsets.UTF_8);
			final ServerStandIn standIn = new ServerStandIn((Map<String, Object>) Json.parse(seed));
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/", exchange -> standIn.serve(exchange));
			server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
			server.start();
		}
		return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
	}

	/** 测试用：下一次请求 path 时不处理，应答错误 code 和 msg */
	public static synchronized void failNext(String path, int code, String msg) {
		failNext.put(path, new Fail(code, msg));
	}

	/** 停下服务器，内存中的状态随之丢弃 */
	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** 一个请求：读请求体和写应答在各自的线程上，算应答时一次只处理一个请求 */
	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		Handler handler = routes.get(path);
		int status = 200;
		Map<String, Object> reply = null;
		Raw raw = null;
		synchronized (this) {
			host = exchange.getRequestHeaders().getFirst("Host");
			if (handler == null) {
				System.err.println("ServerStandIn: 无此接口 " + path);
				status = 404;
				reply = obj("code", 404, "msg", "无此接口");
			} else {
				try {
					Params p = new Params();
					form(exchange.getRequestURI().getRawQuery(), p);
					if (type != null && type.contains("json")) {
						if (!body.trim().isEmpty()) {
							p.putAll(map(Json.parse(body)));
						}
					} else if (type == null || !type.contains("multipart")) {
						form(body, p);
					}
					Fail fail;
					synchronized (ServerStandIn.class) {
						fail = failNext.remove(path);
					}
					if (fail != null) {
						throw fail;
					}
					Object data = handler.handle(p);
					if (data instanceof Raw) {
						raw = (Raw) data;
					} else {
						reply = data instanceof Whole ? (Whole) data : obj("code", 0, "msg", "成功", "data", data);
					}
				} catch (Fail f) {
					reply = obj("code", f.code, "msg", f.getMessage());
					if (f.data != null) {
						reply.put("data", f.data);
					}
				} catch (RuntimeException e) {
					e.printStackTrace();
					status = 500;
					reply = obj("code", -1, "msg", "服务器内部错误");
				}
			}
		}
		byte[] out = raw != null ? raw.bytes : Json.write(reply).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", raw != null ? raw.type : "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(status, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	private static void form(String text, Params p) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			p.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> map(Object o) {
		return (Map<String, Object>) o;
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> list(Map<String, Object> m, String key) {
		return (List<Map<String, Object>>) m.get(key);
	}

	private String randomHex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder s = new StringBuilder();
		for (byte x : b) {
			s.append(String.format("%02x", x));
		}
		return s.toString();
	}

	// ============================ 用户 ============================

	/** 登录用户：randomId 和 token 须是 getToken 发出的一对 */
	private Map<String, Object> loggedIn(Params p) {
		Map<String, Object> session = sessions.get(p.str("randomId"));
		if (session == null || session.get("token") == null || !session.get("token").equals(p.str("token"))) {
			throw new Fail(1, "请先登录");
		}
		for (Map<String, Object> user : users.values()) {
			if (user.get("userId").equals(session.get("userId"))) {
				return user;
			}
		}
		throw new Fail(1, "请先登录");
	}

	/** 发给应用的用户信息（不含密码） */
	private static Map<String, Object> userInfo(Map<String, Object> user) {
		Map<String, Object> info = new LinkedHashMap<String, Object>(user);
		info.remove("password");
		return info;
	}

	/** NetConsts.URL_GET_RANDOM_ID：发一个新的 randomId */
	private Object getRandomId(Params p) {
		String id = randomHex(16);
		sessions.put(id, new HashMap<String, Object>());
		return obj("randomId", id);
	}

	/** NetConsts.URL_GET_TOKEN：用手机号和密码登录，在 randomId 上发 token */
	private Object getToken(Params p) {
		Map<String, Object> session = sessions.get(p.str("randomId"));
		if (session == null) {
			throw new Fail(1, "randomId无效");
		}
		Map<String, Object> user = users.get(p.str("phone"));
		if (user == null || !user.get("password").equals(p.str("password"))) {
			throw new Fail(1, "手机号或密码错误");
		}
		return signIn(p.str("randomId"), user);
	}

	/** NetConsts.URL_UPDATE_USER：改登录用户的一项信息（type 为项名，param 为新值） */
	private Object updateUser(Params p) {
		Map<String, Object> user = loggedIn(p);
		String type = p.str("type");
		if ("collegeId".equals(type)) {
			Map<String, Object> college = college(p.num("param"));
			if (college == null) {
				throw new Fail(1, "学校不存在");
			}
			user.put("collegeId", college.get("collegeId"));
			user.put("collegeName", college.get("collegeName"));
		} else {
			user.put(type, p.str("param"));
		}
		return userInfo(user);
	}

	// ============================ 账号 ============================

	/** 手机号 -> 最后发出的验证码（再发一次即替换，旧码作废） */
	private static final Map<String, String> codes = new HashMap<String, String>();

	/** 最后发给 phone 的验证码，没有时为 null（替身把它打印出来，测试从这里读） */
	public static synchronized String lastCode(String phone) {
		return codes.get(phone);
	}

	/** 在 randomId 上登录 user：发新 token，该用户在别处的 token 作废 */
	private Map<String, Object> signIn(String randomId, Map<String, Object> user) {
		for (Map<String, Object> session : sessions.values()) {
			if (user.get("userId").equals(session.get("userId"))) {
				session.remove("token");
			}
		}
		String token = randomHex(16);
		sessions.put(randomId, obj("token", token, "userId", user.get("userId")));
		return obj("randomId", randomId, "token", token, "userInfo", userInfo(user));
	}

	/**
	 * NetConsts.URL_GET_CHECK_CODE、URL_WX_LOGIN_SEND_CODE：给 phone 发6位验证码；
	 * 注册（type 为 register）时手机号须未注册，重置密码时须已注册
	 */
	private Object sendCode(Params p) {
		String phone = p.str("phone");
		if ("register".equals(p.str("type")) && users.containsKey(phone)) {
			throw new Fail(2, "该手机号已注册");
		}
		if ("resetpassword".equals(p.str("type")) && !users.containsKey(phone)) {
			throw new Fail(2, "该手机号未注册");
		}
		String code;
		do {
			code = String.valueOf(100000 + random.nextInt(900000));
		} while (code.equals(lastCode(phone)));
		synchronized (ServerStandIn.class) {
			codes.put(phone, code);
		}
		System.out.println("ServerStandIn: 发给 " + phone + " 的验证码 " + code);
		return obj();
	}

	/** NetConsts.URL_CHECK_CODE：smscode 须是最后发给 phone 的验证码 */
	private static Object checkCode(Params p) {
		String code = lastCode(p.str("phone"));
		if (code == null || !code.equals(p.str("smscode"))) {
			throw new Fail(2, "验证码错误");
		}
		return obj();
	}

	/** NetConsts.URL_REGISTER：验证码对、手机号未注册时建用户，返回新的 randomId（未登录） */
	private Object register(Params p) {
		checkCode(p);
		String phone = p.str("phone");
		if (users.containsKey(phone)) {
			throw new Fail(2, "该手机号已注册");
		}
		long id = users.values().stream().mapToLong(u -> ((Number) u.get("userId")).longValue()).max().orElse(1000) + 1;
		Map<String, Object> college = college(p.num("collegeId"));
		users.put(phone, obj("userId", id, "phone", phone, "password", p.str("password"), "userName", "",
				"collegeId", college == null ? 0 : college.get("collegeId"), "collegeName", college == null ? "" : college.get("collegeName"),
				"credit", 0, "accountMoney", 0, "unionId", p.str("unionId")));
		return getRandomId(p);
	}

	/** NetConsts.URL_CHANGE_PASSWORD：验证码对时把 phone 的密码改为 password */
	private Object updatePwd(Params p) {
		checkCode(p);
		Map<String, Object> user = users.get(p.str("phone"));
		if (user == null) {
			throw new Fail(2, "该手机号未注册");
		}
		user.put("password", p.str("password"));
		return obj();
	}

	/** NetConsts.URL_WX_LOGIN_CHECK_USER：unionId 已绑定用户时 ret_code 2 并登录，否则 ret_code 0（去验证手机号） */
	private Object wxCheckUser(Params p) {
		String unionId = p.str("unionId");
		for (Map<String, Object> user : users.values()) {
			if (unionId != null && !unionId.isEmpty() && unionId.equals(user.get("unionId"))) {
				Map<String, Object> reply = signIn(randomHex(16), user);
				reply.put("ret_code", 2);
				return reply;
			}
		}
		return obj("ret_code", 0);
	}

	/** NetConsts.URL_WX_LOGIN_CHECK_IS_APP_USER：验证码对时，已注册的手机号 ret_code 1 并登录，未注册的 ret_code 0 */
	private Object wxCheckIsAppUser(Params p) {
		checkCode(p);
		Map<String, Object> user = users.get(p.str("phone"));
		if (user == null) {
			return obj("ret_code", 0, "phone", p.str("phone"));
		}
		Map<String, Object> reply = signIn(randomHex(16), user);
		reply.put("ret_code", 1);
		return reply;
	}

	// ============================ 学校 ============================

	private Map<String, Object> college(double id) {
		for (Map<String, Object> c : colleges) {
			if (((Number) c.get("collegeId")).doubleValue() == id) {
				return c;
			}
		}
		return null;
	}

	/** 发给应用的学校（不含位置） */
	private static Map<String, Object> collegeInfo(Map<String, Object> c) {
		return obj("collegeId", c.get("collegeId"), "collegeName", c.get("collegeName"), "isOpen", c.get("isOpen"),
				"isShow", c.get("isShow"), "deliveryType", c.get("deliveryType"));
	}

	/** 各城市：{provinceName, cityName, districts:[{districtName, colleges:[...]}]} */
	private List<Object> areas() {
		List<Object> areas = new ArrayList<Object>();
		for (Map<String, Object> province : provinces) {
			for (Map<String, Object> city : list(province, "cities")) {
				List<Object> districts = new ArrayList<Object>();
				for (Map<String, Object> district : list(city, "districts")) {
					List<Object> inDistrict = new ArrayList<Object>();
					for (Map<String, Object> c : list(district, "colleges")) {
						inDistrict.add(collegeInfo(c));
					}
					districts.add(obj("districtName", district.get("districtName"), "colleges", inDistrict));
				}
				areas.add(obj("provinceName", province.get("provinceName"), "cityName", city.get("cityName"),
						"districts", districts));
			}
		}
		return areas;
	}

	/** NetConsts.URL_OBATIN_COLLEGE：按省、市、区县列出全部学校 */
	private Object allColleges(Params p) {
		return obj("areas", areas());
	}

	/**
	 * NetConsts.URL_LOCATE_COLLEGE：离 latitude/longitude 最近的 collegeNum 所学校（NEAR_KM 以内；
	 * 没有位置即 0,0 时为空），和全部城市
	 */
	private Object locateCollege(Params p) {
		final double lat = p.num("latitude");
		final double lng = p.num("longitude");
		List<Object> near = new ArrayList<Object>();
		if (!Double.isNaN(lat) && !Double.isNaN(lng) && !(lat == 0 && lng == 0)) {
			List<Map<String, Object>> sorted = new ArrayList<Map<String, Object>>(colleges);
			sorted.sort(Comparator.comparingDouble(c -> km(lat, lng, c)));
			int num = (int) p.num("collegeNum");
			for (Map<String, Object> c : sorted) {
				if (near.size() >= num || km(lat, lng, c) > NEAR_KM) {
					break;
				}
				near.add(collegeInfo(c));
			}
		}
		return obj("colleges", near, "areas", areas());
	}

	/** 两点间的球面距离（公里） */
	private static double km(double lat, double lng, Map<String, Object> c) {
		double lat2 = Math.toRadians(((Number) c.get("latitude")).doubleValue());
		double lat1 = Math.toRadians(lat);
		double dLng = Math.toRadians(((Number) c.get("longitude")).doubleValue() - lng);
		double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371 * Math.asin(Math.sqrt(a));
	}

	/** NetConsts.URL_CHECK_COLLEGE：学校存在且已开通时成功 */
	private Object checkCollege(Params p) {
		Map<String, Object> college = college(p.num("collegeId"));
		if (college == null) {
			throw new Fail(1, "学校不存在");
		}
		if (((Number) college.get("isOpen")).intValue() != 1) {
			throw new Fail(1, "该学校暂未开通");
		}
		return collegeInfo(college);
	}

	// ============================ 首页 ============================

	/** NetConsts.URL_CHECK_UPDATE：最新版本比应用的版本名（code）新时 upgrade 为1，带说明和下载地址 */
	private Object checkUpdate(Params p) {
		String[] newest = String.valueOf(version.get("versionName")).split("\\.");
		String[] app = String.valueOf(p.str("code")).split("\\.");
		for (int k = 0; k < Math.max(newest.length, app.length); k++) {
			int diff = part(newest, k) - part(app, k);
			if (diff != 0) {
				return diff < 0 ? obj("upgrade", 0) : obj("upgrade", 1, "enforce", version.get("enforce"),
						"upgradeMsg", version.get("upgradeMsg"), "downloadURL", version.get("downloadURL"));
			}
		}
		return obj("upgrade", 0);
	}

	/** 版本名 "1.2.3" 的第 k 段，没有或不是数字时为0 */
	private static int part(String[] parts, int k) {
		try {
			return k < parts.length ? Integer.parseInt(parts[k].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** NetConsts.URL_GET_MAKE_MONEY_MAIN_ACTIVITY_INFO：首页的横幅（banners）、分类（categories）和活动（activities） */
	private Object makeMoneyMain(Params p) {
		return makeMoneyMain;
	}

	/** NetConsts.URL_GET_DISCOVERY：该学校（collegeId）的发现页导航，和对所有学校的导航 */
	private Object discovery(Params p) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> n : navigations) {
			double college = ((Number) n.get("collegeId")).doubleValue();
			if (college == 0 || college == p.num("collegeId")) {
				list.add(obj("navigationId", n.get("navigationId"), "navigationName", n.get("navigationName"),
						"navigationUrl", n.get("navigationUrl")));
			}
		}
		return obj("navigations", list);
	}

	// ============================ 用户中心 ============================

	/** NetConsts.URL_GET_USER_INFO：登录用户的信息 */
	private Object getUserInfo(Params p) {
		return userInfo(loggedIn(p));
	}

	/** NetConsts.URL_TASK_ACCOUNT_INFO：登录用户的账户余额、累计收益和今日收益（分），由收益和提现记录算出 */
	private Object accountInfo(Params p) {
		Object userId = loggedIn(p).get("userId");
		return obj("accountMoney", balance(userId), "totalEarnMoney", sum(taskHistory, userId, "money", null, null),
				"todayEarnMoney", sum(taskHistory, userId, "money", now().substring(0, 10), "createTime"));
	}

	/** NetConsts.URL_ORDERTASK_COUNT_V2：登录用户待收件、待取件、待送达的订单数 */
	private Object orderCount(Params p) {
		Object userId = loggedIn(p).get("userId");
		Map<String, Object> counts = obj("waitR", 0, "waitZT", 0, "dispatch", 0);
		for (Map<String, Object> order : orders) {
			if (order.get("userId").equals(userId) && counts.containsKey(order.get("spStatus"))) {
				counts.put((String) order.get("spStatus"), (Integer) counts.get(order.get("spStatus")) + 1);
			}
		}
		return counts;
	}

	/** NetConsts.URL_COUPON_COUNT：登录用户未用、未过期的优惠券数 */
	private Object couponCount(Params p) {
		Object userId = loggedIn(p).get("userId");
		String today = java.time.LocalDate.now().toString();
		int count = 0;
		for (Map<String, Object> c : coupons) {
			if (c.get("userId").equals(userId) && ((Number) c.get("used")).intValue() == 0
					&& today.compareTo((String) c.get("endTime")) <= 0) {
				count++;
			}
		}
		return obj("count", count);
	}

	/** 推送上报设备：登录用户的设备号（deviceId）和推送的注册号（key 为 regId 或 baiduUserId） */
	private Object device(Params p, String key) {
		Map<String, Object> user = loggedIn(p);
		devices.put(user.get("userId"), obj("deviceId", p.str("deviceId"), key, p.str(key)));
		return obj();
	}

	// ============================ 腾讯地图 ============================

	/**
	 * NetConsts.URL_LBS_TENCENT：把 locations（"纬度,经度"）换成腾讯地图（GCJ-02）坐标，type 3 为百度坐标（BD-09），
	 * 其他类型原样返回。应答为 {"status":0,"locations":[{"lat","lng"}]}，参数不对时 status 非0。
	 */
	private Object translate(Params p) {
		// Any key parameter is ignored here, whereas Tencent's coordinate service requires a valid
		// developer key.
		Whole reply = new Whole();
		String[] latLng = String.valueOf(p.str("locations")).split(",");
		// Exactly one lat,lng pair is accepted; a batch joined by semicolons, which Tencent's
		// service converts as a list, splits into more than two parts here and gets status 310.
		double lat = latLng.length == 2 ? parse(latLng[0]) : Double.NaN;
		double lng = latLng.length == 2 ? parse(latLng[1]) : Double.NaN;
		if (Double.isNaN(lat) || Double.isNaN(lng)) {
			reply.put("status", 310);
			reply.put("message", "请求参数信息有误");
			return reply;
		}
		// Only type 3 is converted; other source types such as GPS (type 1), which Tencent's
		// service converts to its own coordinates, come back unchanged here.
		if ("3".equals(p.str("type"))) {
			double x = lng - 0.0065;
			double y = lat - 0.006;
			double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000 / 180);
			double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000 / 180);
			lng = z * Math.cos(theta);
			lat = z * Math.sin(theta);
		}
		reply.put("status", 0);
		reply.put("locations", java.util.Collections.singletonList(obj("lat", lat, "lng", lng)));
		return reply;
	}

	private static double parse(String number) {
		try {
			return Double.parseDouble(number.trim());
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	// ============================ 旧版接口（NetConsts_old） ============================

	/** 旧版的用户：{"user":{...}}，昵称为 nickName，积分为 score，金币（分）为 gold，还有城市 city 和简介 brief */
	private static Object oldUser(Map<String, Object> user) {
		return obj("user", obj("userId", user.get("userId"), "phone", user.get("phone"), "nickName", user.get("userName"),
				"realName", user.getOrDefault("realName", ""), "gender", user.getOrDefault("gender", 0),
				"collegeId", user.get("collegeId"), "collegeName", user.get("collegeName"), "score", user.get("credit"),
				"gold", user.get("accountMoney"), "city", user.getOrDefault("city", ""), "brief", user.getOrDefault("brief", "")));
	}

	/** 旧版按手机号找用户，没有时出错 */
	private Map<String, Object> oldUserOf(Params p) {
		Map<String, Object> user = users.get(p.str("phone"));
		if (user == null) {
			throw new Fail(1, "用户不存在");
		}
		return user;
	}

	/** NetConsts_old.REQUEST_LOGIN：手机号和密码（pwd） */
	private Object oldLogin(Params p) {
		Map<String, Object> user = users.get(p.str("phone"));
		if (user == null || !user.get("password").equals(p.str("pwd"))) {
			throw new Fail(1, "手机号或密码错误");
		}
		return oldUser(user);
	}

	/** NetConsts_old.REQUEST_SMSCODE：type 0 为注册（手机号须未注册），1 为找回密码（须已注册） */
	private Object oldSendCode(Params p) {
		p.put("type", "0".equals(p.str("type")) ? "register" : "resetpassword");
		return sendCode(p);
	}

	/** NetConsts_old.REQUEST_REGISTER：验证码对、手机号未注册时建用户，带上姓名和性别 */
	private Object oldRegister(Params p) {
		p.put("password", p.str("pwd"));
		register(p);
		Map<String, Object> user = users.get(p.str("phone"));
		user.put("realName", p.str("realName"));
		user.put("gender", (int) p.num("gender"));
		return oldUser(user);
	}

	/** NetConsts_old.REQUEST_FIND_PASSWORD：验证码对时把密码改为 pwd */
	private Object oldResetPassword(Params p) {
		p.put("password", p.str("pwd"));
		updatePwd(p);
		return oldUser(users.get(p.str("phone")));
	}

	/** NetConsts_old.REQUEST_USER_EDIT：改一项（key 为 nickName、realName、gender 或 collegeId） */
	private Object oldUserEdit(Params p) {
		Map<String, Object> user = oldUserOf(p);
		String key = p.str("key");
		if ("collegeId".equals(key)) {
			Map<String, Object> college = college(p.num("value"));
			if (college == null) {
				throw new Fail(1, "学校不存在");
			}
			user.put("collegeId", college.get("collegeId"));
			user.put("collegeName", college.get("collegeName"));
		} else if ("gender".equals(key)) {
			user.put("gender", (int) p.num("value"));
		} else if ("nickName".equals(key) || "realName".equals(key)) {
			user.put("nickName".equals(key) ? "userName" : "realName", p.str("value"));
		} else if ("city".equals(key) || "brief".equals(key)) {
			user.put(key, p.str("value"));
		} else {
			throw new Fail(1, "不能修改该项");
		}
		return oldUser(user);
	}

	/** NetConsts_old.REQUEST_AREA：各区县 {"foo":[{areaId, name, cityName}]} */
	private Object oldAreas(Params p) {
		List<Object> areas = new ArrayList<Object>();
		for (int k = 0; k < districts.size(); k++) {
			areas.add(obj("areaId", k + 1, "name", districts.get(k).get("districtName")));
		}
		return obj("foo", areas);
	}

	/** NetConsts_old.REQUEST_COLLEGE：某区县（areaId）的学校 {"foo":[...]} */
	private Object oldColleges(Params p) {
		int area = (int) p.num("areaId");
		if (area < 1 || area > districts.size()) {
			throw new Fail(1, "地区不存在");
		}
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> c : list(districts.get(area - 1), "colleges")) {
			list.add(collegeInfo(c));
		}
		return obj("foo", list);
	}

	/** NetConsts_old.REQUEST_MIN_CASH：用户的余额（元）和可提现的最低额度 */
	private Object oldMinCash(Params p) {
		int cash = ((Number) oldUserOf(p).get("accountMoney")).intValue() / 100;
		return obj("cash", cash, "minUserCash", cash, "minCash", minCash);
	}

	/** NetConsts_old.REQUEST_NEW_USER_GIFT：每个用户只能领一次 */
	private Object oldNewUserGift(Params p) {
		Map<String, Object> user = oldUserOf(p);
		if (user.put("giftTaken", true) != null) {
			throw new Fail(1, "已领取过新用户礼包");
		}
		return newUserGift;
	}

	/** NetConsts_old.REQUEST_SCORE_HISTORY：用户的积分记录 {"foo":[{desc, score, time}]} */
	private Object oldScoreHistory(Params p) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> item : scoreHistory) {
			if (((Number) item.get("userId")).doubleValue() == p.num("userId")) {
				list.add(obj("desc", item.get("desc"), "score", item.get("score"), "time", item.get("time")));
			}
		}
		return obj("foo", list);
	}

	// ============================ 商城 ============================

	/** 商品、搜索、秒杀的接口 */
	private void mallRoutes() {
		on("/app/category/goods", this::categoryGoods); // NetConsts.URL_GET_CATEGORY_GOODS_INFO
		on("/app/activity/goods", this::activityGoods); // NetConsts.URL_ACTIVITY_GOODS
		on("/app/goods/detail", this::goodsDetail); // NetConsts.URL_GOODS_DETAIL
		on("/app/goods/suggest", this::suggestGoods); // NetConsts.URL_GET_SUGGESTION
		on("/app/goods/search", this::searchGoods); // NetConsts.URL_GET_SEARCH_RESULT
		on("/img/placeholder.png", p -> new Raw("image/png", PLACEHOLDER_PNG)); // 商品、横幅的图片
	}

	/** 商城的种子数据（"mall"）：分类（categories）、商品（goods）、活动（activities，秒杀活动带 seckill） */
	private final Map<String, Object> mall;
	/** 秒杀的开始、结束时间（startOffset、endOffset）从替身启动时算起，单位秒 */
	private final long mallStart = System.currentTimeMillis();
	/** 正在应答的请求的 Host 头（主机:端口），替身给出的图片地址用它（在 serve 中设） */
	private String host;
	/** 一张8x8的灰色占位图 */
	private static final byte[] PLACEHOLDER_PNG = placeholderPng();

	private static byte[] placeholderPng() {
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
		for (int k = 0; k < 64; k++) {
			image.setRGB(k % 8, k / 8, 0xcccccc);
		}
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		try {
			javax.imageio.ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/** 替身上的占位图地址，名字只用来区分各张图 */
	private String image(String name) {
		return "http://" + host + "/img/placeholder.png?of=" + name;
	}

	private static Map<String, Object> byId(List<Map<String, Object>> rows, String key, double id) {
		for (Map<String, Object> row : rows) {
			if (((Number) row.get(key)).doubleValue() == id) {
				return row;
			}
		}
		return null;
	}

	private static long num(Map<String, Object> m, String key) {
		return ((Number) m.get(key)).longValue();
	}

	/** 发给应用的商品：价格区间、是否售完（各规格都无货时 goodsDisplayStatus 为3）、配送方式和图片由规格算出 */
	private Map<String, Object> goodsInfo(Map<String, Object> g) {
		Map<String, Object> info = new LinkedHashMap<String, Object>(g);
		List<Object> skus = new ArrayList<Object>();
		long min = Long.MAX_VALUE, max = 0;
		boolean soldOut = true, today = false;
		for (Map<String, Object> sku : list(g, "skuList")) {
			Map<String, Object> s = new LinkedHashMap<String, Object>(sku);
			s.put("distributeTypeDesc", num(sku, "distributeType") == 1 ? "当日达" : "次日达");
			skus.add(s);
			min = Math.min(min, num(sku, "appPrice"));
			max = Math.max(max, num(sku, "appPrice"));
			soldOut &= num(sku, "stock") == 0;
			today |= num(sku, "distributeType") == 1;
		}
		Object id = g.get("goodsId");
		info.put("skuList", skus);
		info.put("sourceType", 1);
		info.put("imageUrl", image("goods" + id));
		info.put("goodsImageList", List.of(obj("imageUrl", image("goods" + id + "-1")), obj("imageUrl", image("goods" + id + "-2"))));
		info.put("minAppPrice", skus.isEmpty() ? 0 : min);
		info.put("maxAppPrice", max);
		info.put("goodsDisplayStatus", soldOut ? 3 : 1);
		info.put("distributeTypeDisplay", today ? List.of("当日达", "", "") : List.of("", "次日达", ""));
		return info;
	}

	/**
	 * 发给应用的秒杀商品：原商品带上秒杀价（appPrice，原价为商品的价格）、限购数和秒杀库存（库存为0时 goodsStatus 为3），
	 * killStarted 0未开始 1进行中 2已结束，timeBeforeStart、buyLeftTime 为剩下的秒数
	 */
	private Map<String, Object> seckillInfo(Map<String, Object> kill) {
		Map<String, Object> info = goodsInfo(byId(list(mall, "goods"), "goodsId", num(kill, "goodsId")));
		Map<String, Object> sku = map(((List<?>) info.get("skuList")).get(0));
		sku.put("originPrice", sku.get("appPrice"));
		sku.put("appPrice", kill.get("killPrice"));
		sku.put("stock", kill.get("stock"));
		long now = (System.currentTimeMillis() - mallStart) / 1000;
		long start = num(kill, "startOffset"), end = num(kill, "endOffset");
		info.put("skuList", List.of(sku));
		info.put("sourceType", 2);
		info.put("activityGoodsId", kill.get("activityGoodsId"));
		info.put("activityGoodsName", kill.get("activityGoodsName"));
		info.put("maxNum", kill.get("maxNum"));
		info.put("goodsStatus", num(kill, "stock") == 0 ? 3 : 1);
		info.put("killStarted", now < start ? 0 : now < end ? 1 : 2);
		info.put("timeBeforeStart", Math.max(0, start - now));
		info.put("buyLeftTime", Math.max(0, end - now));
		return info;
	}

	/** 横幅（bannerName、actionType、newHrefUrl、needLogin）带上图片 */
	private List<Object> banners(Map<String, Object> owner) {
		List<Object> banners = new ArrayList<Object>();
		if (owner.containsKey("banners")) {
			for (Map<String, Object> b : list(owner, "banners")) {
				Map<String, Object> banner = new LinkedHashMap<String, Object>(b);
				banner.put("imageUrl", image("banner-" + b.get("bannerName")));
				banners.add(banner);
			}
		}
		return banners;
	}

	/** 把 goods 中第 currentPage 页（每页 recordPerPage 条）和分页信息放进 reply */
	private static Object page(List<Object> goods, Params p, Map<String, Object> reply) {
		int per = (int) p.num("recordPerPage");
		int current = (int) p.num("currentPage");
		int from = Math.min(goods.size(), (current - 1) * per);
		reply.put("goods", goods.subList(from, Math.min(goods.size(), from + per)));
		reply.put("paginationInfo", obj("currentPage", current, "totalPage", Math.max(1, (goods.size() + per - 1) / per)));
		reply.put("heightWidthRatio", "0.4");
		return reply;
	}

	/** NetConsts.URL_GET_CATEGORY_GOODS_INFO：全部分类，该分类（categoryId）的横幅和一页商品 */
	private Object categoryGoods(Params p) {
		Map<String, Object> category = byId(list(mall, "categories"), "categoryId", p.num("categoryId"));
		if (category == null) {
			throw new Fail(1, "分类不存在");
		}
		List<Object> categories = new ArrayList<Object>();
		for (Map<String, Object> c : list(mall, "categories")) {
			categories.add(obj("categoryId", c.get("categoryId"), "categoryName", c.get("categoryName")));
		}
		List<Object> goods = new ArrayList<Object>();
		for (Map<String, Object> g : list(mall, "goods")) {
			if (g.get("categoryId").equals(category.get("categoryId"))) {
				goods.add(goodsInfo(g));
			}
		}
		return page(goods, p, obj("categories", categories, "banners", banners(category)));
	}

	/** NetConsts.URL_ACTIVITY_GOODS：活动（activityId）的横幅和一页商品，秒杀活动为其秒杀商品 */
	private Object activityGoods(Params p) {
		Map<String, Object> activity = byId(list(mall, "activities"), "activityId", p.num("activityId"));
		if (activity == null) {
			throw new Fail(1, "活动不存在");
		}
		List<Object> goods = new ArrayList<Object>();
		if (activity.containsKey("seckill")) {
			for (Map<String, Object> kill : list(activity, "seckill")) {
				goods.add(seckillInfo(kill));
			}
		} else {
			for (Object id : (List<?>) activity.get("goodsIds")) {
				goods.add(goodsInfo(byId(list(mall, "goods"), "goodsId", ((Number) id).doubleValue())));
			}
		}
		return page(goods, p, obj("banners", banners(activity)));
	}

	/** NetConsts.URL_GOODS_DETAIL：商品（goodsId），sourceType 2 时为秒杀商品（goodsId 即 activityGoodsId） */
	private Object goodsDetail(Params p) {
		if (p.num("sourceType") == 2) {
			for (Map<String, Object> activity : list(mall, "activities")) {
				Map<String, Object> kill = activity.containsKey("seckill")
						? byId(list(activity, "seckill"), "activityGoodsId", p.num("goodsId")) : null;
				if (kill != null) {
					return seckillInfo(kill);
				}
			}
		} else {
			Map<String, Object> goods = byId(list(mall, "goods"), "goodsId", p.num("goodsId"));
			if (goods != null) {
				return goodsInfo(goods);
			}
		}
		throw new Fail(1, "商品不存在");
	}

	/** 名字含有 keywords 的商品 */
	private List<Object> matching(Params p) {
		List<Object> goods = new ArrayList<Object>();
		String keywords = String.valueOf(p.str("keywords")).trim().toLowerCase();
		for (Map<String, Object> g : list(mall, "goods")) {
			if (!keywords.isEmpty() && ((String) g.get("bgGoodsName")).toLowerCase().contains(keywords)) {
				goods.add(goodsInfo(g));
			}
		}
		return goods;
	}

	/** NetConsts.URL_GET_SUGGESTION：名字含有 keywords 的商品名（最多10个） */
	private Object suggestGoods(Params p) {
		List<Object> names = new ArrayList<Object>();
		for (Object g : matching(p)) {
			if (names.size() < 10) {
				names.add(map(g).get("bgGoodsName"));
			}
		}
		return obj("suggestGoods", names);
	}

	/** NetConsts.URL_GET_SEARCH_RESULT：名字含有 keywords 的商品，一页 */
	private Object searchGoods(Params p) {
		return page(matching(p), p, obj());
	}

	// ============================ 赚钱与邀请 ============================

	/** 邀请一位好友的奖励（分） */
	private static final long INVITE_REWARD = 300;
	/** 邀请一位好友得的积分 */
	private static final int INVITE_SCORE = 100;

	/** 收益记录（userId、taskName、createTime、money 分），来自种子数据；余额和收益都由它算出 */
	private List<Map<String, Object>> taskHistory;
	/** 提现记录（userId、amount 分、openId、time） */
	private final List<Map<String, Object>> cashOuts = new ArrayList<Map<String, Object>>();
	/** 用余额付的商城和门店订单：从余额中减去，不算收益 */
	private final List<Map<String, Object>> balancePayments = new ArrayList<Map<String, Object>>();
	/** 邀请记录（userId 邀请人、mobile、amount 奖励、status 2 为已得、time） */
	private final List<Map<String, Object>> invitations = new ArrayList<Map<String, Object>>();
	/** 收到的意见反馈（userId、contact、content） */
	private final List<Map<String, Object>> feedbacks = new ArrayList<Map<String, Object>>();
	/** 提现的可选金额（分）、最低金额（分）、每月次数和到账时间，来自种子数据 */
	private Map<String, Object> cashOut;

	/** 任务中心、收益、邀请、提现、反馈的接口 */
	private void earnRoutes() {
		taskHistory = list(seed, "taskHistory");
		cashOut = map(seed.get("cashOut"));
		for (Map<String, Object> user : list(seed, "earnUsers")) {
			users.put((String) user.get("phone"), user);
		}
		on("/userTask/taskList", this::taskList); // NetConsts.URL_GET_TASK_HISTORY
		on("/withdrawals/preapply", this::cashOutInfo); // NetConsts.URL_GET_CASHOUT_INFO
		on("/withdrawals/apply", this::applyCashOut); // NetConsts.URL_TO_CASHOUT
		on("/apprentice/apprenticeInfo", this::apprenticeInfo); // NetConsts.URL_GET_DISCIPLE
		on("/coupon/selectMobile", this::selectMobile); // NetConsts.URL_COUPON_SELECT_MOBILE
		on("/app/couponActivity/v2/sendSmsInviteFriend", this::inviteFriends); // NetConsts.URL_COUPON_SEND_SMS_INVITE_FRIEND_V2
		on("/app/couponActivity/inviteFriend", this::inviteReward); // NetConsts.URL_COUPON_INVITE_FRIEND
		on("/app/couponActivity/getRewardsDetails", this::rewardDetails); // NetConsts.URL_COUPON_REWARD_DETAILS
		on("/app/feedback", this::oldFeedback); // NetConsts_old.REQUEST_FEEDBACK
		on("/app/sharecode", this::oldShareCode); // NetConsts_old.REQUEST_SHARE_CODE
		on("/app/update", this::oldUpdate); // NetConsts_old.REQUEST_APP_UPDATE
	}

	/** 记录是否属于该用户 */
	private static boolean of(Map<String, Object> row, Object userId) {
		return ((Number) row.get("userId")).longValue() == ((Number) userId).longValue();
	}

	/** 用户的记录中 key 的合计；timePrefix 不为空时只算 timeKey 以它开头的（如当天、当月） */
	private static long sum(List<Map<String, Object>> rows, Object userId, String key, String timePrefix, String timeKey) {
		long sum = 0;
		for (Map<String, Object> row : rows) {
			if (of(row, userId) && (timePrefix == null || String.valueOf(row.get(timeKey)).startsWith(timePrefix))) {
				sum += ((Number) row.get(key)).longValue();
			}
		}
		return sum;
	}

	/** 余额（分）：收益记录之和减去提现和余额付款之和 */
	private long balance(Object userId) {
		return sum(taskHistory, userId, "money", null, null) - sum(cashOuts, userId, "amount", null, null)
				- sum(balancePayments, userId, "amount", null, null);
	}

	private static String now() {
		return java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
	}

	/** 记一笔收益，用户的余额随之更新 */
	private void earn(Map<String, Object> user, String taskName, long money) {
		taskHistory.add(obj("userId", user.get("userId"), "taskName", taskName, "createTime", now(), "money", money));
		user.put("accountMoney", balance(user.get("userId")));
	}

	/** NetConsts.URL_GET_TASK_HISTORY：登录用户的收益记录，新的在前，按 currentPage、recordPerPage 分页 */
	private Object taskList(Params p) {
		Object userId = loggedIn(p).get("userId");
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, Object> row : taskHistory) {
			if (of(row, userId)) {
				rows.add(0, obj("taskName", row.get("taskName"), "createTime", row.get("createTime"), "money", row.get("money")));
			}
		}
		int page = Math.max(1, (int) p.num("currentPage"));
		int per = Math.max(1, (int) p.num("recordPerPage"));
		int from = Math.min(rows.size(), (page - 1) * per);
		return obj("taskList", rows.subList(from, Math.min(rows.size(), from + per)),
				"paginationInfo", obj("currentPage", page, "totalPage", Math.max(1, (rows.size() + per - 1) / per)));
	}

	/** 单次提现的最低金额（分） */
	private long minAmount() {
		return ((Number) cashOut.get("minAmount")).longValue();
	}

	/** 本月的提现次数 */
	private int cashOutsThisMonth(Object userId) {
		String month = now().substring(0, 7);
		int n = 0;
		for (Map<String, Object> c : cashOuts) {
			if (of(c, userId) && ((String) c.get("time")).startsWith(month)) {
				n++;
			}
		}
		return n;
	}

	/** NetConsts.URL_GET_CASHOUT_INFO：可提现的余额、提现中的金额（当天提出的）、可选金额、本月剩余次数 */
	private Object cashOutInfo(Params p) {
		Object userId = loggedIn(p).get("userId");
		return obj("canCashOut", balance(userId), "cashOuting", sum(cashOuts, userId, "amount", now().substring(0, 10), "time"),
				"cashOutMoneyList", cashOut.get("amounts"), "leftNum", ((Number) cashOut.get("perMonth")).intValue() - cashOutsThisMonth(userId),
				"tips", "单次提现不低于" + minAmount() / 100 + "元", "getTime", cashOut.get("getTime"));
	}

	/** NetConsts.URL_TO_CASHOUT：金额（分）不超过余额、不低于最低额度、本月还有次数时记下提现 */
	private Object applyCashOut(Params p) {
		Map<String, Object> user = loggedIn(p);
		long amount = (long) p.num("amount");
		if (Double.isNaN(p.num("amount")) || amount > balance(user.get("userId"))) {
			throw new Fail(1, "余额不足");
		}
		if (amount < minAmount()) {
			throw new Fail(1, "单次提现不低于" + minAmount() / 100 + "元");
		}
		if (cashOutsThisMonth(user.get("userId")) >= ((Number) cashOut.get("perMonth")).intValue()) {
			throw new Fail(1, "本月提现次数已用完");
		}
		cashOuts.add(obj("userId", user.get("userId"), "amount", amount, "openId", p.str("openId"), "time", now()));
		user.put("accountMoney", balance(user.get("userId")));
		return obj();
	}

	/** NetConsts.URL_GET_DISCIPLE：师傅（masterId）邀请来的徒弟数和得到的奖励（分） */
	private Object apprenticeInfo(Params p) {
		long masterId = (long) p.num("masterId");
		return obj("apprenticeNum", invitations.stream().filter(i -> of(i, masterId)).count(),
				"apprenticeReward", sum(invitations, masterId, "amount", null, null));
	}

	/** NetConsts.URL_COUPON_SELECT_MOBILE：items[0].mobiles（逗号分隔）中还不是用户的手机号 {"foo":[...]} */
	@SuppressWarnings("unchecked")
	private Object selectMobile(Params p) {
		List<Object> items = (List<Object>) p.get("items");
		List<Object> notUsers = new ArrayList<Object>();
		for (String mobile : String.valueOf(map(items.get(0)).get("mobiles")).split(",")) {
			if (!mobile.isEmpty() && !users.containsKey(mobile) && !notUsers.contains(mobile)) {
				notUsers.add(mobile);
			}
		}
		return obj("foo", notUsers);
	}

	/** NetConsts.URL_COUPON_SEND_SMS_INVITE_FRIEND_V2：给 phoneNo（逗号分隔）发邀请短信，每人记一条邀请、奖励（收益）和积分 */
	private Object inviteFriends(Params p) {
		Map<String, Object> user = loggedIn(p);
		for (String mobile : String.valueOf(p.str("phoneNo")).split(",")) {
			if (mobile.isEmpty() || users.containsKey(mobile)) {
				throw new Fail(1, "手机号无效或已是用户：" + mobile);
			}
		}
		for (String mobile : p.str("phoneNo").split(",")) {
			System.out.println("ServerStandIn: 发给 " + mobile + " 的邀请短信 " + p.str("firstMsg") + p.str("url") + p.str("lastMsg"));
			invitations.add(obj("userId", user.get("userId"), "mobile", mobile, "amount", INVITE_REWARD, "status", 2, "time", now()));
			earn(user, "邀请好友", INVITE_REWARD);
			scoreHistory.add(obj("userId", user.get("userId"), "desc", "邀请好友", "score", INVITE_SCORE, "time", now()));
			user.put("credit", ((Number) user.get("credit")).longValue() + INVITE_SCORE);
		}
		return obj();
	}

	/** NetConsts.URL_COUPON_INVITE_FRIEND：用户（userId）邀请得到的奖励合计（分） */
	private Object inviteReward(Params p) {
		return obj("totalReward", sum(invitations, (long) p.num("userId"), "amount", null, null));
	}

	/** NetConsts.URL_COUPON_REWARD_DETAILS：用户（userId）的邀请记录和奖励合计 */
	private Object rewardDetails(Params p) {
		long userId = (long) p.num("userId");
		List<Object> items = new ArrayList<Object>();
		for (Map<String, Object> i : invitations) {
			if (of(i, userId)) {
				items.add(obj("mobile", i.get("mobile"), "amount", i.get("amount"), "status", i.get("status")));
			}
		}
		return obj("totalReward", sum(invitations, userId, "amount", null, null), "items", items);
	}

	/** NetConsts_old.REQUEST_FEEDBACK：记下用户（userId）的意见，内容不能为空 */
	private Object oldFeedback(Params p) {
		if (p.str("content") == null || p.str("content").trim().isEmpty()) {
			throw new Fail(1, "请输入内容");
		}
		feedbacks.add(obj("userId", (long) p.num("userId"), "contact", p.str("contact"), "content", p.str("content")));
		return obj();
	}

	/** NetConsts_old.REQUEST_SHARE_CODE：用户（userId）的邀请码，即其 userId 补足8位 */
	private Object oldShareCode(Params p) {
		return obj("code", String.format("%08d", (long) p.num("userId")));
	}

	/** NetConsts_old.REQUEST_APP_UPDATE：最新版本比应用的版本（version）新时 flag 为 1（enforce 时 2），带下载地址和说明 */
	private Object oldUpdate(Params p) {
		p.put("code", p.str("version"));
		Map<String, Object> newest = map(checkUpdate(p));
		if (((Number) newest.get("upgrade")).intValue() == 0) {
			return obj("flag", 0);
		}
		return obj("flag", ((Number) version.get("enforce")).intValue() == 1 ? 2 : 1, "downloadUrl", version.get("downloadURL"),
				"versionDesc", version.get("upgradeMsg"));
	}

	// ============================ 快递 ============================

	/** 寄件、取件、跟踪、寄件人和收件人的接口 */
	private void expressRoutes() {
		on("/app/recusergets", this::recUsers); // NetConsts_old.REQUEST_GET_RECUSER_LIST
		on("/app/recuserdefault", p -> fellowDefault(p, recUsers, "recUserId")); // NetConsts_old.REQUEST_CHANGE_RECUSER_SELECTED
		on("/app/recusercreate", p -> saveRecUser(p, null)); // NetConsts_old.REQUEST_ADD_RECUSER
		on("/app/recuseredit", p -> saveRecUser(p, fellow(p, recUsers, "recUserId"))); // NetConsts_old.REQUEST_EDIT_RECUSER
		on("/app/recuserdele", p -> recUsers.remove(fellow(p, recUsers, "recUserId").get("recUserId"))); // NetConsts_old.REQUEST_DELETE_RECUSER
		on("/app/sendusergets", this::sendUsers); // NetConsts_old.REQUEST_GET_SENDUSER_LIST
		on("/app/senduserdefault", p -> fellowDefault(p, sendUsers, "sendUserId")); // NetConsts_old.REQUEST_CHANGE_SENDUSER_SELECTED
		on("/app/sendusercreate", p -> saveSendUser(p, null)); // NetConsts_old.REQUEST_ADD_SENDUSER
		on("/app/senduseredit", p -> saveSendUser(p, fellow(p, sendUsers, "sendUserId"))); // NetConsts_old.REQUEST_EDIT_SENDUSER
		on("/app/senduserdele", p -> sendUsers.remove(fellow(p, sendUsers, "sendUserId").get("sendUserId"))); // NetConsts_old.REQUEST_DELETE_SENDUSER
		on("/app/getsendorderinfo", this::sendOrderInfo); // NetConsts_old.REQUEST_SEND_EXPRESS_ORDER_INFO
		on("/app/exporderpost", p -> saveExpOrder(p, null)); // NetConsts_old.REQUEST_EXPORDER_POST
		on("/app/expordermodify", p -> saveExpOrder(p, expOrder(p, 207))); // NetConsts_old.REQUEST_EXPORDER_EDIT
		on("/app/exporderdel", p -> expOrders.remove(expOrder(p, 207))); // NetConsts_old.REQUEST_EXPORDER_DELETE
		on("/app/exporderget", this::queryExpOrder); // NetConsts_old.REQUEST_EXPORDER_QUERY
		on("/alipay/order", this::payExpOrder); // NetConsts_old.REQUEST_GET_ALIPAY_INFO
		on("/app/expordergets", this::expOrderBox); // NetConsts_old.REQUEST_EXPORDER_LIST
		on("/app/expordersuccgets", this::expOrderHistory); // NetConsts_old.REQUEST_EXPORDER_SUCC_LIST
		on("/app/exptracks", this::expTracks); // NetConsts_old.REQUEST_EXPORDER_TRACKS
		on("/app/expreceivedgets", this::parcelBox); // NetConsts_old.REQUEST_RECEIVED_LIST
		on("/app/exptakengets", this::parcelHistory); // NetConsts_old.REQUEST_TAKEN_LIST
		on("/app/deliveryget", p -> parcelInfo(parcel(p))); // NetConsts_old.REQUEST_DELIVERY_INFO
		on("/app/deliveryappraise", this::appraiseParcel); // NetConsts_old.REQUEST_DELIVERY_APPRAISE
		on("/app/deliveryreject", this::rejectParcel); // NetConsts_old.REQUEST_DELIVERY_REJECT
		on("/app/deliverygets", this::parcelList); // NetConsts_old.REQUEST_DELIVERY_LIST
		on("/app/deliverypubinfo", this::parcelTaskInfo); // NetConsts_old.REQUEST_DELIVERY_PUB_INFO
		on("/app/deliverypub", this::publishParcelTask); // NetConsts_old.REQUEST_DELIVERY_PUB
		expressStandIn = this;
	}

	/** 收件人、寄件人：id -> 一行（带 userId） */
	private final Map<Object, Map<String, Object>> recUsers = new LinkedHashMap<Object, Map<String, Object>>();
	private final Map<Object, Map<String, Object>> sendUsers = new LinkedHashMap<Object, Map<String, Object>>();
	/** 寄件单（status：207 待称重，221 待支付，222 已支付），每单带 tracks */
	private final List<Map<String, Object>> expOrders = new ArrayList<Map<String, Object>>();
	private int nextExpressId = 1;
	private static ServerStandIn expressStandIn;

	/**
	 * 种子数据的 express：快递公司 {expressId, expName, firstPrice, addPrice}（分：首公斤、每加半公斤）、寄件优惠
	 * sendCoupon，和待取的快递 parcels（phone、id、code、status：601 在门店，604 快递员已送到，605 已评价）
	 */
	private Map<String, Object> express() {
		return map(seed.get("express"));
	}

	/** 旧版按 userId 找用户 */
	private Map<String, Object> expUser(Params p) {
		for (Map<String, Object> user : users.values()) {
			if (((Number) user.get("userId")).doubleValue() == p.num("userId")) {
				return user;
			}
		}
		throw new Fail(1, "请先登录");
	}

	/** 用户的一个收件人或寄件人，没有时出错 */
	private Map<String, Object> fellow(Params p, Map<Object, Map<String, Object>> rows, String idKey) {
		Map<String, Object> row = rows.get((int) p.num(idKey));
		if (row == null || !row.get("userId").equals(expUser(p).get("userId"))) {
			throw new Fail(1, "没有这个联系人");
		}
		return row;
	}

	private List<Object> fellowsOf(Params p, Map<Object, Map<String, Object>> rows) {
		Object userId = expUser(p).get("userId");
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> row : rows.values()) {
			if (row.get("userId").equals(userId)) {
				list.add(row);
			}
		}
		return list;
	}

	/** 设为默认：同一用户的其他人不再是默认 */
	private Object fellowDefault(Params p, Map<Object, Map<String, Object>> rows, String idKey) {
		Map<String, Object> chosen = fellow(p, rows, idKey);
		for (Object row : fellowsOf(p, rows)) {
			map(row).put("isDefault", row == chosen ? 1 : 0);
		}
		return chosen;
	}

	/** 用户的默认联系人，没有默认时为最后加的，一个都没有时为 null */
	private Object defaultFellow(Params p, Map<Object, Map<String, Object>> rows) {
		Object last = null;
		for (Object row : fellowsOf(p, rows)) {
			if (((Number) map(row).get("isDefault")).intValue() == 1) {
				return row;
			}
			last = row;
		}
		return last;
	}

	/** NetConsts_old.REQUEST_GET_RECUSER_LIST：{"recUsers":[...]} */
	private Object recUsers(Params p) {
		return obj("recUsers", fellowsOf(p, recUsers));
	}

	/** NetConsts_old.REQUEST_ADD_RECUSER / REQUEST_EDIT_RECUSER：姓名、电话、地区和地址都要有；修改时没带的地区名按地区 id 取 */
	private Object saveRecUser(Params p, Map<String, Object> row) {
		for (String key : new String[] { "recName", "recPhone", "recAddrDetail" }) {
			if (p.str(key) == null || p.str(key).isEmpty()) {
				throw new Fail(1, "收件人信息不全");
			}
		}
		if (row == null) {
			row = obj("recUserId", nextExpressId++, "userId", expUser(p).get("userId"), "isDefault", 0);
			recUsers.put(row.get("recUserId"), row);
		}
		row.put("recName", p.str("recName"));
		row.put("recPhone", p.str("recPhone"));
		row.put("recProvinceId", (int) p.num("recPId"));
		row.put("recCityId", (int) p.num("recCId"));
		row.put("recAreaId", (int) p.num("recAId"));
		Map<String, Object> named = regionNames(p.num("recPId"), p.num("recCId"), p.num("recAId"));
		for (String key : new String[] { "recProvince", "recCity", "recArea" }) {
			row.put(key, p.str(key) != null ? p.str(key) : named.get(key));
		}
		row.put("recAddress", p.str("recAddrDetail"));
		return row;
	}

	/** 地区 id 的省、市、区名（recProvince、recCity、recArea），取自应用的地区滚轮读的 res/raw/region.json；没有的为 null */
	private static Map<String, Object> regionNames(double pid, double cid, double aid) {
		Map<String, Object> named = obj();
		try {
			for (Map<String, Object> pr : list(map(Json.parse(new String(Files.readAllBytes(Paths.get(REGION_FILE)), StandardCharsets.UTF_8))), "plist")) {
				if (Double.parseDouble((String) pr.get("pid")) == pid) {
					named.put("recProvince", pr.get("pname"));
					for (Map<String, Object> city : list(pr, "citys")) {
						if (Double.parseDouble((String) city.get("cid")) == cid) {
							named.put("recCity", city.get("cname"));
							for (Map<String, Object> area : list(city, "areas")) {
								if (Double.parseDouble((String) area.get("aid")) == aid) {
									named.put("recArea", area.get("aname"));
								}
							}
						}
					}
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return named;
	}

	/** NetConsts_old.REQUEST_GET_SENDUSER_LIST：{"sendUsers":[...]}，地址为用户的学校 */
	private Object sendUsers(Params p) {
		return obj("sendUsers", fellowsOf(p, sendUsers));
	}

	/** NetConsts_old.REQUEST_ADD_SENDUSER / REQUEST_EDIT_SENDUSER：姓名和电话都要有 */
	private Object saveSendUser(Params p, Map<String, Object> row) {
		if (p.str("sendName") == null || p.str("sendName").isEmpty() || p.str("sendPhone") == null || p.str("sendPhone").isEmpty()) {
			throw new Fail(1, "寄件人信息不全");
		}
		Map<String, Object> user = expUser(p);
		if (row == null) {
			row = obj("sendUserId", nextExpressId++, "userId", user.get("userId"), "isDefault", 0);
			sendUsers.put(row.get("sendUserId"), row);
		}
		row.put("sendName", p.str("sendName"));
		row.put("sendPhone", p.str("sendPhone"));
		row.put("sendAddress", user.get("collegeName"));
		return row;
	}

	/** 某公司寄 weight 公斤的原价（分）：首公斤 firstPrice，超出的每半公斤 addPrice */
	private static int price(Map<String, Object> company, double weight) {
		int halves = (int) Math.ceil(Math.max(weight - 1, 0) * 2);
		return ((Number) company.get("firstPrice")).intValue() + halves * ((Number) company.get("addPrice")).intValue();
	}

	/** 寄件优惠：{title, desc, discount（分）, expresses:[{expressId, expName, oldPrice, newPrice}]}，newPrice 为原价减优惠，不低于0 */
	private Object preferential(double weight) {
		Map<String, Object> coupon = map(express().get("sendCoupon"));
		int discount = ((Number) coupon.get("discount")).intValue();
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> company : list(express(), "companies")) {
			int oldPrice = price(company, weight);
			list.add(obj("expressId", company.get("expressId"), "expName", company.get("expName"), "oldPrice", oldPrice,
					"newPrice", Math.max(oldPrice - discount, 0)));
		}
		return obj("title", coupon.get("title"), "desc", coupon.get("desc"), "discount", discount, "expresses", list);
	}

	/** NetConsts_old.REQUEST_SEND_EXPRESS_ORDER_INFO：默认的收件人、寄件人和 weight 公斤的各家价格 */
	private Object sendOrderInfo(Params p) {
		return obj("recUserInfo", defaultFellow(p, recUsers), "sendUserInfo", defaultFellow(p, sendUsers),
				"tips", "", "preferential", preferential(p.num("weight")));
	}

	private Map<String, Object> company(double expressId) {
		for (Map<String, Object> company : list(express(), "companies")) {
			if (((Number) company.get("expressId")).doubleValue() == expressId) {
				return company;
			}
		}
		throw new Fail(1, "请选择快递公司");
	}

	/** 用户的一个寄件单（receivedId），须在 status 状态（0 为不论） */
	private Map<String, Object> expOrder(Params p, int status) {
		Object userId = expUser(p).get("userId");
		for (Map<String, Object> order : expOrders) {
			if (((Number) order.get("receivedId")).doubleValue() == p.num("receivedId") && order.get("userId").equals(userId)) {
				if (status != 0 && ((Number) order.get("status")).intValue() != status) {
					throw new Fail(1, "订单当前不能这样操作");
				}
				return order;
			}
		}
		throw new Fail(1, "没有这个寄件单");
	}

	private static void track(Map<String, Object> order, String context) {
		list(order, "tracks").add(obj("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()), "context", context));
	}

	/** NetConsts_old.REQUEST_EXPORDER_POST / REQUEST_EXPORDER_EDIT：收件人、寄件人、公司和重量；价格按重量和优惠由这里算 */
	private Object saveExpOrder(Params p, Map<String, Object> order) {
		Map<String, Object> rec = recUsers.get((int) p.num("recUserId"));
		Map<String, Object> send = sendUsers.get((int) p.num("sendUserId"));
		if (rec == null) {
			throw new Fail(1, "请填写收件人");
		}
		if (send == null) {
			throw new Fail(1, "请填写寄件人");
		}
		Map<String, Object> company = company(p.num("expressId"));
		if (order == null) {
			order = obj("receivedId", nextExpressId++, "userId", expUser(p).get("userId"), "status", 207,
					"tracks", new ArrayList<Object>());
			expOrders.add(order);
			track(order, "已下单，等待称重");
		}
		order.putAll(rec);
		order.putAll(send);
		order.remove("isDefault");
		order.put("exp", company.get("expressId"));
		order.put("expName", company.get("expName"));
		order.put("weight", p.num("weight"));
		order.put("realMoney", price(company, p.num("weight")));
		order.put("promotionPrice", ((Number) map(express().get("sendCoupon")).get("discount")).intValue());
		return obj("receivedId", order.get("receivedId"));
	}

	/** 寄件单发给应用的样子：支付方式的优惠在 pays 里（214 支付宝，213 微信） */
	private static Map<String, Object> expOrderInfo(Map<String, Object> order) {
		Map<String, Object> info = new LinkedHashMap<String, Object>(order);
		info.remove("tracks");
		info.put("desc", order.get("recName") + " " + order.get("recProvince") + order.get("recCity"));
		info.put("pays", obj("214", obj("payType", "ALIPAY", "desc", "支付宝支付", "decrease", 0),
				"213", obj("payType", "WXPAY", "desc", "微信支付", "decrease", 0)));
		return info;
	}

	/** NetConsts_old.REQUEST_EXPORDER_QUERY：{storeReceived, pays, user:{gold}, preferential} */
	private Object queryExpOrder(Params p) {
		Map<String, Object> order = expOrder(p, 0);
		Map<String, Object> info = expOrderInfo(order);
		return obj("storeReceived", info, "pays", info.get("pays"), "user", obj("gold", expUser(p).get("accountMoney")),
				"preferential", preferential(((Number) order.get("weight")).doubleValue()));
	}

	/**
	 * 测试用：门店称重（店员的操作，不在本应用里）：phone 的待称重寄件单按称出的重量重算价格，变为待支付
	 */
	public static void weighExpOrders(String phone, double weight) {
		synchronized (expressStandIn) {
			Object userId = expressStandIn.users.get(phone).get("userId");
			for (Map<String, Object> order : expressStandIn.expOrders) {
				if (order.get("userId").equals(userId) && ((Number) order.get("status")).intValue() == 207) {
					order.put("weight", weight);
					order.put("realMoney", price(expressStandIn.company(((Number) order.get("exp")).doubleValue()), weight));
					order.put("status", 221);
					track(order, "已称重 " + weight + "kg，等待支付");
				}
			}
		}
	}

	/** NetConsts_old.REQUEST_GET_ALIPAY_INFO：待支付的寄件单下支付单（付款由支付SDK完成） */
	private Object payExpOrder(Params p) {
		Map<String, Object> order = expOrder(p, 221);
		return obj("type", "CASH", "out_trade_no", "E" + order.get("receivedId"), "subject", "寄件",
				"body", order.get("expName"), "total_fee", p.num("money") / 100);
	}

	/** NetConsts_old.REQUEST_EXPORDER_LIST：待寄出的（未支付）和已寄出的 */
	private Object expOrderBox(Params p) {
		Object userId = expUser(p).get("userId");
		List<Object> toSend = new ArrayList<Object>();
		List<Object> sent = new ArrayList<Object>();
		for (Map<String, Object> order : expOrders) {
			if (order.get("userId").equals(userId)) {
				(((Number) order.get("status")).intValue() < 222 ? toSend : sent).add(expOrderInfo(order));
			}
		}
		return obj("toSendExpList", toSend, "todaySentExpList", sent);
	}

	/** 一页（每页 size 条，page 从1起）：{expList, page, maxPage} */
	private static Object page(List<Object> all, Params p, int size) {
		int page = Math.max((int) p.num("page"), 1);
		List<Object> part = all.subList(Math.min((page - 1) * size, all.size()), Math.min(page * size, all.size()));
		return obj("expList", new ArrayList<Object>(part), "page", page, "maxPage", (all.size() + size - 1) / size);
	}

	/** NetConsts_old.REQUEST_EXPORDER_SUCC_LIST：用户的寄件单，新的在前 */
	private Object expOrderHistory(Params p) {
		Object userId = expUser(p).get("userId");
		List<Object> all = new ArrayList<Object>();
		for (Map<String, Object> order : expOrders) {
			if (order.get("userId").equals(userId)) {
				all.add(0, expOrderInfo(order));
			}
		}
		return page(all, p, 10);
	}

	/** NetConsts_old.REQUEST_EXPORDER_TRACKS：寄件单记下的物流 {"expTrack":[{time, context}]}，新的在前 */
	private Object expTracks(Params p) {
		for (Map<String, Object> order : expOrders) {
			if (((Number) order.get("receivedId")).doubleValue() == p.num("receivedId")) {
				List<Object> tracks = new ArrayList<Object>(list(order, "tracks"));
				java.util.Collections.reverse(tracks);
				return obj("expTrack", tracks);
			}
		}
		throw new Fail(1, "没有这个寄件单");
	}

	private List<Map<String, Object>> parcelsOf(Params p) {
		Object phone = expUser(p).get("phone");
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> parcel : list(express(), "parcels")) {
			if (parcel.get("phone").equals(phone)) {
				list.add(parcel);
			}
		}
		return list;
	}

	/** 收件箱里的一条：{code, expName, takeCode, descInfo, hasDetail} */
	private static Object parcelRow(Map<String, Object> parcel) {
		return obj("code", parcel.get("code"), "expId", parcel.get("expId"), "expName", parcel.get("expName"),
				"takeCode", parcel.get("packageCode"), "descInfo", parcel.get("shelf"), "title", parcel.get("expName"),
				"hasDetail", 1);
	}

	/** NetConsts_old.REQUEST_RECEIVED_LIST：待取（601）、快递员送来的（604）和已取的 */
	private Object parcelBox(Params p) {
		List<Object> toTake = new ArrayList<Object>();
		List<Object> afloat = new ArrayList<Object>();
		List<Object> taken = new ArrayList<Object>();
		for (Map<String, Object> parcel : parcelsOf(p)) {
			int status = ((Number) parcel.get("status")).intValue();
			(status == 601 ? toTake : status == 604 ? afloat : taken).add(parcelRow(parcel));
		}
		return obj("toTakeExpList", toTake, "afloatExpList", afloat, "todayTakenExpList", taken);
	}

	/** NetConsts_old.REQUEST_TAKEN_LIST：已取的快递，按页 */
	private Object parcelHistory(Params p) {
		List<Object> all = new ArrayList<Object>();
		for (Map<String, Object> parcel : parcelsOf(p)) {
			if (((Number) parcel.get("status")).intValue() == 605) {
				all.add(parcelRow(parcel));
			}
		}
		return page(all, p, 10);
	}

	/** NetConsts_old.REQUEST_DELIVERY_LIST：用户的快递（待取、送到的和已取的），{"delivery":[详情带 expCode 和 deliveryStatus]} */
	private Object parcelList(Params p) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> parcel : parcelsOf(p)) {
			Map<String, Object> info = map(parcelInfo(parcel));
			info.put("expCode", parcel.get("code"));
			info.put("deliveryStatus", List.of(obj("desc", parcel.get("statusName"), "time", "")));
			list.add(info);
		}
		return obj("delivery", list);
	}

	private Map<String, Object> parcel(Params p) {
		for (Map<String, Object> parcel : parcelsOf(p)) {
			if (((Number) parcel.get("id")).doubleValue() == p.num("id")) {
				return parcel;
			}
		}
		throw new Fail(1, "没有这个快递");
	}

	/** 代取单详情：状态、快递员（operator，judge 为其好评率，不带 %，应用加上）和评价（judge 1 差，2 中，3 好） */
	private Object parcelInfo(Map<String, Object> parcel) {
		Map<String, Object> courier = courierOf(parcel);
		if (parcel.get("operator") == null && courier != null) {
			// 代取任务的麦客即快递员
			parcel.put("operator", obj("operatorId", courier.get("userId"), "operatorName", courier.get("userName"),
					"operatorTel", courier.get("phone"), "totalCount", 1));
		}
		Map<String, Object> info = new LinkedHashMap<String, Object>(parcel);
		info.remove("phone");
		info.put("expCode", parcel.get("code"));
		if (parcel.get("operator") != null) {
			Object name = map(parcel.get("operator")).get("operatorName");
			info.put("operator", new LinkedHashMap<String, Object>(map(parcel.get("operator"))));
			map(info.get("operator")).put("judge", goodRate(list(express(), "parcels"), o -> o.get("operator") != null && name.equals(map(o.get("operator")).get("operatorName"))).replace("%", ""));
		}
		info.put("isFinish", ((Number) parcel.get("status")).intValue() == 605);
		return info;
	}

	/**
	 * 测试用：快递员取走门店里的快递（phone 的 code）并送到（快递员的操作，不在本应用里）
	 */
	public static void fetchParcel(String phone, String code, String courier) {
		synchronized (expressStandIn) {
			for (Map<String, Object> parcel : list(expressStandIn.express(), "parcels")) {
				if (parcel.get("phone").equals(phone) && parcel.get("code").equals(code)) {
					parcel.put("status", 604);
					parcel.put("statusName", "已送到");
					parcel.put("operator", obj("operatorId", 1, "operatorName", courier, "operatorTel", "13600000000", "totalCount", 1, "judge", "0"));
				}
			}
		}
	}

	/** NetConsts_old.REQUEST_DELIVERY_APPRAISE：送到的快递确认收货并评价快递员 */
	private Object appraiseParcel(Params p) {
		Map<String, Object> parcel = parcel(p);
		if (((Number) parcel.get("status")).intValue() != 604) {
			throw new Fail(1, "快递还没有送到");
		}
		int level = (int) p.num("appraiseLevel");
		if (level < 1 || level > 3) {
			throw new Fail(1, "请选择评价");
		}
		parcel.put("status", 605);
		parcel.put("statusName", "已完成");
		parcel.put("judge", level);
		parcel.put("appraise", p.str("appraise"));
		return obj("isGift", 0);
	}

	/** NetConsts_old.REQUEST_DELIVERY_PUB_INFO：在门店的快递发代取任务可选的送达时段（任务的 timeSplits），用户的积分 */
	private Object parcelTaskInfo(Params p) {
		Map<String, Object> parcel = parcel(p);
		List<Object> times = new ArrayList<Object>();
		for (Map<String, Object> split : list(taskSeed, "timeSplits")) {
			times.add(obj("timeStart", split.get("begin"), "timeEnd", split.get("end")));
		}
		return obj("storeName", parcel.get("packageAddress"), "score", expUser(p).getOrDefault("credit", 0), "oldScore", 0,
				"isFavourable", false, "time", times);
	}

	/**
	 * NetConsts_old.REQUEST_DELIVERY_PUB：在门店的快递发代取任务（送达地址、时段、留言），快递即是任务市场上的一个任务，
	 * 赏金同种子任务的
	 */
	private Object publishParcelTask(Params p) {
		Map<String, Object> parcel = parcel(p);
		if (((Number) parcel.get("status")).intValue() != 601) {
			throw new Fail(1, "该快递不在门店");
		}
		if (p.str("address") == null || p.str("address").isEmpty()) {
			throw new Fail(1, "请填写送达地址");
		}
		parcel.putAll(obj("deliveryId", parcel.get("id"), "userId", expUser(p).get("userId"), "expCode", parcel.get("code"),
				"address", p.str("address"), "bTime", today(p.str("timeStart")), "eTime", today(p.str("timeEnd")),
				"userRemark", p.str("remark") == null ? "" : p.str("remark"), "gold", list(taskSeed, "deliveries").get(0).get("gold"),
				"status", 602, "statusName", "已发布"));
		deliveries.put(num(parcel, "id"), parcel);
		return obj();
	}

	/** NetConsts_old.REQUEST_TASK_CANCEL（type USER）：快递的主人在麦客取件前撤回代取任务，快递回到门店 */
	private Object cancelParcelTask(Params p) {
		Map<String, Object> parcel = parcel(p);
		if (deliveries.get(num(parcel, "id")) == null || ((Number) parcel.get("status")).intValue() > 603) {
			throw new Fail(1, "任务已在配送，不能取消");
		}
		deliveries.remove(num(parcel, "id"));
		parcel.put("status", 601);
		parcel.put("statusName", "在门店");
		parcel.remove("courierId");
		return obj();
	}

	/** NetConsts_old.REQUEST_DELIVERY_REJECT：送到的快递拒收，单子为 606 */
	private Object rejectParcel(Params p) {
		Map<String, Object> parcel = parcel(p);
		if (((Number) parcel.get("status")).intValue() != 604) {
			throw new Fail(1, "快递还没有送到");
		}
		parcel.put("status", 606);
		parcel.put("statusName", "已拒收");
		parcel.put("rejectReason", p.str("reason"));
		return obj();
	}

	// ============================ 门店（旧版） ============================

	/** 门店的种子数据（seed.json 的 "store"）：商家、商品（款式和库存）、抽奖、取货时间段、支付方式优惠、测试用户 */
	private Map<String, Object> store;
	/** 门店订单（旧版 GoodsOrderDetail 的字段，另存 userId、时间段和备注） */
	private final List<Map<String, Object>> storeOrders = new ArrayList<Map<String, Object>>();
	/** 抽奖单 {userId, lotteryId, activityNumber, createTime} */
	private final List<Map<String, Object>> lotteryEntries = new ArrayList<Map<String, Object>>();

	/** 门店首页、款式、积分下单、抽奖、购买和优惠券记录、校园快送的接口 */
	private void storeRoutes() {
		store = map(seed.get("store"));
		for (Map<String, Object> user : list(store, "users")) {
			users.put((String) user.get("phone"), user);
		}
		on("/app/goodsgets", this::storeGoods); // NetConsts_old.REQUEST_GOODS_LIST
		on("/app/sellergoodsgets", this::storeGoods); // NetConsts_old.REQUEST_SELLER_GOODS_LIST
		on("/app/sellergets", p -> obj("list", store.get("sellers"))); // NetConsts_old.REQUEST_SELLER_LIST
		on("/app/goodsget", p -> goodsOf(p.num("id"))); // NetConsts_old.REQUEST_GOODS_DETAIL
		on("/app/userskusum", this::storeSkuSum); // NetConsts_old.REQUEST_USER_SKU_SUM
		on("/app/tasktimegets", p -> obj("timeSplits", store.get("timeSplits"))); // NetConsts_old.REQUEST_TASK_TIME
		on("/app/goodsordercreate", this::storeAddOrder); // NetConsts_old.REQUEST_GOODS_ORDER_ADD
		on("/app/goodsorderpay", this::storePay); // NetConsts_old.REQUEST_GOODS_ORDER_PAY
		on("/app/goodsorderpaynocash", this::storePayNoCash); // NetConsts_old.REQUEST_GOODS_ORDER_PAY_NO_CASH
		on("/app/goodsordergets", this::storeOrderList); // NetConsts_old.REQUEST_GOODS_ORDER_LIST
		on("/app/lotteryget", p -> lotteryOf(p.num("id"))); // NetConsts_old.REQUEST_LOTTERY_DETAIL
		on("/app/lotteryuserget", this::storeLotteryWithUser); // NetConsts_old.REQUEST_LOTTERY_USER_DETAIL
		on("/app/lotteryordercreate", this::storeAddLottery); // NetConsts_old.REQUEST_LOTTERY_ORDER_ADD
		on("/app/lotteryordergets", this::storeLotteryList); // NetConsts_old.REQUEST_LOTTERY_LIST
		on("/app/cfordercreate", this::storeAddOrder); // NetConsts_old.REQUEST_CAMPUS_FAST_ORDER_ADD
	}

	/** 旧版门店按 userId 找用户，没有时出错 */
	private Map<String, Object> storeUser(Params p) {
		for (Map<String, Object> user : users.values()) {
			if (((Number) user.get("userId")).doubleValue() == p.num("userId")) {
				return user;
			}
		}
		throw new Fail(1, "请先登录");
	}

	private static int intOf(Map<String, Object> m, String key) {
		Object v = m.get(key);
		return v == null ? 0 : ((Number) v).intValue();
	}

	private Map<String, Object> goodsOf(double id) {
		for (Map<String, Object> goods : list(store, "goods")) {
			if (intOf(goods, "id") == id) {
				return goods;
			}
		}
		throw new Fail(1, "商品不存在");
	}

	private Map<String, Object> lotteryOf(double id) {
		for (Map<String, Object> lottery : list(store, "lotteries")) {
			if (intOf(lottery, "id") == id) {
				return lottery;
			}
		}
		throw new Fail(1, "抽奖不存在");
	}

	/** 一页：{"list":[...], page, totalPage}（numPerPage 缺省为10） */
	private static Object page(List<?> all, Params p) {
		int per = Double.isNaN(p.num("numPerPage")) ? 10 : (int) p.num("numPerPage");
		int page = Math.max(1, (int) p.num("page"));
		int from = Math.min(all.size(), (page - 1) * per);
		return obj("list", all.subList(from, Math.min(all.size(), from + per)), "page", page,
				"totalPage", Math.max(1, (all.size() + per - 1) / per));
	}

	/** NetConsts_old.REQUEST_GOODS_LIST / REQUEST_SELLER_GOODS_LIST：商品和抽奖，sellerId 非0时只列该商家的 */
	private Object storeGoods(Params p) {
		List<Object> list = new ArrayList<Object>();
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(list(store, "goods"));
		all.addAll(list(store, "lotteries"));
		for (Map<String, Object> g : all) {
			if (p.num("sellerId") == 0 || intOf(g, "storeId") == p.num("sellerId")) {
				list.add(obj("detailId", g.get("id"), "storeId", g.get("storeId"), "productType", g.get("productType"),
						"name", g.get("name"), "description", g.get("description"), "price", g.get("price"),
						"originalPrice", g.getOrDefault("originalPrice", 0), "priceUnit", g.get("priceUnit"),
						"discountInfo", g.getOrDefault("discountInfo", ""), "arrivedType", g.getOrDefault("arrivedType", 0)));
			}
		}
		return page(list, p);
	}

	/** 某用户买过的某款式的件数 */
	private int bought(Map<String, Object> user, double skuId) {
		int n = 0;
		for (Map<String, Object> order : storeOrders) {
			if (order.get("userId").equals(user.get("userId")) && intOf(order, "skuId") == skuId) {
				n += intOf(order, "num");
			}
		}
		return n;
	}

	/** NetConsts_old.REQUEST_USER_SKU_SUM：用户已买的该款式件数 */
	private Object storeSkuSum(Params p) {
		return obj("buyedNum", bought(storeUser(p), p.num("skuId")));
	}

	/** 款式 id 的库存项和名称（如 "白色 M"） */
	private Object[] sku(Map<String, Object> goods, double skuId) {
		for (Map.Entry<String, Object> e : map(goods.get("skuStockMap")).entrySet()) {
			if (intOf(map(e.getValue()), "id") == skuId) {
				String[] ids = e.getKey().split("a");
				StringBuilder desc = new StringBuilder();
				List<Map<String, Object>> types = list(goods, "skuInfoList");
				for (int k = 0; k < ids.length && k < types.size(); k++) {
					desc.append(k == 0 ? "" : " ").append(map(types.get(k).get("typeValueMap")).get(ids[k]));
				}
				return new Object[] {map(e.getValue()), desc.toString()};
			}
		}
		throw new Fail(1, "请选择款式");
	}

	/**
	 * NetConsts_old.REQUEST_GOODS_ORDER_ADD（普通到货，带取货时间段和地址）和 REQUEST_CAMPUS_FAST_ORDER_ADD
	 * （校园快送，带收货人、电话和地址）：按款式、限购和库存下一张未付款的单，运费满额免；应答待支付的信息
	 */
	private Object storeAddOrder(Params p) {
		Map<String, Object> user = storeUser(p);
		Map<String, Object> goods = goodsOf(p.num("id"));
		boolean campusFast = p.get("phone") != null;
		for (String key : campusFast ? new String[] {"address", "name", "phone"} : new String[] {"address", "begin"}) {
			if (p.str(key) == null || p.str(key).trim().isEmpty()) {
				throw new Fail(1, "下单信息不完整");
			}
		}
		Object[] sku = sku(goods, p.num("skuId"));
		int n = (int) p.num("num");
		if (n < Math.max(1, intOf(goods, "numLimitMin")) || bought(user, p.num("skuId")) + n > intOf(goods, "numLimitMax")) {
			throw new Fail(1, "超出限购数量");
		}
		Map<String, Object> stock = map(sku[0]);
		if (intOf(stock, "stock") < n) {
			throw new Fail(1, "库存不足");
		}
		stock.put("stock", intOf(stock, "stock") - n);
		int price = intOf(goods, "price");
		int limit = intOf(goods, "decreaseFreightLimitMin");
		int freight = price * n >= limit ? 0 : intOf(goods, "freight");
		int id = 5001 + storeOrders.size();
		Map<String, Object> order = obj("id", id, "sn", "S" + id, "userId", user.get("userId"), "materialId", goods.get("id"),
				"skuId", stock.get("id"), "skuDesc", sku[1], "name", goods.get("name"), "num", n, "price", price,
				"freight", freight, "priceUnit", 1, "cost", price * n + freight, "minPay", 0, "orderStatus", 1,
				"arrivedType", campusFast ? 2 : 1, "createTime", System.currentTimeMillis(),
				"deliveryAddress", p.str("address"), "userName", campusFast ? p.str("name") : user.getOrDefault("realName", ""),
				"userPhone", campusFast ? p.str("phone") : user.get("phone"), "begin", p.str("begin"), "end", p.str("end"),
				"remark", p.str("remark"), "score", 0, "scoreDecrease", 0, "balancePay", 0, "totalPay", 0, "payDecrease", 0,
				"smallPicUrl", goods.getOrDefault("smallPicUrl", ""));
		storeOrders.add(order);
		return obj("orderId", id, "name", order.get("name"), "sku", sku[1], "num", n, "price", price, "freight", freight,
				"priceUnit", 1, "cost", order.get("cost"), "minPay", 0, "userName", order.get("userName"),
				"userPhone", order.get("userPhone"), "allBalance", intOf(user, "accountMoney"), "allScore", intOf(user, "credit"),
				"totalScore", order.get("cost"), "payInfo", store.get("payInfo"));
	}

	/** 用户的未付款订单 */
	private Map<String, Object> unpaidOrder(Map<String, Object> user, Params p) {
		for (Map<String, Object> order : storeOrders) {
			if (intOf(order, "id") == p.num("orderId") && order.get("userId").equals(user.get("userId"))) {
				if (intOf(order, "orderStatus") != 1) {
					throw new Fail(1, "订单已支付");
				}
				return order;
			}
		}
		throw new Fail(1, "订单不存在");
	}

	/** 用的积分和余额不超过用户所有的，也不超过订单的金额 */
	private void checkScoreAndBalance(Map<String, Object> user, Map<String, Object> order, int score, int balance) {
		if (score < 0 || score > intOf(user, "credit")) {
			throw new Fail(1, "积分不足");
		}
		if (balance < 0 || balance > intOf(user, "accountMoney")) {
			throw new Fail(1, "余额不足");
		}
		if (score + balance > intOf(order, "cost")) {
			throw new Fail(1, "抵扣超过订单金额");
		}
	}

	/**
	 * NetConsts_old.REQUEST_GOODS_ORDER_PAY：现金支付，应答支付宝下单的信息；订单等到账后才算付款
	 * （这里的支付宝替身从不付款，订单一直是未付款）
	 */
	private Object storePay(Params p) {
		Map<String, Object> user = storeUser(p);
		Map<String, Object> order = unpaidOrder(user, p);
		checkScoreAndBalance(user, order, (int) p.num("score"), (int) p.num("balance"));
		return obj("partner", "", "seller_id", "", "subject", order.get("name"), "body", order.get("skuDesc"),
				"total_fee", String.format("%.2f", p.num("payMoney") / 100), "notify_url", "", "return_url", "",
				"it_b_pay", "30m", "aliPrivate", "");
	}

	/** NetConsts_old.REQUEST_GOODS_ORDER_PAY_NO_CASH：积分（1积分抵1分钱）和余额付清订单 */
	private Object storePayNoCash(Params p) {
		Map<String, Object> user = storeUser(p);
		Map<String, Object> order = unpaidOrder(user, p);
		int score = (int) p.num("score");
		int balance = (int) p.num("balance");
		checkScoreAndBalance(user, order, score, balance);
		if (score + balance < intOf(order, "cost")) {
			throw new Fail(1, "积分和余额不足以支付");
		}
		user.put("credit", intOf(user, "credit") - score);
		if (score > 0) {
			scoreHistory.add(obj("userId", user.get("userId"), "desc", order.get("name"), "score", -score, "time", now()));
		}
		balancePayments.add(obj("userId", user.get("userId"), "amount", balance, "time", now()));
		user.put("accountMoney", balance(user.get("userId")));
		order.put("score", score);
		order.put("scoreDecrease", score);
		order.put("balancePay", balance);
		order.put("orderStatus", 3);
		return obj("orderId", order.get("id"));
	}

	/** NetConsts_old.REQUEST_GOODS_ORDER_LIST：用户的门店订单，新的在前 */
	private Object storeOrderList(Params p) {
		Map<String, Object> user = storeUser(p);
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> order : storeOrders) {
			if (order.get("userId").equals(user.get("userId"))) {
				list.add(0, order);
			}
		}
		return page(list, p);
	}

	/** 用户的该抽奖单，没有时为 null */
	private Map<String, Object> entryOf(Map<String, Object> user, double lotteryId) {
		for (Map<String, Object> entry : lotteryEntries) {
			if (entry.get("userId").equals(user.get("userId")) && intOf(entry, "lotteryId") == lotteryId) {
				return entry;
			}
		}
		return null;
	}

	/** NetConsts_old.REQUEST_LOTTERY_USER_DETAIL：抽奖详情，加上用户是否已参加（participate）和其抽奖号 */
	private Object storeLotteryWithUser(Params p) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>(lotteryOf(p.num("id")));
		Map<String, Object> entry = entryOf(storeUser(p), p.num("id"));
		reply.put("participate", entry != null);
		if (entry != null) {
			reply.put("userActivityInfo", obj("activityNumber", entry.get("activityNumber")));
		}
		return reply;
	}

	/** NetConsts_old.REQUEST_LOTTERY_ORDER_ADD：花抽奖的积分参加一次（每人一次），发抽奖号 */
	private Object storeAddLottery(Params p) {
		Map<String, Object> user = storeUser(p);
		Map<String, Object> lottery = lotteryOf(p.num("id"));
		if (intOf(lottery, "endStatus") != 1) {
			throw new Fail(1, "抽奖已结束");
		}
		if (entryOf(user, p.num("id")) != null) {
			throw new Fail(1, "已参加过该抽奖");
		}
		int price = intOf(lottery, "price");
		if (intOf(user, "credit") < price) {
			throw new Fail(1, "积分不足");
		}
		user.put("credit", intOf(user, "credit") - price);
		scoreHistory.add(obj("userId", user.get("userId"), "desc", lottery.get("name"), "score", -price, "time", now()));
		Map<String, Object> entry = obj("userId", user.get("userId"), "lotteryId", lottery.get("id"),
				"activityNumber", String.format("%08d", 10000001 + lotteryEntries.size()), "createTime", System.currentTimeMillis());
		lotteryEntries.add(entry);
		return obj("activityNumber", entry.get("activityNumber"));
	}

	/** NetConsts_old.REQUEST_LOTTERY_LIST：用户的抽奖单 {activityInfo, createTime, resultStatus(3 未开奖), activityNumber} */
	private Object storeLotteryList(Params p) {
		Map<String, Object> user = storeUser(p);
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> entry : lotteryEntries) {
			if (entry.get("userId").equals(user.get("userId"))) {
				list.add(0, obj("activityInfo", lotteryOf(intOf(entry, "lotteryId")), "createTime", entry.get("createTime"),
						"resultStatus", 3, "activityNumber", entry.get("activityNumber")));
			}
		}
		return page(list, p);
	}

	// ============================ 购物车与订单 ============================

	/** 结算的种子数据（"checkout"）：购物车公告、校内外仓的配送方式、自取点、运费、免运费金额、楼栋和送达时段 */
	private Map<String, Object> checkout;
	/** 收货人（userAddrId、userId、receiverName、receiverPhone、receiverCollegeId），来自种子数据 */
	private List<Map<String, Object>> receivers;
	/** 测试用：下一次确认订单时当作已付款（如支付平台已通知），只由测试代码设 */
	private static boolean paidNext;
	/** 正在运行的替身（测试的钩子用） */
	private static ServerStandIn instance;

	/** 购物车、下单、支付、订单、优惠券和收货人的接口 */
	private void orderRoutes() {
		instance = this;
		checkout = map(seed.get("checkout"));
		receivers = list(seed, "receivers");
		coupons.addAll(list(seed, "orderCoupons"));
		for (Map<String, Object> user : list(seed, "orderUsers")) {
			users.put((String) user.get("phone"), user);
		}
		on("/app/cart/refresh", this::refreshCart); // NetConsts.URL_REFRESH_CART
		on("/app/order/create", this::createOrder); // NetConsts.URL_CREATE_ORDER
		on("/app/order/refer", this::orderRefer); // NetConsts.URL_ORDER_REFER
		on("/app/order/confirm", this::orderConfirm); // NetConsts.URL_ORDER_CONFIRM
		on("/app/user/order/list", this::orderList); // NetConsts.URL_USER_ORDER_LIST
		on("/app/childOrder/query", this::childOrderQuery); // NetConsts.URL_USER_ORDER_DETAIL
		on("/app/storeOrder", this::storeOrder); // NetConsts.URL_STOREORDER_V2
		on("/coupon/myCouponListByPage", this::couponList); // NetConsts.URL_COUPON_LIST_V2
		on("/app/couponActivity/qualifiedInviteFriend", this::shareQualify); // NetConsts.URL_COUPON_FUSION_SHARE_QUALIFY
		on("/app/useraddr/query", this::queryReceivers); // NetConsts.URL_QUERY_USER_ADDR
		on("/app/useraddr/add", this::addReceiver); // NetConsts.URL_ADD_USER_ADDR
		on("/app/useraddr/set", this::setReceiver); // NetConsts.URL_SET_USER_ADDR
		on("/app/useraddr/delete", this::deleteReceiver); // NetConsts.URL_DELETE_USER_ADDR
	}

	/** 测试用：下一次确认订单时应答已付款 */
	public static synchronized void paidNext() {
		paidNext = true;
	}

	/** 测试用：订单（orderId）往下走一步，如仓库所为：包装中 -> 配送中（送达）或待取货（自取）-> 已完成 */
	public static synchronized void orderMovesOn(long orderId) {
		synchronized (instance) {
			instance.moveOn(orderId);
		}
	}

	private void moveOn(long orderId) {
		Map<String, Object> order = byId(orders, "orderId", orderId);
		Object status = order.get("spStatus");
		boolean send = Integer.valueOf(1).equals(order.get("ldcDeliveryType")) || Integer.valueOf(1).equals(order.get("rdcDeliveryType"));
		order.put("spStatus", "waitR".equals(status) ? (send ? "dispatch" : "waitZT") : "done");
	}

	/** 商品或秒杀商品（sourceType 2 时 goodsId 即 activityGoodsId）的规格 skuId，没有时为 null；sku 带上 goodsName */
	private Map<String, Object> sku(Object goodsId, Object sourceType, Object skuId) {
		Params q = new Params();
		q.put("goodsId", goodsId);
		q.put("sourceType", sourceType);
		Map<String, Object> goods;
		try {
			goods = map(goodsDetail(q));
		} catch (Fail f) {
			return null;
		}
		for (Object s : (List<?>) goods.get("skuList")) {
			if (String.valueOf(map(s).get("skuId")).equals(String.valueOf(skuId))) {
				map(s).put("goodsName", goods.get("bgGoodsName"));
				map(s).put("imageUrl", goods.get("imageUrl"));
				return map(s);
			}
		}
		return null;
	}

	/** NetConsts.URL_REFRESH_CART：按现价和库存核对购物车（items），价格变了 priceChange 为1，无货或已下架 available 为1 */
	private Object refreshCart(Params p) {
		List<Object> goods = new ArrayList<Object>();
		int change = 0;
		for (Object o : (List<?>) p.get("items")) {
			Map<String, Object> item = map(o);
			Map<String, Object> sku = sku(item.get("goodsId"), item.get("sourceType"), item.get("skuId"));
			int available = sku == null || num(sku, "stock") == 0 ? 1 : 0;
			int priceChange = sku != null && num(sku, "appPrice") != ((Number) item.get("price")).longValue() ? 1 : 0;
			change |= available | priceChange;
			goods.add(obj("goodsId", item.get("goodsId"), "sourceType", item.get("sourceType"), "available", available,
					"priceChange", priceChange, "tagChange", 0, "skuList", sku == null ? List.of() : List.of(sku)));
		}
		return obj("cartChange", change, "toastMsg", "购物车中的商品有变化", "goods", goods, "notices", checkout.get("notices"), "coupon", "");
	}

	/**
	 * NetConsts.URL_CREATE_ORDER：按现价建未付款的订单（items 的商品、规格和数量）。有商品买不成时 code 1，data 的 items 分两类：
	 * status 2 已下架或售完（从购物车删去），status 3 库存不够（num 为还能买的数量）
	 */
	private Object createOrder(Params p) {
		Map<String, Object> user = loggedIn(p);
		List<Object> items = new ArrayList<Object>();
		List<Object> gone = new ArrayList<Object>();
		List<Object> fewer = new ArrayList<Object>();
		for (Object o : (List<?>) p.get("items")) {
			Map<String, Object> item = map(o);
			Map<String, Object> sku = sku(item.get("goodsId"), item.get("sourceType"), item.get("skuId"));
			long n = ((Number) item.get("num")).longValue();
			if (sku == null || num(sku, "stock") < n) {
				(sku == null || num(sku, "stock") == 0 ? gone : fewer).add(obj("goodsId", item.get("goodsId"),
						"goodsName", sku == null ? "" : sku.get("goodsName"), "skuId", item.get("skuId"), "propertyIds", item.get("propertyIds"),
						"num", sku == null ? 0 : sku.get("stock"), "distributeType", item.get("distributeType"), "sourceType", item.get("sourceType")));
			} else {
				items.add(obj("goodsId", item.get("goodsId"), "skuId", item.get("skuId"), "skuName", sku.get("goodsName"), "num", n,
						"price", sku.get("appPrice"), "originPrice", sku.get("originPrice"), "distributeType", sku.get("distributeType"),
						"imageUrl", sku.get("imageUrl")));
			}
		}
		if (!gone.isEmpty() || !fewer.isEmpty()) {
			List<Object> results = new ArrayList<Object>();
			if (!gone.isEmpty()) {
				results.add(obj("status", 2, "title", "已下架或售完", "message", "以下商品将从购物车删去", "goodsList", gone));
			}
			if (!fewer.isEmpty()) {
				results.add(obj("status", 3, "title", "库存不足", "message", "以下商品的数量将改为还能买的数量", "goodsList", fewer));
			}
			Fail fail = new Fail(1, "部分商品买不成");
			fail.data = obj("items", results);
			throw fail;
		}
		long id = orders.stream().mapToLong(o -> num(o, "orderId")).max().orElse(9000) + 1;
		orders.add(obj("orderId", id, "userId", user.get("userId"), "collegeId", p.get("collegeId"), "receiverName", p.get("receiverName"),
				"receiverPhone", p.get("receiverPhone"), "spStatus", "unpaid", "createTime", System.currentTimeMillis(), "items", items));
		return obj("orderId", id);
	}

	/** 登录用户的订单 orderId */
	private Map<String, Object> ownOrder(Map<String, Object> user, double orderId) {
		Map<String, Object> order = byId(orders, "orderId", orderId);
		if (order == null || !of(order, user.get("userId"))) {
			throw new Fail(1, "订单不存在");
		}
		return order;
	}

	/** 订单中 distributeType 为 type（1 校内仓当日达，0 校外仓次日达）的商品 */
	private static List<Map<String, Object>> itemsOf(Map<String, Object> order, long type) {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> item : list(order, "items")) {
			if (num(item, "distributeType") == type) {
				items.add(item);
			}
		}
		return items;
	}

	/** 商品金额（分）：单价乘数量之和 */
	private static long total(List<Map<String, Object>> items) {
		long sum = 0;
		for (Map<String, Object> item : items) {
			sum += num(item, "price") * num(item, "num");
		}
		return sum;
	}

	/** 一仓的运费：商品金额不到免运费金额时收运费 */
	private Map<String, Object> freight(long total) {
		long freight = num(checkout, "freight");
		return obj("freight", freight, "total", 0, "sub", checkout.get("freeFrom"), "realFreight", total >= num(checkout, "freeFrom") ? 0 : freight);
	}

	/** 用户未用、未过期的优惠券，发给应用的样子：money、couponDesc、起止和当前时间（毫秒）；status 2 为已用 */
	private static Map<String, Object> couponInfo(Map<String, Object> c) {
		long end = java.time.LocalDate.parse((String) c.get("endTime")).plusDays(1).atStartOfDay(java.time.ZoneId.of("GMT+8")).toInstant().toEpochMilli() - 1;
		return obj("couponId", c.get("couponId"), "couponName", c.get("couponName"), "money", c.get("money"),
				"couponDesc", num(c, "limit") == 0 ? "无门槛" : "满" + num(c, "limit") / 100 + "元可用", "startTime", 0, "endTime", end,
				"curTime", System.currentTimeMillis(), "status", num(c, "used") == 1 ? 2 : 1);
	}

	private static boolean usable(Map<String, Object> c) {
		return num(c, "used") == 0 && java.time.LocalDate.now().toString().compareTo((String) c.get("endTime")) <= 0;
	}

	/** 子订单：订单号为订单号加仓别，状态说明由订单状态来 */
	private Map<String, Object> childOrder(Map<String, Object> order, long type) {
		List<Object> details = new ArrayList<Object>();
		for (Map<String, Object> item : itemsOf(order, type)) {
			details.add(obj("goodsId", item.get("goodsId"), "skuId", item.get("skuId"), "skuName", item.get("skuName"), "skuNum", item.get("num"),
					"skuPrice", item.get("price"), "skuOriginPrice", item.get("originPrice"), "imageUrl", item.get("imageUrl")));
		}
		String prefix = type == 1 ? "ldc" : "rdc";
		boolean send = Integer.valueOf(1).equals(order.get(prefix + "DeliveryType"));
		Map<String, Object> college = college(((Number) order.get("collegeId")).doubleValue());
		// 送达的时间：校内仓下单后1小时内，校外仓为确认时选的时段，在下单的次日
		long begin = !send ? 0 : type == 1 ? num(order, "createTime") : dayAt(order, (String) order.get("rdcDeliveryBeginTime"));
		long end = !send ? 0 : type == 1 ? num(order, "createTime") + 3600000 : dayAt(order, (String) order.get("rdcDeliveryEndTime"));
		return obj("childOrderId", num(order, "orderId") * 10 + type, "orderId", order.get("orderId"), "userId", order.get("userId"),
				"collegeId", order.get("collegeId"), "collegeName", college == null ? "" : college.get("collegeName"),
				"receiverName", order.get("receiverName"), "receiverPhone", order.get("receiverPhone"),
				"totalPay", total(itemsOf(order, type)), "realFreight", send ? num(freight(total(itemsOf(order, type))), "realFreight") : 0,
				"orderCode", "D" + order.get("orderId"), "childOrderCode", "D" + order.get("orderId") + "-" + type, "distributeType", type,
				"deliveryType", send ? 1 : 0, "deliveryAddress", send ? order.get(prefix + "DeliveryAddress") : "",
				"selfPickUpAddress", send ? "" : checkout.get(prefix + "SelfPickUpAddress"),
				"deliveryTimeStr", type == 1 ? checkout.get("ldcTime") : String.valueOf(order.getOrDefault("rdcTime", "")),
				"deliveryBeginTime", begin, "deliveryEndTime", end,
				"onlinePayType", order.getOrDefault("onlinePayType", 0), "childOrderStatusMsg", STATUS_MSG.get(order.get("spStatus")),
				"createTime", order.get("createTime"), "childOrderDetailList", details);
	}

	/** 下单次日的 hhmm（GMT+8）的毫秒 */
	private static long dayAt(Map<String, Object> order, String hhmm) {
		java.time.ZoneId zone = java.time.ZoneId.of("GMT+8");
		return java.time.Instant.ofEpochMilli(num(order, "createTime")).atZone(zone).toLocalDate().plusDays(1)
				.atTime(java.time.LocalTime.parse(hhmm)).atZone(zone).toInstant().toEpochMilli();
	}

	/** 订单状态的说明 */
	private static final Map<Object, String> STATUS_MSG = Map.of("unpaid", "待支付", "waitR", "包装中", "waitZT", "待取货", "dispatch", "配送中", "done", "已完成");

	/** 订单的各子订单（校内仓、校外仓，有商品的才有） */
	private List<Object> childOrders(Map<String, Object> order) {
		List<Object> children = new ArrayList<Object>();
		for (long type : new long[] {1, 0}) {
			if (!itemsOf(order, type).isEmpty()) {
				children.add(childOrder(order, type));
			}
		}
		return children;
	}

	/** 订单的应付金额：商品金额加送达的运费减优惠券，至少1分 */
	private long toPay(Map<String, Object> order, long couponPay) {
		long pay = total(list(order, "items")) - couponPay;
		for (long type : new long[] {1, 0}) {
			String prefix = type == 1 ? "ldc" : "rdc";
			if (!itemsOf(order, type).isEmpty() && Integer.valueOf(1).equals(order.get(prefix + "DeliveryType"))) {
				pay += num(freight(total(itemsOf(order, type))), "realFreight");
			}
		}
		return Math.max(1, pay);
	}

	/** 订单收的运费：各子订单的运费之和 */
	private long freightOf(Map<String, Object> order) {
		long sum = 0;
		for (Object child : childOrders(order)) {
			sum += num(map(child), "realFreight");
		}
		return sum;
	}

	/** 发给应用的订单 */
	private Map<String, Object> orderInfo(Map<String, Object> order) {
		Map<String, Object> college = college(((Number) order.get("collegeId")).doubleValue());
		return obj("orderId", order.get("orderId"), "userId", order.get("userId"), "collegeId", order.get("collegeId"),
				"collegeName", college == null ? "" : college.get("collegeName"), "receiverName", order.get("receiverName"),
				"receiverPhone", order.get("receiverPhone"), "totalPay", total(list(order, "items")), "realFreight", freightOf(order),
				"onlinePay", order.getOrDefault("onlinePay", total(list(order, "items"))), "onlinePayType", order.getOrDefault("onlinePayType", 0),
				"couponId", order.getOrDefault("couponId", 0), "couponPay", order.getOrDefault("couponPay", 0), "orderCode", "D" + order.get("orderId"),
				"status", "unpaid".equals(order.get("spStatus")) ? 0 : 1, "createTime", order.get("createTime"), "childOrderList", childOrders(order));
	}

	/** NetConsts.URL_ORDER_REFER：确认订单页：学校的配送方式、两仓的运费、楼栋和时段，默认收货人，订单，可用的优惠券和余额 */
	private Object orderRefer(Params p) {
		Map<String, Object> user = loggedIn(p);
		Map<String, Object> order = ownOrder(user, p.num("orderId"));
		Map<String, Object> college = college(((Number) order.get("collegeId")).doubleValue());
		Map<String, Object> receiver = map(receiversOf(user).get(0));
		long total = total(list(order, "items"));
		List<Object> usable = new ArrayList<Object>();
		for (Map<String, Object> c : coupons) {
			if (of(c, user.get("userId")) && usable(c) && num(c, "limit") <= total) {
				usable.add(couponInfo(c));
			}
		}
		Map<String, Object> info = new LinkedHashMap<String, Object>(checkout);
		info.put("college", obj("collegeId", order.get("collegeId"), "collegeName", college == null ? "" : college.get("collegeName"),
				"ldcDeliveryType", checkout.get("ldcDeliveryType"), "ldcSelfPickUpAddress", checkout.get("ldcSelfPickUpAddress"),
				"rdcDeliveryType", checkout.get("rdcDeliveryType"), "rdcSelfPickUpAddress", checkout.get("rdcSelfPickUpAddress")));
		info.put("ldcFreight", freight(total(itemsOf(order, 1))));
		info.put("rdcFreight", freight(total(itemsOf(order, 0))));
		info.put("defaultUserAddr", receiver);
		Map<String, Object> parent = orderInfo(order);
		parent.put("totalPay", total);
		info.put("order", parent);
		info.put("firstCoupon", 0);
		info.put("couponList", usable);
		info.put("balance", balance(user.get("userId")));
		return info;
	}

	/** NetConsts.URL_ORDER_CONFIRM：收货人、两仓的配送、优惠券和支付方式定下订单；余额支付（3）当即付款，其他方式给出预付单 */
	private Object orderConfirm(Params p) {
		Map<String, Object> user = loggedIn(p);
		Map<String, Object> order = ownOrder(user, p.num("orderId"));
		if (!"unpaid".equals(order.get("spStatus"))) {
			throw new Fail(1, "订单已支付");
		}
		if (p.str("receiverName") == null || p.str("receiverName").isEmpty() || "null".equals(p.str("receiverName"))) {
			throw new Fail(1, "请填写收货人");
		}
		long couponPay = 0;
		if (p.num("couponId") > 0) {
			Map<String, Object> c = byId(coupons, "couponId", p.num("couponId"));
			if (c == null || !of(c, user.get("userId")) || !(usable(c) || order.get("orderId").equals(c.get("orderId")))
					|| num(c, "limit") > total(list(order, "items"))) {
				throw new Fail(1, "优惠券不可用");
			}
			c.put("used", 1);
			c.put("orderId", order.get("orderId"));
			couponPay = num(c, "money");
			order.put("couponId", c.get("couponId"));
		}
		for (String key : new String[] {"receiverName", "receiverPhone", "receiverCollegeId", "ldcDeliveryType", "ldcDeliveryAddress",
				"rdcDeliveryType", "rdcDeliveryAddress", "rdcDeliveryBeginTime", "rdcDeliveryEndTime", "onlinePayType"}) {
			order.put(key, p.get(key) instanceof Number ? ((Number) p.get(key)).intValue() : p.get(key));
		}
		order.put("rdcTime", p.get("rdcDeliveryBeginTime") == null ? "" : p.get("rdcDeliveryBeginTime") + "~" + p.get("rdcDeliveryEndTime"));
		order.put("couponPay", couponPay);
		long pay = toPay(order, couponPay);
		order.put("onlinePay", pay);
		boolean paid;
		synchronized (ServerStandIn.class) {
			paid = paidNext;
			paidNext = false;
		}
		if (p.num("onlinePayType") == 3 && !paid) {
			long balance = balance(user.get("userId"));
			if (balance < pay) {
				return obj("onlinePayType", 3, "payResult", obj("code", -3, "msg", "余额不足", "data", obj("balance", balance)));
			}
			balancePayments.add(obj("userId", user.get("userId"), "amount", pay, "time", now()));
			paid = true;
		}
		if (paid) {
			order.put("spStatus", "waitR");
			return obj("onlinePayType", 3, "payResult", obj("code", 1, "msg", "支付成功", "data", obj("balance", balance(user.get("userId")))));
		}
		Map<String, Object> parent = orderInfo(order);
		return obj("onlinePayType", order.get("onlinePayType"), "order", parent, "credit", obj("firstConsumeCredit", 0, "consumeCredit", 0),
				"prepayData", obj("out_trade_no", parent.get("orderCode"), "subject", "校园快递订单", "body", "校园快递订单",
						"total_fee", String.format("%.2f", pay / 100.0), "prepayid", "wx" + order.get("orderId")));
	}

	/** NetConsts.URL_USER_ORDER_LIST：登录用户的订单，新的在前，按页（currentPage、numPerPage） */
	private Object orderList(Params p) {
		Map<String, Object> user = loggedIn(p);
		List<Object> list = new ArrayList<Object>();
		for (int k = orders.size() - 1; k >= 0; k--) {
			if (of(orders.get(k), user.get("userId"))) {
				list.add(orderInfo(orders.get(k)));
			}
		}
		int per = (int) p.num("numPerPage");
		int current = (int) p.num("currentPage");
		int from = Math.min(list.size(), (current - 1) * per);
		return obj("orderList", list.subList(from, Math.min(list.size(), from + per)), "currentPage", current,
				"totalPage", Math.max(1, (list.size() + per - 1) / per), "numPerPage", per);
	}

	/** 登录用户的子订单（子订单号 code） */
	private Object[] ownChildOrder(Params p) {
		Map<String, Object> user = loggedIn(p);
		for (Map<String, Object> order : orders) {
			if (of(order, user.get("userId"))) {
				for (Object child : childOrders(order)) {
					if (map(child).get("childOrderCode").equals(p.str("code"))) {
						return new Object[] {order, child};
					}
				}
			}
		}
		throw new Fail(1, "订单不存在");
	}

	/** NetConsts.URL_USER_ORDER_DETAIL：子订单（code） */
	private Object childOrderQuery(Params p) {
		return obj("childOrder", ownChildOrder(p)[1]);
	}

	/** NetConsts.URL_STOREORDER_V2：登录用户包装中（storeType 0）、待取货（1）、配送中（2，含麦客在送的待取货子订单）的子订单 */
	private Object storeOrder(Params p) {
		Map<String, Object> user = loggedIn(p);
		Object status = List.of("waitR", "waitZT", "dispatch").get((int) p.num("storeType"));
		List<Object> deliveries = new ArrayList<Object>();
		for (Map<String, Object> order : orders) {
			if (of(order, user.get("userId"))) {
				for (Object c : childOrders(order)) {
					Map<String, Object> child = map(c);
					int taskStatus = taskStatus(child.get("childOrderId"));
					if (!status.equals(taskStatus == 604 && "waitZT".equals(order.get("spStatus")) ? "dispatch" : order.get("spStatus"))) {
						continue;
					}
					// 麦客在送的，送货地址和时间是任务的
					Map<String, Object> task = taskStatus == 604 ? this.deliveries.get(num(child, "childOrderId")) : null;
					List<Object> images = new ArrayList<Object>();
					long count = 0;
					for (Object d : (List<?>) child.get("childOrderDetailList")) {
						images.add(map(d).get("imageUrl"));
						count += ((Number) map(d).get("skuNum")).longValue();
					}
					deliveries.add(obj("code", child.get("childOrderCode"), "taskStatus", taskStatus, "deliveryId", child.get("childOrderId"),
							"order", obj("code", child.get("childOrderCode"), "skuCount", count, "type", child.get("distributeType"),
									"createTime", order.get("createTime"), "imageUrls", images),
							"orderTask", obj("store", child.get("selfPickUpAddress"), "shelf", "A-" + num(order, "orderId") % 100, "packageCode",
									String.valueOf(child.get("childOrderId")), "inStoreTime", order.get("createTime"), "isTask", "waitZT".equals(status) ? 1 : 0,
									"building", task != null ? task.get("address") : child.get("deliveryAddress"),
									"bTime", task != null ? task.get("bTime") : child.get("deliveryBeginTime"), "eTime", task != null ? task.get("eTime") : child.get("deliveryEndTime"))));
				}
			}
		}
		return obj("deliveries", deliveries);
	}

	/** NetConsts.URL_COUPON_LIST_V2：登录用户的全部优惠券，每页 pageNum 张，totalNum 为总数 */
	private Object couponList(Params p) {
		Map<String, Object> user = loggedIn(p);
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> c : coupons) {
			if (of(c, user.get("userId"))) {
				list.add(couponInfo(c));
			}
		}
		int per = (int) p.num("pageNum");
		int from = Math.min(list.size(), ((int) p.num("currentPage") - 1) * per);
		return obj("couponInfo", list.subList(from, Math.min(list.size(), from + per)), "totalNum", list.size());
	}

	/** NetConsts.URL_COUPON_FUSION_SHARE_QUALIFY：有已付款的订单的用户可以发红包（qualification 1） */
	private Object shareQualify(Params p) {
		Map<String, Object> user = loggedIn(p);
		for (Map<String, Object> order : orders) {
			if (of(order, user.get("userId")) && !"unpaid".equals(order.get("spStatus"))) {
				return obj("qualification", 1);
			}
		}
		return obj("qualification", 0);
	}

	/** 发给应用的收货人：带上学校名 */
	private Map<String, Object> receiverInfo(Map<String, Object> r) {
		Map<String, Object> college = college(((Number) r.get("receiverCollegeId")).doubleValue());
		Map<String, Object> info = new LinkedHashMap<String, Object>(r);
		info.put("receiverCollegeName", college == null ? "" : college.get("collegeName"));
		info.put("college", info.get("receiverCollegeName"));
		return info;
	}

	/** 用户的收货人：第一个是用户自己（姓名、手机号和学校），其后是用户加的 */
	private List<Object> receiversOf(Map<String, Object> user) {
		List<Object> list = new ArrayList<Object>();
		list.add(receiverInfo(obj("userAddrId", 0, "userId", user.get("userId"), "receiverName", user.get("userName"),
				"receiverPhone", user.get("phone"), "receiverCollegeId", user.get("collegeId"))));
		for (Map<String, Object> r : receivers) {
			if (of(r, user.get("userId"))) {
				list.add(receiverInfo(r));
			}
		}
		return list;
	}

	/** NetConsts.URL_QUERY_USER_ADDR：登录用户的收货人 */
	private Object queryReceivers(Params p) {
		return obj("userAddrList", receiversOf(loggedIn(p)));
	}

	/** 收货人的姓名和手机号须填 */
	private static void checkReceiver(Params p) {
		if (p.str("receiverName").isEmpty() || "null".equals(p.str("receiverName")) || !p.str("receiverPhone").matches("1\\d{10}")) {
			throw new Fail(1, "请填写收货人的姓名和手机号");
		}
	}

	/** NetConsts.URL_ADD_USER_ADDR：加一个收货人 */
	private Object addReceiver(Params p) {
		Map<String, Object> user = loggedIn(p);
		checkReceiver(p);
		long id = receivers.stream().mapToLong(r -> num(r, "userAddrId")).max().orElse(0) + 1;
		receivers.add(obj("userAddrId", id, "userId", user.get("userId"), "receiverName", p.str("receiverName"),
				"receiverPhone", p.str("receiverPhone"), "receiverCollegeId", (long) p.num("receiverCollegeId")));
		return obj("userAddrId", id);
	}

	/** 登录用户的收货人 userAddrId */
	private Map<String, Object> ownReceiver(Params p) {
		Map<String, Object> r = byId(receivers, "userAddrId", p.num("userAddrId"));
		if (r == null || !of(r, loggedIn(p).get("userId"))) {
			throw new Fail(1, "收货人不存在");
		}
		return r;
	}

	/** NetConsts.URL_SET_USER_ADDR：改收货人 */
	private Object setReceiver(Params p) {
		Map<String, Object> r = ownReceiver(p);
		checkReceiver(p);
		r.put("receiverName", p.str("receiverName"));
		r.put("receiverPhone", p.str("receiverPhone"));
		r.put("receiverCollegeId", (long) p.num("receiverCollegeId"));
		return obj();
	}

	/** NetConsts.URL_DELETE_USER_ADDR：删收货人 */
	private Object deleteReceiver(Params p) {
		receivers.remove(ownReceiver(p));
		return obj();
	}

	// ============================ 帮送任务 ============================

	/** 帮送任务的种子数据（seed.json 的 "tasks"）：送达地址、时间段、订单的配送（deliveryId）、麦客和测试用户 */
	private Map<String, Object> taskSeed;
	/** deliveryId -> 配送：订单的快递信息，发布后带上任务的状态、地址、时间和麦客（courierId） */
	private final Map<Long, Map<String, Object>> deliveries = new LinkedHashMap<Long, Map<String, Object>>();
	/** userId -> 麦客申请 {status（2 审核中，3 未通过，4 已是麦客）, realName, identifyNum, tel, info} */
	private final Map<Long, Map<String, Object>> couriers = new HashMap<Long, Map<String, Object>>();

	/** 发布、跟踪、取消和快递员接单的接口 */
	private void taskRoutes() {
		taskSeed = map(seed.get("tasks"));
		for (Map<String, Object> user : list(taskSeed, "users")) {
			users.put((String) user.get("phone"), user);
		}
		for (Map<String, Object> d : list(taskSeed, "deliveries")) {
			deliveries.put(num(d, "deliveryId"), d);
		}
		for (Map<String, Object> c : list(taskSeed, "couriers")) {
			couriers.put(num(c, "userId"), c);
		}
		on("/p2prelay/app/getNewAddresses", p -> obj("addressList", taskSeed.get("addresses"))); // NetConsts.URL_ORDER_GET_ADDRESS
		on("/p2prelay/app/getNewTimeSplits", p -> obj("timeSplits", taskSeed.get("timeSplits"))); // NetConsts.URL_ORDER_GET_NEW_TIM_SPLITS_BY_STOREID
		on("/p2prelay/app/pubNewTask", this::pubTask); // NetConsts.URL_ORDER_PUB_NEW_TASK
		on("/p2prelay/app/taskStatus", this::taskStatus); // NetConsts.URL_ORDER_TASK_STATUS
		on("/p2prelay/app/cancelTask", this::cancelTask); // NetConsts.URL_ORDER_CANCEL_TASK
		on("/p2prelay/app/judgeTask", this::judgeTask); // NetConsts.URL_ORDER_JUDGE_TASK
		on("/app/taskmarketgets", p -> courierTasks(p, 602)); // NetConsts_old.REQUEST_TASK_MARKET
		on("/app/tasktotakegets", p -> courierTasks(p, 603)); // NetConsts_old.REQUEST_TASK_TO_TAKE
		on("/app/tasksendinggets", p -> courierTasks(p, 604)); // NetConsts_old.REQUEST_TASK_SENDING
		on("/app/taskcompletegets", p -> courierTasks(p, 605)); // NetConsts_old.REQUEST_TASK_COMPLETE
		on("/app/tasknum", this::taskNum); // NetConsts_old.REQUEST_TASK_NUM
		on("/app/taskgot", this::gotTask); // NetConsts_old.REQUEST_TASK_GOT
		on("/app/taskcancel", this::courierCancelTask); // NetConsts_old.REQUEST_TASK_CANCEL
		on("/app/tasktosend", this::toSendTask); // NetConsts_old.REQUEST_TASK_TO_SEND
		on("/app/taskremark", this::remarkTask); // NetConsts_old.REQUEST_TASK_REMARK
		on("/app/refusetypegets", p -> obj("reasons", taskSeed.get("reasons"))); // NetConsts_old.REQUEST_REFUSE_TYPE
		on("/app/couriercheck", p -> obj("status", courierStatus(p))); // NetConsts_old.REQUEST_CHECK_COURIER
		on("/app/courierstatus", this::courierApplication); // NetConsts_old.REQUEST_COURIER_STATUS
		on("/app/courierapply", this::applyCourier); // NetConsts_old.REQUEST_APPLY_COURIER
		on("/app/couriercancel", this::cancelApplyCourier); // NetConsts_old.REQUEST_CANCEL_TO_BE_COURIER
	}

	/** 订单的配送（子订单）在任务里的状态：还没发布任务时为122 */
	private int taskStatus(Object childOrderId) {
		Map<String, Object> d = deliveries.get(((Number) childOrderId).longValue());
		return d == null || d.get("status") == null ? 122 : ((Number) d.get("status")).intValue();
	}

	/** 登录用户（新版）的配送，不是其订单的出错；购物车下的订单第一次用到时按其子订单建配送 */
	private Map<String, Object> ownDelivery(Params p) {
		long id = (long) p.num("deliveryId");
		Map<String, Object> user = loggedIn(p);
		for (Map<String, Object> order : orders) {
			for (Object c : deliveries.containsKey(id) || !of(order, user.get("userId")) ? List.of() : childOrders(order)) {
				if (((Number) map(c).get("childOrderId")).longValue() == id) {
					deliveries.put(id, obj("deliveryId", id, "userId", user.get("userId"), "expName", "",
							"expCode", map(c).get("childOrderCode"), "code", map(c).get("childOrderCode"),
							"source", num(map(c), "distributeType") == 1 ? 11 : 0, "packageAddress", map(c).get("selfPickUpAddress"),
							"shelf", "", "packageCode", "", "gold", checkout.get("freight")));
				}
			}
		}
		Map<String, Object> d = deliveries.get(id);
		if (d == null || !d.get("userId").equals(user.get("userId"))) {
			throw new Fail(1, "订单不存在");
		}
		return d;
	}

	/** 当天（东八区）的某时刻 "HH:mm" 的毫秒数 */
	private static long today(String hhmm) {
		return java.time.LocalDate.now(java.time.ZoneId.of("GMT+8")).atTime(java.time.LocalTime.parse(hhmm))
				.atZone(java.time.ZoneId.of("GMT+8")).toInstant().toEpochMilli();
	}

	/** NetConsts.URL_ORDER_PUB_NEW_TASK：为订单发布任务，地址须是可选的送达地址，时间须是一个时间段 */
	private Object pubTask(Params p) {
		Map<String, Object> d = ownDelivery(p);
		if (d.get("status") != null) {
			throw new Fail(1, "该订单已发布任务");
		}
		boolean known = false;
		for (Map<String, Object> type : list(taskSeed, "addresses")) {
			for (Object a : (List<?>) type.get("addresses")) {
				known |= (type.get("addressType") + "-" + a).equals(p.str("address"));
			}
		}
		Map<String, Object> split = null;
		for (Map<String, Object> t : list(taskSeed, "timeSplits")) {
			if (t.get("begin").equals(p.str("timeStart")) && t.get("end").equals(p.str("timeEnd"))) {
				split = t;
			}
		}
		if (!known || split == null) {
			throw new Fail(1, "请选择送达地址和时间");
		}
		d.put("status", 602);
		d.put("pubTime", System.currentTimeMillis());
		d.put("address", p.str("address"));
		d.put("bTime", today((String) split.get("begin")));
		d.put("eTime", today((String) split.get("end")));
		d.put("userRemark", p.str("remark"));
		return obj();
	}

	/** 配送任务的麦客（用户），没有时为 null */
	private Map<String, Object> courierOf(Map<String, Object> d) {
		for (Map<String, Object> user : users.values()) {
			if (d.get("courierId") != null && num(user, "userId") == num(d, "courierId")) {
				return user;
			}
		}
		return null;
	}

	/** NetConsts.URL_ORDER_TASK_STATUS：订单的任务（Task 的字段），带接单麦客的信息 */
	private Object taskStatus(Params p) {
		Map<String, Object> d = ownDelivery(p);
		if (d.get("status") == null) {
			throw new Fail(1, "该订单未发布任务");
		}
		Map<String, Object> task = obj("status", d.get("status"), "pubTime", d.get("pubTime"), "gotTime", d.getOrDefault("gotTime", 0),
				"dispatchTime", d.getOrDefault("dispatchTime", 0), "overTime", d.getOrDefault("overTime", 0), "code", d.get("code"),
				"source", d.get("source"), "building", d.get("address"), "bTime", d.get("bTime"), "eTime", d.get("eTime"));
		Map<String, Object> courier = courierOf(d);
		if (courier != null) {
			int done = 0;
			for (Map<String, Object> other : deliveries.values()) {
				done += courier.get("userId").equals(other.get("courierId")) && intOf(other, "status") == 605 ? 1 : 0;
			}
			task.put("courierName", courier.get("userName"));
			task.put("phone", courier.get("phone"));
			task.put("goodRate", goodRate(deliveries.values(), o -> courier.get("userId").equals(o.get("courierId"))));
			task.put("orderCount", done);
		}
		return task;
	}

	/** 麦客的好评率：其单（by 选出）上主人的评价（judge 1差 2中 3好）里好评的百分比，还没有评价时为 0% */
	private static String goodRate(java.util.Collection<Map<String, Object>> rows, java.util.function.Predicate<Map<String, Object>> by) {
		long rated = rows.stream().filter(by).filter(r -> r.get("judge") != null).count();
		long good = rows.stream().filter(by).filter(r -> r.get("judge") != null && ((Number) r.get("judge")).intValue() == 3).count();
		return (rated == 0 ? 0 : good * 100 / rated) + "%";
	}

	/** NetConsts.URL_ORDER_CANCEL_TASK：麦客开始配送前可取消，订单可再发布 */
	private Object cancelTask(Params p) {
		Map<String, Object> d = ownDelivery(p);
		if (d.get("status") == null || intOf(d, "status") > 603) {
			throw new Fail(1, "任务已在配送，不能取消");
		}
		for (String key : new String[] {"status", "courierId", "gotTime", "address", "bTime", "eTime", "userRemark"}) {
			d.remove(key);
		}
		return obj();
	}

	/** NetConsts.URL_ORDER_JUDGE_TASK：配送中的任务评价（judge 1差 2中 3好）后完成，麦客得到赏金 */
	private Object judgeTask(Params p) {
		Map<String, Object> d = ownDelivery(p);
		if (d.get("status") == null || intOf(d, "status") != 604) {
			throw new Fail(1, "任务还未送达");
		}
		d.put("status", 605);
		d.put("overTime", System.currentTimeMillis());
		d.put("judge", (int) p.num("judge"));
		d.put("appraise", p.str("judgeMsg") == null ? "" : p.str("judgeMsg"));
		d.put("gotGold", d.get("gold"));
		// 订单的配送（子订单 id 为 订单 id*10+类型）送到并评价后，订单完成
		Map<String, Object> order = byId(orders, "orderId", num(d, "deliveryId") / 10);
		if (order != null) {
			order.put("spStatus", "done");
		}
		return obj();
	}

	/** 旧版按 userId 找麦客（已通过申请的），不是麦客时 code -3 */
	private Map<String, Object> courier(Params p) {
		Map<String, Object> user = storeUser(p);
		if (courierStatus(p) != 4) {
			throw new Fail(-3, "您还不是麦客");
		}
		return user;
	}

	/** 用户的麦客状态：0 未申请，2 审核中，3 未通过，4 已是麦客 */
	private int courierStatus(Params p) {
		Map<String, Object> c = couriers.get(num(storeUser(p), "userId"));
		return c == null ? 0 : intOf(c, "status");
	}

	/** 发给麦客的任务（旧版 TaskExpressOrder 的字段） */
	private Map<String, Object> courierTask(Map<String, Object> d) {
		Map<String, Object> owner = null;
		for (Map<String, Object> user : users.values()) {
			owner = num(user, "userId") == num(d, "userId") ? user : owner;
		}
		int status = intOf(d, "status");
		return obj("id", d.get("deliveryId"), "expName", d.get("expName"), "expCode", d.get("expCode"), "timeStart", d.get("bTime"),
				"timeEnd", d.get("eTime"), "address", d.get("address"), "gold", d.get("gold"), "packageCode", d.get("packageCode"),
				"shelf", d.get("shelf"), "packageAddress", d.get("packageAddress"), "status", status,
				"statusName", map(taskSeed.get("statusNames")).get(String.valueOf(status)),
				"receiver", obj("receiverName", owner.get("userName"), "telphone", owner.get("phone")),
				"judge", d.getOrDefault("judge", 0), "appraise", d.getOrDefault("appraise", ""), "gotGold", d.getOrDefault("gotGold", 0),
				"userRemark", d.getOrDefault("userRemark", ""), "remark", d.getOrDefault("remark", ""), "overTime", d.getOrDefault("overTime", 0));
	}

	/**
	 * NetConsts_old 的任务列表：市场（602，所有麦客）、待取件（603）、配送中（604）、已完成（605 完成和606 带原因取消的）；
	 * 一页 {"delivery":[...], count（页码）, total_page}，每页 num 个
	 */
	private Object courierTasks(Params p, int status) {
		Map<String, Object> user = courier(p);
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> d : deliveries.values()) {
			int s = intOf(d, "status");
			boolean mine = status == 602 || user.get("userId").equals(d.get("courierId"));
			if (mine && (s == status || status == 605 && s == 606)) {
				list.add(0, courierTask(d));
			}
		}
		if (status == 605) {
			list.sort(Comparator.comparingLong(t -> -((Number) ((Map<?, ?>) t).get("overTime")).longValue()));
		}
		int per = Double.isNaN(p.num("num")) ? 10 : (int) p.num("num");
		int page = Math.max(1, (int) p.num("page"));
		int from = Math.min(list.size(), (page - 1) * per);
		return obj("delivery", list.subList(from, Math.min(list.size(), from + per)), "count", page,
				"total_page", Math.max(1, (list.size() + per - 1) / per));
	}

	/** NetConsts_old.REQUEST_TASK_NUM：麦客待取件（wait）、配送中（dispatch）、已完成（complete）的任务数 */
	private Object taskNum(Params p) {
		Map<String, Object> user = courier(p);
		Map<String, Object> counts = obj("wait", 0, "dispatch", 0, "complete", 0);
		for (Map<String, Object> d : deliveries.values()) {
			if (user.get("userId").equals(d.get("courierId"))) {
				String key = intOf(d, "status") == 603 ? "wait" : intOf(d, "status") == 604 ? "dispatch" : "complete";
				counts.put(key, (Integer) counts.get(key) + 1);
			}
		}
		return counts;
	}

	/** 麦客的某状态的任务，不是时出错 */
	private Map<String, Object> courierDelivery(Params p, Map<String, Object> user, int status) {
		Map<String, Object> d = deliveries.get((long) p.num("id"));
		if (d == null || d.get("status") == null || status != 602 && !user.get("userId").equals(d.get("courierId"))) {
			throw new Fail(1, "任务不存在");
		}
		if (intOf(d, "status") != status) {
			throw new Fail(1, status == 602 ? "该任务已被抢" : "任务状态已变");
		}
		return d;
	}

	/** NetConsts_old.REQUEST_TASK_GOT：麦客抢市场上的任务，一个任务只能被抢一次 */
	private Object gotTask(Params p) {
		Map<String, Object> user = courier(p);
		Map<String, Object> d = courierDelivery(p, user, 602);
		d.put("status", 603);
		d.put("courierId", user.get("userId"));
		d.put("gotTime", System.currentTimeMillis());
		return obj();
	}

	/** NetConsts_old.REQUEST_TASK_CANCEL：麦客取消待取件的任务，任务回到市场 */
	private Object courierCancelTask(Params p) {
		if ("USER".equals(p.str("type"))) {
			return cancelParcelTask(p);
		}
		Map<String, Object> d = courierDelivery(p, courier(p), 603);
		d.put("status", 602);
		d.remove("courierId");
		d.remove("gotTime");
		return obj();
	}

	/** NetConsts_old.REQUEST_TASK_TO_SEND：麦客已取件，开始配送 */
	private Object toSendTask(Params p) {
		Map<String, Object> d = courierDelivery(p, courier(p), 603);
		d.put("status", 604);
		d.put("dispatchTime", System.currentTimeMillis());
		return obj();
	}

	/** NetConsts_old.REQUEST_TASK_REMARK：配送中的任务按拒绝类型（remarkId）取消，带上原因 */
	private Object remarkTask(Params p) {
		Map<String, Object> d = courierDelivery(p, courier(p), 604);
		Map<String, Object> reason = byId(list(taskSeed, "reasons"), "reason", p.num("remarkId"));
		if (reason == null) {
			throw new Fail(1, "请选择原因");
		}
		d.put("status", 606);
		d.put("remark", reason.get("desc"));
		d.put("overTime", System.currentTimeMillis());
		return obj();
	}

	/** NetConsts_old.REQUEST_COURIER_STATUS：麦客申请 {result（1 审核中，2 通过，3 未通过）, realName, identifyNum, tel, info} */
	private Object courierApplication(Params p) {
		Map<String, Object> c = couriers.get(num(storeUser(p), "userId"));
		if (c == null) {
			throw new Fail(1, "您还未申请麦客");
		}
		return obj("result", Map.of(2, 1, 3, 3, 4, 2).get(intOf(c, "status")), "realName", c.get("realName"), "identifyNum", c.get("identifyNum"),
				"tel", c.get("tel"), "info", c.getOrDefault("info", ""), "headIconUrl", "");
	}

	/** NetConsts_old.REQUEST_APPLY_COURIER：申请麦客（姓名、身份证号、电话），未申请或未通过时可申请 */
	private Object applyCourier(Params p) {
		Map<String, Object> user = storeUser(p);
		int status = courierStatus(p);
		if (status == 2 || status == 4) {
			throw new Fail(1, status == 2 ? "申请正在审核中" : "您已是麦客");
		}
		for (String key : new String[] {"realName", "identifyNum", "tel"}) {
			if (p.str(key) == null || p.str(key).trim().isEmpty()) {
				throw new Fail(1, "请填写完整的申请信息");
			}
		}
		couriers.put(num(user, "userId"), obj("userId", user.get("userId"), "status", 2, "realName", p.str("realName"),
				"identifyNum", p.str("identifyNum"), "tel", p.str("tel")));
		return obj();
	}

	/** NetConsts_old.REQUEST_CANCEL_TO_BE_COURIER：撤销审核中的申请 */
	private Object cancelApplyCourier(Params p) {
		Map<String, Object> user = storeUser(p);
		if (courierStatus(p) != 2) {
			throw new Fail(1, "没有审核中的申请");
		}
		couriers.remove(num(user, "userId"));
		return obj();
	}

	// ============================ 旧版取件与寄件 ============================

	/** 更旧版本的寄件界面：快递公司、默认收寄件人、优惠券；它们按 exps 读寄件单 */
	private void olderParcelRoutes() {
		on("/app/exptypegets", this::expCompanies); // NetConsts_old.REQUEST_GET_EXP_COMPANY
		on("/user/uploadPhoto", this::uploadPhoto); // SelfEditActivity 的头像上传（NetConsts_old.UPLAOD_AVATAR）
		on("/app/ordergets", this::pickups); // NetConsts_old.REQUEST_ORDER_LIST
		on("/app/orderreceive", this::receiveCodes); // NetConsts_old.REQUEST_RECEIVE
		on("/app/getcurrentdatetimewithoutminutesandseconds", p -> obj("code",
				new java.text.SimpleDateFormat("yyyy-MM-dd HH").format(new java.util.Date()))); // NetConsts_old.REQUEST_CURRENT_TIME
		on("/app/getddproduct", this::graduationGoods); // NetConsts_old.REQUEST_GET_GOODS_INFO
		on("/page/goods.html", this::graduationGoodsPage); // 毕业季商品的说明页（proDesc）
		on("/alipay/order", p -> p.get("proId") != null ? payGraduationGoods(p) : payExpOrder(p)); // NetConsts_old.REQUEST_GET_ALIPAY_INFO：带 proId 时为毕业季商品单
		on("/app/recusergetdefault", p -> obj("recUsers", defaultFellow(p, recUsers))); // NetConsts_old.REQUEST_GET_RECUSER_SELECTED
		on("/app/sendusergetdefault", p -> obj("sendUsers", defaultFellow(p, sendUsers))); // NetConsts_old.REQUEST_GET_SENDUSER_SELECTED
		on("/app/coupongets", this::sendCoupons); // NetConsts_old.REQUEST_COUPON_NEW
		on("/app/deviceinfo", p -> obj("userId", expUser(p).get("userId"))); // NetConsts_old.REQUEST_DEVICE_INFO
		// 同一地址，新版读各自的键，旧版读 exps 和顶层的寄件单
		on("/app/expordergets", p -> withExps(expOrderBox(p), "toSendExpList", false)); // NetConsts_old.REQUEST_EXPORDER_LIST
		on("/app/expordersuccgets", p -> withExps(expOrderHistory(p), "expList", true)); // NetConsts_old.REQUEST_EXPORDER_SUCC_LIST
		on("/app/exporderget", p -> {
			Map<String, Object> answer = map(queryExpOrder(p));
			answer.putAll(map(answer.get("storeReceived")));
			return answer;
		}); // NetConsts_old.REQUEST_EXPORDER_QUERY
		on("/app/mainactivitys", this::expressHome); // NetConsts_old.REQUEST_MAIN_ACTIVITY_INFO
		on("/app/banners", this::expressBanners); // NetConsts_old.REQUEST_BANNER
	}

	/** NetConsts_old.REQUEST_BANNER：我的快递页的横幅，即首页的横幅 {"banners":[{iconUrl, href}]} */
	private Object expressBanners(Params p) {
		List<Object> banners = new ArrayList<Object>();
		for (Map<String, Object> b : list(makeMoneyMain, "banners")) {
			banners.add(obj("iconUrl", image("banner-" + b.get("bannerName")), "href", b.get("bannerUrl")));
		}
		return obj("banners", banners);
	}

	/** 旧版快递首页：新版首页的横幅，收快递（待取的 takeCount）和寄快递（待寄出的 sendCount、寄件优惠）；未登录时数目为0 */
	private Object expressHome(Params p) {
		List<Object> banners = new ArrayList<Object>();
		for (Map<String, Object> b : list(makeMoneyMain, "banners")) {
			banners.add(obj("url", image("banner-" + b.get("bannerName")), "href", b.get("bannerUrl")));
		}
		int take = 0;
		int send = 0;
		if (p.num("userId") != 0) {
			for (Map<String, Object> parcel : parcelsOf(p)) {
				take += ((Number) parcel.get("status")).intValue() == 601 ? 1 : 0;
			}
			send = ((List<?>) map(expOrderBox(p)).get("toSendExpList")).size();
		}
		return obj("banners", banners,
				"takeExpressInfo", obj("title", "收快递", "desc", "到店的快递凭取件码领取", "activity", "", "takeCount", take),
				"sendExpressInfo", obj("title", "寄快递", "desc", "上门取件，称重后支付", "activity", map(express().get("sendCoupon")).get("desc"), "sendCount", send));
	}

	/** 学校可寄的快递公司 {"exps":[{exp, companyName, companyDesc}]} */
	private Object expCompanies(Params p) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> company : list(express(), "companies")) {
			list.add(obj("exp", company.get("expressId"), "companyName", company.get("expName"),
					"companyDesc", map(express().get("sendCoupon")).get("desc")));
		}
		return obj("exps", list);
	}

	/** 寄件优惠券：可领的 coupons，用户有的 userCoupons（本替身不发券，总为空） */
	private Object sendCoupons(Params p) {
		expUser(p);
		Map<String, Object> coupon = map(express().get("sendCoupon"));
		return obj("coupons", java.util.Arrays.asList(obj("couponId", 1, "couponName", coupon.get("title"), "money", coupon.get("discount"),
				"couponDesc", coupon.get("desc"), "couponPicUrl", image("sendCoupon"))), "userCoupons", new ArrayList<Object>());
	}

	/** 答复加上 exps：key 下的寄件单，paid 时只取已支付的 */
	private static Object withExps(Object answer, String key, boolean paid) {
		List<Object> exps = new ArrayList<Object>();
		for (Object order : (List<?>) map(answer).get(key)) {
			if (!paid || ((Number) map(order).get("status")).intValue() == 222) {
				exps.add(order);
			}
		}
		map(answer).put("exps", exps);
		return answer;
	}

	private int nextHeadPhoto = 1;

	/** 上传的头像（multipart，表单体不解析）：{"status":200,"msg","data":{"headUrl"}}，每张一个新地址 */
	private Object uploadPhoto(Params p) {
		Whole answer = new Whole();
		answer.putAll(obj("status", 200, "msg", "上传成功", "data", obj("headUrl", image("head" + nextHeadPhoto++))));
		return answer;
	}

	private int nextReceiveCode = 1001;

	/** 种子数据的 olderPickups：到店的快递 parcels（phone、orderCode、status 为 instore 或 complete）和毕业季的商品 products */
	private Map<String, Object> olderPickups() {
		return map(seed.get("olderPickups"));
	}

	/** 毕业季的商品 {"products":[...]}，说明页 proDesc 是替身上的地址 */
	private Object graduationGoods(Params p) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> product : list(olderPickups(), "products")) {
			Map<String, Object> row = new LinkedHashMap<String, Object>(product);
			row.put("proDesc", "http://" + host + product.get("proDesc"));
			list.add(row);
		}
		return obj("products", list);
	}

	private Map<String, Object> graduationProduct(Params p) {
		Map<String, Object> product = byId(list(olderPickups(), "products"), "proId", p.num("proId"));
		if (product == null) {
			throw new Fail(1, "商品不存在");
		}
		return product;
	}

	/** 毕业季商品的说明页：一小页 HTML，标题和名称 */
	private Object graduationGoodsPage(Params p) {
		Map<String, Object> product = graduationProduct(p);
		String page = "<html><head><meta charset=\"UTF-8\"><title>" + product.get("proTitle") + "</title></head><body><h1>"
				+ product.get("proTitle") + "</h1><p>" + product.get("proName") + "</p></body></html>";
		return new Raw("text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
	}

	/** 毕业季商品单 {orderId, userId, proId, couponId, props, money, status}：替身的支付宝不付款，单子一直是 unpaid */
	private final List<Map<String, Object>> graduationOrders = new ArrayList<Map<String, Object>>();

	/**
	 * NetConsts_old.REQUEST_GET_ALIPAY_INFO 带 proId：用寄件优惠券（couponId）换毕业季商品，颜色（color）和尺码（size）
	 * 是各属性中值的序号；下一张未付款的单，金额为券的面额，应答支付宝下单的信息
	 */
	private Object payGraduationGoods(Params p) {
		Object userId = expUser(p).get("userId");
		Map<String, Object> product = graduationProduct(p);
		if (p.num("couponId") != 1) {
			throw new Fail(1, "优惠券不存在");
		}
		StringBuilder props = new StringBuilder();
		for (Map<String, Object> prop : list(product, "proProps")) {
			List<Map<String, Object>> values = list(prop, "values");
			int pick = (int) p.num(intOf(prop, "propType") == 1 ? "color" : "size");
			if (pick < 0 || pick >= values.size()) {
				throw new Fail(1, "请选择颜色和尺码");
			}
			props.append(props.length() == 0 ? "" : " ").append(values.get(pick).get("valueName"));
		}
		int money = ((Number) map(express().get("sendCoupon")).get("discount")).intValue();
		Map<String, Object> order = obj("orderId", graduationOrders.size() + 1, "userId", userId, "proId", product.get("proId"),
				"couponId", 1, "props", props.toString(), "money", money, "status", "unpaid");
		graduationOrders.add(order);
		return obj("partner", "", "seller_id", "", "out_trade_no", "G" + order.get("orderId"), "subject", product.get("proName"),
				"body", props.toString(), "total_fee", String.format("%.2f", money / 100.0), "notify_url", "", "return_url", "",
				"it_b_pay", "30m", "aliPrivate", "");
	}

	/** 用户的快递里某状态、状态时间在 startTime 和 endTime 之间的 {"delivers":[...]} */
	private Object pickups(Params p) {
		Object phone = expUser(p).get("phone");
		String from = p.str("startTime").substring(0, 16);
		String to = p.str("endTime").substring(0, 16);
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> parcel : list(olderPickups(), "parcels")) {
			String time = (String) parcel.get("statusTime");
			if (parcel.get("phone").equals(phone) && parcel.get("status").equals(p.str("orderStatus"))
					&& time.compareTo(from) >= 0 && time.compareTo(to) <= 0) {
				Map<String, Object> row = new LinkedHashMap<String, Object>(parcel);
				row.remove("phone");
				row.put("orderStatus", row.remove("status"));
				row.put("orderStatusChs", "instore".equals(parcel.get("status")) ? "在门店" : "已取件");
				row.put("iconUrl", image(parcel.get("expNameChs") + ""));
				list.add(row);
			}
		}
		return obj("delivers", list);
	}

	/** 给用户到店的这些快递（orderCodes，逗号分开）各一个取件码，已给过的沿用 {"indexList":[{orderCode, receiveCode}]} */
	private Object receiveCodes(Params p) {
		Object phone = expUser(p).get("phone");
		List<String> codes = java.util.Arrays.asList(p.str("orderCodes").split(","));
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> parcel : list(olderPickups(), "parcels")) {
			if (parcel.get("phone").equals(phone) && "instore".equals(parcel.get("status")) && codes.contains(parcel.get("orderCode"))) {
				parcel.putIfAbsent("receiveCode", String.valueOf(nextReceiveCode++));
				list.add(obj("orderCode", parcel.get("orderCode"), "receiveCode", parcel.get("receiveCode")));
			}
		}
		if (list.isEmpty()) {
			throw new Fail(1, "没有待取的快递");
		}
		return obj("indexList", list);
	}
}
