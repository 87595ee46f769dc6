package com.example.xylogistics.net;

import android.os.Handler;

/**
 * Posts the reply body with what = 6115 and the error message with what = 6114 (HandlerAnylize).
 */
public class ModelAnylize extends HandlerAnylize {

    public ModelAnylize(Handler handler) {
        super(handler, 6115, 6114);
    }
}
