package com.quarilia.mit_atrade.third.achartengine.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.quarilia.mit_atrade.third.achartengine.MyGraphicalView;

/**
 * A double tap on a K-line chart shows or hides its marker. While the marker shows, drags move
 * the marker instead of panning the chart.
 */
public class DoubleTapListener implements GestureDetector.OnDoubleTapListener {

    private final MyGraphicalView graphView;

    public DoubleTapListener(MyGraphicalView graphView) {
        this.graphView = graphView;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        graphView.markerHidden = !graphView.markerHidden;
        graphView.touchX = e.getX();
        graphView.touchY = e.getY();
        graphView.postRedraw();
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}
