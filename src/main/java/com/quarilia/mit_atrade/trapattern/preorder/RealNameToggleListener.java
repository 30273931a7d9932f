/*
 * Mirrors the real-name switch on XhbpAtyZhaipaiTurn: when checked it sets the label to 实名 and
 * busy to true, and when unchecked it sets 匿名 and busy to false.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import android.widget.CompoundButton;

/**
 * 实名挂牌
 */
class RealNameToggleListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final XhbpAtyZhaipaiTurn turn;

    RealNameToggleListener(XhbpAtyZhaipaiTurn xhbpAtyZhaipaiTurn) {
        turn = xhbpAtyZhaipaiTurn;
    }
    public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
        if (flag) {
            turn.zhaipaiWayView.setText("实名");
            turn.busy = true;
        } else {
            turn.zhaipaiWayView.setText("匿名");
            turn.busy = false;
        }
    }
}
