/*
 * Builds download-task beans from a list of maps, each map holding already-typed values for one
 * entry plus a "tasks" value that is a JSON array string. parseDowTaskList copies the map values
 * by casting, parses the tasks string into nested Task beans, and collects the results. The casts
 * need each value to be of the exact boxed type (Integer, Double, Boolean or String), and a null
 * Integer, Double or Boolean cannot be unboxed into the primitive setters, so those keys must be
 * present. A JSONException from a tasks string stops parsing, and the entries completed before it
 * are returned.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DowTask implements Serializable {
    private int id;
    private String name;
    private String brife_desc;
    private String logo;
    private int task_necessary_condition_type;
    private String task_necessary_condition_text;
    private String size;
    private double point;
    private boolean executable;
    private List<Task> taskList;
    private String packageName;

    /**
     * Returns an empty list, not null, for null or empty input; the result keeps the input order.
     */
    public static List<DowTask> parseDowTaskList(List<Map<String,Object>> result) {
        List<DowTask> dowTaskList = new ArrayList<DowTask>();
        try {
            if ((result != null) && (result.size() != 0)) {
                for (Map<String,Object> json : result) {
                    DowTask dowTask = new DowTask();
                    // The "id" value must be an Integer; a Long or another Number would not pass
                    // the cast.
                    dowTask.setId((Integer) json.get("id"));
                    dowTask.setName((String) json.get("name"));
                    dowTask.setBrife_desc((String) json.get("brife_desc"));
                    dowTask.setLogo((String) json.get("logo"));
                    // The point value must be a Double; an integral value boxed as Integer would
                    // fail the cast.
                    dowTask.setPoint((Double) json.get("point"));
                    dowTask.setSize((String) json.get("size"));
                    dowTask.setTask_necessary_condition_type((Integer) json.get("task_necessary_condition_type"));
                    dowTask.setTask_necessary_condition_text((String) json.get("task_necessary_condition_text"));
                    dowTask.setExecutable((Boolean) json.get("executable"));
                    // Stored as packageName but read from the "pack_name" key.
                    dowTask.setPackageName((String) json.get("pack_name"));
                    List<DowTask.Task> taskList = new ArrayList<DowTask.Task>();
                    // the task list arrives as a JSON array string
                    JSONArray jsonArray = new JSONArray((String)json.get("tasks"));
                    if ((jsonArray != null) && (jsonArray.length() != 0)) {
                        for (int i = 0; i <= jsonArray.length() - 1; i++) {
                            Task task = new Task();
                            // Each task object is read with opt getters, so missing fields give 0,
                            // an empty string, false, or NaN for point.
                            JSONObject task_json = jsonArray.optJSONObject(i);
                            task.setId(task_json.optInt("id"));
                            task.setExecutable_date(task_json.optString("executable_date"));
                            task.setDesc(task_json.optString("desc"));
                            task.setPoint(task_json.optDouble("point"));
                            task.setIs_done(task_json.optBoolean("is_done"));
                            taskList.add(task);
                        }
                    }
                    // Set even when no tasks were found, so a parsed entry has an empty list here,
                    // not null.
                    dowTask.setTaskList(taskList);
                    dowTaskList.add(dowTask);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dowTaskList;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrife_desc() {
        return brife_desc;
    }

    public void setBrife_desc(String brife_desc) {
        this.brife_desc = brife_desc;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getTask_necessary_condition_type() {
        return task_necessary_condition_type;
    }

    public void setTask_necessary_condition_type(int task_necessary_condition_type) {
        this.task_necessary_condition_type = task_necessary_condition_type;
    }

    public String getTask_necessary_condition_text() {
        return task_necessary_condition_text;
    }

    public void setTask_necessary_condition_text(String task_necessary_condition_text) {
        this.task_necessary_condition_text = task_necessary_condition_text;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public double getPoint() {
        return point;
    }

    public void setPoint(double point) {
        this.point = point;
    }

    public boolean isExecutable() {
        return executable;
    }

    public void setExecutable(boolean executable) {
        this.executable = executable;
    }

    public List<Task> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<Task> taskList) {
        this.taskList = taskList;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * One step of a download task, filled only from elements of the tasks JSON array.
     */
    public static class Task implements Serializable {
        private int id;
        private double point;
        private String desc;
        private boolean is_done;
        private String executable_date;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public double getPoint() {
            return point;
        }

        public void setPoint(double point) {
            this.point = point;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public boolean isIs_done() {
            return is_done;
        }

        public void setIs_done(boolean is_done) {
            this.is_done = is_done;
        }

        public String getExecutable_date() {
            return executable_date;
        }

        public void setExecutable_date(String executable_date) {
            this.executable_date = executable_date;
        }
    }
}
