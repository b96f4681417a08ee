/*
 * Parses time ranges, each a begin and an end string, from the "timeSplits" array of a JSON
 * object; parseTaskTimeInfoList walks the array and hands each element to parseTaskTimeInfo.
 */
package com.zenbetec.express.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskTimeInfo {
    public static final String TIME_SPLITS = "timeSplits";
    public static final String BEGIN = "begin";
    public static final String END = "end";

    private String begin;
    private String end;

    /**
     * Null input gives null, but a non-null object without a "timeSplits" array gives an empty
     * list, so the two cases return different results. Elements that are not objects become null
     * entries.
     */
    public static ArrayList<TaskTimeInfo> parseTaskTimeInfoList(JSONObject jsonObject) {
        ArrayList<TaskTimeInfo> taskTimeInfoList = null;

        if (jsonObject != null) {
            taskTimeInfoList = new ArrayList<TaskTimeInfo>();
            JSONArray jsonArray = jsonObject.optJSONArray(TIME_SPLITS);
            if (jsonArray == null) {
                return taskTimeInfoList;
            }
            for (int i = 0; i <= jsonArray.length()-1; i++) {
                JSONObject json = jsonArray.optJSONObject(i);
                TaskTimeInfo taskTimeInfo = parseTaskTimeInfo(json);
                taskTimeInfoList.add(taskTimeInfo);
            }
        }
        return taskTimeInfoList;
    }

    public static TaskTimeInfo parseTaskTimeInfo(JSONObject jsonObject) {
        TaskTimeInfo taskTimeInfo = null;

        if (jsonObject != null) {
            taskTimeInfo = new TaskTimeInfo();
            // Both values stay strings exactly as optString renders them, and a missing key gives
            // the empty string.
            taskTimeInfo.setBegin(jsonObject.optString(BEGIN));
            taskTimeInfo.setEnd(jsonObject.optString(END));
        }
        return taskTimeInfo;
    }

    public String getBegin() {
        return begin;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

}
