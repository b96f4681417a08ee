/*
 * Parses a shipment's carrier and tracking details from JSON. parseDeliveryInfo looks for a nested
 * "deliveryInfo" object and copies the carrier code, carrier name and delivery number from it. It
 * then passes that nested object to DeliveryData.parseDeliveryDatas, so the "deliveryData" array
 * must sit inside "deliveryInfo", not beside it.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class DeliveryInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /** info. */
    public static final String DELIVERY_INFO = "deliveryInfo";
    /** delivery company code */
    public static final String DELIVER_COMPANY_CODE = "deliverCompanyCode";
    /** delivery company name */
    public static final String DELIVER_COMPANY_NAME = "deliverCompanyName";
    /** delivery number */
    public static final String DELIVERY_NUM = "deliveryNum";
    /** data. */
    public static final String DELIVERY_DATA = "deliveryData";
    private String deliverCompanyCode;
    private String deliverCompanyName;
    private String deliveryNum;
    /**
     * Null when the nested object has no non-empty "deliveryData" array.
     */
    private List<DeliveryData> deliveryDatas;

    /**
     * Null when the input is null or has no "deliveryInfo" object; the string fields default to
     * empty when their keys are absent.
     */
    public static DeliveryInfo parseDeliveryInfo(JSONObject jsonObject) {
        DeliveryInfo bean = null;
        if (jsonObject != null) {
            JSONObject json = jsonObject.optJSONObject(DELIVERY_INFO);
            if (json != null) {
                bean = new DeliveryInfo();
                bean.setDeliverCompanyCode(json
                        .optString(DELIVER_COMPANY_CODE));
                bean.setDeliverCompanyName(json
                        .optString(DELIVER_COMPANY_NAME));
                bean.setDeliveryNum(json
                        .optString(DELIVERY_NUM));
                bean.setDeliveryDatas(DeliveryData.parseDeliveryDatas(json));
            }
        }
        return bean;
    }

    public String getDeliverCompanyCode() {
        return deliverCompanyCode;
    }

    public void setDeliverCompanyCode(String deliverCompanyCode) {
        this.deliverCompanyCode = deliverCompanyCode;
    }

    public String getDeliverCompanyName() {
        return deliverCompanyName;
    }

    public void setDeliverCompanyName(String deliverCompanyName) {
        this.deliverCompanyName = deliverCompanyName;
    }

    public String getDeliveryNum() {
        return deliveryNum;
    }

    public void setDeliveryNum(String deliveryNum) {
        this.deliveryNum = deliveryNum;
    }

    public List<DeliveryData> getDeliveryDatas() {
        return deliveryDatas;
    }

    public void setDeliveryDatas(List<DeliveryData> deliveryDatas) {
        this.deliveryDatas = deliveryDatas;
    }
}
