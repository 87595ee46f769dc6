package com.example.xylogistics.net;

import android.os.Handler;

/**
 * Posts the reply body with what = 5115 and the error message with what = 5114 (HandlerAnylize).
 */
public class ModelSaveAnylize extends HandlerAnylize {

    public ModelSaveAnylize(Handler handler) {
        super(handler, 5115, 5114);
    }
}
