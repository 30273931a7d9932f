package com.quarilia.mit_atrade.third.achartengine.tools;

/**
 * Listener told after a chart's visible x range was panned.
 */
public interface PanListener {
    void panApplied();
}
