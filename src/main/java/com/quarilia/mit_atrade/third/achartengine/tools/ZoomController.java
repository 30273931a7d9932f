package com.quarilia.mit_atrade.third.achartengine.tools;

import com.quarilia.mit_atrade.third.achartengine.chart.MyAbstractChart;
import com.quarilia.mit_atrade.third.achartengine.chart.MyXYChart;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Zooms a chart's visible x range in or out by a rate around its right end, so the newest points
 * stay in view, keeping whole slots and the renderer's zoom limits.
 */
public class ZoomController {

    /** The fewest slots a zoom in leaves visible. */
    private static final int MIN_SLOTS = 10;

    private final XYMultipleSeriesRenderer renderer;
    private final boolean zoomIn;
    private final float initialRate;
    private float zoomRate;

    public ZoomController(MyAbstractChart chart, boolean zoomIn, float rate) {
        this.renderer = ((MyXYChart) chart).getRenderer();
        this.zoomIn = zoomIn;
        this.initialRate = rate;
        this.zoomRate = rate;
    }

    public void setZoomRate(float rate) {
        this.zoomRate = rate;
    }

    /** Applies one zoom step: the visible slot count is divided (in) or multiplied (out) by the rate. */
    public void apply() {
        if (!renderer.isZoomXEnabled() || zoomRate <= 0) {
            return;
        }
        double minX = renderer.getXAxisMin();
        double maxX = renderer.getXAxisMax();
        double slots = maxX - minX + 1;
        double newSlots = zoomIn ? slots / zoomRate : slots * zoomRate;
        long rounded = Math.round(newSlots);
        if (rounded == (long) slots) {
            // Keeps a slow pinch moving by at least one slot in its direction.
            rounded += newSlots > slots ? 1 : newSlots < slots ? -1 : 0;
        }
        rounded = Math.max(rounded, MIN_SLOTS);
        double[] limits = renderer.getZoomLimits();
        double newMax = maxX;
        double newMin = newMax - rounded + 1;
        if (limits != null && limits.length >= 2) {
            long widest = (long) Math.floor(limits[1] - limits[0]) + 1;
            if (rounded > widest) {
                rounded = Math.max(widest, Math.min(MIN_SLOTS, (long) slots));
                newMin = newMax - rounded + 1;
            }
            if (newMin < limits[0]) {
                newMin = limits[0];
                newMax = Math.min(limits[1], newMin + rounded - 1);
            }
        }
        if (newMax - newMin + 1 < Math.min(MIN_SLOTS, slots)) {
            return;
        }
        renderer.setXAxisMin(newMin);
        renderer.setXAxisMax(newMax);
    }

    /** Puts the rate back to the one given at construction, after a pinch changed it. */
    public void notifyZoomReset() {
        zoomRate = initialRate;
    }
}
