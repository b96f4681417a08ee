/*
 * Wraps a list of Area objects parsed, in array order, from the array stored under the key "foo"
 * of a JSON object.
 */
package com.zenbetec.express.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AreaList extends Entity {
    private ArrayList<Area> list = new ArrayList<Area>();

    /**
     * Returns the wrapper's own list, so changes made by the caller are seen by every holder of
     * this wrapper.
     */
    public ArrayList<Area> getAreas() {
        return list;
    }

    /**
     * A null object or a missing or non-array "foo" both give an empty wrapper rather than null.
     */
    public static AreaList parseAreaList(JSONObject JSONObject) {
        AreaList listWrap = new AreaList();
        if(JSONObject != null) {
            JSONArray array = JSONObject.optJSONArray("foo");
            if(array == null) {
                return listWrap;
            }
            int size = array.length();
            for (int i = 0; i < size; i++) {
                JSONObject obj = array.optJSONObject(i);
                Area area = Area.parse(obj);
                listWrap.list.add(area);
            }
        }
        return listWrap;
    }
}
