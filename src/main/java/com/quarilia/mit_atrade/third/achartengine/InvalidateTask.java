/*
 * When run, it only calls invalidate on the held chart view and does nothing else.
 */
package com.quarilia.mit_atrade.third.achartengine;

final class InvalidateTask implements Runnable {
    final MyGraphicalView graphView;
    
    InvalidateTask(final MyGraphicalView graphView){
        this.graphView = graphView;
    }

    @Override
    public final void run() {
        graphView.invalidate();
    }
}
