/*
 * Volley builds the request body from getParams as application/x-www-form-urlencoded fields, in
 * UTF-8 by default, so putParams must be called before the request is added to a queue.
 * parseNetworkResponse turns the bytes into a String on Volley's worker thread. Volley then passes
 * that String to deliverResponse on the main thread.
 */
package cn.com.belrotor.zhimaster.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley POST whose body is the form fields given with putParams; the response body is handed to
 * the listener as a String.
 */
public class StringPostRequest extends Request<String> {
    private Response.Listener<String> mListener;
    private Map<String, String> mParams = new HashMap<>();

    public StringPostRequest(String url, Response.Listener<String> listener,
                             Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        mListener = listener;
    }

    public void putParams(String key, String value) {
        // A repeated key replaces the earlier value.
        mParams.put(key, value);
    }

    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String body;
        try {
            // The charset comes from the Content-Type header, or ISO-8859-1 when the header names
            // none. An unknown charset falls back to the platform default.
            body = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            body = new String(response.data);
        }
        // parseCacheHeaders builds the cache entry from the response headers, so Volley's cache
        // follows the server's caching rules.
        return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }
}
