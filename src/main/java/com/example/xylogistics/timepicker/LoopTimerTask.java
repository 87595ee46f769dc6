/*
 * Drives a fling on LoopView, one Timer tick at a time. Each tick moves totalScrollY by
 * velocity/100 pixels, slows the speed by 20 toward zero and posts 1000 so the handler redraws.
 * Once the speed is 20 or less, the task cancels the timer and posts 2000. Non-looping views are
 * held between the first and last item.
 */
package com.example.xylogistics.timepicker;

import java.util.Timer;
import java.util.TimerTask;

final class LoopTimerTask extends TimerTask {
    final LoopView loopView;

    float velocity;//滑动速度
    final float initialVelocity;//初始速度
    final Timer timer;

    LoopTimerTask(LoopView loopView, float initialVelocity, Timer timer) {
        this.loopView = loopView;
        this.initialVelocity = initialVelocity;
        this.timer = timer;
        // 0x7FFF_FFFF marks that the first tick has not yet seeded velocity from initialVelocity.
        velocity = 0x7FFF_FFFF;
    }


    @Override
    public final void run() {
        if (velocity == 0x7FFF_FFFF) {
            // Caps the starting speed at 2000 either way: -3500 becomes -2000, while 1500 stays
            // 1500.
            if (Math.abs(initialVelocity) > 2000F) {
                if (initialVelocity > 0) {
                    velocity = 2000;
                } else {
                    velocity = -2000;
                }
            } else {
                velocity = initialVelocity;
            }
        }
        if (Math.abs(velocity) >= 0F && Math.abs(velocity) <= 20F) {
            //速度很小时 停止滑动
            timer.cancel();
            loopView.handler.sendEmptyMessage(2000);
            return;
        }
        // Step is velocity × 10 / 1000 pixels, so 2000 moves 20; positive velocity lowers
        // totalScrollY.
        int i = (int) ((velocity * 10F) / 1000F);
        //滑动到达屏幕边界限制 反弹距离
        int bound = 40;

        loopView.totalScrollY -= i;
        if (!loopView.isLoop) {
            if (loopView.totalScrollY <= (int) (-loopView.positon * (loopView.lineSpacingMultiplier * loopView.itemTextHeight))) {
                // Reaching an edge pins the scroll there and sets speed 40; the decay below leaves
                // 20, so the next tick stops.
                velocity = bound;
                loopView.totalScrollY = (int) (-loopView.positon * (loopView.lineSpacingMultiplier * loopView.itemTextHeight));
            } else if (loopView.totalScrollY >= (int) ((loopView.arrayList.size() - 1 - loopView.positon) * (loopView.lineSpacingMultiplier * loopView.itemTextHeight))) {
                loopView.totalScrollY = (int) ((loopView.arrayList.size() - 1 - loopView.positon) * (loopView.lineSpacingMultiplier * loopView.itemTextHeight));
                velocity = -bound;
            }
        }


        if (velocity < 0F)
            velocity += 20F;
        else
            velocity -= 20F;


        loopView.handler.sendEmptyMessage(1000);
    }
}
