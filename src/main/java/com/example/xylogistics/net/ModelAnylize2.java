package com.example.xylogistics.net;

import android.os.Handler;

/**
 * Posts the outcome of a request to a handler as a String in Message.obj: what = 7115 with the reply
 * body, what = 7114 with the error message.
 */
public class ModelAnylize2 implements DataCallBackAnylize {

    private static final int SUCCESS = 7115;
    private static final int FAILURE = 7114;

    private final Handler handler;

    public ModelAnylize2(Handler handler) {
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
