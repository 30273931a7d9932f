/*
 * Performs the same two steps as ChartRedrawTask: the static prepareRedraw, then a redraw of the
 * held view.
 */
package com.quarilia.mit_atrade.third.achartengine;

final class ChartRepaintTask implements Runnable {
    final MyGraphicalView graphView;
    
    ChartRepaintTask(final MyGraphicalView graphView){
        this.graphView = graphView;
    }

    @Override
    public final void run() {
        MyGraphicalView.prepareRedraw();
        graphView.redraw();
    }
}
