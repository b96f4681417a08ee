/*
 * Builds Property objects from JSON: the list parser reads the skuGoodsPropertyList array and
 * hands each element to the single-object parser. That parser copies the id, name and display
 * order, then asks PropertyValue to parse the propertyValues array inside the same element.
 * Missing keys fall back to org.json defaults rather than throwing, so a sparse response yields
 * zero ids and empty strings instead of exceptions.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Property implements Serializable {

    public static final String PROPERTIES = "skuGoodsPropertyList";
    public static final String PROPERTY_NAME_ID = "propertyNameId";
    public static final String PROPERTY_NAME = "propertyName";
    public static final String SHOW_ORDER = "showOrder";

    private long propertyNameId;
    private String propertyName;
    private List<PropertyValue> propertyValues;
    private String showOrder;

    /**
     * Returns null, not an empty list, both for a null object and for a missing or zero-length
     * array, so callers must check for null before iterating.
     */
    public static List<Property> parseProerties(JSONObject jsonObject) {
        List<Property> properties = null;
        if (jsonObject == null) {
            return null;
        } else {
            JSONArray jsonArray = jsonObject.optJSONArray(PROPERTIES);
            if (jsonArray != null && jsonArray.length() != 0) {
                properties = new ArrayList<>();
                for (int i = 0; i <= jsonArray.length() - 1; i++) {
                    // optJSONObject gives null for an element that is not an object, and
                    // parseProperty then returns null, so the list can hold null entries at those
                    // positions.
                    JSONObject temp = jsonArray.optJSONObject(i);
                    Property property = parseProperty(temp);
                    properties.add(property);
                }
            } else {
                return null;
            }
        }
        return properties;
    }

    public static Property parseProperty(JSONObject jsonObject) {
        Property property = null;
        if (jsonObject == null) {
            property = null;
        } else {
            property = new Property();
            property.setPropertyNameId(jsonObject.optLong(PROPERTY_NAME_ID));
            property.setPropertyName(jsonObject.optString(PROPERTY_NAME));
            property.setShowOrder(jsonObject.optString(SHOW_ORDER));
            // The values sit inside the same element, so this passes the element itself rather
            // than a sub-object.
            property.setPropertyValues(PropertyValue.parsePropertyValues(jsonObject));
        }

        return property;
    }

    public long getPropertyNameId() {
        return propertyNameId;
    }

    public void setPropertyNameId(long propertyNameId) {
        this.propertyNameId = propertyNameId;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public List<PropertyValue> getPropertyValues() {
        return propertyValues;
    }

    public void setPropertyValues(List<PropertyValue> propertyValues) {
        this.propertyValues = propertyValues;
    }

    public String getShowOrder() {
        return showOrder;
    }

    public void setShowOrder(String showOrder) {
        this.showOrder = showOrder;
    }
}
