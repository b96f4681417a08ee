/*
 * Turns one JSON response object into a tree of plain serializable beans for building an order.
 * OrderRefer.parseOrderRefer is the entry point. It reads each top-level key and hands the
 * matching sub-object or array to a static parser on a nested class (Freight, OrderReferCollege,
 * ParentOrder) or on an outside class (SendTime, AddressType, Receiver, Coupon). ParentOrder in
 * turn calls ChildOrder.parseChildOrderList twice, and each ChildOrder calls
 * ChildOrderDetail.parseChildOrderDetailList, giving a three-level order hierarchy. The parsers
 * share no state. Each one builds a fresh object, reads fields with org.json opt* getters so that
 * absent keys become 0 or empty strings, and returns it.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Root bean holding everything parseOrderRefer pulls out of one response. The fields come in
 * ldc/rdc pairs (freight, time list, address list) that are filled the same way from differently
 * named keys. The remaining fields are the college, the parent order, the receiver, the coupons,
 * the first-coupon value and the balance.
 */
public class OrderRefer implements Serializable {
	/**
	 * JSON key names read by parseOrderRefer. Each constant must match the payload's spelling
	 * exactly, because the opt* getters quietly return a default for any key they do not find.
	 */
	public static final String BALANCE = "balance";
	public static final String COLLEGE = "college";
	public static final String COUPON_LIST = "couponList";
	public static final String DEFAULT_USER_ADDR = "defaultUserAddr";
	public static final String FIRST_COUPON = "firstCoupon";
	public static final String LDC_ADDRESS_LIST = "ldcAddressList";
	public static final String LDC_FREIGHT = "ldcFreight";
	public static final String LDC_TIME_LIST = "ldcTimeList";
	public static final String ORDER = "order";
	public static final String RDC_ADDRESS_LIST = "rdcAddressList";
	public static final String RDC_FREIGHT = "rdcFreight";
	public static final String RDC_TIME_LIST = "rdcTimeList";
	public static final String USER = "user";
	/**
	 * Set only through setters, usually all at once by parseOrderRefer. Any object-typed field may
	 * be null after parsing, depending on what the sub-parser returns for an absent key.
	 */
	private ParentOrder parentOrder;
	private OrderReferCollege orderReferCollege;
	/**
	 * The three ldc fields mirror the three rdc fields below. The parser fills each group from its
	 * own key set (ldcFreight/ldcTimeList/ldcAddressList versus
	 * rdcFreight/rdcTimeList/rdcAddressList).
	 */
	private Freight ldcFreight;
	private List<SendTime> ldcTimeList;
	private List<AddressType> ldcAddressList;
	private Freight rdcFreight;
	private List<SendTime> rdcTimeList;
	private List<AddressType> rdcAddressList;
	private List<Coupon> couponList;
	/**
	 * Stored as an int taken from optInt. It reads 0 when the key is absent or cannot be read as a
	 * number, so 0 cannot be told apart from a missing value.
	 */
	private int firstCoupon;
	private Receiver receiver;
	/**
	 * Stored as a long taken from optLong. For example, {"balance": 250} gives 250, and a response
	 * without the key gives 0.
	 */
	private long balance;

	public long getBalance() {
		return balance;
	}

	public void setBalance(long balance) {
		this.balance = balance;
	}

	/**
	 * Builds an OrderRefer from the whole response object. It calls one sub-parser per key, in a
	 * fixed order, and stores each result through its setter. A null argument returns null.
	 * Otherwise a new instance is always returned, even when most keys are missing, because the
	 * scalar fields fall back to 0. The object-typed fields take whatever their sub-parsers
	 * return.
	 */
	public static OrderRefer parseOrderRefer(JSONObject jsonObject) {
		OrderRefer orderRefer = null;

		// Only the top-level argument is null-checked here. The sub-objects fetched below are
		// passed on as they come, and the handling of null is left to each sub-parser.
		if (jsonObject == null) {
			return null;
		}

		orderRefer = new OrderRefer();

		// optJSONObject returns null when "college" is absent or is not an object.
		// parseOrderReferCollege reads from its argument without a null check, so this key is
		// effectively required for parsing to succeed.
		JSONObject jsonOrderReferCollege = jsonObject.optJSONObject(OrderRefer.COLLEGE);
		OrderReferCollege orderReferCollege = OrderReferCollege.parseOrderReferCollege(jsonOrderReferCollege);
		orderRefer.setOrderReferCollege(orderReferCollege);

		// The freight object has the same requirement: Freight.parseFreight dereferences its
		// argument directly, so the "ldcFreight" key needs to hold a JSON object.
		JSONObject jsonLdcFreight = jsonObject.optJSONObject(OrderRefer.LDC_FREIGHT);
		Freight ldcFreight = Freight.parseFreight(jsonLdcFreight);
		orderRefer.setLdcFreight(ldcFreight);

		// The time and address lists are handed the parent object plus a key rather than the array
		// itself, so the outside parsers do their own lookup. The same two methods are reused
		// below with the rdc keys.
		List<SendTime> ldcTimeList = SendTime.parseTimeList(jsonObject, OrderRefer.LDC_TIME_LIST);
		orderRefer.setLdcTimeList(ldcTimeList);

		List<AddressType> ldcAddressTypeList = AddressType.parseAddressTypeList(jsonObject, OrderRefer.LDC_ADDRESS_LIST);
		orderRefer.setLdcAddressList(ldcAddressTypeList);

		// Repeats the ldc steps above for the rdc side. The only difference is the key constant,
		// so the two groups stay structurally identical.
		JSONObject jsonRdcFreight = jsonObject.optJSONObject(OrderRefer.RDC_FREIGHT);
		Freight rdcFreight = Freight.parseFreight(jsonRdcFreight);
		orderRefer.setRdcFreight(rdcFreight);

		List<SendTime> rdcTimeList = SendTime.parseTimeList(jsonObject, OrderRefer.RDC_TIME_LIST);
		orderRefer.setRdcTimeList(rdcTimeList);

		List<AddressType> rdcAddressTypeList = AddressType.parseAddressTypeList(jsonObject, OrderRefer.RDC_ADDRESS_LIST);
		orderRefer.setRdcAddressList(rdcAddressTypeList);

		// The receiver is read from the "defaultUserAddr" key, not from a key named after the
		// receiver. The sub-object may be null here when the key is absent.
		JSONObject jsonReceiver = jsonObject.optJSONObject(OrderRefer.DEFAULT_USER_ADDR);
		Receiver receiver = Receiver.parseReceiver(jsonReceiver);
		orderRefer.setReceiver(receiver);

		// The parent order may be absent. parseParentOrder checks for null and returns null, so
		// getParentOrder can be null after parsing.
		JSONObject jsonParentOrder = jsonObject.optJSONObject(OrderRefer.ORDER);
		ParentOrder parentOrder = ParentOrder.parseParentOrder(jsonParentOrder);
		orderRefer.setParentOrder(parentOrder);

		// optInt also accepts a numeric string. For example, "2" yields 2, while a missing key
		// yields 0.
		int firstCoupon = jsonObject.optInt(OrderRefer.FIRST_COUPON);
		orderRefer.setFirstCoupon(firstCoupon);

		// Coupons follow the same parent-plus-key pattern as the time and address lists, with the
		// lookup of "couponList" done inside Coupon.parseCoupons.
		List<Coupon> coupons = Coupon.parseCoupons(jsonObject, OrderRefer.COUPON_LIST);
		orderRefer.setCouponList(coupons);

		long balance = jsonObject.optLong(OrderRefer.BALANCE);
		orderRefer.setBalance(balance);

		return orderRefer;
	}

