/*
 * Models an order awaiting payment, parsed from one server JSON object together with its list of
 * payment and discount options. parseGoodsToPayInfo copies the scalar keys using opt lookups, so
 * absent keys become 0 or empty strings. It then walks the "payInfo" array, handing each element
 * to parsePayCouponInfo, which fills one nested PayCouponInfo. The option list is always set by
 * the parser, empty when the array is missing. An instance built directly holds null there until
 * setPayCouponInfoList is called.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

// 待支付订单实体
public class GoodsToPayInfo implements Serializable {
    private static final String NUM = "num";
    private static final String PRICE = "price";// 单项价格
    private static final String NAME = "name";
    private static final String FREIGHT = "freight";// 配送费用
    private static final String USER_NAME = "userName";
    private static final String USER_PHONE = "userPhone";
    private static final String MIN_PAY = "minPay";
    private static final String SKU = "sku";
    private static final String PRICE_UNIT = "priceUnit";
    private static final String COST = "cost";
    /**
     * Read here as an int from "orderId", whereas GoodsOrderDetail reads its order number as a
     * string from "sn".
     */
    private static final String ORDER_ID = "orderId";
    private static final String ALL_BALANCE = "allBalance";
    private static final String ALL_SCORE = "allScore";
    private static final String TOTAL_SCORE = "totalScore";
    private static final String PAY_INFO = "payInfo";// 优惠支付信息
    /**
     * These keys and those down to DESC are read from each element of the "payInfo" array by
     * parsePayCouponInfo, not from the top-level object. SCORE is read from the top level.
     */
    private static final String PAY_TYPE = "payType";// 支付类型
    private static final String ID = "id";
    private static final String LOGO = "logo";
    private static final String IS_DEFAULT = "isDefault";// 是否是默认
    private static final String DECREASE = "decrease";// 减额
    private static final String DESC = "desc";// 描述
    private static final String SCORE = "score";

    private int num;
    private int price;// 单项价格
    private String name;
    private int freight;// 配送费用
    private String userName;
    private String userPhone;
    private int minPay;
    private String sku;
    private int priceUnit;
    private int cost;
    private int orderId;
    private int allBalance;
    private int allScore;
    private int totalScore;
    private int score;

    /**
     * Null for objects built with the constructor; parseGoodsToPayInfo always replaces it with a
     * list, possibly empty.
     */
    private ArrayList<PayCouponInfo> payCouponInfoList;// 优惠支付信息

    /**
     * One payment or discount option from "payInfo". It must be Serializable because the outer
     * Serializable object holds a list of these, and serializing the outer object would fail
     * otherwise. payType is kept as a String here, unlike the int payType in GoodsOrderDetail.
     */
    public static class PayCouponInfo implements Serializable {
	private String payType;// 支付类型

	public String getPayType() {
	    return payType;
	}

	public void setPayType(String payType) {
	    this.payType = payType;
	}

	public int getId() {
	    return id;
	}

	public void setId(int id) {
	    this.id = id;
	}

	public String getLogo() {
	    return logo;
	}

	public void setLogo(String logo) {
	    this.logo = logo;
	}

	/**
	 * The boolean getter and setter are named isDefault and setDefault, so bean-style tools see a
	 * property called "default".
	 */
	public boolean isDefault() {
	    return isDefault;
	}

	public void setDefault(boolean isDefault) {
	    this.isDefault = isDefault;
	}

	public int getDecrease() {
	    return decrease;
	}

	public void setDecrease(int decrease) {
	    this.decrease = decrease;
	}

	public String getDesc() {
	    return desc;
	}

	public void setDesc(String desc) {
	    this.desc = desc;
	}

	/**
	 * Filled only by parsePayCouponInfo or the setters above; a missing id or decrease stays 0.
	 */
	private int id;
	private String logo;
	private boolean isDefault;
	private int decrease;
	private String desc;
    }

    /**
     * 解析对象的
     */
    public static GoodsToPayInfo parseGoodsToPayInfo(JSONObject jsonObject) {
	// A null jsonObject throws on the first lookup; every key after that is optional.
	GoodsToPayInfo goodsToPayInfo = new GoodsToPayInfo();

	goodsToPayInfo.setNum(jsonObject.optInt(NUM));
	goodsToPayInfo.setPrice(jsonObject.optInt(PRICE));
	goodsToPayInfo.setName(jsonObject.optString(NAME));
	goodsToPayInfo.setFreight(jsonObject.optInt(FREIGHT));
	goodsToPayInfo.setUserName(jsonObject.optString(USER_NAME));
	goodsToPayInfo.setUserPhone(jsonObject.optString(USER_PHONE));
	goodsToPayInfo.setMinPay(jsonObject.optInt(MIN_PAY));
	goodsToPayInfo.setSku(jsonObject.optString(SKU));
	goodsToPayInfo.setPriceUnit(jsonObject.optInt(PRICE_UNIT));
	goodsToPayInfo.setCost(jsonObject.optInt(COST));
	// optInt also converts a numeric string, so an id sent as text still parses. A non-numeric or
	// absent value becomes 0.
	goodsToPayInfo.setOrderId(jsonObject.optInt(ORDER_ID));
	goodsToPayInfo.setAllBalance(jsonObject.optInt(ALL_BALANCE));
	goodsToPayInfo.setAllScore(jsonObject.optInt(ALL_SCORE));
	goodsToPayInfo.setTotalScore(jsonObject.optInt(TOTAL_SCORE));
	goodsToPayInfo.setScore(jsonObject.optInt(SCORE));

	// The list is created before the array check so the result is empty rather than null when
	// "payInfo" is missing or not an array.
	ArrayList<PayCouponInfo> payCouponInfoList = new ArrayList<GoodsToPayInfo.PayCouponInfo>();
	JSONArray jsonArray = jsonObject.optJSONArray(PAY_INFO);
	if (jsonArray != null) {
	    for (int i = 0; i <= jsonArray.length() - 1; i++) {
		// Elements must be JSON objects, because parsePayCouponInfo dereferences its argument
		// without a null check.
		JSONObject json = jsonArray.optJSONObject(i);
		PayCouponInfo payCouponInfo = parsePayCouponInfo(json);
		payCouponInfoList.add(payCouponInfo);
	    }
	}
	goodsToPayInfo.setPayCouponInfoList(payCouponInfoList);

	return goodsToPayInfo;
    }

    /**
     * 解析支付类型和优惠券信息的
     */
    public static PayCouponInfo parsePayCouponInfo(JSONObject jsonObject) {
	PayCouponInfo payCouponInfo = new PayCouponInfo();

	payCouponInfo.setId(jsonObject.optInt(ID));
	payCouponInfo.setPayType(jsonObject.optString(PAY_TYPE));
	payCouponInfo.setLogo(jsonObject.optString(LOGO));
	payCouponInfo.setDesc(jsonObject.optString(DESC));
	payCouponInfo.setDecrease(jsonObject.optInt(DECREASE));
	// optBoolean yields false for an absent or unreadable value, so options are non-default unless
	// the server says otherwise.
	payCouponInfo.setDefault(jsonObject.optBoolean(IS_DEFAULT));

	return payCouponInfo;
    }

    public int getNum() {
	return num;
    }

    public void setNum(int num) {
	this.num = num;
    }

    public int getPrice() {
	return price;
    }

    public void setPrice(int price) {
	this.price = price;
    }

    public String getUserName() {
	return userName;
    }

    public void setUserName(String userName) {
	this.userName = userName;
    }

    public String getUserPhone() {
	return userPhone;
    }

    public void setUserPhone(String userPhone) {
	this.userPhone = userPhone;
    }

    public String getSku() {
	return sku;
    }

    public void setSku(String sku) {
	this.sku = sku;
    }

    public int getPriceUnit() {
	return priceUnit;
    }

    public void setPriceUnit(int priceUnit) {
	this.priceUnit = priceUnit;
    }

    public int getOrderId() {
	return orderId;
    }

    public void setOrderId(int orderId) {
	this.orderId = orderId;
    }

    public String getName() {
	return name;
    }

    public void setName(String name) {
	this.name = name;
    }

    public int getFreight() {
	return freight;
    }

    public void setFreight(int freight) {
	this.freight = freight;
    }

    public int getMinPay() {
	return minPay;
    }

    public void setMinPay(int minPay) {
	this.minPay = minPay;
    }

    public int getCost() {
	return cost;
    }

    public void setCost(int cost) {
	this.cost = cost;
    }

    public int getAllBalance() {
	return allBalance;
    }

    public void setAllBalance(int allBalance) {
	this.allBalance = allBalance;
    }

    public int getAllScore() {
	return allScore;
    }

    public void setAllScore(int allScore) {
	this.allScore = allScore;
    }

    public int getTotalScore() {
	return totalScore;
    }

    public void setTotalScore(int totalScore) {
	this.totalScore = totalScore;
    }

    /**
     * Returns the stored list itself, so changes made by a caller show up in this object.
     */
    public ArrayList<PayCouponInfo> getPayCouponInfoList() {
	return payCouponInfoList;
    }

    public void setPayCouponInfoList(ArrayList<PayCouponInfo> payCouponInfoList) {
	this.payCouponInfoList = payCouponInfoList;
    }

    public int getScore() {
	return score;
    }

    public void setScore(int score) {
	this.score = score;
    }

}
