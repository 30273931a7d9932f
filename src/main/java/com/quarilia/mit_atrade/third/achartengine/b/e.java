package com.quarilia.mit_atrade.third.achartengine.b;

/**
 * Listener told after a chart's visible x range was panned.
 */
public interface e {
    void a();
}
