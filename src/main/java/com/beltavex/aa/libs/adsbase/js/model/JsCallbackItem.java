/*
 * Represents one callback target, a page URL plus a function name with an optional request code,
 * and gives it a cached identity used for equality and hashing. The constructors and parseJson set
 * the fields and then call computeHash. computeHash joins a fixed prefix with the normalized URL
 * and function name, digests the result and keeps the digest's hashCode. equals and hashCode use
 * only that cached value, and isValid reports whether both URL and function name were present.
 * serialize writes the three strings, and parseJson reads them back and recomputes the identity.
 */
package com.beltavex.aa.libs.adsbase.js.model;

import com.beltavex.ads.libs.adsbase.EncodedStrings;
import com.beltavex.aa.libs.common.core.model.json.JsonEntity;
import com.beltavex.aa.libs.common.crypto.DigestUtil;
import com.beltavex.aa.libs.common.util.JsonUtil;
import com.beltavex.aa.libs.common.util.StringUtil;

import org.json.JSONObject;

/**
 * 回调容器元素实体模型
 */
public class JsCallbackItem implements JsonEntity {
    /**
     * Not part of the identity, so two items that differ only in request code are equal and hash
     * alike.
     */
    private String requestCode;
    private String pageUrl;
    private String functionName;
    /**
     * Cached by computeHash and 0 until it runs, so items built with the no-argument constructor
     * all compare equal until a parseJson call succeeds.
     */
    private int identity;
    private boolean complete = false;

    /**
     * Leaves every field unset and complete false; parseJson is the way to fill such an item.
     */
    public JsCallbackItem() {
    }

    /**
     * 描述: 构造实体模型
     *
     * @param receiveUrl       回调目标的页面Url
     * @param callbackFuncName 回调目标的方法名称
     */
    public JsCallbackItem(String receiveUrl, String callbackFuncName) {
        this(null, receiveUrl, callbackFuncName);
    }


    /**
     * 描述: 构造实体模型
     *
     * @param requestCode      请求代码
     * @param receiveUrl       回调目标的页面Url
     * @param callbackFuncName 回调目标的方法名称
     */
    public JsCallbackItem(String requestCode, String receiveUrl, String callbackFuncName) {
        this.requestCode = requestCode;
        setPageUrl(receiveUrl);
        setFunctionName(callbackFuncName);
        // Must come after both setters, because the key is built from the already normalized
        // fields.
        computeHash();
    }


    private void setPageUrl(String pageUrl) {
        // Stores the StringUtil.normalize result, so identity and getters both see the normalized
        // form rather than the raw argument.
        this.pageUrl = StringUtil.normalize(pageUrl);
    }

    private void setFunctionName(String functionName) {
        this.functionName = StringUtil.normalize(functionName);
    }

    /**
     * 描述: 计算并缓存hashCode
     */
    private void computeHash() {
        String key = EncodedStrings.getHashPrefix();
        // Null parts are skipped and parts are joined with no separator, so URL "ab" with function
        // "c" yields the same key as URL "a" with function "bc".
        if (this.pageUrl != null) {
            key += this.pageUrl;
        }
        if (this.functionName != null) {
            key += this.functionName;
        }
        this.identity = DigestUtil.digest(key).hashCode();
        // True only when both parts are non-null, whatever the digest produced.
        this.complete = this.pageUrl != null && this.functionName != null;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getRequestCode() {
        return requestCode;
    }

    public String getFunctionName() {
        return functionName;
    }

    public boolean isComplete() {
        return complete;
    }

    @Override
    public boolean equals(Object object) {
        if (object != null) {
            boolean isSame = object == this;
            // Another JsCallbackItem is equal exactly when its cached identity matches; if that
            // comparison throws, equality falls back to reference identity.
            if (!isSame && (object instanceof JsCallbackItem)) {
                try {
                    isSame = ((JsCallbackItem) object).identity == this.identity;
                } catch (Throwable ex) {
                    isSame = super.equals(object);
                }
            }
            return isSame;
        }
        return false;
    }

    @Override
    public void parseJson(String jsonStr) {
        JSONObject jsonObj = JsonUtil.parse(jsonStr);
        // When the text does not parse, every field and the identity keep their previous values.
        if (jsonObj != null) {
            // 提取
            this.requestCode = JsonUtil.getString(jsonObj, "", (String) null);
            this.setPageUrl(JsonUtil.getString(jsonObj, "", (String) null));
            this.setFunctionName(JsonUtil.getString(jsonObj, "", (String) null));
            // 计算hash
            this.computeHash();
        }
    }

    @Override
    public int hashCode() {
        return identity;
    }

    @Override
    public boolean isValid() {
        return this.isComplete();
    }

    /**
     * Only the three strings are written; identity and completeness are not stored and are rebuilt
     * by parseJson.
     */
    @Override
    public String serialize() {
        JSONObject jsonObj = new JSONObject();
        // 包装
        JsonUtil.putString(jsonObj, "", this.requestCode);
        JsonUtil.putString(jsonObj, "", this.pageUrl);
        JsonUtil.putString(jsonObj, "", this.functionName);
        return jsonObj.toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("JsModel_CallBack_Item {").append("\n");
        sb.append("  ").append("mRequestCode=\"").append(this.requestCode).append('"').append("\n");
        sb.append("  ").append("mReceiveCallBack_PageUrl=\"").append(this.pageUrl).append('"').append("\n");
        sb.append("  ").append("mCallBackFunctionName=\"").append(this.functionName).append('"').append("\n");
        sb.append("  ").append("mThisHashCode=").append(this.identity).append("\n");
        sb.append("").append(this.complete).append("\n");
        sb.append('}');
        return sb.toString();
    }
}
