package com.example.xylogistics.net;

import android.os.Handler;

/**
 * Posts the outcome of a request to a handler as a String in Message.obj: what = 5115 with the reply
 * body, what = 5114 with the error message.
 */
public class ModelSaveAnylize implements DataCallBackAnylize {

    private static final int SUCCESS = 5115;
    private static final int FAILURE = 5114;

    private final Handler handler;

    public ModelSaveAnylize(Handler handler) {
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
