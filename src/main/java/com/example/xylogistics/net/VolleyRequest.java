package com.example.xylogistics.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.util.SpUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends form POST requests on the application's request queue. The token stored at login goes out
 * both as the header "token" and as the form field "token" (left out while no token is stored).
 */
public class VolleyRequest {

    /**
     * Posts params (null keys and values are left out) to url. The request carries tag, so
     * {@code BaseApplication.getHttpQueue().cancelAll(tag)} cancels it. The reply body is read as
     * UTF-8 and handed to vif.onSuccess; a failure goes to vif.onError.
     */
    public static void requestPost(Context context, String url, String tag, final Map<String, String> params, VolleyInterface vif) {
        final String token = SpUtils.getString(context, "token", "");
        StringRequest request = new StringRequest(Request.Method.POST, url,
                vif.volleySuccessListener(), vif.volleyFailureListener()) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> form = new HashMap<>();
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        if (entry.getKey() != null && entry.getValue() != null) {
                            form.put(entry.getKey(), entry.getValue());
                        }
                    }
                }
                if (!TextUtils.isEmpty(token)) {
                    form.put("token", token);
                }
                return form;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                if (!TextUtils.isEmpty(token)) {
                    headers.put("token", token);
                }
                return headers;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String body;
                try {
                    body = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    body = new String(response.data);
                }
                return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        request.setTag(tag);
        // The same URL answers differently for different form bodies, so replies are never cached.
        request.setShouldCache(false);
        BaseApplication.getHttpQueue().add(request);
    }
}