	public OrderReferCollege getOrderReferCollege() {
		return orderReferCollege;
	}

	public void setOrderReferCollege(OrderReferCollege orderReferCollege) {
		this.orderReferCollege = orderReferCollege;
	}

	public Freight getRdcFreight() {
		return rdcFreight;
	}

	public void setRdcFreight(Freight rdcFreight) {
		this.rdcFreight = rdcFreight;
	}

	public ParentOrder getParentOrder() {
		return parentOrder;
	}

	public void setParentOrder(ParentOrder parentOrder) {
		this.parentOrder = parentOrder;
	}

	public Freight getLdcFreight() {
		return ldcFreight;
	}

	public void setLdcFreight(Freight ldcFreight) {
		this.ldcFreight = ldcFreight;
	}

	public List<SendTime> getLdcTimeList() {
		return ldcTimeList;
	}

	public void setLdcTimeList(List<SendTime> ldcTimeList) {
		this.ldcTimeList = ldcTimeList;
	}

	public List<AddressType> getLdcAddressList() {
		return ldcAddressList;
	}

	public void setLdcAddressList(List<AddressType> ldcAddressList) {
		this.ldcAddressList = ldcAddressList;
	}

	public List<SendTime> getRdcTimeList() {
		return rdcTimeList;
	}

	public void setRdcTimeList(List<SendTime> rdcTimeList) {
		this.rdcTimeList = rdcTimeList;
	}

	public List<AddressType> getRdcAddressList() {
		return rdcAddressList;
	}

	public void setRdcAddressList(List<AddressType> rdcAddressList) {
		this.rdcAddressList = rdcAddressList;
	}

	public List<Coupon> getCouponList() {
		return couponList;
	}

	public void setCouponList(List<Coupon> couponList) {
		this.couponList = couponList;
	}

	public int getFirstCoupon() {
		return firstCoupon;
	}

	public void setFirstCoupon(int firstCoupon) {
		this.firstCoupon = firstCoupon;
	}

	public Receiver getReceiver() {
		return receiver;
	}

	public void setReceiver(Receiver receiver) {
		this.receiver = receiver;
	}

	/**
	 * Freight amounts for one side (ldc or rdc). It has four long values that are parsed once and
	 * exposed through plain getters and setters, with no arithmetic between them here.
	 */
	public static class Freight implements Serializable {
		public static final String FREIGHT = "freight";// 运费
		public static final String TOTAL = "total";// 起送金额
		public static final String SUB = "sub";// 免运费金额
		public static final String REAL_FREIGHT = "realFreight";// 实际运费
		private long freight;
		private long total;
		private long sub;
		private long realFreight;

		/**
		 * Copies the four amounts straight from the JSON with optLong, so any absent key becomes
		 * 0. The argument must not be null, because there is no guard before the first optLong
		 * call. The result is always a new Freight.
		 */
		public static Freight parseFreight(JSONObject jsonObject) {
			Freight freight = new Freight();
			freight.setFreight(jsonObject.optLong(FREIGHT));
			freight.setTotal(jsonObject.optLong(TOTAL));
			freight.setSub(jsonObject.optLong(SUB));
			freight.setRealFreight(jsonObject.optLong(REAL_FREIGHT));
			return freight;
		}

		public long getFreight() {
			return freight;
		}

		public void setFreight(long freight) {
			this.freight = freight;
		}

		public long getTotal() {
			return total;
		}

		public void setTotal(long total) {
			this.total = total;
		}

		public long getSub() {
			return sub;
		}

		public void setSub(long sub) {
			this.sub = sub;
		}

		public long getRealFreight() {
			return realFreight;
		}

		public void setRealFreight(long realFreight) {
			this.realFreight = realFreight;
		}
	}

	/**
	 * College settings attached to the order. It holds ids, the storage ids for ldc and rdc, flag
	 * integers and the delivery mode and self-pickup address for each side.
	 */
	public static class OrderReferCollege implements Serializable {
		/**
		 * Same string as OrderRefer.COLLEGE. The parser in this class does not read it, because
		 * the outer parser already fetched the "college" sub-object before calling in.
		 */
		public static final String COLLEGE = "college";

