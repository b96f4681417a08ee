/*
 * Volley GET request that decodes the response body with the charset named in the response headers
 * and parses it into a JSONObject. Encoding or JSON failures become a ParseError, which Volley
 * routes to the error listener. A parsed object is handed to the success listener given at
 * construction.
 */
package com.zenbetec.express.network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用GET请求
 */
public class NormalGetRequest extends com.android.volley.Request<JSONObject> {
    private Response.Listener<JSONObject> mListener;

    public NormalGetRequest(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener ){
        super(Method.GET,url,errorListener);
        mListener = listener;
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        // A 10000 ms timeout with 0 retries means each request is tried once and fails after about
        // ten seconds without a reply.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);//每次超时不重试
        return retryPolicy;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(
            NetworkResponse response) {
        Response<JSONObject> result;

        try {
            String jsonString =
                    new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
            // parseCacheHeaders builds Volley's cache entry from the response headers.
            result = Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        }catch(JSONException je){
            result =  Response.error(new ParseError(je));
        }

        return result;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // Runs only for a successful parse; mListener must not be null.
        mListener.onResponse(response);
    }
}
