/*
 * Toggles the view's refreshing flag on each run, redraws it, then posts the view's refreshTask on
 * its uiHandler after refreshInterval milliseconds.
 */
package com.quarilia.mit_atrade.third.achartengine;

/**
 * 切换刷新状态并重绘，然后按间隔再次投递刷新任务
 *
 */
final class BlinkTask implements Runnable {
    final MyGraphicalView graphView;
    
    BlinkTask(final MyGraphicalView graphView){
        this.graphView = graphView;
    }

    @Override
    public final void run() {
        graphView.refreshing = !graphView.refreshing;
        graphView.redraw();
        graphView.uiHandler.postDelayed(graphView.refreshTask, graphView.refreshInterval);
    }
}
