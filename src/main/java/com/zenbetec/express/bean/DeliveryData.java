/*
 * Holds one dated delivery entry and parses it from JSON. parseDeliveryDatas reads the
 * "deliveryData" array of the object it is given and turns each element into a DeliveryData
 * through parseDeliveryData, keeping array order. Missing keys become empty strings through
 * optString.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeliveryData implements Serializable {
    /** data. */
    public static final String DELIVERY_DATA = "deliveryData";
    /** data_DATE. */
    public static final String DELIVERY_DATE = "deliveryDate";
    /** data_INFO. */
    public static final String DELIVERY_INFO = "deliveryInfo";
    /**
     * The Constant serialVersionUID.
     */
    private static final long serialVersionUID = 1L;

    private String deliveryDate;
    private String deliveryInfo;

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getDeliveryInfo() {
        return deliveryInfo;
    }

    public void setDeliveryInfo(String deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }

    /**
     * Returns null for a null object instead of an empty bean, so an array element that is not an
     * object ends up as a null entry in the list built below.
     */
    public static DeliveryData parseDeliveryData(JSONObject jsonObject) {
        DeliveryData bean;
        if (jsonObject == null) {
            bean = null;
        } else {
            bean = new DeliveryData();
            bean.setDeliveryDate(jsonObject.optString(DELIVERY_DATE));
            bean.setDeliveryInfo(jsonObject.optString(DELIVERY_INFO));
        }
        return bean;
    }

    public static List<DeliveryData> parseDeliveryDatas(JSONObject jsonObject) {
        // Null rather than an empty list when the input is null or the array is missing or empty.
        List<DeliveryData> deliveryDatas = null;
        if (jsonObject != null) {
            JSONArray jsonArray = jsonObject.optJSONArray(DELIVERY_DATA);
            if ((jsonArray != null) && (jsonArray.length() != 0)) {
                deliveryDatas = new ArrayList<DeliveryData>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.optJSONObject(i);
                    DeliveryData deliveryData = DeliveryData.parseDeliveryData(json);
                    deliveryDatas.add(deliveryData);
                }
            }
        }
        return deliveryDatas;
    }

}
