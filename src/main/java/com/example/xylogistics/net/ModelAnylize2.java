package com.example.xylogistics.net;

import android.os.Handler;

/**
 * Posts the reply body with what = 7115 and the error message with what = 7114 (HandlerAnylize).
 */
public class ModelAnylize2 extends HandlerAnylize {

    public ModelAnylize2(Handler handler) {
        super(handler, 7115, 7114);
    }
}
