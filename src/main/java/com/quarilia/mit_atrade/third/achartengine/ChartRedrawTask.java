/*
 * Calls the static MyGraphicalView.prepareRedraw first, then redraws the held view, in that order.
 */
package com.quarilia.mit_atrade.third.achartengine;

/**
 * 重绘图表
 *
 */
final class ChartRedrawTask implements Runnable {
    final MyGraphicalView graphView;
    
    ChartRedrawTask(final MyGraphicalView graphView){
        this.graphView = graphView;
    }

    @Override
    public final void run() {
        MyGraphicalView.prepareRedraw();
        graphView.redraw();
    }
}
