/*
 * Turns a detected long press into a call to the view's longClickListener. It passes the view's
 * root view rather than the chart itself; with no listener set, the press is ignored.
 */
package com.quarilia.mit_atrade.third.achartengine;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class LongPressListener extends GestureDetector.SimpleOnGestureListener {
    final MyGraphicalView graphView;
    
    LongPressListener(final MyGraphicalView graphView){
        this.graphView = graphView;
    }

    @Override
    public final void onLongPress(final MotionEvent motionEvent) {
        if (graphView.longClickListener != null) {
            graphView.longClickListener.onLongClick(graphView.getRootView());
        }
    }
}
