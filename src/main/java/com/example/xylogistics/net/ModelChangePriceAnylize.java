package com.example.xylogistics.net;

import android.os.Handler;

/**
 * Posts the outcome of a request to a handler as a String in Message.obj: what = 4115 with the reply
 * body, what = 4114 with the error message.
 */
public class ModelChangePriceAnylize implements DataCallBackAnylize {

    private static final int SUCCESS = 4115;
    private static final int FAILURE = 4114;

    private final Handler handler;

    public ModelChangePriceAnylize(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(String result) {
        handler.obtainMessage(SUCCESS, result).sendToTarget();
    }

    @Override
    public void onError(String error) {
        handler.obtainMessage(FAILURE, error).sendToTarget();
    }
}
