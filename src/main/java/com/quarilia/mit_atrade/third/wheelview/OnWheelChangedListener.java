package com.quarilia.mit_atrade.third.wheelview;

/**
 * Listener told when a wheel's current item changes.
 */
public interface OnWheelChangedListener {
    void onChanged();
}
