package com.quarilia.mit_atrade.third.achartengine.tools;

/**
 * A listener registration handed to a chart's pan controller: after each pan the controller
 * fires the event, which tells the listener.
 */
public class ChartEvent {

    private final PanListener listener;

    public ChartEvent(PanListener listener) {
        this.listener = listener;
    }

    /** Tells the listener that the visible range changed. */
    public void fire() {
        if (listener != null) {
            listener.panApplied();
        }
    }
}