		public static final String COLLEGE_ID = "collegeId";// 大学ID
		public static final String COLLEGE_NAME = "collegeName";// 学校名称
		public static final String CITY_ID = "cityId";// 城市ID
		public static final String AREA_ID = "areaId";// 区域Id
		public static final String LDC_STORAGE_ID = "ldcStorageId";// 校方仓库ID
		public static final String RDC_STORAGE_ID = "rdcStorageId";// 总仓ID
		public static final String WEIGHT = "weight";// 权重
		public static final String IS_DEL = "isDel";// 0可用 1不可用
		/**
		 * The Java constant is IS_SHOW, but the JSON key is "ifShow". The parser reads this key
		 * into isShow, so a payload using "isShow" would leave the field at 0.
		 */
		public static final String IS_SHOW = "ifShow";// 0可用 1不可用
		public static final String IS_OPEN = "isOpen";// 是否支持校内配送 -1不开 0 自取 1外卖 2都有
		public static final String LDC_DELIVERY_TYPE = "ldcDeliveryType";// 校方配送方式
																			// 0自取
																			// 1送
																			// 2都有
		public static final String LDC_SELF_PICKUP_ADDRESS = "ldcSelfPickUpAddress";// 校方自取地址
		public static final String RDC_DELIVERY_TYPE = "rdcDeliveryType";// 总仓配送方式
																			// 0自取
																			// 1送
																			// 2都有
		public static final String RDC_SELF_PICKUP_ADDRESS = "rdcSelfPickUpAddress";// 总仓自取地址

		/**
		 * Code values for ldcDeliveryType and rdcDeliveryType, matching the 0/1/2 meanings noted
		 * on those keys. DELIVERY_TYPE_ALL (2) means both self-pickup and delivery are offered.
		 */
		public static final int DELIVERY_TYPE_TAKE = 0;
		public static final int DELIVERY_TYPE_SEND = 1;
		public static final int DELIVERY_TYPE_ALL = 2;

		/**
		 * Filled only by parseOrderReferCollege. The int flag fields hold raw codes as sent, with
		 * no range check, so any integer in the payload is kept as is.
		 */
		private long collegeId;
		private String collegeName;
		private long cityId;
		private long areaId;
		private long ldcStorageId;
		private long rdcStorageId;
		private int weight;
		private int isDel;
		private int isShow;
		private int isOpen;
		private int ldcDeliveryType;
		private String ldcSelfPickUpAddress;
		private int rdcDeliveryType;
		private String rdcSelfPickUpAddress;

		/**
		 * Maps each key to its field with optLong, optInt or optString. An absent numeric key
		 * becomes 0, and an absent string key becomes an empty string rather than null. The
		 * argument must be non-null, since it is used without a check.
		 */
		public static OrderReferCollege parseOrderReferCollege(JSONObject jsonObject) {
			OrderReferCollege orderReferCollege = new OrderReferCollege();
			orderReferCollege.setCollegeId(jsonObject.optLong(COLLEGE_ID));
			orderReferCollege.setCollegeName(jsonObject.optString(COLLEGE_NAME));
			orderReferCollege.setCityId(jsonObject.optLong(CITY_ID));
			orderReferCollege.setAreaId(jsonObject.optLong(AREA_ID));
			orderReferCollege.setLdcStorageId(jsonObject.optLong(LDC_STORAGE_ID));
			orderReferCollege.setRdcStorageId(jsonObject.optLong(RDC_STORAGE_ID));
			orderReferCollege.setWeight(jsonObject.optInt(WEIGHT));
			orderReferCollege.setIsDel(jsonObject.optInt(IS_DEL));
			orderReferCollege.setIsShow(jsonObject.optInt(IS_SHOW));
			orderReferCollege.setIsOpen(jsonObject.optInt(IS_OPEN));
			orderReferCollege.setLdcDeliveryType(jsonObject.optInt(LDC_DELIVERY_TYPE));
			// optString gives "" for a missing key, so an empty pickup address cannot be told
			// apart from one that was never sent.
			orderReferCollege.setLdcSelfPickUpAddress(jsonObject.optString(LDC_SELF_PICKUP_ADDRESS));
			orderReferCollege.setRdcDeliveryType(jsonObject.optInt(RDC_DELIVERY_TYPE));
			orderReferCollege.setRdcSelfPickUpAddress(jsonObject.optString(RDC_SELF_PICKUP_ADDRESS));
			return orderReferCollege;
		}

		public long getCollegeId() {
			return collegeId;
		}

		public void setCollegeId(long collegeId) {
			this.collegeId = collegeId;
		}

		public String getCollegeName() {
			return collegeName;
		}

		public void setCollegeName(String collegeName) {
			this.collegeName = collegeName;
		}

		public long getCityId() {
			return cityId;
		}

		public void setCityId(long cityId) {
			this.cityId = cityId;
		}

		public long getAreaId() {
			return areaId;
		}

		public void setAreaId(long areaId) {
			this.areaId = areaId;
		}

		public long getLdcStorageId() {
			return ldcStorageId;
		}

		public void setLdcStorageId(long ldcStorageId) {
			this.ldcStorageId = ldcStorageId;
		}

		public long getRdcStorageId() {
			return rdcStorageId;
		}

		public void setRdcStorageId(long rdcStorageId) {
			this.rdcStorageId = rdcStorageId;
		}

		public int getWeight() {
			return weight;
		}

		public void setWeight(int weight) {
			this.weight = weight;
		}

		public int getIsDel() {
			return isDel;
		}

		public void setIsDel(int isDel) {
			this.isDel = isDel;
		}

		public int getIsShow() {
			return isShow;
		}

		public void setIsShow(int isShow) {
			this.isShow = isShow;
		}

		public int getIsOpen() {
			return isOpen;
		}

		public void setIsOpen(int isOpen) {
			this.isOpen = isOpen;
		}

		public int getLdcDeliveryType() {
			return ldcDeliveryType;
		}

		public void setLdcDeliveryType(int ldcDeliveryType) {
			this.ldcDeliveryType = ldcDeliveryType;
		}

		public String getLdcSelfPickUpAddress() {
			return ldcSelfPickUpAddress;
		}

		public void setLdcSelfPickUpAddress(String ldcSelfPickUpAddress) {
			this.ldcSelfPickUpAddress = ldcSelfPickUpAddress;
		}

		public int getRdcDeliveryType() {
			return rdcDeliveryType;
		}

		public void setRdcDeliveryType(int rdcDeliveryType) {
			this.rdcDeliveryType = rdcDeliveryType;
		}

