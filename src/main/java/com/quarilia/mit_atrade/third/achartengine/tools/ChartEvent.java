package com.quarilia.mit_atrade.third.achartengine.tools;

import com.quarilia.mit_atrade.third.achartengine.b.e;

/**
 * A listener registration handed to a chart's pan controller: after each pan the controller
 * fires the event, which tells the listener.
 */
public class ChartEvent {

    private final e listener;

    public ChartEvent(e listener) {
        this.listener = listener;
    }

    /** Tells the listener that the visible range changed. */
    public void fire() {
        if (listener != null) {
            listener.a();
        }
    }
}
