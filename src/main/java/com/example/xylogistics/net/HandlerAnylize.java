package com.example.xylogistics.net;

import android.os.Handler;

/**
 * Posts the outcome of a request to a handler as a String in Message.obj: the reply body with the
 * success code as what, the error message with the failure code. Each Model*Anylize names its pair.
 */
public class HandlerAnylize implements DataCallBackAnylize {

    private final Handler handler;
    private final int success;
    private final int failure;

    HandlerAnylize(Handler handler, int success, int failure) {
        this.handler = handler;
        this.success = success;
        this.failure = failure;
    }

    @Override
    public void onSuccess(String result) {
        handler.obtainMessage(success, result).sendToTarget();
    }

    @Override
    public void onError(String error) {
        handler.obtainMessage(failure, error).sendToTarget();
    }
}
