package com.example.xylogistics.net;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Sets the socket factory that HTTPS connections use by default (Volley's HurlStack falls back to
 * it). It is the platform's own factory, so certificates are checked against the system trust store.
 */
public class CustomTrust {

    public static void initSSLSocketFactory(Context context) {
        HttpsURLConnection.setDefaultSSLSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());
    }
}