		public String getRdcSelfPickUpAddress() {
			return rdcSelfPickUpAddress;
		}

		public void setRdcSelfPickUpAddress(String rdcSelfPickUpAddress) {
			this.rdcSelfPickUpAddress = rdcSelfPickUpAddress;
		}
	}

	/**
	 * The top-level order. It holds receiver details, the payment and subsidy amounts as longs,
	 * status and device codes, timestamps, and two lists of ChildOrder: the regular child orders
	 * and the third-party child orders. It is built only by parseParentOrder or through its
	 * setters.
	 */
	public static class ParentOrder implements Serializable {
		public static final String ORDER_ID = "orderId";// 订单ID
		public static final String USER_ID = "userId";// 用户ID
		public static final String COLLEGE_ID = "collegeId";// 学校ID
		public static final String RECEIVER_NAME = "receiverName";// 收货人名字
		public static final String RECEIVER_PHONE = "receiverPhone";// 收货人电话
		public static final String TOTAL_PAY = "totalPay";// 商品总金额
		public static final String ONLINE_PAY = "onlinePay";// 线上支付
		public static final String ONLINE_PAY_ID = "onlinePayId";
		public static final String ONLINE_PAY_TYPE = "onlinePayType";
		public static final String COUPON_ID = "couponId";// 优惠券id
		public static final String COUPON_PAY = "couponPay";// 优惠券使用金额
		public static final String FIRST_SUB = "firstSub";// 首单补贴
		public static final String FULL_SUB = "fullSub";// 满送补贴
		public static final String FREIGHT = "freight";// 运费
		public static final String FREIGHT_SUB = "freightSub";// 免运费补贴
		public static final String FILL_PAY = "fillPay";// 补差价
		public static final String ORDER_CODE = "orderCode";// 订单号
		public static final String REMARK = "remark";// 备注
		public static final String STATUS = "status";// 订单状态
		public static final String DEVICE = "device";// 设备来源1苹果2安卓3微信4其他
		public static final String CREATE_TIME = "createTime";// 创建时间
		public static final String UPDATE_TIME = "updateTime";// 修改时间

		/**
		 * Keys for the third-party part of the order. thirdChildOrderList is parsed with the same
		 * ChildOrder parser as the regular list, just under a different key.
		 */
		public static final String THIRD_FREIGHT = "thirdFreight";// 三方运费
		public static final String THIRD_CHILD_ORDER_LIST = "thirdChildOrderList";// 三方子订单
		public static final String THIRD_REAL_FREIGHT = "thirdRealFreight";// 三方实际运费

		private long orderId;
		private long userId;
		private long collegeId;
		private String receiverName;
		private String receiverPhone;
		private long totalPay;
		private long onlinePay;
		private long onlinePayId;
		private long onlinePayType;
		private long couponId;
		private long couponPay;
		private long firstSub;
		private long fullSub;
		private long freight;
		private long freightSub;
		private long fillPay;
		private String orderCode;
		private String remark;
		private int status;
		private int device;
		private long createTime;
		private long updateTime;
		/**
		 * Filled from the "childOrderList" key named by ChildOrder.CHILD_ORDER_LIST, not by a
		 * constant of this class. It may be null, as may thirdChildOrderList.
		 */
		private List<ChildOrder> childOrderList;

		private long thirdRealFreight;
		private long thirdFreight;
		private List<ChildOrder> thirdChildOrderList;

		/**
		 * Returns null for a null argument. Otherwise it copies every scalar field with an opt*
		 * getter and then parses both child-order lists from this same object. Both lists come
		 * back null when their key is missing or the array is empty, so callers need to null-check
		 * them before iterating.
		 */
		public static ParentOrder parseParentOrder(JSONObject jsonObject) {
			// This guard is what lets OrderRefer pass a possibly absent "order" sub-object
			// straight through.
			if (jsonObject == null) {
				return null;
			}
			ParentOrder parentOrder = new ParentOrder();
			parentOrder.setOrderId(jsonObject.optLong(ORDER_ID));
			parentOrder.setUserId(jsonObject.optLong(USER_ID));
			parentOrder.setCollegeId(jsonObject.optLong(COLLEGE_ID));
			parentOrder.setReceiverName(jsonObject.optString(RECEIVER_NAME));
			parentOrder.setReceiverPhone(jsonObject.optString(RECEIVER_PHONE));
			parentOrder.setTotalPay(jsonObject.optLong(TOTAL_PAY));
			parentOrder.setOnlinePay(jsonObject.optLong(ONLINE_PAY));
			parentOrder.setOnlinePayId(jsonObject.optLong(ONLINE_PAY_ID));
			parentOrder.setOnlinePayType(jsonObject.optLong(ONLINE_PAY_TYPE));
			parentOrder.setCouponId(jsonObject.optLong(COUPON_ID));
			parentOrder.setCouponPay(jsonObject.optLong(COUPON_PAY));
			parentOrder.setFirstSub(jsonObject.optLong(FIRST_SUB));
			parentOrder.setFullSub(jsonObject.optLong(FULL_SUB));
			parentOrder.setFreight(jsonObject.optLong(FREIGHT));
			parentOrder.setFreightSub(jsonObject.optLong(FREIGHT_SUB));
			parentOrder.setFillPay(jsonObject.optLong(FILL_PAY));
			parentOrder.setOrderCode(jsonObject.optString(ORDER_CODE));
			parentOrder.setRemark(jsonObject.optString(REMARK));
			// status and device are kept as the raw ints from the payload. The meaning of device
			// follows the code list on the DEVICE key, and there is no validation here.
			parentOrder.setStatus(jsonObject.optInt(STATUS));
			parentOrder.setDevice(jsonObject.optInt(DEVICE));
			parentOrder.setCreateTime(jsonObject.optLong(CREATE_TIME));
			parentOrder.setUpdateTime(jsonObject.optLong(UPDATE_TIME));

			// The key is passed in, which lets the same list parser serve the
			// "thirdChildOrderList" key a few lines below.
			List<ChildOrder> childOrderList = ChildOrder.parseChildOrderList(jsonObject, ChildOrder.CHILD_ORDER_LIST);
			parentOrder.setChildOrderList(childOrderList);

			// The third-party freight values are read after the regular child orders. The order
			// does not matter, since each step only sets its own field.
			parentOrder.setThirdRealFreight(jsonObject.optLong(ParentOrder.THIRD_REAL_FREIGHT));
			parentOrder.setThirdFreight(jsonObject.optLong(ParentOrder.THIRD_FREIGHT));
			// Reuses parseChildOrderList with THIRD_CHILD_ORDER_LIST, so third-party child orders
			// have exactly the same shape and rules as regular ones, including null for an empty
			// array.
			List<ChildOrder> thirdChildOrderList = ChildOrder.parseChildOrderList(jsonObject,
					ParentOrder.THIRD_CHILD_ORDER_LIST);
			parentOrder.setThirdChildOrderList(thirdChildOrderList);
			return parentOrder;
		}

