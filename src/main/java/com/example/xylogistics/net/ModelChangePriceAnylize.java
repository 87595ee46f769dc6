package com.example.xylogistics.net;

import android.os.Handler;

/**
 * Posts the reply body with what = 4115 and the error message with what = 4114 (HandlerAnylize).
 */
public class ModelChangePriceAnylize extends HandlerAnylize {

    public ModelChangePriceAnylize(Handler handler) {
        super(handler, 4115, 4114);
    }
}
