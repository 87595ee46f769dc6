/*
 * Scrolls LoopView to targetPosition at 10 pixels per tick. The first tick measures the distance
 * as item difference times line height. Each later tick shifts totalScrollY and posts 1000, until
 * under a pixel remains and the task posts 2000.
 */
package com.example.xylogistics.timepicker;

import java.util.Timer;
import java.util.TimerTask;

final class MyTimerTask extends TimerTask {
    float remainingDistance;
    final LoopView loopView;
    final int targetPosition;
    float velocity;
    final Timer timer;

    MyTimerTask(LoopView loopView, int targetPosition, Timer timer) {
        this.loopView = loopView;
        this.targetPosition = targetPosition;
        this.timer = timer;
        remainingDistance = 0x7fff_ffff;//剩余距离
        velocity = 0;//速度
    }

    @Override
    public final void run() {
        if (remainingDistance == 0x7fff_ffff) {
            remainingDistance = (targetPosition - LoopView.getSelectItem(loopView)) * loopView.lineSpacingMultiplier * loopView.itemTextHeight;

            if (targetPosition > LoopView.getSelectItem(loopView)) {
                velocity = -1000;
            } else {
                velocity = 1000;
            }
        }

        if (Math.abs(remainingDistance) < 1F) {
            timer.cancel();
            loopView.handler.sendEmptyMessage(2000);
            return;
        }
        int i = (int) ((velocity * 10F) / 1000F);
        // With 50-pixel lines, target 3 from item 1 gives 100, and ten steps of -10 bring it to 0;
        // a smaller remainder such as 5.5 becomes a step of -5, leaving 0.5, so the next tick
        // stops.
        if (Math.abs(remainingDistance) < Math.abs(i))
            i = (int) -remainingDistance;
        loopView.totalScrollY -= i;
        remainingDistance += i;

        loopView.handler.sendEmptyMessage(1000);
    }
}
