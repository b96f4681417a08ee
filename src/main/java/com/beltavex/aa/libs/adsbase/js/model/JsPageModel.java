/*
 * Carries the state of one page request: URLs, function name, request id, timestamp, status flags,
 * page details and a nested callback. Callers fill it through setters or loadFromJson, and toJson
 * writes it back out, with parseJson and serialize simply delegating to those two. PageInfo is
 * stored as three flat entries and rebuilt on load, while the callback travels as its own JSON
 * string through JsCallback.toJsonString and fromJson. sourceUrl and finished are never written to
 * JSON, so they do not survive a round trip, and isValid returns true in every case.
 */
package com.beltavex.aa.libs.adsbase.js.model;

import com.beltavex.aa.libs.adsbase.core.model.PageInfo;
import com.beltavex.aa.libs.common.core.model.json.JsonEntity;
import com.beltavex.aa.libs.common.util.JsonUtil;

import org.json.JSONObject;

/**
 * 页面信息实体模型
 */
public class JsPageModel implements JsonEntity {
    /**
     * 指示该页面是否活跃
     */
    private boolean active = true;
    /**
     * 指示当前页面对象是否可用
     */
    private boolean enabled;

    /**
     * 状态
     */
    private int status;

    /**
     * 回调地址
     */
    private String receiveUrl;

    /**
     * 发送源页面地址
     */
    private String sourceUrl;

    /**
     * 函数名称
     */
    private String functionName;

    /**
     * 请求id
     */
    private String requestId;

    /**
     * 发送时间戳
     */
    private long timestamp;

    private String tag;

    /**
     * 页面信息
     */
    private PageInfo pageInfo;

    /**
     * 回调实体
     */
    private JsCallback callback;

    /**
     * Changed only by setFinished and never read from or written to JSON, so a new model loaded
     * from JSON reports false here.
     */
    private boolean finished;

    /**
     * 写入键值, 忽略异常
     */
    private void putSafely(JSONObject object,String key,Object value){
        try {
            object.put(key,value);
        }catch (Throwable ignored){
        }
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setCallback(JsCallback callback) {
        this.callback = callback;
    }

    public void setSourceUrl(String url) {
        sourceUrl = url;
    }

    public void setFinished(boolean finished){
        this.finished = finished;
    }

    public boolean isFinished(){
        return this.finished;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setReceiveUrl(String receiveUrl) {
        this.receiveUrl = receiveUrl;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getReceiveUrl() {
        return receiveUrl;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getRequestId() {
        return requestId;
    }

    public void loadFromJson(String jsonStr) {
        JSONObject jsonObj = JsonUtil.parse(jsonStr);
        // Unparseable text returns here before any field is changed.
        if (jsonObj == null) return;
        try {
            String url = JsonUtil.getString(jsonObj, "".trim() + "", "");
            int line = JsonUtil.getInt(jsonObj, "".trim() + "", 0);
            // Kept in its own try so that a failure while building PageInfo does not stop the
            // remaining fields from loading; if only setExtra throws, the new PageInfo stays
            // without extra.
            pageInfo = new PageInfo(url, line);
            pageInfo.setExtra(JsonUtil.getString(jsonObj, "", (String) null));
        } catch (Throwable ignored) {
        }
        // Missing entries fall back to 0 for status and timestamp and to null for the strings.
        status = JsonUtil.getInt(jsonObj, "", 0);
        receiveUrl = JsonUtil.getString(jsonObj, "", (String) null);
        functionName = JsonUtil.getString(jsonObj, "", (String) null);
        requestId = JsonUtil.getString(jsonObj, "", (String) null);
        timestamp = JsonUtil.getLong(jsonObj, "", 0L);
        tag = JsonUtil.getString(jsonObj, "", (String) null);
        // Both flags default to true when absent, although a new object starts with enabled false.
        enabled = JsonUtil.getBoolean(jsonObj, "", true);
        active = JsonUtil.getBoolean(jsonObj, "", true);
        try {
            // The fresh JsCallback is assigned before parsing, so callback is non-null after a
            // load even when fromJson throws.
            callback = new JsCallback();
            String str = JsonUtil.getString(jsonObj, "", (String) null);
            callback.fromJson(str);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void parseJson(String jsonStr) {
        loadFromJson(jsonStr);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public JsCallback getCallback() {
        return callback;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    public String toJson() {
        JSONObject object = new JSONObject();
        // Without a PageInfo its three entries are left out rather than written as empty values.
        if (pageInfo != null) {
            putSafely(object,"".trim()+"", pageInfo.getUrl());
            putSafely(object,"".trim()+"", pageInfo.getLine());
            putSafely(object,"", pageInfo.getExtra());
        }
        putSafely(object,"", status);
        putSafely(object,"", receiveUrl);
        putSafely(object,"", functionName);
        putSafely(object,"", requestId);
        putSafely(object,"", timestamp);
        putSafely(object,"", tag);
        putSafely(object,"", enabled);
        putSafely(object,"", active);
        // The callback is nested as a string, not as a JSON object, matching the string read back
        // in loadFromJson.
        putSafely(object,"", callback == null ? null : callback.toJsonString());
        return object.toString();
    }

    @Override
    public String serialize() {
        return toJson();
    }

    @Override
    public String toString() {
        // Returns Object's default text; use toJson to see the contents.
        return super.toString();
    }
}
