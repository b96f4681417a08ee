/*
 * Volley POST request that sends a string map as a form-encoded body and parses the reply into a
 * JSONObject, decoding the bytes with the charset from the response headers. Decoding or JSON
 * failures become a ParseError for the error listener. Parsed objects go to the success listener.
 */
package com.zenbetec.express.network;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用POST请求
 */
public class NormalPostRequest extends com.android.volley.Request<JSONObject> {
    private Response.Listener<JSONObject> mListener;
    /**
     * The map is held by reference, not copied, so changes made to it before Volley builds the
     * body still show up in that body.
     */
    private Map<String, String> mMap;

    public NormalPostRequest(String url, Map<String, String> map, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener ){
        super(Method.POST,url,errorListener);
        mListener = listener;
        mMap = map;
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        // One attempt with a 10 s timeout and no retries, so the same POST is never resent after a
        // timeout.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);//每次超时不重试
        return retryPolicy;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley form-encodes this map as the request body; a null or empty map yields no body.
        return mMap;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(
            NetworkResponse response) {
        Response<JSONObject> result;

        try {
            String jsonString =
                    new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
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
        mListener.onResponse(response);
    }
}
