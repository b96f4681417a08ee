/*
 * Maps a cart refresh response into nested beans. parseRefreshCartResult copies the top-level
 * flags and messages, builds the notice list through parseNotices, and walks the goods array,
 * handing each element to RefreshCartResultGoods. That class walks its skuList and hands each
 * element to RefreshCartResultSku. The three levels share no state; each parser creates a fresh
 * object and fills it only through setters. Absent or empty arrays leave the matching list field
 * null rather than empty, so code using a list getter has to handle null.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RefreshCartResult implements Serializable {

    public static final String CART_CHANGE = "cartChange";
    public static final String TOAST_MSG = "toastMsg";
    public static final String REFRESH_CART_RESULT_LIST = "goods";
    public static final int NO_CHANGE = 0;
    public static final String FREIGHT_CUT_IMG_URL = "freightCutImgURL";
    public static final String FREIGHT_CUT_MSG = "freightCutMsg";
    public static final String COUPON = "coupon";
    public static final String SHOW_FREIGHT_MSG = "showFreightMsg";
    public static final String NOTICES = "notices";

    /**
     * Filled by optInt, so a missing or non-numeric cartChange reads as 0, the same number as
     * NO_CHANGE.
     */
    private int cartChange;
    private String toastMsg;
    private List<RefreshCartResultGoods> refreshCartResultGoodsList;
    private String freightCutImgUrl;
    private String freightCutMsg;
    private String coupon;
    private int showFreightMsg;

    /**
     * Null when the response has no notices array or it is empty; see parseNotices.
     */
    private List<Notice> noticeList;

    public List<Notice> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(List<Notice> noticeList) {
        this.noticeList = noticeList;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    /**
     * Calls optJSONArray on its argument without a null check, so the argument must not be null.
     * parseRefreshCartResult meets this by calling it only inside its non-null branch. Returns
     * null for a missing or empty array.
     */
    public static List<Notice> parseNotices(JSONObject jsonObject) {
        List<Notice> chidrenOrders = null;
        JSONArray userOrdersArray = jsonObject.optJSONArray(NOTICES);
        if (userOrdersArray != null && userOrdersArray.length() != 0) {
            chidrenOrders = new ArrayList<Notice>();
            for (int i = 0; i < userOrdersArray.length(); i++) {
                JSONObject temp = userOrdersArray.optJSONObject(i);
                // Each element goes to Notice.parseChildOrder as is, including a null that
                // optJSONObject produces for a non-object element.
                Notice notice = Notice.parseChildOrder(temp);
                chidrenOrders.add(notice);
            }
        } else {
            return null;
        }
        return chidrenOrders;
    }

    /**
     * Returns null only for a null object. Scalar fields take org.json defaults (0 for ints, empty
     * string for strings) when keys are missing, so a sparse response still yields a populated
     * object.
     */
    public static RefreshCartResult parseRefreshCartResult(JSONObject jsonObject) {
        RefreshCartResult refreshCartResult = null;
        if (jsonObject == null) {
            refreshCartResult = null;
        } else {
            refreshCartResult = new RefreshCartResult();
            refreshCartResult.setCartChange(jsonObject.optInt(CART_CHANGE));
            refreshCartResult.setToastMsg(jsonObject.optString(TOAST_MSG));
            refreshCartResult.setFreightCutImgUrl(jsonObject.optString(FREIGHT_CUT_IMG_URL));
            refreshCartResult.setFreightCutMsg(jsonObject.optString(FREIGHT_CUT_MSG));
            refreshCartResult.setShowFreightMsg(jsonObject.optInt(SHOW_FREIGHT_MSG));
            refreshCartResult.setNoticeList(parseNotices(jsonObject));
            refreshCartResult.setCoupon(jsonObject.optString(COUPON));
            // The goods array is parsed inline rather than through a helper. When it is missing or
            // empty, the return below leaves refreshCartResultGoodsList null while every other
            // field has already been set.
            JSONArray jsonArray = jsonObject.optJSONArray(REFRESH_CART_RESULT_LIST);
            if (jsonArray != null && jsonArray.length() != 0) {
                List<RefreshCartResultGoods> refreshCartResultGoodsList = new ArrayList<>();
                // Iterates indices 0 through length - 1; a three-item goods array produces three
                // RefreshCartResultGoods in array order.
                for (int i = 0; i <= jsonArray.length() - 1; i++) {
                    // temp is null when the element is not a JSON object, and
                    // parseRefreshCartResultGoods dereferences its argument, so each goods element
                    // must be an object.
                    JSONObject temp = jsonArray.optJSONObject(i);
                    RefreshCartResultGoods refreshCartResultGoods = RefreshCartResultGoods.parseRefreshCartResultGoods(temp);
                    refreshCartResultGoodsList.add(refreshCartResultGoods);
                }
                refreshCartResult.setRefreshCartResultGoodsList(refreshCartResultGoodsList);
            } else {
                // Both branches return the same object; this return only skips setting the goods
                // list.
                return refreshCartResult;
            }
        }
        return refreshCartResult;
    }

    public int getCartChange() {
        return cartChange;
    }

    public void setCartChange(int cartChange) {
        this.cartChange = cartChange;
    }

    public String getToastMsg() {
        return toastMsg;
    }

    public void setToastMsg(String toastMsg) {
        this.toastMsg = toastMsg;
    }

    public List<RefreshCartResultGoods> getRefreshCartResultGoodsList() {
        return refreshCartResultGoodsList;
    }

    public void setRefreshCartResultGoodsList(List<RefreshCartResultGoods> refreshCartResultGoodsList) {
        this.refreshCartResultGoodsList = refreshCartResultGoodsList;
    }

    public String getFreightCutImgUrl() {
        return freightCutImgUrl;
    }

    public void setFreightCutImgUrl(String freightCutImgUrl) {
        this.freightCutImgUrl = freightCutImgUrl;
    }

    public String getFreightCutMsg() {
        return freightCutMsg;
    }

    public void setFreightCutMsg(String freightCutMsg) {
        this.freightCutMsg = freightCutMsg;
    }

    public int getShowFreightMsg() {
        return showFreightMsg;
    }

    public void setShowFreightMsg(int showFreightMsg) {
        this.showFreightMsg = showFreightMsg;
    }

    /**
     * One goods entry of the refresh response: change flags for tag, price and availability, plus
     * the per-SKU details from skuList.
     */
    public static class RefreshCartResultGoods implements Serializable {

        public static final String GOODS_ID = "goodsId";
        public static final String SOURCE_TYPE = "sourceType";
        public static final String SKU_LIST = "skuList";
        public static final String TAG_CHANGE = "tagChange";
        public static final String PRICE_CHANGE = "priceChange";
        public static final String AVAILABLE = "available";
        private long goodsId;
        private int sourceType;
        private int tagChange;
        private int priceChange;
        private int available;
        private List<RefreshCartResultSku> refreshCartResultSkuList;

        /**
         * Requires a non-null object because it reads fields without checking it. The SKU list
         * stays null when skuList is missing or empty; otherwise RefreshCartResultSku parses every
         * element in order.
         */
        public static RefreshCartResultGoods parseRefreshCartResultGoods(JSONObject jsonObject) {
            RefreshCartResultGoods refreshCartResultGoods = null;
            refreshCartResultGoods = new RefreshCartResultGoods();
            refreshCartResultGoods.setGoodsId(jsonObject.optLong(GOODS_ID));
            refreshCartResultGoods.setSourceType(jsonObject.optInt(SOURCE_TYPE));
            refreshCartResultGoods.setTagChange(jsonObject.optInt(TAG_CHANGE));
            refreshCartResultGoods.setPriceChange(jsonObject.optInt(PRICE_CHANGE));
            refreshCartResultGoods.setAvailable(jsonObject.optInt(AVAILABLE));
            JSONArray jsonArray = jsonObject.optJSONArray(SKU_LIST);
            if (jsonArray != null && jsonArray.length() != 0) {
                List<RefreshCartResultSku> refreshCartResultSkuList = new ArrayList<>();
                for (int i = 0; i <= jsonArray.length() - 1; i++) {
                    JSONObject temp = jsonArray.optJSONObject(i);
                    // Like its caller, parseRefreshCartResultSku reads its argument without a null
                    // check, so each skuList element must be a JSON object.
                    RefreshCartResultSku refreshCartResultSku = RefreshCartResultSku.parseRefreshCartResultSku(temp);
                    refreshCartResultSkuList.add(refreshCartResultSku);
                }
                refreshCartResultGoods.setRefreshCartResultSku(refreshCartResultSkuList);
            } else {
                return refreshCartResultGoods;
            }
            return refreshCartResultGoods;
        }

        public long getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(long goodsId) {
            this.goodsId = goodsId;
        }

        public int getSourceType() {
            return sourceType;
        }

        public void setSourceType(int sourceType) {
            this.sourceType = sourceType;
        }

        public int getTagChange() {
            return tagChange;
        }

        public void setTagChange(int tagChange) {
            this.tagChange = tagChange;
        }

        public int getPriceChange() {
            return priceChange;
        }

        public void setPriceChange(int priceChange) {
            this.priceChange = priceChange;
        }

        public int getAvailable() {
            return available;
        }

        public void setAvailable(int available) {
            this.available = available;
        }

        public List<RefreshCartResult.RefreshCartResultSku> getRefreshCartResultSku() {
            return refreshCartResultSkuList;
        }

        /**
         * Stores the whole list despite the singular-looking name; getRefreshCartResultSku returns
         * that same list.
         */
        public void setRefreshCartResultSku(List<RefreshCartResult.RefreshCartResultSku> refreshCartResultSkuList) {
            this.refreshCartResultSkuList = refreshCartResultSkuList;
        }
    }

    /**
     * Per-SKU detail of a goods entry: id, three price fields held as long, stock, type, status,
     * distribution type, and a list of property value ids kept as strings.
     */
    public static class RefreshCartResultSku implements Serializable {

        public static final String SKU_ID = "skuId";
        public static final String ORIGIN_PRICE = "originPrice";
        public static final String WAP_PRICE = "wapPrice";
        public static final String APP_PRICE = "appPrice";
        public static final String STOCK = "stock";
        public static final String SKU_TYPE = "skuType";
        public static final String SKU_STATUS = "skuStatus";
        public static final String DISTRIBUTE_TYPE = "distributeType";
        public static final String SKU_PROPERTY_VALUE_ID_LIST = "skuPropertyValueIdList";
        /**
         * Prices are longs read with optLong, so a missing price reads as 0.
         */
        private long skuId;
        private long originPrice;
        private long wapPrice;
        private long appPrice;
        private int stock;
        private int skuType;
        private int skuStatus;
        private int distributeType;
        private List<String> skuPropertyValueIdList;


        /**
         * Requires a non-null object. Numeric fields fall back to 0 when missing.
         * skuPropertyValueIdList is set only when its array is present and non-empty; otherwise it
         * stays null.
         */
        public static RefreshCartResultSku parseRefreshCartResultSku(JSONObject jsonObject) {
            RefreshCartResultSku refreshCartResultSku = null;
            refreshCartResultSku = new RefreshCartResultSku();
            refreshCartResultSku.setSkuId(jsonObject.optLong(SKU_ID));
            refreshCartResultSku.setOriginPrice(jsonObject.optLong(ORIGIN_PRICE));
            refreshCartResultSku.setWapPrice(jsonObject.optLong(WAP_PRICE));
            refreshCartResultSku.setAppPrice(jsonObject.optLong(APP_PRICE));
            refreshCartResultSku.setStock(jsonObject.optInt(STOCK));
            refreshCartResultSku.setSkuType(jsonObject.optInt(SKU_TYPE));
            refreshCartResultSku.setSkuStatus(jsonObject.optInt(SKU_STATUS));
            refreshCartResultSku.setDistributeType(jsonObject.optInt(DISTRIBUTE_TYPE));
            JSONArray jsonArray = jsonObject.optJSONArray(SKU_PROPERTY_VALUE_ID_LIST);
            if (jsonArray != null && jsonArray.length() != 0) {
                List<String> skuPropertyValueIdList = new ArrayList<>();
                for (int i = 0; i <= jsonArray.length() - 1; i++) {
                    // optString turns each element into text, so an array [12, 34] becomes the
                    // list "12", "34" whether the server sent numbers or strings.
                    skuPropertyValueIdList.add(jsonArray.optString(i));
                }
                refreshCartResultSku.setSkuPropertyValueIdList(skuPropertyValueIdList);
            } else {
                // Returns the object with every scalar field already set; only the id list is left
                // unset.
                return refreshCartResultSku;
            }
            return refreshCartResultSku;
        }

        public long getSkuId() {
            return skuId;
        }

        public void setSkuId(long skuId) {
            this.skuId = skuId;
        }

        public long getOriginPrice() {
            return originPrice;
        }

        public void setOriginPrice(long originPrice) {
            this.originPrice = originPrice;
        }

        public long getWapPrice() {
            return wapPrice;
        }

        public void setWapPrice(long wapPrice) {
            this.wapPrice = wapPrice;
        }

        public long getAppPrice() {
            return appPrice;
        }

        public void setAppPrice(long appPrice) {
            this.appPrice = appPrice;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public int getSkuType() {
            return skuType;
        }

        public void setSkuType(int skuType) {
            this.skuType = skuType;
        }

        public int getSkuStatus() {
            return skuStatus;
        }

        public void setSkuStatus(int skuStatus) {
            this.skuStatus = skuStatus;
        }

        public int getDistributeType() {
            return distributeType;
        }

        public void setDistributeType(int distributeType) {
            this.distributeType = distributeType;
        }

        public List<String> getSkuPropertyValueIdList() {
            return skuPropertyValueIdList;
        }

        public void setSkuPropertyValueIdList(List<String> skuPropertyValueIdList) {
            this.skuPropertyValueIdList = skuPropertyValueIdList;
        }
    }
}
