package com.example.xylogistics.net;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * Turns a request failure into a message for a toast or dialog.
 */
public class VolleyErrorHelper {

    /**
     * Returns a Chinese message that describes the kind of failure.
     */
    public static String getMessage(VolleyError error, Context context) {
        if (error instanceof TimeoutError) {
            return "连接服务器超时，请稍后重试";
        } else if (error instanceof NoConnectionError) {
            return "无法连接服务器，请检查网络";
        } else if (error instanceof NetworkError) {
            return "网络异常，请检查网络";
        } else if (error instanceof AuthFailureError) {
            return "身份验证失败，请重新登录";
        } else if (error instanceof ServerError) {
            if (error.networkResponse != null) {
                return "服务器异常（" + error.networkResponse.statusCode + "），请稍后重试";
            }
            return "服务器异常，请稍后重试";
        } else if (error instanceof ParseError) {
            return "数据解析失败";
        }
        return "网络请求失败，请稍后重试";
    }

    /**
     * The text form: the message was already made readable (see VolleyResponse), so it is
     * returned as it is.
     */
    public static String getMessage(String error, Context context) {
        return error;
    }
}
