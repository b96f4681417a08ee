/*
 * Carries one API call from sending to result. sendRequestByVolley adds login and device fields to
 * the caller's parameters, builds a GET, form POST or JSON POST Volley request and queues it. The
 * inner listeners then write the status, body or error onto this object and pass the object itself
 * to the HandleRequestResultInterface. Callers read results through the accessors afterwards;
 * these parse the stored body into JSON and look up "msg", "code" and "data" in it. The parsed
 * JSON is cached on first access, so it reflects the body stored at that moment.
 */
package com.zenbetec.express.network;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenbetec.express.app.AppApplication;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.SharedPrefHelper;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 参数封装
 */
public class Request {

    private static final String MESSAGE = "msg";
    private static final String CODE = "code";

    // error message
    private String resError = null;

    // server response info
    private int resCode;

    /**
     * Stays null until a success; getResponseBody maps null to "".
     */
    private String resBody = null;

    private RequestQueue mRequestQueue;

    private String mUrl;

    /**
     * Self-reference passed to the callbacks, so receivers get this Request and not a listener
     * object.
     */
    private Object pThis;

    private Map<String, String> mData;

    /**
     * Filled lazily by getJSONObject and kept for the life of the object.
     */
    private JSONObject mJsonObject;
    /** 是否缓存数据 */
    private boolean needCache = false;

    /** 是否显示错误信息 */
    private boolean needErrorToast = true;

    /**
     * Assigned by sendRequestByVolley before the listeners are created, so the listeners always
     * find it set.
     */
    private HandleRequestResultInterface mHandleRequestResultInterface;

    /**
     * Read both by ActivityHandler and by SuccessResponseListener; when true, a success also
     * dismisses the loading dialog.
     */
    public boolean mDismissLoading = true;

    /**
     * Also serves as the SharedPrefHelper key when needCache is set.
     */
    private int mRequestTag;

    public Request(){
        super();

    }

    public Request(int requestTag){
        this();
        this.mRequestTag = requestTag;
    }

    /**
     * Writes the extra fields into the caller's map itself, so data must be non-null and mutable,
     * and the caller sees the added entries afterwards. Any method value other than Volley's POST
     * takes the GET path.
     */
    public void sendRequestByVolley(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, String url, Map<String, String> data, int method){

        this.mHandleRequestResultInterface = handleRequestResultInterface;
        this.mRequestQueue = requestQueue;
        this.mUrl = url;
        // Session fields are added only when logged in. Caller entries with the same keys are
        // overwritten.
        if(SharedPrefHelper.getIfLogin()) {
            data.put("randomId", SharedPrefHelper.getRandomId().getId());
            data.put("token", SharedPrefHelper.getToken().getToken());
            data.put("userId", String.valueOf(SharedPrefHelper.getUser().getUserId()));
        }

        int verCode = AppUtil.getAPPVersionNum(AppApplication.getInstance());
        String verName = AppUtil.getAPPVersionName(AppApplication.getInstance());
        data.put("versionCode", verCode + "");
        data.put("versionName", verName);
        data.put("uid", AppUtil.getUid());
        data.put("mac", AppUtil.getMacAddress());
        data.put("deviceType", "Android");
        data.put("channel", AppApplication.getPackageEid("channel"));
        data.put("packageName", AppUtil.getPackageName(AppApplication.getInstance().getApplicationContext()));
        data.put("productId", "zenbetecMall");
        this.mData = data;

        this.pThis = this;
        Log.d("renmeng", "volley request url:" + mUrl);
        // only the parameter names are logged, the values include the login token
        Log.d("renmeng", "volley requst:" + mData.keySet().toString());
        if(method == com.android.volley.Request.Method.POST){
            NormalPostRequest normalPostRequest = new NormalPostRequest(mUrl, mData, new SuccessResponseListener(), new ErrorResponseListener());
            mRequestQueue.add(normalPostRequest)
                    .setRetryPolicy(normalPostRequest.getRetryPolicy());//设置重试策略
        }else{
            // The query string is built from the same map, extra fields included, and an empty
            // result leaves the URL unchanged. For example, if it returns "a=1", then "list"
            // becomes "list?a=1", and mUrl keeps that full form.
            String pData = AppUtil.getHttpUrlWithParams(data);
            if(!TextUtils.isEmpty(pData)) {
                mUrl = mUrl + "?" + pData;
            }
            NormalGetRequest normalGetRequest = new NormalGetRequest(mUrl, new SuccessResponseListener(), new ErrorResponseListener());
            mRequestQueue.add(normalGetRequest)
                    .setRetryPolicy(normalGetRequest.getRetryPolicy());//设置重试策略
        }
    }

