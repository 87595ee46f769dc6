package com.example.xylogistics.net;

import android.os.Handler;

/**
 * Posts the reply body with what = 3115 and the error message with what = 3114 (HandlerAnylize).
 */
public class ModelInfoAnylize extends HandlerAnylize {

    public ModelInfoAnylize(Handler handler) {
        super(handler, 3115, 3114);
    }
}
