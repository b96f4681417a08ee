/*
 * Holds one send-express order and builds it from server JSON. Two static parsers read the same
 * order fields, the sender and recipient (through SendUser.parse and RecUser.parse) and a list of
 * pay coupon entries; they differ in where the pay entries come from and how missing entries are
 * handled. parseSendExpressOrder(store, pays, user) wraps parseSendExpressOrderInExpress and adds
 * the gold value from a separate user object. Both parsers read the shared-preference user info
 * for the sender address, so that info must be available before parsing. realPrice, accountLeft,
 * hasCoupon, ifSendMessage, coupon and expressCouponInfo are never read from JSON and are left for
 * callers to set.
 */
package com.zenbetec.express.bean;

import com.zenbetec.express.utils.SharedPrefHelper;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SendExpressOrder implements Serializable {

	public static final String USER="user";
	
	public static final String STORE_RECEIVED="storeReceived";
	
	/*
	 * 代金券
	 */
	public static final String PAYS="pays";
	
	/**
	 * Read from the separate user object passed to parseSendExpressOrder(store, pays, user), not
	 * from the order object.
	 */
	private static final String GOLD="gold";
	
	/*
	 * 揽件面单
	 */
	private static final String DESC_INFO="desc";
	
	/*
	 * 揽件面单动态码
	 */
	private static final String DESC_NUM="descNum";
	
	/**
	 * Key of the status time, kept as the raw string without any parsing.
	 */
	private static final String EXP_STATUS_TIME="expStatusTime";
	
	
	/*
	 * 揽件面单条码
	 */
	private static final String CCODE="code";
	
	

	/*
	 * 揽件订单id键
	 */
	private static final String EXPRESS_ORDER_ID="receivedId";
	
	/*
	 * 快递单子状态
	 */
	private static final String STATUS="status";
	
	/*
	 * 快递单子重量
	 */
	private static final String WEIGHT="weight";
	
	/*
	 * 实付款
	 */
	private static final String REAL_MONEY="realMoney";
	
	/*
	 * 快递公司code
	 */
	private static final String EXPRESS_CODE="expCode";
	
	/*
	 * 快递公司id
	 */
	private static final String EXP="exp";
	
	/*
	 * 快递公司名字
	 */
	private static final String EXP_NAME="expName";
	
	/*
	 * 快递公司logo
	 */
	private static final String EXP_LOGO="expLogo";
	
	/*
	 * 特价
	 */
	private static final String PROMOTION_PRICE="promotionPrice";
	
	
	private int expressOrderId;
	/**
	 * The default 144 survives only when the order JSON is null or the object comes from the bare
	 * constructor; otherwise the parsers overwrite it, with 0 when the status key is missing.
	 */
	private int expressOrderState=144;
	private int expressMoney; //实付款
	private int promotionPrice;//特价
	/**
	 * Filled with optDouble, so a missing weight becomes NaN rather than 0.
	 */
	private double expressWeight;
	/**
	 * Stays null when no pay source is present; otherwise entries follow array order, or key 214
	 * then key 213 for object input.
	 */
	private ArrayList<GoodsToPayInfo.PayCouponInfo> payCouponInfoList;
	
	
	/**
	 * No parser fills this; the parsed realMoney value goes into expressMoney instead.
	 */
	private int realPrice;//真正的金额
	
	
	private String expCode;
	private int exp;
	private String expName;
	private String expLogo;
	
	private Coupon coupon;
	
	private String descInfo;
	private String descNum;
	private String expStatusTime;
	private String cCode;
	
	/*
	 * 代金券
	 */
	private ExpressCouponInfo expressCouponInfo;
	
	
	/**
	 * hasCoupon, accountLeft and ifSendMessage change only through their setters.
	 */
	private int hasCoupon;
	private int accountLeft;//账户余额
	private boolean ifSendMessage;
	
	/**
	 * Set only by parseSendExpressOrder(store, pays, user) when its user object is non-null; 0
	 * otherwise, and also 0 when that object lacks the gold key.
	 */
	private int gold;
	
	private RecUser recUser;
	private SendUser sendUser;



	public SendExpressOrder() {
		
	}
	
	/**
	 * The order and pay parsing is done by parseSendExpressOrderInExpress, and gold is added
	 * afterwards. A null storeObject yields an order with default fields, and paysObject is then
	 * ignored too, because the delegate reads pays only inside its own order null check.
	 */
	public static SendExpressOrder parseSendExpressOrder(JSONObject storeObject,JSONObject paysObject,JSONObject userObject) {
		SendExpressOrder sendExpressOrder=new SendExpressOrder();
		
		sendExpressOrder=SendExpressOrder.parseSendExpressOrderInExpress(storeObject,paysObject);
		
		if (userObject!=null) {
			
			sendExpressOrder.setGold(userObject.optInt(GOLD));
		}
		
		
		return sendExpressOrder;
		
	}
	
	/**
	 * Reads the order fields from jsonObj and the pay entries from a separate paysObject whose
	 * entries sit under the keys "214" and "213". When jsonObj is null the result keeps its
	 * defaults (state 144, null users, null pay list) and paysObject is not read.
	 */
	public static SendExpressOrder parseSendExpressOrderInExpress(JSONObject jsonObj,JSONObject paysObject) {
		
		SendExpressOrder sendExpressOrder=new SendExpressOrder();
		RecUser recUser =new RecUser();
		SendUser sendUser =new SendUser();
		
		if (jsonObj!=null) {
			sendExpressOrder.setExpressOrderId(jsonObj.optInt(EXPRESS_ORDER_ID));
			sendExpressOrder.setExpCode(jsonObj.optString(EXPRESS_CODE));
			sendExpressOrder.setExp(jsonObj.optInt(EXP));
			sendExpressOrder.setExpName(jsonObj.optString(EXP_NAME));
			
			recUser=RecUser.parse(jsonObj);
			sendExpressOrder.setRecUser(recUser);
			
			sendUser=SendUser.parse(jsonObj);
			// Sets the sender address to the college name from shared-preference user info, the
			// same source the SendUser constructor already read.
			sendUser.setSendUserAddress(SharedPrefHelper.getUserinfo().collegeName);
			sendExpressOrder.setSendUser(sendUser);
			
			sendExpressOrder.setExpressWeight(jsonObj.optDouble(WEIGHT));
			sendExpressOrder.setExpressMoney(jsonObj.optInt(REAL_MONEY));
			sendExpressOrder.setExpressOrderState(jsonObj.optInt(STATUS));
			sendExpressOrder.setDescInfo(jsonObj.optString(DESC_INFO));
			sendExpressOrder.setDescNum(jsonObj.optString(DESC_NUM));
			sendExpressOrder.setExpStatusTime(jsonObj.optString(EXP_STATUS_TIME));
			sendExpressOrder.setcCode(jsonObj.optString(CCODE));
			sendExpressOrder.setExpLogo(jsonObj.optString(EXP_LOGO));
			sendExpressOrder.setPromotionPrice(jsonObj.optInt(PROMOTION_PRICE));
			
			
			// Created up front but stored only when paysObject is non-null, so a null paysObject
			// leaves the order's list null rather than empty.
			ArrayList<GoodsToPayInfo.PayCouponInfo> payCouponInfoList=new ArrayList<GoodsToPayInfo.PayCouponInfo>();
			
			if (paysObject!=null) {
				// String.valueOf(214) gives the key "214"; a missing key or a non-object value
				// gives null and is skipped, so the list can end up with zero, one or two entries.
				JSONObject alipayJsonObject=paysObject.optJSONObject(String.valueOf(214));
				if (alipayJsonObject!=null) {
					GoodsToPayInfo.PayCouponInfo alipayCouponInfo=GoodsToPayInfo.parsePayCouponInfo(alipayJsonObject);
					payCouponInfoList.add(alipayCouponInfo);
				}
				
				JSONObject wxpayJsonObject=paysObject.optJSONObject(String.valueOf(213));
				
				if (wxpayJsonObject!=null) {
					GoodsToPayInfo.PayCouponInfo wxpayCouponInfo=GoodsToPayInfo.parsePayCouponInfo(wxpayJsonObject);
					payCouponInfoList.add(wxpayCouponInfo);
				}
				
				sendExpressOrder.setPayCouponInfoList(payCouponInfoList);
			}
			
		
		}
		
		return sendExpressOrder;
		
	}
	
	/**
	 * Variant that SendExpressOrderList uses for each list item: pays is read from inside jsonObj,
	 * first as an array and, if that yields null, as an object keyed by "214" and "213".
	 */
	public static SendExpressOrder parseSendExpressOrder(JSONObject jsonObj) {
		
		SendExpressOrder sendExpressOrder=new SendExpressOrder();
		RecUser recUser =new RecUser();
		SendUser sendUser =new SendUser();
		
		if (jsonObj!=null) {
			sendExpressOrder.setExpressOrderId(jsonObj.optInt(EXPRESS_ORDER_ID));
			sendExpressOrder.setExpCode(jsonObj.optString(EXPRESS_CODE));
			sendExpressOrder.setExp(jsonObj.optInt(EXP));
			sendExpressOrder.setExpName(jsonObj.optString(EXP_NAME));
			
			recUser=RecUser.parse(jsonObj);
			sendExpressOrder.setRecUser(recUser);
			
			sendUser=SendUser.parse(jsonObj);
			sendUser.setSendUserAddress(SharedPrefHelper.getUserinfo().collegeName);
			sendExpressOrder.setSendUser(sendUser);
			
			sendExpressOrder.setExpressWeight(jsonObj.optDouble(WEIGHT));
			sendExpressOrder.setExpressMoney(jsonObj.optInt(REAL_MONEY));
			sendExpressOrder.setExpressOrderState(jsonObj.optInt(STATUS));
			sendExpressOrder.setDescInfo(jsonObj.optString(DESC_INFO));
			sendExpressOrder.setDescNum(jsonObj.optString(DESC_NUM));
			sendExpressOrder.setExpStatusTime(jsonObj.optString(EXP_STATUS_TIME));
			sendExpressOrder.setcCode(jsonObj.optString(CCODE));
			sendExpressOrder.setExpLogo(jsonObj.optString(EXP_LOGO));
			sendExpressOrder.setPromotionPrice(jsonObj.optInt(PROMOTION_PRICE));
			
			
			// optJSONArray returns null when pays is absent or not an array, which sends control
			// to the object branch.
			JSONArray paysArray= jsonObj.optJSONArray(PAYS);
			if (paysArray!=null) {
				
				ArrayList<GoodsToPayInfo.PayCouponInfo> payCouponInfoList=new ArrayList<GoodsToPayInfo.PayCouponInfo>();
				
				// Same bound as i < length; an empty array gives an empty but non-null list.
				for (int i = 0; i <= paysArray.length()-1; i++) {
					JSONObject paysJson=paysArray.optJSONObject(i);
					
					GoodsToPayInfo.PayCouponInfo payCouponInfo=GoodsToPayInfo.parsePayCouponInfo(paysJson);
					
					payCouponInfoList.add(payCouponInfo);
				}
				
				sendExpressOrder.setPayCouponInfoList(payCouponInfoList);
				
			}else {
				
				JSONObject js= jsonObj.optJSONObject(PAYS);
				
				ArrayList<GoodsToPayInfo.PayCouponInfo> payCouponInfoList=new ArrayList<GoodsToPayInfo.PayCouponInfo>();
				// Unlike the array branch and parseSendExpressOrderInExpress, neither key is
				// checked before parsing, so a pays object always adds two entries, key 214 first.
				// If pays is neither an array nor an object, the list stays null.
				if (js!=null) {
					JSONObject alipayJsonObject=js.optJSONObject(String.valueOf(214));
					GoodsToPayInfo.PayCouponInfo alipayCouponInfo=GoodsToPayInfo.parsePayCouponInfo(alipayJsonObject);
					payCouponInfoList.add(alipayCouponInfo);
					
					JSONObject wxpayJsonObject=js.optJSONObject(String.valueOf(213));
					GoodsToPayInfo.PayCouponInfo wxpayCouponInfo=GoodsToPayInfo.parsePayCouponInfo(wxpayJsonObject);
					payCouponInfoList.add(wxpayCouponInfo);
					
					sendExpressOrder.setPayCouponInfoList(payCouponInfoList);
				}
				
			
				
			}
		
	
		}
		
		
		
		return sendExpressOrder;
		
	}
	

	public RecUser getRecUser() {
		return recUser;
	}

	public void setResUser(RecUser recUser) {
		this.recUser = recUser;
	}

	public SendUser getSendUser() {
		return sendUser;
	}

	public void setSendUser(SendUser sendUser) {
		this.sendUser = sendUser;
	}


	public double getExpressWeight() {
		return expressWeight;
	}

	public void setExpressWeight(double expressWeight) {
		this.expressWeight = expressWeight;
	}

	public int getExpressMoney() {
		return expressMoney;
	}

	public void setExpressMoney(int expressMoney) {
		this.expressMoney = expressMoney;
	}

	public boolean isIfSendMessage() {
		return ifSendMessage;
	}

	public void setIfSendMessage(boolean ifSendMessage) {
		this.ifSendMessage = ifSendMessage;
	}

	public int getExpressOrderId() {
		return expressOrderId;
	}

	public void setExpressOrderId(int orderId) {
		this.expressOrderId = orderId;
	}

	public int getExpressOrderState() {
		return expressOrderState;
	}

	public void setExpressOrderState(int expressOrderState) {
		this.expressOrderState = expressOrderState;
	}

	public int getHasCoupon() {
		return hasCoupon;
	}

	public void setHasCoupon(int hasCoupon) {
		this.hasCoupon = hasCoupon;
	}

	public Coupon getCoupon() {
		return coupon;
	}

	public void setCoupon(Coupon coupon) {
		this.coupon = coupon;
	}

	public String getExpCode() {
		return expCode;
	}

	public void setExpCode(String expCode) {
		this.expCode = expCode;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public String getExpName() {
		return expName;
	}

	public void setExpName(String expName) {
		this.expName = expName;
	}

	public void setRecUser(RecUser recUser) {
		this.recUser = recUser;
	}

	public String getExpStatusTime() {
		return expStatusTime;
	}

	public void setExpStatusTime(String expStatusTime) {
		this.expStatusTime = expStatusTime;
	}

	public int getAccountLeft() {
		return accountLeft;
	}

	public void setAccountLeft(int accountLeft) {
		this.accountLeft = accountLeft;
	}

	public int getRealPrice() {
		return realPrice;
	}

	public void setRealPrice(int realPrice) {
		this.realPrice = realPrice;
	}

	public String getDescInfo() {
		return descInfo;
	}

	public void setDescInfo(String descInfo) {
		this.descInfo = descInfo;
	}

	public String getDescNum() {
		return descNum;
	}

	public void setDescNum(String descNum) {
		this.descNum = descNum;
	}
	
	
	public String getcCode() {
		return cCode;
	}

	public void setcCode(String cCode) {
		this.cCode = cCode;
	}
	

	public int getPromotionPrice() {
		return promotionPrice;
	}

	public void setPromotionPrice(int promotionPrice) {
		this.promotionPrice = promotionPrice;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}
	

	/**
	 * Returns the stored list itself, so a caller's changes to it show up in this order.
	 */
	public ArrayList<GoodsToPayInfo.PayCouponInfo> getPayCouponInfoList() {
		return payCouponInfoList;
	}

	public void setPayCouponInfoList(ArrayList<GoodsToPayInfo.PayCouponInfo> payCouponInfoList) {
		this.payCouponInfoList = payCouponInfoList;
	}

	public ExpressCouponInfo getExpressCouponInfo() {
		return expressCouponInfo;
	}

	public void setExpressCouponInfo(ExpressCouponInfo expressCouponInfo) {
		this.expressCouponInfo = expressCouponInfo;
	}

	public String getExpLogo() {
		return expLogo;
	}

	public void setExpLogo(String expLogo) {
		this.expLogo = expLogo;
	}
	
}
