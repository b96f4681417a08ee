/*
 * Turns a propertyValues JSON array into PropertyValue objects, each holding an id, a text value,
 * a display order and an image link. The list parser walks the array and delegates every element
 * to the single-object parser. Property calls the list parser with one property element, so the
 * resulting values belong to that property.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PropertyValue implements Serializable {

    public static final String PROPERTY_VALUES = "propertyValues";
    public static final String PROPERTY_VALUE_ID = "propertyValueId";
    public static final String PROPERTY_VALUE = "propertyValue";
    public static final String SHOW_ORDER = "showOrder";
    public static final String IMAGE_URL = "imageUrl";
    private long propertyValueId;
    private String propertyValue;
    private String showOrder;
    private String imageUrl;

    /**
     * Gives null for a null object and for a missing or empty array, never an empty list; a
     * two-element array yields a two-element list in the same order.
     */
    public static List<PropertyValue> parsePropertyValues(JSONObject jsonObject) {
        List<PropertyValue> propertyValues = null;
        if (jsonObject == null) {
            return null;
        } else {
            JSONArray jsonArray = jsonObject.optJSONArray(PROPERTY_VALUES);
            if (jsonArray != null && jsonArray.length() != 0) {
                propertyValues = new ArrayList<>();
                for (int i = 0; i <= jsonArray.length() - 1; i++) {
                    // A non-object element comes back as null here, and parsePropertyValue keeps
                    // it null, so the list may contain null entries.
                    JSONObject temp = jsonArray.optJSONObject(i);
                    PropertyValue propertyValue = parsePropertyValue(temp);
                    propertyValues.add(propertyValue);
                }
            } else {
                return null;
            }
        }
        return propertyValues;
    }

    public static PropertyValue parsePropertyValue(JSONObject jsonObject) {
        PropertyValue propertyValue = null;
        if (jsonObject == null) {
            propertyValue = null;
        } else {
            propertyValue = new PropertyValue();
            // optLong falls back to 0 and optString to an empty string when a key is absent, so
            // the string fields are not null after parsing, though the id may be 0.
            propertyValue.setPropertyValueId(jsonObject.optLong(PROPERTY_VALUE_ID));
            propertyValue.setPropertyValue(jsonObject.optString(PROPERTY_VALUE));
            propertyValue.setShowOrder(jsonObject.optString(SHOW_ORDER));
            propertyValue.setImageUrl(jsonObject.optString(IMAGE_URL));
        }

        return propertyValue;
    }

    public long getPropertyValueId() {
        return propertyValueId;
    }

    public void setPropertyValueId(long propertyValueId) {
        this.propertyValueId = propertyValueId;
    }

    public String getPropertyValue() {
        return propertyValue;
    }

    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }

    public String getShowOrder() {
        return showOrder;
    }

    public void setShowOrder(String showOrder) {
        this.showOrder = showOrder;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
