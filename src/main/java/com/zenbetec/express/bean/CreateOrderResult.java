/*
 * Turns an order-creation response JSON into Java objects. parseCreateOrderResultList walks the
 * "items" array and hands each element to parseCreateOrderResult. That method copies status, title
 * and message, then calls the nested CreateOrderResultGoods.parseCreateOrderResultGoodsList on the
 * same element to read its "goodsList" array, and each goods entry is filled field by field by
 * parseCreateOrderResultGoods. All reads use the org.json opt getters, so a missing or mistyped
 * key gives 0, 0L or an empty string instead of an exception. Both list parsers return null rather
 * than an empty list when their array is absent or empty, so callers must null-check.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateOrderResult implements Serializable {
    /** cart_ITEMS. */
    public static final String ITEMS = "items";
    /** status. */
    public static final String STATUS = "status";
    /** title. */
    public static final String TITLE = "title";
    /** msg. */
    public static final String MSG = "message";
    /** order status 2. */
    public static final int CREATE_ORDER_FAIL_STATUS_2 = 2;
    /** order status 3. */
    public static final int CREATE_ORDER_FAIL_STATUS_3 = 3;
    /** order status 4. */
    public static final int CREATE_ORDER_FAIL_STATUS_4 = 4;
    /** order status 5. */
    public static final int CREATE_ORDER_FAIL_STATUS_5 = 5;
    /** order status 6. */
    public static final int CREATE_ORDER_FAIL_STATUS_6 = 6;
    /** order status 7. */
    public static final int CREATE_ORDER_FAIL_STATUS_7 = 7;
    /** order status 8. */
    public static final int CREATE_ORDER_FAIL_STATUS_8 = 8;

    /**
     * Numeric result code as sent by the server; 0 when the key is missing or not numeric, since
     * optInt defaults to 0.
     */
    private int status;
    private String title;
    /**
     * Read from the "message" key, not "msg"; an empty string when the key is absent.
     */
    private String msg;
    /**
     * Null when this item carried no "goodsList" array or an empty one.
     */
    private List<CreateOrderResultGoods> createOrderResultGoodsList;

    /**
     * 解析服务器返回的数据到结果状态列表
     *
     * @param result
     *            JSONObject
     * @return Result列表
     */
    public static List<CreateOrderResult> parseCreateOrderResultList(JSONObject result) {
        // Stays null unless a non-empty "items" array is found, so a null object, a missing key
        // and an empty array all give null.
        List<CreateOrderResult> createOrderResultList = null;
        if (result != null) {
            JSONArray jsonArray = result.optJSONArray(ITEMS);
            if ((jsonArray != null) && (jsonArray.length() != 0)) {
                createOrderResultList = new ArrayList<CreateOrderResult>();
                // Same as i < length(); for an array of 3 this visits indices 0, 1 and 2, so the
                // list keeps the server's order.
                for (int i = 0; i <= jsonArray.length() - 1; i++) {
                    JSONObject json = jsonArray.optJSONObject(i);
                    CreateOrderResult createOrderResult = parseCreateOrderResult(json);
                    createOrderResultList.add(createOrderResult);
                }
            }
        }
        return createOrderResultList;
    }

    /**
     * Builds one result from a single item object; the argument must be non-null because its
     * getters are called on it directly. Goods are read from this same object, so the "goodsList"
     * array is expected nested inside each item.
     */
    public static CreateOrderResult parseCreateOrderResult(JSONObject result) {
        CreateOrderResult createOrderResult = new CreateOrderResult();
        createOrderResult.setStatus(result.optInt(STATUS));
        createOrderResult.setTitle(result.optString(TITLE));
        createOrderResult.setMsg(result.optString(MSG));
        createOrderResult.setCreateOrderResultGoodsList(CreateOrderResultGoods.parseCreateOrderResultGoodsList(result));

        return createOrderResult;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<CreateOrderResultGoods> getCreateOrderResultGoodsList() {
        return createOrderResultGoodsList;
    }

    public void setCreateOrderResultGoodsList(List<CreateOrderResultGoods> createOrderResultGoodsList) {
        this.createOrderResultGoodsList = createOrderResultGoodsList;
    }

    /**
     * One goods line inside an order result, parsed from an element of the "goodsList" array.
     */
    public static class CreateOrderResultGoods implements Serializable {
        /** cart_ITEM_GOODS_ID. */
        public static final String GOODS_ID = "goodsId";
        /** goods_name. */
        public static final String GOODS_NAME = "goodsName";
        /** cart_ITEM_SKU_ID. */
        public static final String SKU_ID = "skuId";
        /** property_ids. */
        public static final String PROPERTY_IDS = "propertyIds";
        /** cart_ITEM_NUMBER. */
        public static final String NUM = "num";
        /** distribute_type. */
        public static final String DISTRIBUTE_TYPE = "distributeType";
        /** source_type. */
        public static final String SOURCE_TYPE = "sourceType";
        /** LIST **/
        public static final String GOODS_LIST = "goodsList";

        private long goodsId;
        private String goodsName;
        private long skuId;
        /**
         * Kept as the raw string from "propertyIds"; nothing here splits it.
         */
        private String propertyIds;
        private int num;
        private int distributeType;
        private int sourceType;

        /**
         * Mirrors the outer list parser: null for a null object, a missing "goodsList" key or an
         * empty array, otherwise one entry per element in array order.
         */
        public static final List<CreateOrderResultGoods> parseCreateOrderResultGoodsList(JSONObject result) {
            List<CreateOrderResultGoods> createOrderResultGoodsList = null;
            if (result != null) {
                JSONArray jsonArray = result.optJSONArray(GOODS_LIST);
                if ((jsonArray != null) && (jsonArray.length() != 0)) {
                    createOrderResultGoodsList = new ArrayList<CreateOrderResultGoods>();
                    for (int i = 0; i <= jsonArray.length() - 1; i++) {
                        JSONObject json = jsonArray.optJSONObject(i);
                        CreateOrderResultGoods createOrderResultGoods = parseCreateOrderResultGoods(json);
                        createOrderResultGoodsList.add(createOrderResultGoods);
                    }
                }
            }
            return createOrderResultGoodsList;
        }

        public static final CreateOrderResultGoods parseCreateOrderResultGoods(JSONObject result) {
            CreateOrderResultGoods createOrderResultGoods = new CreateOrderResultGoods();
            // Ids are read with optLong, so values beyond int range survive; a missing id becomes
            // 0.
            createOrderResultGoods.setGoodsId(result.optLong(GOODS_ID));
            createOrderResultGoods.setGoodsName(result.optString(GOODS_NAME));
            createOrderResultGoods.setSkuId(result.optLong(SKU_ID));
            createOrderResultGoods.setPropertyIds(result.optString(PROPERTY_IDS));
            // num, distributeType and sourceType each default to 0 when absent or not numeric.
            createOrderResultGoods.setNum(result.optInt(NUM));
            createOrderResultGoods.setDistributeType(result.optInt(DISTRIBUTE_TYPE));
            createOrderResultGoods.setSourceType(result.optInt(SOURCE_TYPE));

            return createOrderResultGoods;
        }

        public long getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(long goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public long getSkuId() {
            return skuId;
        }

        public void setSkuId(long skuId) {
            this.skuId = skuId;
        }

        public String getPropertyIds() {
            return propertyIds;
        }

        public void setPropertyIds(String propertyIds) {
            this.propertyIds = propertyIds;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getDistributeType() {
            return distributeType;
        }

        public void setDistributeType(int distributeType) {
            this.distributeType = distributeType;
        }

        public int getSourceType() {
            return sourceType;
        }

        public void setSourceType(int sourceType) {
            this.sourceType = sourceType;
        }
    }
}
