package com.quarilia.mit_atrade.third.achartengine.tools;

import android.graphics.Rect;

import com.quarilia.mit_atrade.third.achartengine.chart.MyAbstractChart;
import com.quarilia.mit_atrade.third.achartengine.chart.MyXYChart;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYMultipleSeriesRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves a chart's visible x range with the finger, in whole slots, inside the renderer's pan
 * limits, and fires the registered chart events after each move.
 */
public class PanController {

    private final MyXYChart chart;
    private final XYMultipleSeriesRenderer renderer;
    private final List<ChartEvent> events = new ArrayList<ChartEvent>();
    /** The part of a slot moved but not yet applied. */
    private double pending;

    public PanController(MyAbstractChart chart) {
        this.chart = (MyXYChart) chart;
        this.renderer = this.chart.getRenderer();
    }

    /** Pans by the finger's move from (oldX, oldY) to (newX, newY), in px. */
    public void pan(float oldX, float oldY, float newX, float newY) {
        if (!renderer.isPanXEnabled()) {
            return;
        }
        Rect plot = chart.getPlotRect();
        double minX = renderer.getXAxisMin();
        double maxX = renderer.getXAxisMax();
        if (plot.width() <= 0 || maxX < minX) {
            return;
        }
        double xStep = plot.width() / (maxX - minX + 1);
        // A move to the right shows earlier points, so the range goes left.
        pending += (oldX - newX) / xStep;
        long shift = (long) pending;
        if (shift == 0) {
            return;
        }
        pending -= shift;
        double[] limits = renderer.getPanLimits();
        if (limits != null && limits.length >= 2) {
            double span = maxX - minX;
            if (span > limits[1] - limits[0]) {
                // The whole of the data already shows; there is nothing to pan to.
                pending = 0;
                return;
            }
            if (minX + shift < limits[0]) {
                shift = (long) Math.ceil(limits[0] - minX);
            }
            if (maxX + shift > limits[1]) {
                shift = (long) Math.floor(limits[1] - maxX);
            }
        }
        if (shift == 0) {
            return;
        }
        renderer.setXAxisMin(minX + shift);
        renderer.setXAxisMax(maxX + shift);
        for (ChartEvent event : new ArrayList<ChartEvent>(events)) {
            event.fire();
        }
    }

    /** Registers an event to fire after each pan. */
    public void onChartEvent(ChartEvent event) {
        if (event != null && !events.contains(event)) {
            events.add(event);
        }
    }
}
