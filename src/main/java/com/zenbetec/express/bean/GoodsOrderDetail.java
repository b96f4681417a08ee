/*
 * Holds one goods order read from a server JSON object and turns some of its numbers into display
 * text. parseGoodsOrderList walks the "list" array and passes each element to
 * parseGoodsOrderDetail, which copies every key into a field through its setter. The opt lookups
 * it uses never throw on a missing key: absent numbers become 0 and absent strings become empty.
 * The display getters branch on priceUnit to choose between a cash format and a points suffix.
 * getCreateTimeString converts the stored seconds back to milliseconds before formatting.
 */
package com.zenbetec.express.bean;

import com.zenbetec.express.utils.Tool;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品订单对象
 */
public class GoodsOrderDetail implements Serializable {
    /**
     * JSON key names read by parseGoodsOrderDetail; each must match the server's field name
     * exactly, or that field silently stays 0 or empty.
     */
    private static final String SALE_ID = "id";
    private static final String SCORE = "score";
    private static final String PRICE_UNIT = "priceUnit";
    private static final String SCORE_DECREASE = "scoreDecrease";
    private static final String GOODS_ID = "materialId";
    private static final String CREATE_TIME = "createTime";
    /**
     * The order number is read from the key "sn", not from a key named after the field.
     */
    private static final String ORDER_ID = "sn";
    private static final String NAME = "name";
    private static final String USER_ID = "userId";
    private static final String PAY_DECREASE = "payDecrease";
    private static final String SKU_ID = "skuId";
    private static final String USER_NAME = "userName";
    private static final String USER_PHONE = "userPhone";
    private static final String PAY_ORDER_ID = "payOrderId";
    private static final String PIC_URL = "picUrl";
    private static final String SMALL_PIC_URL = "smallPicUrl";
    private static final String DILIVERY_STORE_ID = "deliveryStoreId";
    private static final String DILIVERY_ADDRESS = "deliveryAddress";
    private static final String MIN_PAY = "minPay";
    private static final String ORDER_STATUS = "orderStatus";// 订单状态
    private static final String ARRIVED_TYPE = "arrivedType";

    /**
     * Values for arrivedType; only ARRIVETYPE_NORMAL is used in this class, as the field's initial
     * value.
     */
    public static final int ARRIVETYPE_NORMAL = 1;
    public static final int ARRIVETYPE_CF = 2;
    private static final String PRICE = "price";// 商品价格
    private static final String FREIGHT = "freight";// 配送费
    private static final String SKU_DESC = "skuDesc";
    private static final String COST = "cost";
    private static final String TOTAL_PAY = "totalPay";// 总计
    private static final String BALANCE_PAY = "balancePay";// 余额支付
    private static final String PAY_TYPE = "payType";// 支付类型：微信/支付宝
    private static final String NUM = "num";// 购买商品数量

    /**
     * Stored in seconds, not milliseconds, so it fits in an int; parseGoodsOrderDetail divides by
     * 1000 and getCreateTimeString multiplies back.
     */
    private int createTime;// ：创建时间（秒）
    private int goodsId;// ：商品ID
    private int score;// ：积分抵用
    private int priceUnit;// ：商品价格单位标志：1-现金，2-积分
    private int saleId; // ：商品活动id

    private String orderId;// ：（string）订单号

    private String name;// ：商品名称
    private int userId; // ：用户ID
    private int payDecrease;// ：支付抵用
    private String skuId;// ：商品的Sku ID
    private String userName;// ：收货人姓名
    private String userPhone;// ：收货人电话
    private String payOrderId;// ：支付订单号
    private String picUrl;// ：商品图片链接
    private String smallPicUrl;// ：商品小图片链接

    private String deliveryStoreId;// ：服务的门店id
    private String deliveryAddress;// ：收货地址

    private int minPay;// ：最低支付金额
    private int orderStatus;// ：订单状态

    private int cost;// ：总成本
    private int totalPay;// ：实际支付
    private int balancePay;// ：余额支付
    private int num;// ：购买数量
    private int freight;// ：运费
    private String skuDesc;// ：商品的Sku描述
    private int price;// ：商品的价格
    private int scoreDecrease;// ：积分抵用
    private int payType;// ：支付方式
    /**
     * The default of 1 holds only for objects built by hand, because parseGoodsOrderDetail always
     * overwrites it and writes 0 when the key is absent.
     */
    private int arrivedType = ARRIVETYPE_NORMAL;// 配送类型：1默认，2厂房

