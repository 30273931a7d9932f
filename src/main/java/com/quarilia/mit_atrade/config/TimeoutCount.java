/*
 * Counts down on a button, showing the seconds left on each tick, then making it clickable again
 * with its send text restored.
 */
package com.quarilia.mit_atrade.config;

import android.os.CountDownTimer;
import android.widget.Button;

public class TimeoutCount extends CountDownTimer {

    Button button;

    public TimeoutCount(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the remainder: 59,500 ms shows 59s.
        button.setText(millisUntilFinished / 1000 + "s后重新发送");
    }

    @Override
    public void onFinish() {
        button.setClickable(true);
        button.setText("发送验证码");
    }

}
