/*
 * Runs on the looper of the thread that created it and turns the timer tasks' codes into LoopView
 * calls: 1000 redraws, 2000 reports the scroll stopped, 3000 reports the selected item.
 */
package com.example.xylogistics.timepicker;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
    final LoopView loopView;

    MessageHandler(LoopView loopview) {
        this.loopView = loopview;
    }

    @Override
    public final void handleMessage(Message paramMessage) {
        if (paramMessage.what == 1000) {
            this.loopView.invalidate();
        }
        if (paramMessage.what == 2000) {
            LoopView.onScrollStopped(this.loopView);
        } else if (paramMessage.what == 3000) {
            this.loopView.onItemSelected();
        }
        super.handleMessage(paramMessage);
    }
}
