/*
 * Parses the list of selectable colleges from a server response. parseCollegeList walks the
 * "colleges" array and turns each element into a LocateCollege through parseCollege. The show and
 * open flags arrive as integers and are turned into booleans, with only the value 1 meaning true.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Class LocateCollege.
 */
public class LocateCollege implements Serializable {

    private static final long serialVersionUID = 7384477557907074315L;
    /** college_LIST. */
    public static String COLLEGE_LIST = "colleges";
    /** college_ID. */
    public static String COLLEGE_ID = "collegeId";
    /** college_NAME. */
    public static String COLLEGE_NAME = "collegeName";
    /** is_show. */
    public static String IS_SHOW = "isShow";

    /** is_open */
    public static String IS_OPEN = "isOpen";

    /** college_id. */
    private int collegeId;

    /** college_name. */
    private String collegeName;

    /** is_show */
    private boolean isShow;

    /** is_open */
    private boolean isOpen;


    /**
     * 解析服务器返回的数据到可选择College列表
     *
     * @param result
     *            JSONObject
     * @return College列表
     */
    public static List<LocateCollege> parseCollegeList(JSONObject result) {
        // Null, not an empty list, when the input is null or the array is missing or empty.
        ArrayList<LocateCollege> collegeList = null;
        if (result != null) {
            JSONArray jsonArray = result.optJSONArray(COLLEGE_LIST);
            if ((jsonArray != null) && (jsonArray.length() != 0)) {
                collegeList = new ArrayList<LocateCollege>();
                // Visits indices 0 to length-1, so colleges keep the server's order.
                for (int i = 0; i <= jsonArray.length() - 1; i++) {
                    JSONObject json = jsonArray.optJSONObject(i);
                    LocateCollege college = parseCollege(json);
                    collegeList.add(college);
                }
            }
        }
        return collegeList;
    }


    /**
     * 解析服务器返回的College JSON数据
     *
     * @param result
     *            JSONObject
     * @return College
     */
    public static LocateCollege parseCollege(JSONObject result) {
        // The argument must be non-null because its getters are called on it directly.
        LocateCollege college = new LocateCollege();
        college.setCollegeId(result.optInt(COLLEGE_ID));
        college.setCollegeName(result.optString(COLLEGE_NAME));
        // A missing or non-numeric "isShow" reads as 0 and so becomes false. For example, 1 gives
        // true, while 0 or 2 give false.
        int isShow = result.optInt(IS_SHOW);
        college.setShow(isShow == 1 ? true : false);
        // The same rule applies to "isOpen": only 1 counts as open.
        int isOpen = result.optInt(IS_OPEN);
        college.setOpen(isOpen == 1 ? true : false);
        return college;
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * The setter names drop the "is" prefix: setShow and setOpen back the fields isShow and
     * isOpen.
     */
    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public int getCollegeId() {
        return collegeId;
    }
    public void setCollegeId(int collegeId) {
        this.collegeId = collegeId;
    }
    public String getCollegeName() {
        return collegeName;
    }
    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

}