    /**
     * 解析商品订单信息
     */
    public static GoodsOrderDetail parseGoodsOrderDetail(JSONObject jsonObject) {
        // Every setter below runs unconditionally, so a JSON object missing all keys still yields
        // an object with zeros and empty strings rather than nulls for its fields. A null
        // jsonObject throws on the first lookup.
        GoodsOrderDetail info = new GoodsOrderDetail();
        // 服务器返回的是毫秒数值
        info.setCreateTime((int) (jsonObject.optLong(CREATE_TIME) / 1000));
        info.setGoodsId(jsonObject.optInt(GOODS_ID));
        info.setScore(jsonObject.optInt(SCORE));
        info.setPriceUnit(jsonObject.optInt(PRICE_UNIT));
        info.setSaleId(jsonObject.optInt(SALE_ID));
        info.setOrderId(jsonObject.optString(ORDER_ID));
        info.setName(jsonObject.optString(NAME));
        info.setUserId(jsonObject.optInt(USER_ID));
        info.setPayDecrease(jsonObject.optInt(PAY_DECREASE));
        info.setSkuId(jsonObject.optString(SKU_ID));
        info.setUserName(jsonObject.optString(USER_NAME));
        info.setUserPhone(jsonObject.optString(USER_PHONE));
        info.setPayOrderId(jsonObject.optString(PAY_ORDER_ID));
        info.setPicUrl(jsonObject.optString(PIC_URL));
        info.setSmallPicUrl(jsonObject.optString(SMALL_PIC_URL));
        info.setDeliveryStoreId(jsonObject.optString(DILIVERY_STORE_ID));
        info.setDeliveryAddress(jsonObject.optString(DILIVERY_ADDRESS));
        info.setOrderStatus(jsonObject.optInt(ORDER_STATUS));
        info.setTotalPay(jsonObject.optInt(TOTAL_PAY));
        info.setNum(jsonObject.optInt(NUM));
        info.setPrice(jsonObject.optInt(PRICE));
        info.setFreight(jsonObject.optInt(FREIGHT));
        info.setMinPay(jsonObject.optInt(MIN_PAY));
        info.setSkuDesc(jsonObject.optString(SKU_DESC));
        // Reads the same key as the earlier priceUnit line, so the field ends with the same value.
        info.setPriceUnit(jsonObject.optInt(PRICE_UNIT));
        info.setCost(jsonObject.optInt(COST));
        info.setScoreDecrease(jsonObject.optInt(SCORE_DECREASE));
        info.setPayType(jsonObject.optInt(PAY_TYPE));
        info.setBalancePay(jsonObject.optInt(BALANCE_PAY));
        // optInt returns 0 for a missing key, which replaces the field's default of
        // ARRIVETYPE_NORMAL.
        info.setArrivedType(jsonObject.optInt(ARRIVED_TYPE));
        return info;
    }

    /**
     * 解析商品订单信息列表
     */
    public static ArrayList<GoodsOrderDetail> parseGoodsOrderList(JSONObject jsonObject) {
        ArrayList<GoodsOrderDetail> list = new ArrayList<GoodsOrderDetail>();
        // optJSONArray gives null both when "list" is absent and when it holds something other
        // than an array.
        JSONArray jsonArray = jsonObject.optJSONArray("list");
        if (jsonArray != null) {
            for (int i = 0; i <= jsonArray.length() - 1; i++) {
                // Each element must be a JSON object. optJSONObject returns null otherwise, and
                // parseGoodsOrderDetail dereferences its argument without a null check.
                JSONObject json = jsonArray.optJSONObject(i);
                GoodsOrderDetail info = parseGoodsOrderDetail(json);
                list.add(info);
            }
            // Both branches return the same list, so callers get an empty list, never null, when
            // there is no array.
            return list;
        } else {
            return list;
        }
    }

    /**
     * 获取带计价单位的商品价格，兼容现金和积分
     */
    public String getPriceWithUnitString() {
        // priceUnit 1 formats the price as cash through Tool.getNormalizedPrice. Unit 2 appends a
        // points label, so a price of 500 gives "500 积分". Any other unit, including the 0 left by
        // a missing key, gives an error text instead of a number.
        if (priceUnit == 1) {
            return Tool.getNormalizedPrice(price);
        } else if (priceUnit == 2) {
            return price + " 积分";
        } else {
            return "获取价格失败";
        }
    }

