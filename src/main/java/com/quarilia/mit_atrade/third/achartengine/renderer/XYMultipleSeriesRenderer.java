package com.quarilia.mit_atrade.third.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Settings of an XY chart: the visible axis ranges, the axis labels and grid, and the limits of
 * panning and zooming. A y range that the caller never set is worked out by the chart from the
 * visible points at each draw.
 */
public class XYMultipleSeriesRenderer extends DefaultRenderer {

    private double xAxisMin;
    private double xAxisMax = -1;
    private double yAxisMin;
    private double yAxisMax = -1;
    private boolean yRangeSet;
    private int xLabels = 5;
    private int yLabels = 5;
    private final Map<Double, String> xTextLabels = new LinkedHashMap<Double, String>();
    private final Map<Double, String> yTextLabels = new LinkedHashMap<Double, String>();
    private boolean showTickMarks = true;
    private boolean panXEnabled = true;
    private boolean panYEnabled = true;
    private boolean zoomXEnabled = true;
    private boolean zoomYEnabled = true;
    private boolean showCustomTextGridX;
    private boolean showCustomTextGridY;
    private boolean showGridY = true;
    private Paint.Align xLabelsAlign = Paint.Align.CENTER;
    private Paint.Align yLabelsAlign = Paint.Align.CENTER;
    private float pointSize = 3;
    private double[] panLimits;
    private double[] zoomLimits;
    private int yLabelsColor = Color.LTGRAY;
    private boolean yLabelsColorSet;
    private int xLabelsColor = Color.LTGRAY;
    private boolean xLabelsColorSet;
    private double barSpacing;

    public double getXAxisMin() {
        return xAxisMin;
    }

    public void setXAxisMin(double min) {
        this.xAxisMin = min;
    }

    public double getXAxisMax() {
        return xAxisMax;
    }

    public void setXAxisMax(double max) {
        this.xAxisMax = max;
    }

    public double getYAxisMin() {
        return yAxisMin;
    }

    public void setYAxisMin(double min) {
        this.yAxisMin = min;
        this.yRangeSet = true;
    }

    public double getYAxisMax() {
        return yAxisMax;
    }

    public void setYAxisMax(double max) {
        this.yAxisMax = max;
        this.yRangeSet = true;
    }

    /** Whether the caller fixed the y range. */
    public boolean isYRangeSet() {
        return yRangeSet;
    }

    /** Stores the y range that a chart worked out, leaving it free for the next draw. */
    public void setComputedYRange(double min, double max) {
        this.yAxisMin = min;
        this.yAxisMax = max;
    }

    public int getXLabels() {
        return xLabels;
    }

    public void setXLabels(int count) {
        this.xLabels = count;
    }

    public int getYLabels() {
        return yLabels;
    }

    public void setYLabels(int count) {
        this.yLabels = count;
    }

    public void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    public Map<Double, String> getXTextLabels() {
        return xTextLabels;
    }

    public void addYTextLabel(double y, String text) {
        yTextLabels.put(y, text);
    }

    public Map<Double, String> getYTextLabels() {
        return yTextLabels;
    }

    public boolean isShowTickMarks() {
        return showTickMarks;
    }

    public void setShowTickMarks(boolean show) {
        this.showTickMarks = show;
    }

    public void setPanEnabled(boolean x, boolean y) {
        panXEnabled = x;
        panYEnabled = y;
        setPanEnabled(x || y);
    }

    public boolean isPanXEnabled() {
        return isPanEnabled() && panXEnabled;
    }

    public boolean isPanYEnabled() {
        return isPanEnabled() && panYEnabled;
    }

    public void setZoomEnabled(boolean x, boolean y) {
        zoomXEnabled = x;
        zoomYEnabled = y;
        setZoomEnabled(x || y);
    }

    public boolean isZoomXEnabled() {
        return isZoomEnabled() && zoomXEnabled;
    }

    public boolean isZoomYEnabled() {
        return isZoomEnabled() && zoomYEnabled;
    }

    public boolean isShowCustomTextGridX() {
        return showCustomTextGridX;
    }

    public void setShowCustomTextGridX(boolean show) {
        this.showCustomTextGridX = show;
    }

    public boolean isShowCustomTextGridY() {
        return showCustomTextGridY;
    }

    public void setShowCustomTextGridY(boolean show) {
        this.showCustomTextGridY = show;
    }

    public boolean isShowGridY() {
        return showGridY;
    }

    public void setShowGridY(boolean show) {
        this.showGridY = show;
    }

    public Paint.Align getXLabelsAlign() {
        return xLabelsAlign;
    }

    public void setXLabelsAlign(Paint.Align align) {
        this.xLabelsAlign = align;
    }

    public Paint.Align getYLabelsAlign() {
        return yLabelsAlign;
    }

    public void setYLabelsAlign(Paint.Align align) {
        this.yLabelsAlign = align;
    }

    public float getPointSize() {
        return pointSize;
    }

    public void setPointSize(float size) {
        this.pointSize = size;
    }

    /** {min x, max x, min y, max y} that panning may reach; null for no limit. */
    public double[] getPanLimits() {
        return panLimits;
    }

    public void setPanLimits(double[] limits) {
        this.panLimits = limits;
    }

    /** {min x, max x, min y, max y} that zooming may reach; null for no limit. */
    public double[] getZoomLimits() {
        return zoomLimits;
    }

    public void setZoomLimits(double[] limits) {
        this.zoomLimits = limits;
    }

    /** Sets the y labels' colour; the charts here have the one y scale 0. */
    public void setYLabelsColor(int scale, int color) {
        this.yLabelsColor = color;
        this.yLabelsColorSet = true;
    }

    /** The y labels' colour, or the labels colour when none was set. */
    public int getYLabelsColor() {
        return yLabelsColorSet ? yLabelsColor : getLabelsColor();
    }

    public void setXLabelsColor(int color) {
        this.xLabelsColor = color;
        this.xLabelsColorSet = true;
    }

    /** The x labels' colour, or the labels colour when none was set. */
    public int getXLabelsColor() {
        return xLabelsColorSet ? xLabelsColor : getLabelsColor();
    }

    public double getBarSpacing() {
        return barSpacing;
    }

    /** Sets the gap between bars as a part of a bar's slot. */
    public void setBarSpacing(double spacing) {
        this.barSpacing = spacing;
    }
}
