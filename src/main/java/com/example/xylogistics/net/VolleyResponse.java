package com.example.xylogistics.net;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;

/**
 * A request callback that hands the outcome on as text: the reply body on success, a readable
 * message on failure.
 */
public class VolleyResponse extends VolleyInterface {

    private final DataCallBackAnylize callBack;

    public VolleyResponse(DataCallBackAnylize callBack) {
        super(BaseApplication.getApplication(), mListener, mErrorListener);
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(String result) {
        callBack.onSuccess(result);
    }

    @Override
    public void onError(VolleyError error) {
        callBack.onError(VolleyErrorHelper.getMessage(error, volleyContext()));
    }
}