    /**
     * 获取带计价单位的实际支付总计，兼容现金和积分
     */
    public String getTotalPayWithUnitString() {
        // Uses the same unit branching as getPriceWithUnitString, but applied to totalPay, so both
        // strings agree on cash versus points for one order.
        if (priceUnit == 1) {
            return Tool.getNormalizedPrice(totalPay);
        } else if (priceUnit == 2) {
            return totalPay + " 积分";
        } else {
            return "获取支付金额失败";
        }
    }

    /**
     * Only the codes 214 and 213 get a named payment method. Every other code, including 0 from a
     * missing key, falls back to a generic label.
     */
    public String getPayTypeString() {
        if (payType == 214) {
            return "支付宝支付";
        } else if (payType == 213) {
            return "微信支付";
        } else {
            return "支付金额";
        }
    }

    /**
     * Compare against ARRIVETYPE_NORMAL and ARRIVETYPE_CF; a parsed order missing the key returns
     * 0, which matches neither.
     */
    public int getArrivedType() {
        return arrivedType;
    }

    public void setArrivedType(int arrivedType) {
        this.arrivedType = arrivedType;
    }

    public String getCreateTimeString() {
        // The long literal makes the multiplication happen in long. With an int 1000, a value like
        // 1500000000 seconds would overflow before reaching formatDateTime.
        return formatDateTime(createTime * 1000L);
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(int priceUnit) {
        this.priceUnit = priceUnit;
    }

    public int getSaleId() {
        return saleId;
    }

    public void setSaleId(int saleId) {
        this.saleId = saleId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getPayDecrease() {
        return payDecrease;
    }

    public void setPayDecrease(int payDecrease) {
        this.payDecrease = payDecrease;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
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

    public String getPayOrderId() {
        return payOrderId;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getDeliveryStoreId() {
        return deliveryStoreId;
    }

    public void setDeliveryStoreId(String deliveryStoreId) {
        this.deliveryStoreId = deliveryStoreId;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public int getMinPay() {
        return minPay;
    }

    public void setMinPay(int minPay) {
        this.minPay = minPay;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public int getTotalPay() {
        return totalPay;
    }

    public void setTotalPay(int totalPay) {
        this.totalPay = totalPay;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getSkuDesc() {
        return skuDesc;
    }

    public void setSkuDesc(String skuDesc) {
        this.skuDesc = skuDesc;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getScoreDecrease() {
        return scoreDecrease;
    }

    public void setScoreDecrease(int scoreDecrease) {
        this.scoreDecrease = scoreDecrease;
    }

    public int getFreight() {
        return freight;
    }

    public void setFreight(int freight) {
        this.freight = freight;
    }

    public int getBalancePay() {
        return balancePay;
    }

    public void setBalancePay(int balancePay) {
        this.balancePay = balancePay;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }


    public String getSmallPicUrl() {
        return smallPicUrl;
    }

    public void setSmallPicUrl(String smallPicUrl) {
        this.smallPicUrl = smallPicUrl;
    }

    //格式化时间
    private String formatDateTime(long time) {
        // A new formatter is built on each call because SimpleDateFormat instances are not
        // thread-safe to share. The pattern keeps month, day, hour and minute but drops the year,
        // and uses the default time zone.
        SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        // A zero time, which is what an absent createTime key produces, gives an empty string
        // instead of a date at the 1970 epoch.
        if (0 == time) {
            return "";
        }
        // new Date takes milliseconds, which is why the caller scales the stored seconds up first.
        return mDateFormat.format(new Date(time));
    }

    @Override
    public String toString() {
        // Lists every field except arrivedType.
        return "GoodsOrderDetail [createTime=" + createTime + ", goodsId=" + goodsId + ", score=" + score
                + ", priceUnit=" + priceUnit + ", saleId=" + saleId + ", orderId=" + orderId + ", name=" + name
                + ", userId=" + userId + ", payDecrease=" + payDecrease + ", skuId=" + skuId + ", userName="
                + userName + ", userPhone=" + userPhone + ", payOrderId=" + payOrderId + ", picUrl=" + picUrl
                + ", smallPicUrl=" + smallPicUrl + ", deliveryStoreId=" + deliveryStoreId + ", deliveryAddress="
                + deliveryAddress + ", minPay=" + minPay + ", orderStatus=" + orderStatus + ", cost=" + cost
                + ", totalPay=" + totalPay + ", num=" + num + ", skuDesc=" + skuDesc + ", price=" + price
                + ", scoreDecrease=" + scoreDecrease + ", freight=" + freight + ", balancePay=" + balancePay
                + ", payType=" + payType + "]";
    }
}