		public long getOrderId() {
			return orderId;
		}

		public void setOrderId(long orderId) {
			this.orderId = orderId;
		}

		public long getUserId() {
			return userId;
		}

		public void setUserId(long userId) {
			this.userId = userId;
		}

		public long getCollegeId() {
			return collegeId;
		}

		public void setCollegeId(long collegeId) {
			this.collegeId = collegeId;
		}

		public String getReceiverName() {
			return receiverName;
		}

		public void setReceiverName(String receiverName) {
			this.receiverName = receiverName;
		}

		public String getReceiverPhone() {
			return receiverPhone;
		}

		public void setReceiverPhone(String receiverPhone) {
			this.receiverPhone = receiverPhone;
		}

		public long getTotalPay() {
			return totalPay;
		}

		public void setTotalPay(long totalPay) {
			this.totalPay = totalPay;
		}

		public long getOnlinePay() {
			return onlinePay;
		}

		public void setOnlinePay(long onlinePay) {
			this.onlinePay = onlinePay;
		}

		public long getOnlinePayId() {
			return onlinePayId;
		}

		public void setOnlinePayId(long onlinePayId) {
			this.onlinePayId = onlinePayId;
		}

		public long getOnlinePayType() {
			return onlinePayType;
		}

		public void setOnlinePayType(long onlinePayType) {
			this.onlinePayType = onlinePayType;
		}

		public long getCouponId() {
			return couponId;
		}

		public void setCouponId(long couponId) {
			this.couponId = couponId;
		}

		public long getCouponPay() {
			return couponPay;
		}

		public void setCouponPay(long couponPay) {
			this.couponPay = couponPay;
		}

		public long getFirstSub() {
			return firstSub;
		}

		public void setFirstSub(long firstSub) {
			this.firstSub = firstSub;
		}

		public long getFullSub() {
			return fullSub;
		}

		public void setFullSub(long fullSub) {
			this.fullSub = fullSub;
		}

		public long getFreight() {
			return freight;
		}

		public void setFreight(long freight) {
			this.freight = freight;
		}

		public long getFreightSub() {
			return freightSub;
		}

		public void setFreightSub(long freightSub) {
			this.freightSub = freightSub;
		}

		public long getFillPay() {
			return fillPay;
		}

		public void setFillPay(long fillPay) {
			this.fillPay = fillPay;
		}

		public String getOrderCode() {
			return orderCode;
		}

		public void setOrderCode(String orderCode) {
			this.orderCode = orderCode;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public int getDevice() {
			return device;
		}

		public void setDevice(int device) {
			this.device = device;
		}

		public long getCreateTime() {
			return createTime;
		}

		public void setCreateTime(long createTime) {
			this.createTime = createTime;
		}

		public long getUpdateTime() {
			return updateTime;
		}

		public void setUpdateTime(long updateTime) {
			this.updateTime = updateTime;
		}

		public List<ChildOrder> getChildOrderList() {
			return childOrderList;
		}

		public void setChildOrderList(List<ChildOrder> childOrderList) {
			this.childOrderList = childOrderList;
		}

		public long getThirdFreight() {
			return thirdFreight;
		}

		public void setThirdFreight(long thirdFreight) {
			this.thirdFreight = thirdFreight;
		}

		public List<ChildOrder> getThirdChildOrderList() {
			return thirdChildOrderList;
		}

		public void setThirdChildOrderList(List<ChildOrder> thirdChildOrderList) {
			this.thirdChildOrderList = thirdChildOrderList;
		}

		public long getThirdRealFreight() {
			return thirdRealFreight;
		}

		public void setThirdRealFreight(long thirdRealFreight) {
			this.thirdRealFreight = thirdRealFreight;
		}

	}

	/**
	 * One sub-order inside a ParentOrder. It carries its own receiver, amounts, distribution and
	 * delivery codes, delivery and pickup times, storage info and a nested list of
	 * ChildOrderDetail lines.
	 */
	public static class ChildOrder implements Serializable {
		/**
		 * The array key for the regular child-order list. ParentOrder uses it instead of declaring
		 * its own.
		 */
		public static final String CHILD_ORDER_LIST = "childOrderList";
		public static final String CHILD_ORDER_ID = "childOrderId";// 子订单ID
		public static final String ORDER_ID = "orderId";// 订单ID
		public static final String USER_ID = "userId";// 用户ID
		public static final String COLLEGE_ID = "collegeId";// 学校ID
		public static final String RECEIVER_NAME = "receiverName";// 收货人姓名
		public static final String RECEIVER_PHONE = "receiverPhone";// 收货人电话
		public static final String TOTAL_PAY = "totalPay";// 总价
		public static final String FREIGHT = "freight";// 运费
		public static final String FREIGHT_SUB = "freightSub";// 运费优惠
		public static final String ORDER_CODE = "orderCode";// 订单号
		public static final String CHILD_ORDER_CODE = "childOrderCode";// 子订单号
		public static final String REMARK = "remark";// 备注
		public static final String DISTRIBUTE_TYPE = "distributeType";// 配送类型(1-校外仓
																		// 2-校内仓)
		public static final String STATUS = "status";// 状态
		public static final String DELIVERY_TYPE = "deliveryType";// 物流类型
		public static final String DELIVERY_BEGIN_TIME = "deliveryBeginTime";// 开始配送时间
		public static final String DELIVERY_END_TIME = "deliveryEndTime";// 结束配送时间
		public static final String DELIVERY_ADDRESS = "deliveryAddress";// 配送地址
		public static final String SELF_PICKUP_TIME = "selfPickUpTime";// 上门自取时间
		/**
		 * The JSON key is spelled "selfPickUpAdress", and the field and accessors carry the same
		 * spelling. parseChildOrder reads exactly this key, so renaming the string would stop the
		 * field from being filled.
		 */
		public static final String SELF_PICKUP_ADDRESS = "selfPickUpAdress";// 上门自取地点
		public static final String CREATE_TIME = "createTime";// 创建时间
		public static final String UPDATE_TIME = "updateTime";// 更新时间
		public static final String STORAGE_ID = "storageId";
		public static final String STORAGE_NAME = "storageName";
		public static final String DELIVERY_TIME_STR = "deliveryTimeStr";

