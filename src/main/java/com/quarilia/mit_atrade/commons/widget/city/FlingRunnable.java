/*
 * Continues a drag: starting from totalDY, it moves the picker another |totalDY| pixels the same
 * way in steps of up to 10 pixels, 5 ms apart. It then calls finishScroll with the final offset
 * and selectNearestItem. A totalDY of 0 skips the loop and finishes at 0.
 */
package com.quarilia.mit_atrade.commons.widget.city;

/**
 * 快速滑动：沿拖动方向每步10像素继续滑动与拖动等长的距离，然后结束滚动并选中居中项
 */
final class FlingRunnable implements Runnable {
    final ScrollerNumberPicker picker;
    final int totalDY;

    FlingRunnable(ScrollerNumberPicker picker, int totalDY) {
        this.picker = picker;
        this.totalDY = totalDY;
    }

    @Override
    public final void run() {
        int remaining = Math.abs(totalDY);
        int sign = totalDY > 0 ? 1 : -1;
        int offset = totalDY;
        while (remaining > 0) {
            // The last step is clipped to what remains; totalDY -25 goes to -35, -45, then -50.
            offset += sign * Math.min(10, remaining);
            remaining -= 10;
            ScrollerNumberPicker.setScrollOffset(picker, offset);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        picker.finishScroll(offset);
        picker.selectNearestItem();
    }
}
