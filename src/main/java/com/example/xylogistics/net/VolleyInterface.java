package com.example.xylogistics.net;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Callback of one request sent through VolleyRequest. Subclasses (mostly anonymous classes inside
 * activities) get the reply body in onSuccess and a failure in onError; Volley calls both on the
 * main thread.
 *
 * The context and the two listeners given to the constructor are kept in private fields, and the
 * methods that hand Volley its listeners are package-private, so nothing of this class hides the
 * activity's own members (mContext, getApplication(), showDialog(), ...) inside an anonymous body.
 */
public abstract class VolleyInterface {

    /** Passed back into the constructor by the callers; null unless someone sets it. */
    public static Response.Listener<String> mListener;
    /** Passed back into the constructor by the callers; null unless someone sets it. */
    public static Response.ErrorListener mErrorListener;

    private final Context context;
    private final Response.Listener<String> extraListener;
    private final Response.ErrorListener extraErrorListener;

    /**
     * @param context       usually the Application
     * @param listener      optional, also told of a successful reply after onSuccess (may be null)
     * @param errorListener optional, also told of a failure after onError (may be null)
     */
    public VolleyInterface(Context context, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this.context = context;
        this.extraListener = listener;
        this.extraErrorListener = errorListener;
    }

    public abstract void onSuccess(String result);

    public abstract void onError(VolleyError error);

    Context volleyContext() {
        return context;
    }

    Response.Listener<String> volleySuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onSuccess(response);
                if (extraListener != null) {
                    extraListener.onResponse(response);
                }
            }
        };
    }

    Response.ErrorListener volleyFailureListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onError(error);
                if (extraErrorListener != null) {
                    extraErrorListener.onErrorResponse(error);
                }
            }
        };
    }
}
