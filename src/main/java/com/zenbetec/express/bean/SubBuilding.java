/*
 * Parses the subBuildingList array of a JSON object into SubBuilding beans, each holding a single
 * subBuilding string.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubBuilding implements Serializable {

    public static final String SUB_BUILDING_LIST = "subBuildingList";
    public static final String SUB_BUILDING = "subBuilding";
    private String subBuilding;

    /**
     * Returns an ArrayList rather than a List. Yields null for a null object and for a missing or
     * empty array, so callers never get an empty list from here.
     */
    public static ArrayList<SubBuilding> parseSubBuildingList(JSONObject jsonObject) {
        ArrayList<SubBuilding> subBuildingArrayList = null;
        if (jsonObject == null) {
            subBuildingArrayList = null;
        } else {
            JSONArray jsonArray = jsonObject.optJSONArray(SUB_BUILDING_LIST);
            if (jsonArray != null && jsonArray.length() != 0) {
                subBuildingArrayList = new ArrayList<>();
                for (int i = 0; i <= jsonArray.length() - 1; i++) {
                    // parseSubBuilding dereferences its argument, so every array element must be a
                    // JSON object; optJSONObject turns a non-object element into null here.
                    JSONObject temp = jsonArray.optJSONObject(i);
                    SubBuilding subBuilding = parseSubBuilding(temp);
                    subBuildingArrayList.add(subBuilding);
                }
            } else {
                return null;
            }
        }
        return subBuildingArrayList;
    }

    public static SubBuilding parseSubBuilding(JSONObject jsonObject) {
        SubBuilding subBuilding = new SubBuilding();
        // optString gives an empty string, not null, when the key is missing.
        subBuilding.setSubBuilding(jsonObject.optString(SUB_BUILDING));
        return subBuilding;
    }

    public String getSubBuilding() {
        return subBuilding;
    }

    public void setSubBuilding(String subBuilding) {
        this.subBuilding = subBuilding;
    }
}
