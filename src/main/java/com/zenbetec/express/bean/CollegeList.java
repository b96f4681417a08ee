/*
 * Wraps a list of College objects parsed from the array under the key "foo" of a JSON object; the
 * list it returns is never null.
 */
package com.zenbetec.express.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollegeList extends Entity {
    private ArrayList<College> collegeList = new ArrayList<College>();

    /**
     * Returns the wrapper's own list rather than a copy.
     */
    public ArrayList<College> getColleges() {
        return collegeList;
    }

    /**
     * A null object or a missing or non-array "foo" gives an empty wrapper; otherwise each element
     * goes to College.parseCollege and is appended in index order.
     */
    public static CollegeList parseCollegeList(JSONObject JSONObject) {
        CollegeList collegeListWrap = new CollegeList();
        if(JSONObject != null) {
            JSONArray array = JSONObject.optJSONArray("foo");
            if(array == null) {
                return collegeListWrap;
            }
            int size = array.length();
            for (int i = 0; i < size; i++) {
                JSONObject obj = array.optJSONObject(i);
                College college = College.parseCollege(obj);
                collegeListWrap.collegeList.add(college);
            }
        }
        return collegeListWrap;
    }
}
