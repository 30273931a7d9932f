/*
 * Moves a ScrollerNumberPicker by dy pixels in 2-pixel steps 5 ms apart, adds dy to every item's
 * position, then sends message 1 to the picker's handler. It sleeps between steps, so it blocks
 * whatever thread runs it.
 */
package com.quarilia.mit_atrade.commons.widget.city;

import android.os.Message;

/**
 * 对齐动画：分步把所有项平移 dy（每步2像素），结束后并入各项位置并重绘
 */
final class AnimateRunnable implements Runnable {
    final ScrollerNumberPicker picker;
    final int dy;

    AnimateRunnable(ScrollerNumberPicker picker, int dy) {
        this.picker = picker;
        this.dy = dy;
    }

    @Override
    public final void run() {
        int step = dy > 0 ? 2 : -2;
        int moved = 0;
        // Stops within 2 px of dy. Example: dy 7 steps to 2, 4, 6 and stops, and the items then
        // move by the full 7.
        while (Math.abs(dy - moved) > 2) {
            moved += step;
            ScrollerNumberPicker.setScrollOffset(picker, moved);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Item positions change while this thread holds the picker's monitor.
        synchronized (picker) {
            for (ScrollerNumberPicker.Item item : picker.items) {
                item.offsetBy(dy);
            }
        }
        // Sent only after the items have moved, so the handler sees their final positions.
        Message msg = new Message();
        msg.what = 1;
        picker.handler.sendMessage(msg);
    }
}