    /**
     * The same fields are added as in the map variant, but here they go into a JSONObject that
     * becomes the body of a JSON request.
     */
    public void sendRequestByVolley(HandleRequestResultInterface handleRequestResultInterface, RequestQueue requestQueue, String url, JSONObject data, int method){

        this.mHandleRequestResultInterface = handleRequestResultInterface;
        this.mRequestQueue = requestQueue;
        this.mUrl = url;
        try {
            if(SharedPrefHelper.getIfLogin()) {
                data.put("randomId", SharedPrefHelper.getRandomId().getId());
                data.put("token", SharedPrefHelper.getToken().getToken());
                data.put("userId", String.valueOf(SharedPrefHelper.getUser().getUserId()));
            }

            int verCode = AppUtil.getAPPVersionNum(AppApplication.getInstance());
            String verName = AppUtil.getAPPVersionName(AppApplication.getInstance());
            data.put("versionCode", verCode + "");
            data.put("versionName", verName);
            data.put("uid", AppUtil.getUid());
            data.put("mac", AppUtil.getMacAddress());
            data.put("deviceType", "Android");
            data.put("channel", AppApplication.getPackageEid("channel"));
            data.put("packageName", AppUtil.getPackageName(AppApplication.getInstance().getApplicationContext()));
            data.put("productId", "zenbetecMall");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        this.pThis = this;
        Log.d("renmeng","volley request url:" +mUrl);
        // only the parameter names are logged, the values include the login token
        Log.d("renmeng", "volley requst:" + String.valueOf(data.names()));
        // The base JsonObjectRequest serializes data into the request body.
        VolleyJsonObjectRequest jsonObjectRequest = new VolleyJsonObjectRequest(com.android.volley.Request.Method.POST, mUrl, data, new SuccessResponseListener(), new ErrorResponseListener());
        mRequestQueue.add(jsonObjectRequest)
                .setRetryPolicy(jsonObjectRequest.getRetryPolicy());//设置重试策略
    }
    public void setDismissLoading(boolean diss){
        mDismissLoading = diss;
    }

    /**
     * 获取服务器返回的信息
     *
     * @return
     */
    public String getMessage() {
        // optString yields "" when "msg" is missing, and getJSONObject yields null for a non-JSON
        // body, so this returns "" in both cases and never null.
        String result = (getJSONObject() == null ? "" : getJSONObject().optString(
                MESSAGE));
        if ("".equals(result)) {
            result = (getJSONObject() == null ? "" : getJSONObject().optString(
                    MESSAGE));
        }
        return result;
    }

    /**
     * optString turns a numeric code 0 into "0", the value ActivityHandler treats as success.
     */
    public String getCode() {
        String result = (getJSONObject() == null ? "" : getJSONObject().optString(
                CODE));
        if ("".equals(result)) {
            result = (getJSONObject() == null ? "" : getJSONObject().optString(
                    CODE));
        }
        return result;
    }

    /**
     * Returns -1 when the body is not JSON. A missing or non-numeric "code" gives optInt's default
     * 0, which looks the same as a real 0.
     */
    public int getResCode(){
        return (getJSONObject() == null ? -1 : getJSONObject().optInt(
                CODE));
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public int getRequestTag() {
        return mRequestTag;
    }

    public void setRequestTag(int requestTag) {
        this.mRequestTag = requestTag;
    }

    /**
     * 获取错误信息
     *
     * @return
     */
    public String getError() {
        return resError;
    }

    /**
     * 返回JSONObject
     *
     * @return
     */
    private JSONObject getJSONObject() {
        // A blank or invalid body leaves the field null through the JSONException path, so parsing
        // is tried again on each later call. Once parsed, the object is never refreshed, even if
        // resBody changes.
        if (mJsonObject == null) {
            String body = getResponseBody();
            try {
                mJsonObject = new JSONObject(body);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mJsonObject;
    }

    /**
     * 获取返回的JSONObject数据
     *
     * @return
     */
    public JSONObject getDataJSONObject() {
        // Looks up "Data" first and falls back to "data"; returns null if neither holds an object.
        JSONObject result = getJSONObject() == null ? null : getJSONObject()
                .optJSONObject("Data");
        if (result == null) {
            result = getJSONObject() == null ? null : getJSONObject()
                    .optJSONObject("data");
        }
        return result;
    }
    /**
     * 获取返回的JSONArray数据
     *
     * @return
     */
    public JSONArray getDataJSONArray() {
        JSONArray result = getJSONObject() == null ? null : getJSONObject()
                .optJSONArray("Data");
        if (result == null) {
            result = getJSONObject() == null ? null : getJSONObject()
                    .optJSONArray("data");
        }
        return result;
    }

    /**
     * 获取服务器响应码
     *
     * @return 错误码
     */
    public int getResponseCode() {
        return resCode;
    }

    /**
     * 获取服务器返回的数据
     *
     * @return
     */
    public String getResponseBody() {
        return resBody == null ? "" : resBody;
    }

    /**
     * 是否允许缓存
     */
    public boolean isNeedCache() {
        return needCache;
    }

    /**
     * 是否允许缓存
     */
    public void setNeedCache(boolean isNeedCache) {
        this.needCache = isNeedCache;
    }

    /**
     * 是否显示错误信息
     */
    public boolean isNeedErrorToast() {
        return needErrorToast;
    }

    /**
     * 是否显示错误信息
     */
    public void setNeedErrorToast(boolean isNeedErrorToast) {
        this.needErrorToast = isNeedErrorToast;
    }

    /**
     * Status and body are stored before handleResponseSuccess so the handler finds them when it
     * reads this object.
     */
    private class SuccessResponseListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {

            // Splitting at '?' drops the query string, which for GET requests carries the token.
            Log.d("renmeng", "volley url:" + mUrl.split("\\?")[0]);
            Log.d("renmeng", "volley response:" + response.toString());
            // Volley calls this listener only after a successful parse, so 200 is set here rather
            // than read from the response.
            resCode = 200;
            resBody = response.toString();
            mHandleRequestResultInterface.handleResponseSuccess(pThis);
            if(mDismissLoading){
                mHandleRequestResultInterface.handleDismissLoading(pThis);
            }
            // cache data
            if(needCache){
                // The key is the tag as text, so tag 7 stores under "7". The value is the raw JSON
                // body.
                SharedPrefHelper.put(getRequestTag() + "", resBody);
            }
        }
    }
    /**
     * resError may be null. resCode changes only when a network response came back; otherwise it
     * keeps its earlier value, which is 0 on a fresh Request.
     */
    private class ErrorResponseListener implements Response.ErrorListener{
        @Override
        public void onErrorResponse(VolleyError error) {

            Log.d("renmeng", "volley error String:" + error.toString());

            Log.d("renmeng", "volley error:" + error.getMessage());
            // deal with error first
            resError = error.getMessage();
            if (error.networkResponse != null)
                resCode = error.networkResponse.statusCode;
            mHandleRequestResultInterface.handleNetError(pThis);
        }
    }
}