		private long childOrderId;
		private long orderId;
		private long userId;
		private long collegeId;
		private String receiverName;
		private String receiverPhone;
		private long totalPay;
		private long freight;
		private long freightSub;
		private String orderCode;
		private String childOrderCode;
		private String remark;
		private int distributeType;
		private int status;
		private int deliveryType;
		private long deliveryBeginTime;
		private long deliveryEndTime;
		private String deliveryAddress;
		private long selfPickUpTime;
		private String selfPickUpAdress;
		private long createTime;
		private long updateTime;
		private List<ChildOrderDetail> childOrderDetailList;
		private long storageId;
		private String storageName;
		private String deliveryTimeStr;

		/**
		 * Looks up the array under the given key and parses each element with parseChildOrder,
		 * keeping the array order. It returns null, not an empty list, in three cases: the object
		 * is null, the key is missing or not an array, or the array has no elements.
		 */
		public static List<ChildOrder> parseChildOrderList(JSONObject jsonObject, String key) {
			List<ChildOrder> childOrderList = null;
			JSONObject json = null;
			JSONArray jsonArray = null;

			// childOrderList is still null at this point, so this return and the one below both
			// hand back null.
			if (jsonObject == null) {
				return childOrderList;
			}

			jsonArray = jsonObject.optJSONArray(key);

			// An empty array is treated like a missing one and yields null.
			// parseChildOrderDetailList differs here and returns an empty list for an empty array.
			if (jsonArray == null || jsonArray.length() == 0) {
				return childOrderList;
			}

			childOrderList = new ArrayList<ChildOrder>();
			// Runs from 0 to length-1 inclusive. For a 3-element array, length-1 is 2, so i takes
			// the values 0, 1 and 2.
			for (int i = 0; i <= jsonArray.length() - 1; i++) {
				// optJSONObject returns null for an element that is not an object. parseChildOrder
				// then dereferences it, so each element needs to be a JSON object.
				json = jsonArray.optJSONObject(i);
				ChildOrder childOrder = parseChildOrder(json);
				childOrderList.add(childOrder);
			}

			return childOrderList;
		}

		/**
		 * Copies every scalar key with opt* getters, so absent numbers become 0 and absent strings
		 * become "". It then parses the detail lines nested in the same object. The argument must
		 * be non-null.
		 */
		public static ChildOrder parseChildOrder(JSONObject jsonObject) {
			ChildOrder childOrder = new ChildOrder();

			childOrder.setChildOrderId(jsonObject.optLong(CHILD_ORDER_ID));
			childOrder.setOrderId(jsonObject.optLong(ORDER_ID));
			childOrder.setUserId(jsonObject.optLong(USER_ID));
			childOrder.setCollegeId(jsonObject.optLong(COLLEGE_ID));
			childOrder.setReceiverName(jsonObject.optString(RECEIVER_NAME));
			childOrder.setReceiverPhone(jsonObject.optString(RECEIVER_PHONE));
			childOrder.setTotalPay(jsonObject.optLong(TOTAL_PAY));
			childOrder.setFreight(jsonObject.optLong(FREIGHT));
			childOrder.setFreightSub(jsonObject.optLong(FREIGHT_SUB));
			childOrder.setOrderCode(jsonObject.optString(ORDER_CODE));
			childOrder.setChildOrderCode(jsonObject.optString(CHILD_ORDER_CODE));
			childOrder.setRemark(jsonObject.optString(REMARK));
			childOrder.setDistributeType(jsonObject.optInt(DISTRIBUTE_TYPE));
			childOrder.setStatus(jsonObject.optInt(STATUS));
			childOrder.setDeliveryType(jsonObject.optInt(DELIVERY_TYPE));
			childOrder.setDeliveryBeginTime(jsonObject.optLong(DELIVERY_BEGIN_TIME));
			childOrder.setDeliveryEndTime(jsonObject.optLong(DELIVERY_END_TIME));
			childOrder.setDeliveryAddress(jsonObject.optString(DELIVERY_ADDRESS));
			childOrder.setSelfPickUpTime(jsonObject.optLong(SELF_PICKUP_TIME));
			childOrder.setSelfPickUpAdress(jsonObject.optString(SELF_PICKUP_ADDRESS));
			childOrder.setStorageId(jsonObject.optLong(STORAGE_ID));
			childOrder.setStorageName(jsonObject.optString(STORAGE_NAME));
			childOrder.setCreateTime(jsonObject.optLong(CREATE_TIME));
			childOrder.setUpdateTime(jsonObject.optLong(UPDATE_TIME));
			childOrder.setDeliveryTimeStr(jsonObject.optString(DELIVERY_TIME_STR));

			// The detail list is read from inside this child-order object under the fixed
			// "childOrderDetailList" key. A missing key leaves the list null, while an empty array
			// gives an empty list.
			List<ChildOrderDetail> childOrderDetailList = ChildOrderDetail.parseChildOrderDetailList(jsonObject);
			childOrder.setChildOrderDetailList(childOrderDetailList);
			return childOrder;
		}

		public long getChildOrderId() {
			return childOrderId;
		}

		public void setChildOrderId(long childOrderId) {
			this.childOrderId = childOrderId;
		}

