/*
 * Holds the counts of waiting, dispatched and completed tasks read from one JSON object;
 * parseTaskListNumResult fills them through the setters, and the getters return them.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class TaskListNumResult implements Serializable{
    public static final String WAIT = "wait";
    public static final String DISPATCH = "dispatch";
    public static final String COMPLETE = "complete";

    private int wait;
    private int dispatch;
    private int complete;

    /**
     * Returns null for null input. A missing or non-numeric key gives a count of 0, so a 0 may
     * mean either an empty list or an absent value.
     */
    public static TaskListNumResult parseTaskListNumResult(
            JSONObject jsonObject) {
        TaskListNumResult taskListNumResult = null;

        if (jsonObject != null) {
            taskListNumResult = new TaskListNumResult();
            taskListNumResult.setWait(jsonObject.optInt(WAIT));
            taskListNumResult
                    .setDispatch(jsonObject.optInt(DISPATCH));
            taskListNumResult.setComplete(jsonObject.optInt(COMPLETE));
        }
        return taskListNumResult;
    }

    public int getWait() {
        return wait;
    }

    public void setWait(int wait) {
        this.wait = wait;
    }

    public int getDispatch() {
        return dispatch;
    }

    public void setDispatch(int dispatch) {
        this.dispatch = dispatch;
    }

    public int getComplete() {
        return complete;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

}
