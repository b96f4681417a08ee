/*
 * JsonObjectRequest variant: the base class sends the given JSONObject as the body, while this
 * subclass allows a single 10 s attempt and always decodes replies as UTF-8.
 */
package com.zenbetec.express.network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyJsonObjectRequest extends JsonObjectRequest{
    public VolleyJsonObjectRequest(int method, String url,
                              JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                              Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        // A 10000 ms timeout with 0 retries gives one attempt per request.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);//每次超时不重试
        return retryPolicy;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(
            NetworkResponse response) {
        Response<JSONObject> result;

        try {
            // Always decodes as UTF-8, unlike NormalGetRequest and NormalPostRequest, which take
            // the charset from the response headers.
            String jsonString =
                    new String(response.data,
                            "UTF-8");
            result = Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        }catch(JSONException je){
            // A non-JSON body becomes a ParseError, so it reaches the error listener and not the
            // success one.
            result =  Response.error(new ParseError(je));
        }

        return result;
    }
}