		public long getOrderId() {
			return orderId;
		}

		public void setOrderId(long orderId) {
			this.orderId = orderId;
		}

		public long getUserId() {
			return userId;
		}

		public void setUserId(long userId) {
			this.userId = userId;
		}

		public long getCollegeId() {
			return collegeId;
		}

		public void setCollegeId(long collegeId) {
			this.collegeId = collegeId;
		}

		public String getReceiverName() {
			return receiverName;
		}

		public void setReceiverName(String receiverName) {
			this.receiverName = receiverName;
		}

		public String getReceiverPhone() {
			return receiverPhone;
		}

		public void setReceiverPhone(String receiverPhone) {
			this.receiverPhone = receiverPhone;
		}

		public long getTotalPay() {
			return totalPay;
		}

		public void setTotalPay(long totalPay) {
			this.totalPay = totalPay;
		}

		public long getFreight() {
			return freight;
		}

		public void setFreight(long freight) {
			this.freight = freight;
		}

		public long getFreightSub() {
			return freightSub;
		}

		public void setFreightSub(long freightSub) {
			this.freightSub = freightSub;
		}

		public String getOrderCode() {
			return orderCode;
		}

		public void setOrderCode(String orderCode) {
			this.orderCode = orderCode;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public int getDistributeType() {
			return distributeType;
		}

		public void setDistributeType(int distributeType) {
			this.distributeType = distributeType;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public int getDeliveryType() {
			return deliveryType;
		}

		public void setDeliveryType(int deliveryType) {
			this.deliveryType = deliveryType;
		}

		public long getDeliveryBeginTime() {
			return deliveryBeginTime;
		}

		public void setDeliveryBeginTime(long deliveryBeginTime) {
			this.deliveryBeginTime = deliveryBeginTime;
		}

		public long getDeliveryEndTime() {
			return deliveryEndTime;
		}

		public void setDeliveryEndTime(long deliveryEndTime) {
			this.deliveryEndTime = deliveryEndTime;
		}

		public String getDeliveryAddress() {
			return deliveryAddress;
		}

		public void setDeliveryAddress(String deliveryAddress) {
			this.deliveryAddress = deliveryAddress;
		}

		public long getSelfPickUpTime() {
			return selfPickUpTime;
		}

		public void setSelfPickUpTime(long selfPickUpTime) {
			this.selfPickUpTime = selfPickUpTime;
		}

		public String getSelfPickUpAdress() {
			return selfPickUpAdress;
		}

		public void setSelfPickUpAdress(String selfPickUpAdress) {
			this.selfPickUpAdress = selfPickUpAdress;
		}

		public long getCreateTime() {
			return createTime;
		}

		public void setCreateTime(long createTime) {
			this.createTime = createTime;
		}

		public long getUpdateTime() {
			return updateTime;
		}

		public void setUpdateTime(long updateTime) {
			this.updateTime = updateTime;
		}

		public String getChildOrderCode() {
			return childOrderCode;
		}

		public void setChildOrderCode(String childOrderCode) {
			this.childOrderCode = childOrderCode;
		}

		public List<ChildOrderDetail> getChildOrderDetailList() {
			return childOrderDetailList;
		}

		public void setChildOrderDetailList(List<ChildOrderDetail> childOrderDetailList) {
			this.childOrderDetailList = childOrderDetailList;
		}

		public long getStorageId() {
			return storageId;
		}

		public void setStorageId(long storageId) {
			this.storageId = storageId;
		}

		public String getStorageName() {
			return storageName;
		}

		public void setStorageName(String storageName) {
			this.storageName = storageName;
		}

		public String getDeliveryTimeStr() {
			return deliveryTimeStr;
		}

		public void setDeliveryTimeStr(String deliveryTimeStr) {
			this.deliveryTimeStr = deliveryTimeStr;
		}
	}

	/**
	 * One item line of a child order. It holds goods and SKU ids, names, quantity, original and
	 * discounted price, status, storage info, the activity flag and an image URL. Amounts and
	 * quantities are longs taken straight from the payload.
	 */
	public static class ChildOrderDetail implements Serializable {
		/**
		 * The only key parseChildOrderDetailList looks up. Unlike the child-order parser, it takes
		 * no key argument.
		 */
		public static final String CHILD_ORDER_DETAIL_LIST = "childOrderDetailList";
		public static final String CHILD_ORDER_DETAIL_ID = "childOrderDetailId";// 子订单详情ID
		public static final String ORDER_ID = "orderId";// 订单ID
		public static final String CHILD_ORDER_ID = "childOrderId";// 子订单ID
		public static final String GOODS_ID = "goodsId";// 商品ID
		public static final String BG_SKU_ID = "bgSkuId";
		public static final String SKU_ID = "skuId";// 规格ID
		public static final String SKU_NAME = "skuName";// 规格名称
		public static final String SKU_SUB_NAME = "skuSubName";// 商品辅助标签
		public static final String SKU_NUM = "skuNum";// 数量
		public static final String SKU_ORIGIN_PRICE = "skuOriginPrice";// 商品原始价格
		public static final String SKU_PRICE = "skuPrice";// 商品点后价格
		public static final String STATUS = "status";// 状态
		public static final String CREATE_TIME = "createTime";// 创建时间
		public static final String UPDATE_TIME = "updateTime";// 更新时间
		public static final String STORAGE_ID = "storageId";
		public static final String STORAGE_TYPE = "storageType";
		public static final String IS_ACTIVITY = "isActivity";// 是否参加活动 0不参加 1参加
		public static final String IMAGE_URL = "imageUrl";

		private long childOrderDetailId;
		private long orderId;
		private long childOrderId;
		private long goodsId;
		private long bgSkuId;
		private long skuId;
		private String skuName;
		private String skuSubName;
		private long skuNum;
		private long skuOriginPrice;
		private long skuPrice;
		private int status;
		private long createTime;
		private long updateTime;
		private long storageId;
		private long storageType;
		private int isActivity;
		private String imageUrl;

		/**
		 * Parses the detail array under the fixed key, in array order. It returns null when the
		 * object is null or the key is missing or not an array. Otherwise it returns a new list
		 * with one entry per element.
		 */
		public static List<ChildOrderDetail> parseChildOrderDetailList(JSONObject jsonObject) {
			List<ChildOrderDetail> childOrderDetailList = null;
			JSONObject json = null;
			JSONArray jsonArray = null;

			if (jsonObject == null) {
				return childOrderDetailList;
			}

			jsonArray = jsonObject.optJSONArray(ChildOrderDetail.CHILD_ORDER_DETAIL_LIST);

			// Only a missing array returns null here. An empty array falls through and produces an
			// empty list, because the loop below runs zero times.
			if (jsonArray == null) {
				return childOrderDetailList;
			}

			childOrderDetailList = new ArrayList<ChildOrderDetail>();
			// The loop bound works as in parseChildOrderList. For an array of length 0, length-1
			// is -1, so the body never runs.
			for (int i = 0; i <= jsonArray.length() - 1; i++) {
				// A non-object element becomes null from optJSONObject, and parseChildOrderDetail
				// would then fail on it. The elements are therefore expected to be objects.
				json = jsonArray.optJSONObject(i);
				ChildOrderDetail chlidChildOrderDetail = parseChildOrderDetail(json);
				childOrderDetailList.add(chlidChildOrderDetail);
			}

			return childOrderDetailList;
		}

		/**
		 * A flat field-by-field copy with no derived values. skuNum, skuOriginPrice and skuPrice
		 * are stored separately, and no total is computed here. An absent key gives 0 or "", and
		 * the argument must be non-null.
		 */
		public static ChildOrderDetail parseChildOrderDetail(JSONObject jsonObject) {
			ChildOrderDetail childOrderDetail = new ChildOrderDetail();
			childOrderDetail.setChildOrderDetailId(jsonObject.optLong(CHILD_ORDER_DETAIL_ID));
			childOrderDetail.setOrderId(jsonObject.optLong(ORDER_ID));
			childOrderDetail.setChildOrderId(jsonObject.optLong(CHILD_ORDER_ID));
			childOrderDetail.setGoodsId(jsonObject.optLong(GOODS_ID));
			childOrderDetail.setBgSkuId(jsonObject.optLong(BG_SKU_ID));
			childOrderDetail.setSkuId(jsonObject.optLong(SKU_ID));
			childOrderDetail.setSkuName(jsonObject.optString(SKU_NAME));
			childOrderDetail.setSkuSubName(jsonObject.optString(SKU_SUB_NAME));
			childOrderDetail.setSkuNum(jsonObject.optLong(SKU_NUM));
			childOrderDetail.setSkuOriginPrice(jsonObject.optLong(SKU_ORIGIN_PRICE));
			childOrderDetail.setSkuPrice(jsonObject.optLong(SKU_PRICE));
			childOrderDetail.setStatus(jsonObject.optInt(STATUS));
			childOrderDetail.setCreateTime(jsonObject.optLong(CREATE_TIME));
			childOrderDetail.setUpdateTime(jsonObject.optLong(UPDATE_TIME));
			childOrderDetail.setStorageId(jsonObject.optLong(STORAGE_ID));
			// storageType is read with optLong and stored as a long, while the similar code fields
			// status and isActivity are read as ints.
			childOrderDetail.setStorageType(jsonObject.optLong(STORAGE_TYPE));
			// isActivity is kept as the raw int. The 0/1 meaning noted on the IS_ACTIVITY key is
			// not checked here, and a missing key reads as 0.
			childOrderDetail.setIsActivity(jsonObject.optInt(IS_ACTIVITY));
			childOrderDetail.setImageUrl(jsonObject.optString(IMAGE_URL));
			return childOrderDetail;
		}

		public long getChildOrderDetailId() {
			return childOrderDetailId;
		}

		public void setChildOrderDetailId(long childOrderDetailId) {
			this.childOrderDetailId = childOrderDetailId;
		}

		public long getOrderId() {
			return orderId;
		}

		public void setOrderId(long orderId) {
			this.orderId = orderId;
		}

		public long getChildOrderId() {
			return childOrderId;
		}

		public void setChildOrderId(long childOrderId) {
			this.childOrderId = childOrderId;
		}

		public long getGoodsId() {
			return goodsId;
		}

		public void setGoodsId(long goodsId) {
			this.goodsId = goodsId;
		}

		public long getSkuId() {
			return skuId;
		}

		public void setSkuId(long skuId) {
			this.skuId = skuId;
		}

		public String getSkuName() {
			return skuName;
		}

		public void setSkuName(String skuName) {
			this.skuName = skuName;
		}

		public String getSkuSubName() {
			return skuSubName;
		}

		public void setSkuSubName(String skuSubName) {
			this.skuSubName = skuSubName;
		}

		public long getSkuNum() {
			return skuNum;
		}

		public void setSkuNum(long skuNum) {
			this.skuNum = skuNum;
		}

		public long getSkuOriginPrice() {
			return skuOriginPrice;
		}

		public void setSkuOriginPrice(long skuOriginPrice) {
			this.skuOriginPrice = skuOriginPrice;
		}

		public long getSkuPrice() {
			return skuPrice;
		}

		public void setSkuPrice(long skuPrice) {
			this.skuPrice = skuPrice;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public long getCreateTime() {
			return createTime;
		}

		public void setCreateTime(long createTime) {
			this.createTime = createTime;
		}

		public long getUpdateTime() {
			return updateTime;
		}

		public void setUpdateTime(long updateTime) {
			this.updateTime = updateTime;
		}

		public long getStorageId() {
			return storageId;
		}

		public void setStorageId(long storageId) {
			this.storageId = storageId;
		}

		public long getStorageType() {
			return storageType;
		}

		public void setStorageType(long storageType) {
			this.storageType = storageType;
		}

		public int getIsActivity() {
			return isActivity;
		}

		public void setIsActivity(int isActivity) {
			this.isActivity = isActivity;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public long getBgSkuId() {
			return bgSkuId;
		}

		public void setBgSkuId(long bgSkuId) {
			this.bgSkuId = bgSkuId;
		}
	}
}
