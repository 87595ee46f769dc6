package com.example.xylogistics.net;

import android.os.Handler;

/**
 * Posts the outcome of a request to a handler as a String in Message.obj: what = 3115 with the reply
 * body, what = 3114 with the error message.
 */
public class ModelInfoAnylize implements DataCallBackAnylize {

    private static final int SUCCESS = 3115;
    private static final int FAILURE = 3114;

    private final Handler handler;

    public ModelInfoAnylize(Handler handler) {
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
